/*
 * Reads and writes stored settings through the shared Prefs instance, one fixed key per setting,
 * with a default returned when a key was never saved. Strings, booleans, a Gson-serialized
 * UserObject and formatted timestamps are kept this way, while getMomentId instead asks a
 * DatabaseHandler. The device-token methods work as a pair: saving a different token resets the
 * updateDeviceToken entry to "false", and getupdateToken compares that entry with the token
 * currently reported by SCFirebaseInstanceIDService.
 */
package com.garritia.schoolconnect.teacher.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserObject;
import com.garritia.schoolconnect.teacher.firebasepush.SCFirebaseInstanceIDService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class PrefUtils {

    /**
     * Opens the database, asks it for the last album id for the given sync date, then closes it.
     * Every exception is swallowed, so a failure before the lookup returns "0".
     */
    public static String getMomentId(Context context, String strLastSyncDate) {
        String momentID = "0";
        try {
            DatabaseHandler databaseHandler = new DatabaseHandler(context);
            databaseHandler.openDataBase();
            momentID = databaseHandler.getLastAlbumID(strLastSyncDate);

            databaseHandler.close();
        } catch (Exception ex) {
        }
        return momentID;
    }


    public static void setLogin(Context context, boolean isLogin) {
        Prefs.with(context).save("isLogin", isLogin);
    }

    public static boolean isLogin(Context context) {
        return Prefs.with(context).getBoolean("isLogin", false);
    }
    public static void setTTS(Context context, boolean ttsOn) {
        Prefs.with(context).save("tts", ttsOn);
    }

    public static boolean isTTSON(Context context) {
        return Prefs.with(context).getBoolean("tts", false);
    }
    public static void setUserPassword(Context context, String USER_PASSWORD) {
        Prefs.with(context).save("teacher-userpassword", USER_PASSWORD);
    }

    public static String getUserPassword(Context context) {
        return Prefs.with(context).getString("teacher-userpassword", "");
    }

    public static void setTeacherName(Context context, String USER_FULLNAME) {
        Prefs.with(context).save("teacher-fullname", USER_FULLNAME);
    }

    public static String getTeacherName(Context context) {
        return Prefs.with(context).getString("teacher-fullname", "");
    }


    public static void setMessageExpiryDate(Context context, String messageExpiryDate) {
        Prefs.with(context).save("messageExpiryDate", messageExpiryDate);
    }

    public static String getMessageExpiryDate(Context context) {
        return Prefs.with(context).getString("messageExpiryDate", "");
    }

    public static void setUserName(Context context, String USER_NAME) {
        Prefs.with(context).save("teacher-username", USER_NAME);
    }

    public static String getUserName(Context context) {
        return Prefs.with(context).getString("teacher-username", "");
    }

    public static void setTeacherClass(Context context, String CLASSES) {
        Prefs.with(context).save("teacher-class", CLASSES);
    }

    public static String getTeacherClass(Context context) {
        return Prefs.with(context).getString("teacher-class", "");
    }

    public static void setEditMarksLocking(Context context, boolean editMarksLocking) {
        Prefs.with(context).save("edit-marks-locking", editMarksLocking);
    }

    public static boolean getEditMarksLocking(Context context) {
        return Prefs.with(context).getBoolean("edit-marks-locking", false);
    }

    public static void setGoaSchool(Context context, boolean goaSchool) {
        Prefs.with(context).save("goa-school", goaSchool);
    }

    public static boolean getGoaSchool(Context context) {
        return Prefs.with(context).getBoolean("goa-school", false);
    }

    public static void setLastAppOpenTime(Context context) {
        // Stores the current Joda DateTime as the ISO-8601 text that DateTime.toString produces.
        Prefs.with(context).save("lastAppOpentTime", "" + new DateTime());
    }

    public static String getLastAppOpenTime(Context context) {
        // When nothing is saved yet, the current time is returned instead, so a first call reads
        // as if the app had just been opened.
        return Prefs.with(context).getString("lastAppOpentTime", "" + new DateTime());
    }

    public static void setUserObject(Context context, UserObject userObject) {
        // The whole object is saved as one JSON string under a single key, so each call replaces
        // the previous object entirely.
        Gson gson = new Gson();
        String json = gson.toJson(userObject);
        Prefs.with(context).save("userObject", json);
    }

    public static UserObject getUserObject(Context context) {
        Gson gson = new Gson();
        String json =  Prefs.with(context).getString("userObject", "");
        // Stays null when the entry is missing or cannot be parsed, because parse exceptions are
        // caught; callers must check for null.
        UserObject userObject=null;
        try {
            userObject= gson.fromJson(json, UserObject.class);
        }catch (Exception ex){}
        return userObject;
    }

    /**
     * The stored value is either the text "false" or a token string.
     */
    public static void setupdateToken(Context context, String isTokenUpdated) {
        Prefs.with(context).save("updateDeviceToken", isTokenUpdated);
    }

    /**
     * Returns the live token when it is non-null and differs from the stored entry, otherwise the
     * stored entry. For example, stored "false" with live token "abc" returns "abc", and stored
     * "abc" with live token "abc" returns the stored "abc".
     */
    public static String getupdateToken(Context context) {
        String isTokenUpdated = Prefs.with(context).getString("updateDeviceToken", "false");
        String token = SCFirebaseInstanceIDService.getDeviceToken();
        if (token != null && token.compareTo(isTokenUpdated) != 0)
            return token;
        else
            return isTokenUpdated;
    }

    public static void setDeviceToken(Context context, String deviceToken) {
        // Compares with the previously saved token before overwriting it. A changed token sets the
        // update entry back to "false", and the same token leaves that entry untouched.
        if (!getDeviceToken(context).equals(deviceToken)) {
            setupdateToken(context, "false");
        }
        Prefs.with(context).save("deviceToken", deviceToken);
    }

    public static String getDeviceToken(Context context) {
        return Prefs.with(context).getString("deviceToken", "");
    }

    public static void setLastFetchDate(Context context) {
        final Calendar c = Calendar.getInstance();
        Date dateNow = c.getTime();
        // Formats the current time in the device's default time zone as year-month-day
        // hour:minute:second, the same pattern getLastFetchDate uses for its default.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = s.format(dateNow);
        Prefs.with(context).save("lastFetchDate", date);
    }

    /** Puts back a date that getLastFetchDate gave. */
    public static void setLastFetchDate(Context context, String date) {
        Prefs.with(context).save("lastFetchDate", date);
    }

    /**
     * When nothing has been saved, the current time in that pattern is returned, so a fresh
     * install reports a fetch date of now.
     */
    public static String getLastFetchDate(Context context) {
        final Calendar c = Calendar.getInstance();
        Date dateNow = c.getTime();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = s.format(dateNow);
        return Prefs.with(context).getString("lastFetchDate", date);
    }
}
