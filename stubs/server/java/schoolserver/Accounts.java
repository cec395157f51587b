// Stands in for the school's REST server: log-ins (oldLogin, doLogin), forgotPassword,
// updateDeviceKey and the per-user configuration (student/config).
package schoolserver;

import static schoolserver.School.obj;
import static schoolserver.School.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Accounts {

    static final String[] ACCESS = {"attendanceRequired", "remarksRequired", "attendanceSend", "homeWorkSend", "lectureSend",
            "voiceSend", "circularSend", "appreciationSend", "sapShow", "sapprShow", "alertReceive", "eventCalReceive", "alertSend",
            "photoalbumSend", "teacherConsolidatedAccess", "improvementSend", "improvementReceive", "photoalbumReceive",
            "teacherReportCardAccess", "circularReceive", "apprecieationReceive", "examPaperMarks"};

    private final School school;

    Accounts(School school) {
        this.school = school;
    }

    private JsonObject checked(JsonObject body) {
        JsonObject t = school.teacherByUser(s(body, "userName"));
        if (t == null || !s(t, "password").equals(s(body, "password"))) return null;
        if (!s(body, "deviceKey").isEmpty()) t.addProperty("deviceKey", s(body, "deviceKey"));
        return t;
    }

    /** MobileApp/rest/login/validateLogin: the teacher's profile and feature flags (UserObject). */
    Object oldLogin(SchoolServer.Req r) {
        JsonObject t = checked(r.json());
        if (t == null)
            return obj("loginStatus", "failure", "resultMsg", "Invalid user id or password", "className", "", "divName", "", "teacherType", "", "adminLevel", "");
        JsonObject sc = school.school(), access = new JsonObject();
        String granted = s(t, "access");
        for (String f : ACCESS) access.addProperty(f, granted.equals("*") || School.split(granted).contains(f) ? "Y" : "N");
        access.addProperty("attendancetype", s(t, "attendancetype"));
        String last = s(t, "lastLogin");
        t.addProperty("lastLogin", School.fmt(School.SENT, System.currentTimeMillis()));
        return obj("userName", s(t, "userName"), "pName", School.name(t), "divName", s(t, "divName"), "studentName", School.name(t),
                "className", s(t, "className"), "instName", s(sc, "name"), "loginStatus", "success", "pId", s(t, "pId"),
                "lastLogin", last, "instDbValue", s(sc, "instDbValue"), "logoPath", s(sc, "logoUrl"),
                "adminFlag", s(t, "teacherType").matches("(?i)[AP]") ? "Y" : "N", "teacherType", s(t, "teacherType"),
                "adminLevel", s(t, "adminLevel"), "forceUpdate", s(sc, "teacherForceUpdate"), "playStoreAppVersion", s(sc, "teacherAppVersion"),
                "APP_ACCESS", obj("Performance_Edit_Marks_Locking", s(t, "editMarksLocking"), "myClassInfo", s(t, "myClassInfo"), "schoolType", "CBSE"),
                "ACCESS", access,
                "ADVERTIZE", obj("popupStat", "N", "popupDesc", "", "hyperLink", "", "hyperLinkStat", "N", "bannerImg", ""));
    }

    /** SchoolConnect/rest/school/v1/validateLogin: the account plus the message feed since lastFetchDate. */
    Object doLogin(SchoolServer.Req r) {
        JsonObject b = r.json(), sc = school.school(), t = checked(b);
        JsonObject out = obj("ResponseCode", t == null ? "201" : "200", "loginStatus", t == null ? "failure" : "success",
                "resultMsg", t == null ? "Invalid user id or password" : "Login successful", "ResponseMsg", t == null ? "Failure" : "Success",
                "teacherPlayStoreAppVersion", s(sc, "teacherAppVersion"), "teacherForceUpdate", s(sc, "teacherForceUpdate"),
                "playStoreAppVersion", s(sc, "teacherAppVersion"), "forceUpdate", s(sc, "teacherForceUpdate"),
                "messageStartDate", "", "messageExpiryDate", s(sc, "messageExpiryDate"));
        if (t == null) {
            for (String k : new String[]{"ALERT", "CIRCULAR", "CLASSWORK", "MOMENTS", "ALERT_DELETE", "CIRCULAR_DELETE", "CLASSWORK_DELETE", "MOMENTS_DELETE"})
                out.add(k, new JsonArray());
            return out;
        }
        JsonObject more = obj("schoolName", s(sc, "name"), "schoolLogo", s(sc, "logoUrl"), "className", s(t, "className"),
                "studentName", School.name(t), "divisionName", s(t, "divName"), "gender", s(t, "gender"), "rollNo", "",
                "section", s(sc, "section"), "lastLogin", s(t, "lastLogin"), "profilePhoto", "", "parentName", School.name(t),
                "pId", s(t, "pId"), "ssoPass", "", "ssoName", "", "feesEntryType", "", "configProp", "", "localhostProp", "",
                "feesDbName", s(sc, "feesDbName"), "instDbValue", s(sc, "instDbValue"), "websiteURL", s(sc, "websiteURL"),
                "admissionType", "", "teacherType", s(t, "teacherType"));
        for (String k : more.keySet()) out.add(k, more.get(k));
        Long since = School.parse(School.ISO, s(b, "lastFetchDate"));
        school.feed(t, s(b, "firstCall").equalsIgnoreCase("Y"), since == null ? System.currentTimeMillis() : since, out);
        return out;
    }

    /** Sends the user id and password to the teacher's registered mobile (kept in the outbox). */
    Object forgotPassword(SchoolServer.Req r) {
        JsonObject b = r.json(), sc = school.school();
        if (!s(sc, "schoolCode").equalsIgnoreCase(s(b, "schoolCode").trim()))
            return obj("ResponseCode", "201", "ResponseMsg", "Failure", "statusMsg", School.arr(java.util.List.of("Invalid school code.")));
        for (JsonObject t : School.list(school.data, "teachers")) {
            String mobile = s(t, "mobile");
            if (!mobile.isEmpty() && mobile.equals(s(b, "mobileNo").trim())) {
                school.data.getAsJsonArray("outbox").add(obj("mobileNo", mobile,
                        "text", "Your user id is " + s(t, "userName") + " and password is " + s(t, "password")));
                String masked = mobile.substring(0, 2) + "******" + mobile.substring(mobile.length() - 2);
                return obj("ResponseCode", "200", "ResponseMsg", "Success",
                        "statusMsg", School.arr(java.util.List.of("Your user id and password have been sent to " + masked + ".")));
            }
        }
        return obj("ResponseCode", "201", "ResponseMsg", "Failure",
                "statusMsg", School.arr(java.util.List.of("This mobile number is not registered with the school.")));
    }

    Object updateDeviceKey(SchoolServer.Req r) {
        JsonObject b = r.json(), t = school.teacher(s(b, "pId"));
        if (t == null) return obj("ResponseCode", "201", "ResponseMsg", "Unknown teacher");
        t.addProperty("deviceKey", s(b, "deviceKey"));
        t.addProperty("deviceType", s(b, "deviceType"));
        t.addProperty("appVersion", s(b, "appVersion"));
        return obj("ResponseCode", "200", "ResponseMsg", "Device key updated");
    }

    /** student/config: whether parents may chat with the teacher. */
    Object userConfig(SchoolServer.Req r) {
        return obj("status", Chats.status(true, ""), "result", obj("COMMUNICATION_PARENT", s(school.school(), "communicationParent"),
                "COMMUNICATION_TEACHER", "Y", "FEE_BIFURCATION", "N", "PREV_YEAR_FEES", "N", "FEE_BIFURCATION_GROUP_NAME", "",
                "ONLINE_FEE_MESSAGE", "", "ONLINE_FEE", "N", "PENDING_FEE", "0", "PARENT_ID", r.q("parentID")));
    }
}
