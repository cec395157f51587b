// Stands in for the school's REST server: daily attendance (MobileApp/rest/calendar/...), kept per
// class-division and date, with the seeded holidays.
package schoolserver;

import static schoolserver.School.obj;
import static schoolserver.School.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Attendance {

    private final School school;

    Attendance(School school) {
        this.school = school;
    }

    /** Filled days of the request's class-division (created only when storing). */
    private JsonObject days(JsonObject b, boolean create) {
        JsonObject all = school.data.getAsJsonObject("attendance");
        String key = s(b, "className") + "#" + s(b, "divName");
        return create || all.has(key) ? School.sub(all, key) : new JsonObject();
    }

    /** calendar/checkAttendance: holiday, or whether the day is filled and who was absent. */
    Object check(SchoolServer.Req r) {
        JsonObject b = r.json();
        String day = s(b, "attendanceDate"), holiday = school.holiday(day);
        JsonObject entry = days(b, false).getAsJsonObject(day);
        return obj("status", obj("isHoliday", holiday == null ? "N" : "Y", "holidayText", holiday == null ? "" : holiday,
                "attendEntryStatus", entry == null ? "N" : "Y",
                "absentList", entry == null ? new JsonArray() : entry.get("absent").deepCopy(),
                "lateList", entry == null ? new JsonArray() : entry.get("late").deepCopy()));
    }

    /** calendar/getFilledAttendanceDate: the class-division's filled days and all holidays. */
    Object filled(SchoolServer.Req r) {
        JsonArray filled = new JsonArray(), holidays = new JsonArray();
        for (String day : days(r.json(), false).keySet()) filled.add(obj("SrNo", String.valueOf(filled.size() + 1), "cDate", day));
        for (JsonObject h : School.list(school.data, "holidays")) holidays.add(obj("SrNo", String.valueOf(holidays.size() + 1), "cDate", s(h, "date")));
        return obj("attendance", filled, "holiday", holidays);
    }

    /** calendar/submitAttendance: absentRollNos holds parent ids ("-999" = nobody absent). */
    Object submit(SchoolServer.Req r) {
        JsonObject b = r.json();
        String day = s(b, "attendanceDate"), error = null;
        if (school.classDiv(s(b, "className"), s(b, "divName")) == null) error = "Invalid class or division";
        else if (School.parse(School.DAY, day) == null) error = "Invalid attendance date";
        else if (School.parse(School.DAY, day) > System.currentTimeMillis()) error = "Attendance cannot be marked for a future date";
        else if (school.holiday(day) != null) error = day + " is a holiday (" + school.holiday(day) + ")";
        if (error != null) return obj("status", obj("submitStatus", error));
        List<String> absent = new ArrayList<>();
        for (String p : School.split(s(b, "absentRollNos"))) if (!p.equals("-999")) absent.add(p);
        days(b, true).add(day, obj("absent", School.arr(absent), "late", School.arr(School.split(s(b, "lateRollNos"))),
                "by", s(b, "pId"), "type", s(b, "type")));
        return obj("status", obj("submitStatus", "SUCCESS"));
    }
}
