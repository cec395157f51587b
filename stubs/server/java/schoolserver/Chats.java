// Stands in for the school's REST server: parent-teacher chats (communication/...): list, open,
// new messages, close.
package schoolserver;

import static schoolserver.School.obj;
import static schoolserver.School.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Chats {

    private final School school;

    Chats(School school) {
        this.school = school;
    }

    /** The StatusObject of the chat and message family. */
    static JsonObject status(boolean ok, String error) {
        return obj("status", ok ? "OK" : "FAILED", "validationFailed", !ok, "success", ok,
                "validationErrorMessage", ok ? "" : error, "errorMessage", ok ? "" : error);
    }

    private JsonObject chat(String id) {
        for (JsonObject c : School.list(school.data, "chats")) if (s(c, "id").equals(id)) return c;
        return null;
    }

    /** The 21 header fields shared by a list row and the detail header. */
    private JsonObject header(JsonObject c, int srNo) {
        JsonObject st = school.student(s(c, "parentId"));
        JsonObject cd = school.classDiv(s(st, "className"), s(st, "divName"));
        return obj("ROLE_CODE", "CT", "CREATED_TIMESTAMP", School.fmt(School.SENT, c.get("created").getAsLong()), "SUB_ID", "",
                "ROLE_NAME", "Class Teacher", "CLASS", s(st, "className"), "SrNo", srNo, "STARTED_BY_PARENT", "Y",
                "ORG_COMMUNICATION_MASTER_ID", s(c, "id"), "IS_ACTIVE", c.get("active").getAsBoolean() ? "1" : "0",
                "DIVISION_ID", s(cd, "classDivId"), "ORG_TEACHER_CLASS_DETAILS_ID", s(cd, "classDivId"), "PARENT_ID", s(c, "parentId"),
                "STUD_LAST_NAME", s(st, "lastName"), "DIVISION", s(st, "divName"), "ORG_TEACHER_ROLE_ID", "1",
                "SECTION_NAME", s(school.school(), "section"), "MESSAGE_SUB", s(c, "subject"),
                "UPDATED_TIMESTAMP", School.fmt(School.SENT, c.get("updated").getAsLong()), "MESSAGE_DETAIL", s(c, "detail"),
                "CLASS_ID", s(st, "className"), "STUD_FIRST_NAME", s(st, "firstName"));
    }

    /** communication/teacher/communicationList: status "open" or "closed"; otherwise open ones plus closed when includeClosed. */
    Object list(SchoolServer.Req r) {
        JsonArray result = new JsonArray();
        JsonObject t = school.teacher(r.q("teacherID"));
        String status = r.q("status");
        for (JsonObject c : School.list(school.data, "chats")) {
            boolean active = c.get("active").getAsBoolean();
            boolean wanted = status.equalsIgnoreCase("open") ? active : status.equalsIgnoreCase("closed") ? !active
                    : active || r.q("includeClosed").equalsIgnoreCase("true");
            if (t != null && s(c, "teacherId").equals(s(t, "pId")) && wanted) result.add(header(c, result.size() + 1));
        }
        return obj("result", result, "status", status(t != null, "Unknown teacher"));
    }

    /** communication/detail: header and messages, oldest first. */
    Object detail(SchoolServer.Req r) {
        JsonObject c = chat(r.q("communicationID"));
        if (c == null) return obj("status", status(false, "Chat not found"));
        JsonObject t = school.teacher(s(c, "teacherId"));
        JsonArray detail = new JsonArray();
        for (JsonObject m : School.list(c, "messages")) {
            JsonObject row = obj("CREATED_TIMESTAMP", School.fmt(School.SENT, m.get("created").getAsLong()), "TITLE", s(c, "subject"),
                    "SrNo", detail.size() + 1, "ORG_COMMUNICATION_MASTER_ID", s(c, "id"), "IS_ACTIVE", c.get("active").getAsBoolean() ? "1" : "0", "MESSSGE", s(m, "text"),
                    "ORG_COMMUNICATION_DETAIL_ID", s(m, "id"));
            if (m.has("teacherId")) {
                JsonObject by = school.teacher(s(m, "teacherId"));
                row.addProperty("TEACHER_ID", s(m, "teacherId"));
                row.addProperty("TECH_FIRST_NAME", s(by, "firstName"));
                row.addProperty("TECH_LAST_NAME", s(by, "lastName"));
            }
            detail.add(row);
        }
        return obj("result", obj("header", header(c, 1), "detail", detail), "status", status(t != null, ""));
    }

    /** communication/sendMessage: {teacherID, communicationID (numbers), msg, schoolDB}. */
    Object send(SchoolServer.Req r) {
        JsonObject b = r.json(), c = chat(s(b, "communicationID")), t = school.teacher(s(b, "teacherID"));
        if (c == null || t == null) return obj("status", status(false, "Chat not found"));
        if (!c.get("active").getAsBoolean()) return obj("status", status(false, "This chat is closed"));
        if (s(b, "msg").trim().isEmpty()) return obj("status", status(false, "Message is empty"));
        long now = System.currentTimeMillis();
        c.getAsJsonArray("messages").add(obj("id", school.nextId(), "teacherId", s(t, "pId"), "text", s(b, "msg").trim(), "created", now));
        c.addProperty("updated", now);
        return obj("status", status(true, ""));
    }

    /** communication/teacher/closeCommunication. */
    Object close(SchoolServer.Req r) {
        JsonObject c = chat(r.q("communicationID"));
        if (c == null) return obj("status", status(false, "Chat not found"));
        c.addProperty("active", false);
        c.addProperty("updated", System.currentTimeMillis());
        return obj("status", status(true, ""));
    }
}
