// Stands in for the school's REST server that the app's AppApi (Retrofit) talks to. It answers every
// endpoint the app calls from in-memory data seeded from seed.json, on 127.0.0.1 only.
// Tests: SchoolServer.start(0), then point the app at url(). Shell: java -Dport=8080 schoolserver.SchoolServer
package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SchoolServer {

    /** A file part of a multipart request. */
    record Upload(String name, String fileName, byte[] bytes) {
    }

    /** A non-JSON reply (files, HTML pages). */
    record Page(String type, byte[] body) {
    }

    /** One request: query, body, and for multipart its text fields and files. */
    static final class Req {
        final String method, path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();
        final byte[] body;
        private JsonObject json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            body = ex.getRequestBody().readAllBytes();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) query.put(decode(p.substring(0, i)), decode(p.substring(i + 1)));
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (type != null && type.toLowerCase().startsWith("multipart/") && b.find()) multipart(b.group(1));
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** A query value; "" when absent or the text "null". */
        String q(String k) {
            String v = query.get(k);
            return v == null || v.equals("null") ? "" : v;
        }

        JsonObject json() {
            if (json == null) {
                JsonObject o = body.length == 0 ? null : School.GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                json = o == null ? new JsonObject() : o;
            }
            return json;
        }

        /** Splits a multipart/form-data body; text parts become fields, parts with a filename files. */
        private void multipart(String boundary) {
            byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] all = new byte[body.length + 2];
            all[0] = '\r';
            all[1] = '\n';
            System.arraycopy(body, 0, all, 2, body.length);
            int pos = indexOf(all, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 >= all.length || (all[start] == '-' && all[start + 1] == '-')) break;
                int head = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(all, delim, head);
                if (head < 0 || next < 0) break;
                String headers = new String(all, start, head - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(all, head + 4, next);
                String name = attr(headers, "name"), fileName = attr(headers, "filename");
                if (fileName != null) {
                    files.add(new Upload(name, fileName, content));
                } else if (name != null) {
                    String v = new String(content, StandardCharsets.UTF_8);
                    // A String part goes through Retrofit's Gson converter and arrives as a JSON string literal.
                    if (headers.toLowerCase().contains("content-type: application/json") && v.startsWith("\""))
                        v = School.GSON.fromJson(v, String.class);
                    fields.put(name, v);
                }
                pos = next;
            }
        }

        private static String attr(String headers, String key) {
            Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    private final HttpServer http;
    private final School school;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    /** Routes (method and path, e.g. "GET /SchoolConnect/rest/examremarks/getExamNames") that answer HTTP 500, as a failing server does. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();

    private SchoolServer(HttpServer http) {
        this.http = http;
        school = new School(url());
        Accounts a = new Accounts(school);
        Attendance d = new Attendance(school);
        Messages m = new Messages(school);
        Chats c = new Chats(school);
        Exams e = new Exams(school);
        String mob = "/MobileApp/", rest = "/MobileApp/rest/", sc = "/SchoolConnect/rest/";
        on("POST", rest + "login/validateLogin", a::oldLogin);
        on("POST", sc + "school/v1/validateLogin", a::doLogin);
        on("POST", sc + "school/v1/forgotPassword", a::forgotPassword);
        on("POST", sc + "school/v1/updateDeviceKey", a::updateDeviceKey);
        on("GET", sc + "student/config", a::userConfig);
        on("POST", rest + "calendar/checkAttendance", d::check);
        on("POST", rest + "calendar/getFilledAttendanceDate", d::filled);
        on("POST", rest + "calendar/submitAttendance", d::submit);
        on("POST", rest + "adminAlert/getAlertGroupList", m::groups);
        on("POST", rest + "adminAlert/getAlertDetails", m::details);
        on("POST", rest + "adminAlert/getDivisions", m::divisions);
        on("POST", rest + "adminAlert/getClassDivStudData", m::students);
        on("POST", rest + "photoGallay/getClassList", m::classList);
        on("POST", rest + "photoGallay/getDivisionList", m::divisions);
        on("POST", mob + "alert/upload", r -> m.upload(r, "ALERT"));
        on("POST", mob + "circular/upload", r -> m.upload(r, "CIRCULAR"));
        on("POST", mob + "classwork/upload", r -> m.upload(r, "CLASSWORK"));
        on("POST", mob + "upload", r -> m.upload(r, "LECTURE"));
        on("POST", mob + "album/create", r -> m.upload(r, "MOMENT"));
        on("POST", rest + "adminAlert/submitAlert", r -> m.submit(r, "ALERT"));
        on("POST", rest + "adminAlert/submitCircular", r -> m.submit(r, "CIRCULAR"));
        on("POST", rest + "adminAlert/submitClassWork", r -> m.submit(r, "CLASSWORK"));
        on("POST", rest + "adminAlert/submitLecture", r -> m.submit(r, "LECTURE"));
        on("POST", rest + "adminAlert/viewSubmissions", m::submissions);
        on("POST", rest + "adminAlert/submitExamPaperMarks", m::examPaperMarks);
        on("PUT", sc + "message/markforDelete", m::markForDelete);
        on("PUT", sc + "message/delete", m::deleteFromServer);
        on("GET", sc + "communication/teacher/communicationList", c::list);
        on("GET", sc + "communication/detail", c::detail);
        on("POST", sc + "communication/sendMessage", c::send);
        on("PUT", sc + "communication/teacher/closeCommunication", c::close);
        on("GET", sc + "examattendance/getAttendanceheadings", e::examRows);
        on("GET", sc + "examattendance/getAttendanceInfo", e::attendanceInfo);
        on("POST", sc + "examattendance/submitAttendanceInfo", e::submitAttendanceInfo);
        on("GET", sc + "examremarks/getExamNames", e::examRows);
        on("GET", sc + "examremarks/getRemarksInfo", e::remarksInfo);
        on("POST", sc + "examremarks/submitRemarksInfo", e::submitRemarks);
        on("GET", sc + "exam/v1/viewMarksdetail", r -> e.markRows(r, false));
        on("GET", sc + "exam/v1/editMarksdetail", r -> e.markRows(r, true));
        on("GET", sc + "exam/v1/getSubjectMarks", e::subjectMarks);
        on("POST", sc + "exam/v1/addMarks", e::saveMarks);
        on("PUT", sc + "exam/v1/updateMarks", e::saveMarks);
        on("GET", sc + "performance/getClassDivBasedOnReportTemplate", e::reportClassDivs);
        on("GET", sc + "performance/getClassStudentDetails", e::classStudents);
        on("GET", sc + "performance/getReportCardLink", e::reportLinks);
        on("GET", "/reportcard", e::reportPage);
        on("GET", "/remarks", e::remarksPage);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        }));
    }

    private void on(String method, String path, Function<Req, Object> handler) {
        routes.put(method + " " + path, handler);
    }

    /** Starts on 127.0.0.1 at the given port (0 = any free port). */
    public static SchoolServer start(int port) throws IOException {
        SchoolServer s = new SchoolServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server root, e.g. "http://127.0.0.1:8080/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of the whole in-memory state (teachers with device keys, messages, attendance, marks, chats, ...). */
    public JsonObject snapshot() {
        synchronized (school) {
            return school.data.deepCopy();
        }
    }

    public static void main(String[] args) throws Exception {
        SchoolServer s = start(Integer.getInteger("port", 8080));
        System.out.println("School server stand-in listening on " + s.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            if (failing.contains(r.method + " " + r.path)) {
                send(ex, 500, "text/plain", "Internal server error".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            synchronized (school) {
                Function<Req, Object> h = routes.get(r.method + " " + r.path);
                if (r.method.equals("GET") && r.path.startsWith("/files/")) {
                    String[] p = r.path.split("/");
                    byte[] b = p.length > 3 ? school.files.get(p[2]) : null;
                    String type = p.length > 3 ? URLConnection.guessContentTypeFromName(p[3]) : null;
                    out = b == null ? null : new Page(type == null ? "application/octet-stream" : type, b);
                } else {
                    out = h == null ? null : h.apply(r);
                }
            }
            if (out == null) {
                System.err.println("school server: no such endpoint " + r.method + " " + r.path);
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof Page) {
                send(ex, 200, ((Page) out).type(), ((Page) out).body());
            } else {
                send(ex, 200, "application/json; charset=UTF-8", School.GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.err.println("school server: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " failed: " + e);
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
