// Stands in for the school's REST server: the audience look-ups of the senders (groups, classes,
// divisions, students), sending alerts, circulars, class work, lectures and albums (multipart or
// JSON), deleting them, and the submissions of homework and exam papers.
package schoolserver;

import static schoolserver.School.obj;
import static schoolserver.School.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Messages {

    private final School school;

    Messages(School school) {
        this.school = school;
    }

    private JsonObject teacher(SchoolServer.Req r) {
        return school.teacher(s(r.json(), "pId"));
    }

    /** adminAlert/getAlertGroupList: {"1": {groupId, groupName}, ...}. */
    Object groups(SchoolServer.Req r) {
        JsonObject out = new JsonObject();
        if (teacher(r) != null)
            for (JsonObject g : School.list(school.data, "alertGroups")) out.add(String.valueOf(out.size() + 1), g.deepCopy());
        return out;
    }

    /** adminAlert/getAlertDetails: the classes and class-divisions the teacher may address. */
    Object details(SchoolServer.Req r) {
        JsonObject t = teacher(r), cds = new JsonObject();
        Set<String> classes = new LinkedHashSet<>();
        if (t != null) for (JsonObject cd : school.scope(t)) {
            classes.add(s(cd, "className"));
            cds.add(s(cd, "classDivId"), obj("classDivId", s(cd, "classDivId"), "divisionName", s(cd, "divName"),
                    "className", s(cd, "className"), "classOrder", s(cd, "classOrder")));
        }
        return obj("classList", School.arr(classes), "classDivList", cds, "TEACHERS", new JsonObject());
    }

    private List<String> divisions(JsonObject t, String className) {
        List<String> out = new ArrayList<>();
        if (t != null) for (JsonObject cd : school.scope(t)) if (s(cd, "className").equalsIgnoreCase(className)) out.add(s(cd, "divName"));
        return out;
    }

    Object divisions(SchoolServer.Req r) {
        return obj("divisionList", School.arr(divisions(teacher(r), s(r.json(), "className"))));
    }

    Object classList(SchoolServer.Req r) {
        Set<String> classes = new LinkedHashSet<>();
        if (teacher(r) != null) for (JsonObject cd : school.scope(teacher(r))) classes.add(s(cd, "className"));
        return obj("classList", School.arr(classes));
    }

    /** adminAlert/getClassDivStudData: {parentId: student} for a class and one, several ("A,B") or all divisions. */
    Object students(SchoolServer.Req r) {
        JsonObject b = r.json(), out = new JsonObject();
        String div = s(b, "divisionName");
        for (JsonObject cd : school.classDivs()) {
            if (!s(cd, "className").equalsIgnoreCase(s(b, "className"))) continue;
            if (!div.isEmpty() && !div.equalsIgnoreCase("all") && !School.split(div.toUpperCase()).contains(s(cd, "divName").toUpperCase())) continue;
            for (JsonObject st : school.students(s(cd, "className"), s(cd, "divName")))
                out.add(s(st, "parentId"), obj("parentId", s(st, "parentId"), "divName", s(st, "divName"), "studLastName", s(st, "lastName"),
                        "rollNo", s(st, "rollNo"), "studFirstName", s(st, "firstName"), "className", s(st, "className"), "mobileNo", s(st, "mobileNo")));
        }
        return out;
    }

    private static final Map<String, String> SENT = Map.of("ALERT", "Alert sent successfully", "CIRCULAR", "Circular sent successfully",
            "CLASSWORK", "Class work sent successfully", "LECTURE", "Lecture uploaded successfully", "MOMENT", "Done");

    /** alert/, circular/, classwork/ upload, upload (lecture video) and album/create (multipart). */
    Object upload(SchoolServer.Req r, String kind) {
        Map<String, String> f = new LinkedHashMap<>(r.fields);
        if (kind.equals("MOMENT")) {
            f.put("pId", r.q("pId"));
            // Several classes arrive as "class,div#class,div" with divisionName "All".
            if (f.getOrDefault("className", "").contains(",")) {
                f.put("classDivList", pairs(f.get("className")));
                f.put("className", "");
            }
        }
        try {
            store(kind, f, r.files);
            return obj("error", "", "result", SENT.get(kind));
        } catch (IllegalArgumentException e) {
            return obj("error", e.getMessage(), "result", "Failed");
        }
    }

    /** "V,A#VI,B" to "V#A,VI#B". */
    private static String pairs(String classDivs) {
        List<String> out = new ArrayList<>();
        for (String p : classDivs.split("#")) out.add(p.replaceFirst(",", "#"));
        return String.join(",", out);
    }

    private void store(String kind, Map<String, String> f, List<SchoolServer.Upload> files) {
        if (kind.equals("LECTURE")) f.put("classWorkType", "LECTURE");
        school.create(kind.equals("LECTURE") ? "CLASSWORK" : kind, school.teacher(f.get("pId")), f, files, System.currentTimeMillis());
    }

    /** adminAlert/submitAlert, submitCircular, submitClassWork, submitLecture (JSON; file = base64 content or a link). */
    Object submit(SchoolServer.Req r, String kind) {
        JsonObject b = r.json();
        Map<String, String> f = new LinkedHashMap<>();
        for (String k : b.keySet()) f.put(k, s(b, k));
        if (!s(b, "classDivisionList").isEmpty()) f.put("classDivList", (s(b, "classDivList") + "," + s(b, "classDivisionList")));
        List<SchoolServer.Upload> files = new ArrayList<>();
        String file = s(b, "file");
        if (file.startsWith("http")) {
            String key = f.containsKey("homeWorkDesc") ? "homeWorkDesc" : "discription";
            f.put(key, f.getOrDefault(key, "") + "<br/>" + file);
        } else if (!file.isEmpty()) {
            String name = s(b, "fileName").isEmpty() ? "file" : s(b, "fileName");
            files.add(new SchoolServer.Upload("file", name, Base64.getMimeDecoder().decode(file)));
        }
        try {
            store(kind, f, files);
            return obj("status", "success", "message", SENT.get(kind));
        } catch (IllegalArgumentException e) {
            return obj("status", "failure", "message", e.getMessage());
        }
    }

    /** message/markforDelete: the sender deletes one message; others then see it in *_DELETE. */
    Object markForDelete(SchoolServer.Req r) {
        String error = school.delete(school.teacher(r.q("teacherID")), School.kindOf(r.q("messageType")), r.q("messageId"));
        return obj("status", Chats.status(error == null, error), "message", error == null ? "Message deleted" : error);
    }

    /** message/delete: the app reports ids it removed; any of the caller's own still present are deleted too. */
    Object deleteFromServer(SchoolServer.Req r) {
        JsonObject t = school.teacher(r.q("parentID"));
        for (String id : School.split(r.q("messageId"))) school.delete(t, School.kindOf(r.q("messageType")), id);
        return obj("status", Chats.status(true, ""), "message", "Done");
    }

    private JsonObject classWork(String id) {
        JsonObject m = school.message("CLASSWORK", id);
        return m == null || m.has("deletedAt") ? null : m;
    }

    /** adminAlert/viewSubmissions: {"1": {...}, ...}, every recipient of a class work with what they handed in and their marks. */
    Object submissions(SchoolServer.Req r) {
        JsonObject m = classWork(s(r.json(), "classWorkId"));
        JsonObject data = new JsonObject();
        if (m == null) return data;
        for (String p : School.split(s(m, "parents"))) {
            JsonObject st = school.student(p), sub = m.getAsJsonObject("submissions").getAsJsonObject(p);
            JsonArray files = new JsonArray();
            if (sub != null && sub.has("files"))
                for (JsonObject x : School.list(sub, "files")) files.add(obj("filePath", s(x, "url"), "fileName", s(x, "fileName")));
            data.add(String.valueOf(data.size() + 1), obj("submitStatus", sub != null && sub.has("files") ? "Y" : "N", "pId", p, "studFirstName", s(st, "firstName"),
                    "studLastName", s(st, "lastName"), "rollNo", s(st, "rollNo"), "scoredMarks", s(sub, "marksScored"),
                    "maxMarks", s(m.getAsJsonObject("wire"), "examMaxMarks"), "remarks", s(sub, "remarks"), "files", files));
        }
        return data;
    }

    /** adminAlert/submitExamPaperMarks: pId is the student's parent id. */
    Object examPaperMarks(SchoolServer.Req r) {
        JsonObject b = r.json(), m = classWork(s(b, "classWorkId"));
        if (m == null || !School.split(s(m, "parents")).contains(s(b, "pId")))
            return obj("status", "failure", "message", "No such class work or student");
        JsonObject sub = School.sub(m.getAsJsonObject("submissions"), s(b, "pId"));
        sub.addProperty("marksScored", s(b, "marksScored"));
        sub.addProperty("remarks", s(b, "remarks"));
        return obj("status", "success", "message", "Marks saved");
    }
}
