// Stands in for the school's REST server: exams and performance (examattendance/, examremarks/,
// exam/v1/, performance/) plus the report card and remarks pages it links to.
package schoolserver;

import static schoolserver.School.obj;
import static schoolserver.School.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Exams {

    private final School school;

    Exams(School school) {
        this.school = school;
    }

    static JsonObject result(boolean ok, String message, JsonElement data) {
        return obj("status", ok ? "success" : "failure", "message", message, "data", data);
    }

    private JsonObject classDivOf(JsonObject exam) {
        return school.classDiv(s(exam, "className"), s(exam, "divName"));
    }

    private boolean inScope(JsonObject t, JsonObject cd) {
        return cd != null && school.scope(t).contains(cd);
    }

    private JsonObject store(String key) {
        return school.data.getAsJsonObject(key);
    }

    /** {exam, subject} of an exam subject id, or null. */
    private JsonObject[] examSub(String examSubId) {
        for (JsonObject e : School.list(school.data, "exams"))
            for (JsonObject sub : School.list(e, "subjects")) if (s(sub, "examSubId").equals(examSubId)) return new JsonObject[]{e, sub};
        return null;
    }

    /** examattendance/getAttendanceheadings and examremarks/getExamNames: the exams of the teacher's class-divisions. */
    Object examRows(SchoolServer.Req r) {
        JsonObject t = school.teacher(r.q("teacherId"));
        if (t == null) return result(false, "Unknown teacher", new JsonArray());
        JsonArray rows = new JsonArray();
        for (JsonObject e : School.list(school.data, "exams")) {
            JsonObject cd = classDivOf(e);
            if (inScope(t, cd))
                rows.add(obj("SrNo", rows.size() + 1, "EXAM_ID", s(e, "examId"), "EXAM_NAME", s(e, "examName"), "CLASS_ID", s(cd, "className"),
                        "CLASS", s(cd, "className"), "CLASS_NAME", s(cd, "className"), "DIV_NAME", s(cd, "divName"), "DIVISION", s(cd, "divName"),
                        "DIVISION_ID", s(cd, "classDivId"), "TEACHERID", s(t, "pId")));
        }
        return result(true, "", rows);
    }

    /** examattendance/getAttendanceInfo: present and working days per student ("" until entered). */
    Object attendanceInfo(SchoolServer.Req r) {
        JsonObject e = school.exam(r.q("examID"));
        if (e == null) return result(false, "Exam not found", new JsonArray());
        JsonObject saved = School.sub(store("examAttendance"), s(e, "examId"));
        JsonArray rows = new JsonArray();
        for (JsonObject st : school.students(s(e, "className"), s(e, "divName"))) {
            JsonObject a = saved.getAsJsonObject(s(st, "parentId"));
            rows.add(obj("SrNo", rows.size() + 1, "EXAM_ID", s(e, "examId"), "firstName", s(st, "firstName"), "LastName", s(st, "lastName"),
                    "rollNo", s(st, "rollNo"), "PARENT_ID", s(st, "parentId"), "present", s(a, "present"), "working", s(a, "working")));
        }
        return result(true, "", rows);
    }

    Object submitAttendanceInfo(SchoolServer.Req r) {
        JsonObject b = r.json(), e = school.exam(s(b, "examID"));
        if (e == null || !b.has("detail")) return obj("status", "failure", "message", "Exam not found");
        JsonObject saved = School.sub(store("examAttendance"), s(e, "examId"));
        for (JsonObject d : School.list(b, "detail")) saved.add(s(d, "parentID"), obj("present", s(d, "present"), "working", s(d, "working")));
        return obj("status", "success", "message", "Exam attendance saved");
    }

    /** examremarks/getRemarksInfo: remarks per student; info.url is set for exams whose remarks are entered on the web page. */
    Object remarksInfo(SchoolServer.Req r) {
        JsonObject e = school.exam(r.q("examID"));
        if (e == null) return result(false, "Exam not found", new JsonObject());
        JsonObject saved = School.sub(store("remarks"), s(e, "examId"));
        JsonArray rows = new JsonArray();
        for (JsonObject st : school.students(s(e, "className"), s(e, "divName")))
            rows.add(obj("SrNo", rows.size() + 1, "EXAM_ID", s(e, "examId"), "firstName", s(st, "firstName"), "LastName", s(st, "lastName"),
                    "rollNo", s(st, "rollNo"), "PARENT_ID", s(st, "parentId"), "remark", s(saved, s(st, "parentId"))));
        boolean web = s(e, "remarksOnWeb").equalsIgnoreCase("Y");
        String url = web ? school.base + "remarks?examID=" + enc(s(e, "examId")) + "&loginid=" + enc(r.q("loginid")) : "";
        return result(true, "", obj("remarksData", rows, "info", obj("url", url, "remarksApp", web ? "N" : "Y")));
    }

    Object submitRemarks(SchoolServer.Req r) {
        JsonObject b = r.json(), e = school.exam(s(b, "examID"));
        if (e == null || !b.has("detail")) return obj("status", "failure", "message", "Exam not found");
        JsonObject saved = School.sub(store("remarks"), s(e, "examId"));
        for (JsonObject d : School.list(b, "detail")) saved.addProperty(s(d, "parentID"), s(d, "remarks"));
        return obj("status", "success", "message", "Remarks saved");
    }

    private JsonObject markRow(JsonObject e, JsonObject sub, int srNo, String status) {
        JsonObject cd = classDivOf(e);
        return obj("SrNo", srNo, "CLASS_DIV_ID", s(cd, "classDivId"), "CLASS_NAME", s(cd, "className"), "DIV_NAME", s(cd, "divName"),
                "EXAM_ID", s(e, "examId"), "EXAM_NAME", s(e, "examName"), "EXAM_TYPE", s(e, "examType"), "EXAM_START_DATE", s(e, "startDate"),
                "EXAM_END_DATE", s(e, "endDate"), "EXAM_DATE", s(sub, "examDate"), "EXAM_SUB_ID", s(sub, "examSubId"), "SUBJECT", s(sub, "subject"),
                "MARK_TYPE", "Marks", "TOTAL_MARK", s(sub, "maxMarks"), "MIN_MARK", s(sub, "minMarks"), "PARENT_ID", "", "MARKS", "",
                "MARKS_STATUS", status, "ATTD_STATUS", "N", "VALID_STATUS", "N", "ExamEnded", "Y", "voice", "N");
    }

    /** exam/v1/viewMarksdetail (all the teacher's exam subjects) and editMarksdetail (those with marks entered). */
    Object markRows(SchoolServer.Req r, boolean edit) {
        JsonObject t = school.teacher(r.q("teacherId"));
        if (t == null) return result(false, "Unknown teacher", new JsonArray());
        JsonArray rows = new JsonArray();
        for (JsonObject e : School.list(school.data, "exams"))
            for (JsonObject sub : School.list(e, "subjects")) {
                if (!s(sub, "teacherId").equals(s(t, "pId")) && !s(t, "classDivs").equals("all")) continue;
                int entered = School.sub(store("marks"), s(sub, "examSubId")).size();
                int total = school.students(s(e, "className"), s(e, "divName")).size();
                if (!edit || entered > 0) rows.add(markRow(e, sub, rows.size() + 1, entered >= total ? "Y" : "N"));
            }
        return result(true, "", rows);
    }

    /** exam/v1/getSubjectMarks: one row per student with MARKS, rollNo, firstName, LastName. */
    Object subjectMarks(SchoolServer.Req r) {
        JsonObject[] es = examSub(r.q("subjectId"));
        if (es == null) return result(false, "Exam subject not found", new JsonArray());
        JsonObject saved = School.sub(store("marks"), s(es[1], "examSubId"));
        JsonArray rows = new JsonArray();
        for (JsonObject st : school.students(s(es[0], "className"), s(es[0], "divName"))) {
            JsonObject m = saved.getAsJsonObject(s(st, "parentId")), row = markRow(es[0], es[1], rows.size() + 1, m == null ? "N" : "Y");
            row.addProperty("PARENT_ID", s(st, "parentId"));
            row.addProperty("MARKS", s(m, "marks"));
            row.addProperty("GRADE_COMMENTS", s(m, "comments"));
            row.addProperty("rollNo", s(st, "rollNo"));
            row.addProperty("firstName", s(st, "firstName"));
            row.addProperty("LastName", s(st, "lastName"));
            rows.add(row);
        }
        return result(true, "", rows);
    }

    /** exam/v1/addMarks (POST) and updateMarks (PUT): AddMarkRequest {header{examID, examSubID, subject}, detail[], dbName}. */
    Object saveMarks(SchoolServer.Req r) {
        JsonObject b = r.json();
        JsonObject[] es = examSub(s(b.getAsJsonObject("header"), "examSubID"));
        if (es == null || !b.has("detail")) return obj("status", "failure", "message", "Exam subject not found");
        JsonObject saved = School.sub(store("marks"), s(es[1], "examSubId"));
        for (JsonObject d : School.list(b, "detail")) saved.add(s(d, "parent_id"), obj("marks", s(d, "marks"), "comments", s(d, "grade_comments")));
        return obj("status", "success", "message", "Marks saved successfully");
    }

    private List<JsonObject> templates(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : School.list(school.data, "templates")) if (s(t, "type").equalsIgnoreCase(type)) out.add(t);
        return out;
    }

    private static JsonObject linkRow(int srNo, JsonObject cd, JsonObject template, String type, String link) {
        return obj("SrNo", srNo, "id", s(template, "id"), "CLASS_ID", s(cd, "className"), "DIV_ID", s(cd, "divName"), "EXAM_ID", "",
                "REPORT_TYPE", type, "REPORT_VISIBILITY", "Y", "MAPPING", "", "STATUS", "A", "REPORT_ORIENTATION", "P", "PAPER_SIZE", "A4",
                "TEMPLATE_NAME", s(template, "name"), "CLASS", s(cd, "className"), "DIVISION", s(cd, "divName"), "link", link);
    }

    /** performance/getClassDivBasedOnReportTemplate: the teacher's class-divisions ("all") or those with a template of the type. */
    Object reportClassDivs(SchoolServer.Req r) {
        JsonObject t = school.teacher(r.q("teacherId"));
        if (t == null) return result(false, "Unknown teacher", new JsonArray());
        String type = r.q("reportType");
        List<JsonObject> tpl = templates(type);
        JsonArray rows = new JsonArray();
        if (type.equalsIgnoreCase("all") || !tpl.isEmpty())
            for (JsonObject cd : school.scope(t)) rows.add(linkRow(rows.size() + 1, cd, tpl.isEmpty() ? null : tpl.get(0), type, ""));
        return result(true, "", rows);
    }

    /** performance/getClassStudentDetails: rollNo, firstName, lastName (and parentId) of a class-division. */
    Object classStudents(SchoolServer.Req r) {
        if (school.classDiv(r.q("classID"), r.q("divID")) == null) return result(false, "Class or division not found", new JsonArray());
        JsonArray rows = new JsonArray();
        for (JsonObject st : school.students(r.q("classID"), r.q("divID")))
            rows.add(obj("rollNo", s(st, "rollNo"), "firstName", s(st, "firstName"), "lastName", s(st, "lastName"), "parentId", s(st, "parentId")));
        return result(true, "", rows);
    }

    /** performance/getReportCardLink: one link per template of the type, to this server's /reportcard page. */
    Object reportLinks(SchoolServer.Req r) {
        JsonObject cd = school.classDiv(r.q("classID"), r.q("divID"));
        if (cd == null) return result(false, "Class or division not found", new JsonArray());
        JsonArray rows = new JsonArray();
        for (JsonObject tpl : templates(r.q("reportType")))
            rows.add(linkRow(rows.size() + 1, cd, tpl, r.q("reportType"), school.base + "reportcard?template=" + enc(s(tpl, "id"))
                    + "&classID=" + enc(s(cd, "className")) + "&divID=" + enc(s(cd, "divName")) + "&rollNos=" + enc(r.q("rollNos"))));
        return result(true, "", rows);
    }

    private static String enc(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8);
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static SchoolServer.Page html(String title, StringBuilder body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new SchoolServer.Page("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** GET /reportcard: marks of the chosen students (rollNos "all" or "1,3") built from the stored marks. */
    Object reportPage(SchoolServer.Req r) {
        JsonObject tpl = null;
        for (JsonObject t : School.list(school.data, "templates")) if (s(t, "id").equals(r.q("template"))) tpl = t;
        if (tpl == null || school.classDiv(r.q("classID"), r.q("divID")) == null) return null;
        List<JsonObject[]> subs = new ArrayList<>();
        for (JsonObject e : School.list(school.data, "exams"))
            if (s(e, "className").equals(r.q("classID")) && s(e, "divName").equals(r.q("divID")))
                for (JsonObject sub : School.list(e, "subjects")) subs.add(new JsonObject[]{e, sub});
        StringBuilder b = new StringBuilder("<p>" + esc(s(school.school(), "name")) + ", class " + esc(r.q("classID")) + " - " + esc(r.q("divID")) + "</p>");
        b.append("<table border=\"1\"><tr><th>Roll</th><th>Student</th>");
        for (JsonObject[] es : subs) b.append("<th>").append(esc(s(es[0], "examName") + " " + s(es[1], "subject"))).append(" (").append(esc(s(es[1], "maxMarks"))).append(")</th>");
        b.append("</tr>");
        for (JsonObject st : school.students(r.q("classID"), r.q("divID"))) {
            if (!r.q("rollNos").equalsIgnoreCase("all") && !School.split(r.q("rollNos")).contains(s(st, "rollNo"))) continue;
            b.append("<tr><td>").append(esc(s(st, "rollNo"))).append("</td><td>").append(esc(School.name(st))).append("</td>");
            for (JsonObject[] es : subs)
                b.append("<td>").append(esc(s(School.sub(store("marks"), s(es[1], "examSubId")).getAsJsonObject(s(st, "parentId")), "marks"))).append("</td>");
            b.append("</tr>");
        }
        return html(s(tpl, "name"), b.append("</table>"));
    }

    /** GET /remarks: the exam's remarks page that getRemarksInfo links to. */
    Object remarksPage(SchoolServer.Req r) {
        JsonObject e = school.exam(r.q("examID"));
        if (e == null) return null;
        StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>Roll</th><th>Student</th><th>Remark</th></tr>");
        for (JsonObject st : school.students(s(e, "className"), s(e, "divName")))
            b.append("<tr><td>").append(esc(s(st, "rollNo"))).append("</td><td>").append(esc(School.name(st))).append("</td><td>")
                    .append(esc(s(School.sub(store("remarks"), s(e, "examId")), s(st, "parentId")))).append("</td></tr>");
        return html("Remarks: " + s(e, "examName") + " " + s(e, "className") + " - " + s(e, "divName"), b.append("</table>"));
    }
}
