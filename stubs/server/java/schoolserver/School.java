// Stands in for the school's REST server: its in-memory data (seeded from seed.json) and the shared
// rules (who a teacher may reach, how a sent message is stored and fed back through doLogin).
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class School {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String SENT = "dd-MM-yyyy HH:mm:ss", ISO = "yyyy-MM-dd HH:mm:ss", DAY = "yyyy-MM-dd";
    static final long HOUR = 3600_000L;
    /** Tiny 1x1 PNG served for seeded images. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    final String base;
    final JsonObject data;
    final Map<String, byte[]> files = new HashMap<>();
    /** Message ids (101, 102, ...) and other ids (files, chat lines: 1001, ...). */
    private long lastId = 100, lastSeq = 1000;

    School(String base) {
        this.base = base;
        data = GSON.fromJson(new InputStreamReader(School.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        long now = System.currentTimeMillis();
        JsonObject sc = data.getAsJsonObject("school");
        sc.addProperty("logoUrl", store(s(sc, "logo"), seedBytes(s(sc, "logo"))).get("url").getAsString());
        for (JsonElement e : data.getAsJsonArray("holidays")) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -e.getAsJsonObject().get("daysAgo").getAsInt());
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) c.add(Calendar.DAY_OF_MONTH, -1);
            e.getAsJsonObject().addProperty("date", fmt(DAY, c.getTimeInMillis()));
        }
        for (JsonElement e : data.getAsJsonArray("chats")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("created", now - c.get("hoursAgo").getAsLong() * HOUR);
            c.addProperty("updated", c.get("created").getAsLong());
            for (JsonElement m : c.getAsJsonArray("messages")) {
                JsonObject mo = m.getAsJsonObject();
                mo.addProperty("id", nextId());
                mo.addProperty("created", now - mo.get("hoursAgo").getAsLong() * HOUR);
                c.addProperty("updated", Math.max(c.get("updated").getAsLong(), mo.get("created").getAsLong()));
            }
        }
        data.add("outbox", new JsonArray());
        JsonArray seeded = data.getAsJsonArray("messages");
        data.add("messages", new JsonArray());
        for (JsonElement e : seeded) {
            JsonObject m = e.getAsJsonObject();
            Map<String, String> f = new LinkedHashMap<>();
            for (String k : m.getAsJsonObject("fields").keySet()) f.put(k, s(m.getAsJsonObject("fields"), k));
            List<SchoolServer.Upload> ups = new ArrayList<>();
            for (JsonElement n : m.getAsJsonArray("files")) ups.add(new SchoolServer.Upload("file", n.getAsString(), seedBytes(n.getAsString())));
            JsonObject msg = create(s(m, "kind"), teacher(f.get("pId")), f, ups, now - m.get("hoursAgo").getAsLong() * HOUR);
            if (m.has("submissions")) for (JsonElement se : m.getAsJsonArray("submissions")) {
                JsonObject sub = se.getAsJsonObject(), rec = new JsonObject();
                JsonArray fl = new JsonArray();
                for (JsonElement n : sub.getAsJsonArray("files")) fl.add(store(n.getAsString(), seedBytes(n.getAsString())));
                rec.add("files", fl);
                msg.getAsJsonObject("submissions").add(s(sub, "parentId"), rec);
            }
        }
    }

    // ---------------------------------------------------------------- small helpers

    static String fmt(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
    }

    static Long parse(String pattern, String text) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            return f.parse(text.trim()).getTime();
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    /** A value as text: "" for absent, JSON null or the text "null"; arrays joined with commas. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonArray()) {
            List<String> parts = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) parts.add(s(x.getAsJsonObject(), "className") + "#" + s(x.getAsJsonObject(), "divName"));
                else if (!x.isJsonNull()) parts.add(x.getAsString());
            }
            return String.join(",", parts);
        }
        if (e.isJsonObject()) return e.toString();
        String v = e.getAsString();
        return "null".equals(v) ? "" : v;
    }

    static List<String> split(String v) {
        List<String> out = new ArrayList<>();
        if (v != null) for (String p : v.split(",")) if (!p.trim().isEmpty() && !p.trim().equals("null")) out.add(p.trim());
        return out;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) {
            if (o instanceof JsonElement) a.add((JsonElement) o);
            else a.add(String.valueOf(o));
        }
        return a;
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsJsonObject());
        return out;
    }

    /** An object member, created empty when missing. */
    static JsonObject sub(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    String nextId() {
        return String.valueOf(++lastSeq);
    }

    JsonObject school() {
        return data.getAsJsonObject("school");
    }

    static String name(JsonObject person) {
        return s(person, "firstName") + " " + s(person, "lastName");
    }

    // ---------------------------------------------------------------- look-ups

    JsonObject teacher(String pId) {
        String id = pId == null ? "" : pId.split("#")[0].trim();
        for (JsonObject t : list(data, "teachers")) if (s(t, "pId").equals(id)) return t;
        return null;
    }

    JsonObject teacherByUser(String userName) {
        for (JsonObject t : list(data, "teachers")) if (s(t, "userName").equalsIgnoreCase(userName.trim())) return t;
        return null;
    }

    JsonObject student(String parentId) {
        for (JsonObject st : list(data, "students")) if (s(st, "parentId").equals(parentId)) return st;
        return null;
    }

    /** Every class-division as {classDivId, className, divName, classOrder}. */
    List<JsonObject> classDivs() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list(data, "classes"))
            for (JsonObject d : list(c, "divisions"))
                out.add(obj("classDivId", s(d, "classDivId"), "className", s(c, "className"), "divName", s(d, "divName"), "classOrder", s(c, "classOrder")));
        return out;
    }

    JsonObject classDiv(String className, String divName) {
        for (JsonObject cd : classDivs())
            if (s(cd, "className").equalsIgnoreCase(className.trim()) && s(cd, "divName").equalsIgnoreCase(divName.trim())) return cd;
        return null;
    }

    JsonObject classDivById(String id) {
        for (JsonObject cd : classDivs()) if (s(cd, "classDivId").equals(id)) return cd;
        return null;
    }

    /** The class-divisions a teacher may address ("all" for admins and principals). */
    List<JsonObject> scope(JsonObject t) {
        String ids = s(t, "classDivs");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cd : classDivs()) if (ids.equals("all") || split(ids).contains(s(cd, "classDivId"))) out.add(cd);
        return out;
    }

    List<JsonObject> students(String className, String divName) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : list(data, "students"))
            if (s(st, "className").equalsIgnoreCase(className) && s(st, "divName").equalsIgnoreCase(divName)) out.add(st);
        return out;
    }

    JsonObject exam(String examId) {
        for (JsonObject e : list(data, "exams")) if (s(e, "examId").equals(examId)) return e;
        return null;
    }

    String holiday(String day) {
        for (JsonObject h : list(data, "holidays")) if (s(h, "date").equals(day)) return s(h, "name");
        return null;
    }

    // ---------------------------------------------------------------- files

    static byte[] seedBytes(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg")) return PNG;
        return ("Sample file " + name + " of the stand-in school server.\n").getBytes(StandardCharsets.UTF_8);
    }

    /** Keeps the bytes and returns {fileName, fileType, fileSize, url} with a URL this server serves. */
    JsonObject store(String fileName, byte[] bytes) {
        String name = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String id = nextId();
        files.put(id, bytes);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String size = bytes.length < 1024 ? bytes.length + " B" : (bytes.length / 1024) + " KB";
        return obj("fileName", name, "fileType", ext, "fileSize", size, "url", base + "files/" + id + "/" + name);
    }

    // ---------------------------------------------------------------- messages (alert, circular, class work, lecture, album)

    /**
     * Stores a sent message from its upload fields (the multipart part names) and files, and
     * returns it. Throws IllegalArgumentException when nobody would receive it.
     */
    JsonObject create(String kind, JsonObject t, Map<String, String> f, List<SchoolServer.Upload> ups, long at) {
        if (t == null) throw new IllegalArgumentException("Unknown teacher");
        List<JsonObject> cds = new ArrayList<>();
        boolean custom = false;
        for (String tok : split(f.get("classDivList"))) {
            JsonObject cd = tok.contains("#") ? classDiv(tok.substring(0, tok.indexOf('#')), tok.substring(tok.indexOf('#') + 1)) : classDivById(tok);
            if (cd != null && !cds.contains(cd)) cds.add(cd);
            custom |= cd != null;
        }
        String cls = v(f, "className"), div = v(f, "divName").isEmpty() ? v(f, "divisionName") : v(f, "divName");
        if (cds.isEmpty() && !cls.isEmpty())
            for (JsonObject cd : classDivs())
                if (s(cd, "className").equalsIgnoreCase(cls) && (div.isEmpty() || div.equalsIgnoreCase("all")
                        || split(div.toUpperCase(Locale.ROOT)).contains(s(cd, "divName").toUpperCase(Locale.ROOT)))) cds.add(cd);
        List<JsonObject> studs = new ArrayList<>();
        for (String p : split(f.get("parentId"))) if (student(p) != null) studs.add(student(p));
        if (studs.isEmpty()) for (JsonObject cd : cds) studs.addAll(students(s(cd, "className"), s(cd, "divName")));
        List<String> teachers = new ArrayList<>();
        for (String p : split(f.get("teacherId"))) if (teacher(p) != null && !p.equals(s(t, "pId"))) teachers.add(p);
        if (studs.isEmpty() && teachers.isEmpty()) throw new IllegalArgumentException("No students or teachers found for this message");

        String category = v(f, "groupName").isEmpty() ? (custom ? "Custom Classes" : "Class") : v(f, "groupName");
        JsonArray sentTo = new JsonArray();
        if (category.equalsIgnoreCase("Custom Classes"))
            for (JsonObject cd : cds) sentTo.add(obj("class", s(cd, "className"), "division", s(cd, "divName"), "rollNo", "", "studentFirstName", "", "studentLastName", ""));
        else
            for (JsonObject st : studs) sentTo.add(obj("class", s(st, "className"), "division", s(st, "divName"), "rollNo", s(st, "rollNo"),
                    "studentFirstName", s(st, "firstName"), "studentLastName", s(st, "lastName")));

        List<JsonObject> att = new ArrayList<>();
        for (SchoolServer.Upload u : ups) {
            String n = u.fileName();
            if (!n.contains(".") && !v(f, "fileExt").isEmpty()) n = n + "." + v(f, "fileExt");
            if (n.isEmpty()) n = "file" + (att.size() + 1);
            att.add(store(n, u.bytes()));
        }
        String id = String.valueOf(++lastId), sender = name(t);
        Long start = parse(ISO, v(f, "startDate"));
        JsonObject w = obj("senttocategory", category, "sentDate", fmt(SENT, at), "startDate", fmt(ISO, start == null ? at : start),
                "expiryDate", expiry(v(f, "expiryDate")), "sentByID", s(t, "pId"), "sentto", sentTo);
        String desc = v(f, "discription");
        switch (kind) {
            case "ALERT":
                addAll(w, "alertTransId", id, "alertMessage", desc, "sentBy", sender);
                w.add("attachments", files(att, "fileLocation"));
                break;
            case "CIRCULAR":
                addAll(w, "circularTransId", id, "subject", v(f, "subject"), "description", desc, "senderName", sender);
                w.add("attachments", files(att, "filePath"));
                break;
            case "CLASSWORK":
                String type = v(f, "classWorkType"), text = v(f, "homeWorkDesc").isEmpty() ? desc : v(f, "homeWorkDesc");
                boolean exam = type.equalsIgnoreCase("Exam Paper");
                if (!v(f, "googleFormLink").isEmpty()) text = text + "<br/>" + v(f, "googleFormLink");
                String[] es = (v(f, "examStartDate") + " ").split(" ", 2), ee = (v(f, "examEndDate") + " ").split(" ", 2);
                String[] st = (es[1].trim() + ":").split(":", 3), et = (ee[1].trim() + ":").split(":", 3);
                String allowed = v(f, "hwSubmitAllowed").isEmpty() ? (type.equalsIgnoreCase("Homework") ? "Y" : "N") : v(f, "hwSubmitAllowed");
                JsonObject cd0 = cds.isEmpty() ? (studs.isEmpty() ? null : classDiv(s(studs.get(0), "className"), s(studs.get(0), "divName"))) : cds.get(0);
                addAll(w, "classWorkTransId", id, "homeworkId", id, "classWorkType", type, "submitStatus", "N",
                        "classWorkDate", exam ? "" : v(f, "homeWorkDate"), "subject", v(f, "subject"), "description", text,
                        "classId", cd0 == null ? cls : s(cd0, "className"), "divisionId", cd0 == null ? div : s(cd0, "divName"),
                        "hwSubmitAllowed", allowed, "examMaxMarks", v(f, "maxMarks"), "senderName", sender,
                        "examStartDate", es[0].trim(), "examStartTimeHour", st[0], "examStartTimeMinute", st[1],
                        "examEndDate", ee[0].trim(), "examEndTimeHour", et[0], "examEndTimeMinute", et[1]);
                w.add("attachments", files(att, "filePath"));
                w.add("submitedFile", new JsonArray());
                break;
            default: // MOMENT
                JsonArray photos = new JsonArray();
                for (JsonObject a : att)
                    photos.add(obj("fileType", s(a, "fileType"), "fileSize", s(a, "fileSize"), "imageLoc", s(a, "url"), "imageName", s(a, "fileName")));
                addAll(w, "albumId", id, "albumTitle", v(f, "albumTitle"), "albumDesc", v(f, "albumDescription"), "sentBy", sender,
                        "imageLoc", att.isEmpty() ? "" : s(att.get(0), "url"), "imageName", att.isEmpty() ? "" : s(att.get(0), "fileName"));
                w.add("photos", photos);
        }
        List<String> parents = new ArrayList<>();
        for (JsonObject st : studs) parents.add(s(st, "parentId"));
        JsonObject m = obj("kind", kind, "id", id, "sender", s(t, "pId"), "teachers", arr(teachers), "parents", arr(parents),
                "created", at, "submissions", new JsonObject(), "wire", w);
        data.getAsJsonArray("messages").add(m);
        return m;
    }

    private static String v(Map<String, String> f, String k) {
        String x = f.get(k);
        return x == null || x.equals("null") ? "" : x;
    }

    private static void addAll(JsonObject o, Object... kv) {
        JsonObject more = obj(kv);
        for (String k : more.keySet()) o.add(k, more.get(k));
    }

    private static JsonArray files(List<JsonObject> att, String urlKey) {
        JsonArray a = new JsonArray();
        for (JsonObject x : att) a.add(obj("fileName", s(x, "fileName"), "fileSize", s(x, "fileSize"), "fileType", s(x, "fileType"), urlKey, s(x, "url")));
        return a;
    }

    /** "" or yyyy-MM-dd HH:mm:ss, the two forms the feed accepts. */
    private static String expiry(String v) {
        if (parse(ISO, v) != null) return v.trim();
        Long day = parse(DAY, v);
        return day == null ? "" : fmt(DAY, day) + " 23:59:59";
    }

    static String kindOf(String messageType) {
        String t = messageType.trim().toLowerCase(Locale.ROOT);
        return t.equals("alert") ? "ALERT" : t.equals("circular") ? "CIRCULAR" : t.equals("moment") ? "MOMENT" : "CLASSWORK";
    }

    JsonObject message(String kind, String id) {
        for (JsonObject m : list(data, "messages")) if (s(m, "kind").equals(kind) && s(m, "id").equals(id)) return m;
        return null;
    }

    /** Deletes the sender's own message; returns an error text or null. */
    String delete(JsonObject t, String kind, String id) {
        JsonObject m = message(kind, id);
        if (m == null || m.has("deletedAt")) return "Message not found";
        if (t == null || !s(m, "sender").equals(s(t, "pId"))) return "You can delete only your own messages";
        m.addProperty("deletedAt", System.currentTimeMillis());
        return null;
    }

    /**
     * Fills the four item lists and four *_DELETE lists of doLogin for a teacher: the messages
     * they sent or that name them, all of them on a first call, else those from `since` on.
     */
    void feed(JsonObject t, boolean all, long since, JsonObject out) {
        String[][] keys = {{"ALERT", "ALERT", "ALERT_DELETE"}, {"CIRCULAR", "CIRCULAR", "CIRCULAR_DELETE"},
                {"CLASSWORK", "CLASSWORK", "CLASSWORK_DELETE"}, {"MOMENT", "MOMENTS", "MOMENTS_DELETE"}};
        for (String[] k : keys) {
            JsonArray items = new JsonArray(), gone = new JsonArray();
            for (JsonObject m : list(data, "messages")) {
                if (!s(m, "kind").equals(k[0])) continue;
                if (!s(m, "sender").equals(s(t, "pId")) && !split(s(m, "teachers")).contains(s(t, "pId"))) continue;
                if (m.has("deletedAt")) {
                    if (m.get("deletedAt").getAsLong() >= since) gone.add(s(m, "id"));
                } else if (all || m.get("created").getAsLong() >= since) items.add(m.getAsJsonObject("wire").deepCopy());
            }
            out.add(k[1], items);
            out.add(k[2], gone);
        }
    }
}
