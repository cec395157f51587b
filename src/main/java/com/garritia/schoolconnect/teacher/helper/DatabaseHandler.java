/*
 * Keeps a local SQLite cache of teacher accounts and of four kinds of messages: alerts, circulars,
 * classwork and moment albums. Every row is tied to an account by a pId built as parentCode + "#"
 * + instId. onCreate builds no tables, so the tables come only from the prebuilt asset file that
 * createDataBase copies into the database folder; that copy must happen before the other methods
 * run. Later schema changes are added as columns in onUpgrade. The save methods insert a row only
 * when no row with the same item id and pId exists, the get methods return cursors already moved
 * to their first row, and the update methods set the text flags isNew, isDeleted, isExpired and
 * isFeesTC. The field myDataBase is shared: each write method points it at the writable handle,
 * openDataBase points it at a handle of its own, and close() closes whichever handle it holds
 * last.
 */
package com.garritia.schoolconnect.teacher.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.garritia.schoolconnect.teacher.api.responsepojos.UserMaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.sql.SQLException;

/**
 * Extends SQLiteOpenHelper so that the stored version number is compared with DATABASE_VERSION
 * each time the helper opens the file; a lower stored number causes onUpgrade to run against the
 * copied asset schema.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    // The folder of the helper's own file: the application's database folder.
    private final String DATABASE_PATH;
    /**
     * One name serves as both the asset file name read by copyDataBase and the on-device file name
     * checked by checkDataBase, so the two files must keep the same name.
     */
    private static final String DATABASE_NAME = "SchoolConnectTeachers.db";
    /**
     * Raising this number makes the helper call onUpgrade on every existing install whose file
     * carries a lower version.
     */
    private static final int DATABASE_VERSION = 6;
    /**
     * Shared handle that each write method reassigns from getWritableDatabase and that
     * openDataBase replaces with a handle it opens by path; close() acts on whatever handle this
     * field holds at that moment.
     */
    private SQLiteDatabase myDataBase = null;
    /**
     * Kept so that copyDataBase can open the bundled asset after construction.
     */
    private Context context;
    /**
     * Table Names
     */
    private static final String TABLE_USER_MASTER = "UserMaster";
    /**
     * These names are concatenated directly into the ALTER TABLE statements and passed to query,
     * update and delete; the SELECT strings in the save methods spell the same table names
     * literally, so renaming a table means changing both places.
     */
    private static final String TABLE_ALERT = "ALERT";
    private static final String TABLE_CIRCULAR = "Circular";
    private static final String TABLE_CLASSWORK = "ClassWork";
    private static final String TABLE_MOMENT = "MOMENT";

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     *
     * @param context
     */
    public DatabaseHandler(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // getParent() returns the folder without a trailing separator, so "/" is appended;
        // DATABASE_PATH + DATABASE_NAME then forms the full file path that copyDataBase,
        // checkDataBase and openDataBase all use.
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";

    }

    /**
     * Adds an account row only if its pId is not stored yet. An existing row is left unchanged,
     * even when the new details differ; updateUserMaster is the method that rewrites stored
     * details.
     */
    public void saveUserMaster(String parentCode, String SchoolName,
                               String schoolLogo, String parentName, String studentName,
                               String className, String divisionName, String rollNo,
                               String userid, String pass, String instId,
                               String feesDBName, String feesEntryType,
                               String configPropValue, String localhostValue,
                               String admissionType,
                               String sectionName, String ssoName,
                               String ssoPassword, String gender,
                               String profilePhoto, String websiteLink) {

        myDataBase = this.getWritableDatabase();

        String parentId = "";
        // The composite key joins the two codes with "#". For example, parentCode "P12" with
        // instId "7" gives "P12#7", and every other table filters on this same string.
        parentId = parentCode + "#" + instId;
        // The check runs through the readable handle and the insert through the writable one.
        // Calling this twice with the same codes inserts only on the first call.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM UserMaster where pId=?", new String[]{parentId});
        if (cursor.getCount() == 0) {

            ContentValues values = new ContentValues();

            values.put("pId", parentCode + "#" + instId);
            // Each "" + value turns a null argument into the four-letter text "null" rather than
            // SQL NULL, so stored columns hold text in every case.
            values.put("schoolName", "" + SchoolName);
            values.put("schoolLogo", "" + schoolLogo);
            values.put("parentName", "" + parentName);
            values.put("studentName", "" + studentName);
            values.put("className", "" + className);
            values.put("divisionName", "" + divisionName);
            values.put("rollNo", "" + rollNo);
            values.put("UserID", "" + userid);
            values.put("Pass", "" + pass);
            values.put("instDbValue", "" + instId);
            values.put("feesDbName", "" + feesDBName);
            values.put("feesEntryType", "" + feesEntryType);
            values.put("configProp", "" + configPropValue);
            values.put("localhostProp", "" + localhostValue);
            values.put("admissionType", "" + admissionType);
            values.put("sectionName", "" + sectionName);
            values.put("ssoName", "" + ssoName);
            values.put("ssoPass", "" + ssoPassword);
            values.put("gender", "" + gender);
            values.put("profilePhoto", "" + profilePhoto);
            values.put("websiteURL", "" + websiteLink);

            myDataBase.insert(TABLE_USER_MASTER, null, values);
        }
        // The cursor is closed whether or not the insert ran.
        cursor.close();


    }



    /**
     * Creates nothing. The tables come from the asset database that createDataBase copies over the
     * empty file this helper first creates.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Every ALTER runs on every upgrade, whatever oldVersion is. Adding a column that already
     * exists makes SQLite throw, and that error is logged and passed over. Going from 5 to 6, for
     * example, the earlier additions fail as duplicates and only the version 6 block adds columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {

            // Rows that already exist get the DEFAULT value, here 'N', in the new column. The
            // blocks below use '' as their default instead.
            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD hwSubmitAllowed Text DEFAULT 'N'");

        } catch (Exception e) {
            Log.e("##DB", e.toString());
        }


        try {

            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD homeworkId Text DEFAULT ''");

        } catch (Exception e) {
            Log.e("##DB8", e.toString());
        }

        try {

            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD submitStatus Text DEFAULT ''");

        } catch (Exception e) {
            Log.e("##DB9", e.toString());
        }

        try {

            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD submitedFile Text DEFAULT ''");

        } catch (Exception e) {
            Log.e("##DB10", e.toString());
        }

        try {

            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD classId Text DEFAULT ''");

        } catch (Exception e) {
            Log.e("##DB11", e.toString());
        }

        try {

            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD divisionId Text DEFAULT ''");

        } catch (Exception e) {
            Log.e("##DB12", e.toString());
        }


        try {

            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD examStartDate Text DEFAULT ''");
        } catch (Exception e) {
            Log.e("##DB13", e.toString());
        }

        try {

            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD examStartTimeHour Text DEFAULT ''");
        } catch (Exception e) {
            Log.e("##DB14", e.toString());
        }

        try {

            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD examStartTimeMinute Text DEFAULT ''");
        } catch (Exception e) {
            Log.e("##DB15", e.toString());
        }

        try {

            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD examEndDate Text DEFAULT ''");
        } catch (Exception e) {
            Log.e("##DB16", e.toString());
        }
        try {

            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD examEndTimeHour Text DEFAULT ''");
        } catch (Exception e) {
            Log.e("##DB17", e.toString());
        }
        try {

            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD examEndTimeMinute Text DEFAULT ''");
        } catch (Exception e) {
            Log.e("##DB18", e.toString());
        }
        try {

            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD examMaxMarks Text DEFAULT ''");
        } catch (Exception e) {
            Log.e("##DB19", e.toString());
        }

        // The two ALTERs share one try, so if the first fails, for instance because the column
        // already exists, the second is not attempted.
        try {

            db.execSQL("ALTER TABLE " + TABLE_ALERT + " ADD sentToCategory Text DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_ALERT + " ADD sentToData Text DEFAULT ''");
        } catch (Exception e) {
            Log.e("##DB20", e.toString());
        }

        try {

            db.execSQL("ALTER TABLE " + TABLE_CIRCULAR + " ADD sentToCategory Text DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_CIRCULAR + " ADD sentToData Text DEFAULT ''");
        } catch (Exception e) {
            Log.e("##DB21", e.toString());
        }

        try {

            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD sentToCategory Text DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD sentToData Text DEFAULT ''");
        } catch (Exception e) {
            Log.e("##DB22", e.toString());
        }

        try {

            db.execSQL("ALTER TABLE " + TABLE_MOMENT + " ADD sentToCategory Text DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_MOMENT + " ADD sentToData Text DEFAULT ''");
        } catch (Exception e) {
            Log.e("##DB23", e.toString());
        }

        //UPGRADING TO DATABASE VERSION 5
        try {

            // All four tables share one try. If ALERT already has isDeleted, the other three
            // tables are skipped in this run.
            db.execSQL("ALTER TABLE " + TABLE_ALERT + " ADD isDeleted Text DEFAULT 'N'");
            db.execSQL("ALTER TABLE " + TABLE_CIRCULAR + " ADD isDeleted Text DEFAULT 'N'");
            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD isDeleted Text DEFAULT 'N'");
            db.execSQL("ALTER TABLE " + TABLE_MOMENT + " ADD isDeleted Text DEFAULT 'N'");
        } catch (Exception e) {
            Log.e("##DB upgrade 5", e.toString());
        }

        //UPGRADING TO DATABASE VERSION 6
        try {
            // All sixteen statements in this block share one try. The first one that throws ends
            // the block, and every column after it is left unadded.
            db.execSQL("ALTER TABLE " + TABLE_ALERT + " ADD isExpired Text DEFAULT 'N'");
            db.execSQL("ALTER TABLE " + TABLE_CIRCULAR + " ADD isExpired Text DEFAULT 'N'");
            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD isExpired Text DEFAULT 'N'");
            db.execSQL("ALTER TABLE " + TABLE_MOMENT + " ADD isExpired Text DEFAULT 'N'");

            db.execSQL("ALTER TABLE " + TABLE_ALERT + " ADD sendById Text DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_CIRCULAR + " ADD sendById Text DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD sendById Text DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_MOMENT + " ADD sendById Text DEFAULT ''");

            db.execSQL("ALTER TABLE " + TABLE_ALERT + " ADD startDate Text DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_CIRCULAR + " ADD startDate Text DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD startDate Text DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_MOMENT + " ADD startDate Text DEFAULT ''");

            db.execSQL("ALTER TABLE " + TABLE_ALERT + " ADD expiryDate Text DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_CIRCULAR + " ADD expiryDate Text DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_CLASSWORK + " ADD expiryDate Text DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_MOMENT + " ADD expiryDate Text DEFAULT ''");
        } catch (Exception e) {
            Log.e("##DB upgrade 6", e.toString());
        }
    }

    /**
     * Deletes the database for User:
     */
    public void deleteALLData() {

        // Removes every row from all five tables for all accounts and keeps the tables themselves.
        myDataBase = this.getWritableDatabase();

        // delete each table data
        myDataBase.delete(TABLE_USER_MASTER, null, null);
        myDataBase.delete(TABLE_ALERT, null, null);
        myDataBase.delete(TABLE_CIRCULAR, null, null);
        myDataBase.delete(TABLE_CLASSWORK, null, null);
        myDataBase.delete(TABLE_MOMENT, null, null);
    }

    /**
     * Deletes the database for specific User:
     */
    public void deleteData(UserMaster u) {

        // Removes one account's rows from all five tables, matching each table on the account's
        // pId string.
        myDataBase = this.getWritableDatabase();

        //delete entries from user master for specific user
        myDataBase.delete(TABLE_USER_MASTER, "pId" + " =?", new String[]{u.pId});

        //delete entries from alert master
        myDataBase.delete(TABLE_ALERT, "pId" + " =?", new String[]{u.pId});

        //delete entries from circular master
        myDataBase.delete(TABLE_CIRCULAR, "pId" + " =?", new String[]{u.pId});

        //delete entries from classwork master
        myDataBase.delete(TABLE_CLASSWORK, "pId" + " =?", new String[]{u.pId});

        //delete entries from moments master
        myDataBase.delete(TABLE_MOMENT, "pId" + " =?", new String[]{u.pId});


    }

    /**
     * Stores an alert once per alertTransId and account; a second call with the same pair leaves
     * the first row in place.
     */
    public void saveAlert(String parentCode, String instId, String CLAlertTransId,
                          String Aalertmsg, String sentDate, String sentBy,
                          String AiseNew, String AattachmentCount, String Aattachments,
                          String sendToCategory, String sentToData, String sendById,
                          String startDate, String expiryDate) {
        myDataBase = this.getWritableDatabase();

        Cursor cursor;

        String sqlquery = "";
        String parentId = "";

        parentId = parentCode + "#" + instId;

        sqlquery = "SELECT * FROM ALERT where alertTransId=? AND pId=?";

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        cursor = myDatabase.rawQuery(sqlquery, new String[]{String.valueOf(CLAlertTransId), parentId});

        if (cursor.getCount() == 0) {

            // Line breaks are turned into <br/> before the text is URL-decoded. "a%20b\r\nc"
            // becomes "a%20b<br/>c" and then "a b<br/>c"; encoded %0D%0A sequences become real
            // line breaks only after the replacement, so they stay as they are. A "+" also decodes
            // to a space.
            Aalertmsg = "" + Aalertmsg.replace("\r\n", "<br/>");

            // If decoding throws, for example on a stray "%" that is not followed by two hex
            // digits, the text keeps its <br/> replacements but stays undecoded.
            try {
                Aalertmsg = URLDecoder.decode(Aalertmsg, "UTF-8");

            } catch (Exception e) {
            }

            ContentValues values = new ContentValues();

            // isNew, isDeleted and isExpired are not set here, so a new row takes whatever
            // defaults the table defines for them.
            values.put("pId", parentCode + "#" + instId);
            values.put("alertTransId", "" + CLAlertTransId);
            values.put("alertMessage", "" + Aalertmsg);
            values.put("sentDate", "" + sentDate);
            values.put("sentBy", "" + sentBy);
            values.put("attachmentCount", "" + AattachmentCount);
            values.put("attachments", "" + Aattachments);

            // The parameter sendToCategory fills the column sentToCategory.
            values.put("sentToCategory", "" + sendToCategory);
            values.put("sentToData", "" + sentToData);
            values.put("sendById", "" + sendById);

            values.put("startDate", "" + startDate);
            values.put("expiryDate", "" + expiryDate);

            myDataBase.insert(TABLE_ALERT, null, values);
        }
        cursor.close();
    }

    /**
     * Works the same way as saveAlert, keyed on circularTransId and pId. The subject and the
     * description are each converted and decoded separately, so a decode failure in one does not
     * affect the other.
     */
    public void saveCircular(String parentCode, String instId, String CCircularTransId, String Csubjectmsg,
                             String Cdescriptionmsg, String sentDate, String senderName,
                             String CattachmentCount, String Cattachments,
                             String sendToCategory, String sentToData, String sendById,
                             String startDate, String expiryDate) {
        myDataBase = this.getWritableDatabase();


        Cursor cursor;


        String sqlquery = "";
        String parentId = "";

        parentId = parentCode + "#" + instId;

        sqlquery = "SELECT * FROM Circular where circularTransId=? AND pId=?";

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        cursor = myDatabase.rawQuery(sqlquery, new String[]{String.valueOf(CCircularTransId), parentId});

        if (cursor.getCount() == 0) {
            //Strings
            Csubjectmsg = "" + Csubjectmsg.replace("\r\n", "<br/>");
            try {
                Csubjectmsg = URLDecoder.decode(Csubjectmsg, "UTF-8");

            } catch (Exception e) {
            }

            Cdescriptionmsg = "" + Cdescriptionmsg.replace("\r\n", "<br/>");
            try {
                Cdescriptionmsg = URLDecoder.decode(Cdescriptionmsg, "UTF-8");

            } catch (Exception e) {
            }

            ContentValues values = new ContentValues();

            values.put("pId", parentCode + "#" + instId);
            values.put("circularTransId", "" + CCircularTransId);
            values.put("subject", "" + Csubjectmsg);
            values.put("description", "" + Cdescriptionmsg);
            values.put("sentDate", "" + sentDate);
            values.put("senderName", "" + senderName);
            values.put("attachmentCount", "" + CattachmentCount);
            values.put("attachments", "" + Cattachments);

            values.put("sentToCategory", "" + sendToCategory);
            values.put("sentToData", "" + sentToData);
            values.put("sendById", "" + sendById);

            values.put("startDate", "" + startDate);
            values.put("expiryDate", "" + expiryDate);

            myDataBase.insert(TABLE_CIRCULAR, null, values);
        }
        cursor.close();
    }

    /**
     * Stores one classwork item once per classWorkTransId and account. Only the subject and
     * description are converted and decoded; the exam, submission and audience fields are stored
     * exactly as passed.
     */
    public void saveClassWork(String parentCode, String instId, String CCwtransId,
                              String ClassWorkType, String CWdate, String Csubjectmsg,
                              String Cdescriptionmsg, String sentDate, String senderName,
                              String CattachmentCount, String Cattachments,
                              String hwSubmitAllowed, String homeworkId,
                              String submitStatus,
                              String submitedFile,
                              String classId, String divisionId,

                              String examStartDate, String examStartTimeHour, String examStartTimeMinute,
                              String examEndDate, String examEndTimeHour,
                              String examEndTimeMinute, String examMaxMarks,
                              String sentToCategory, String sentToData, String sendById,
                              String startDate, String expiryDate) {

        myDataBase = this.getWritableDatabase();

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        Cursor cursor;


        String sqlquery = "";
        String parentId = "";

        parentId = parentCode + "#" + instId;

        sqlquery = "SELECT * FROM ClassWork where classWorkTransId=? AND pId=?";
        // The cursor is read only through getCount and is closed once the insert decision has been
        // made.
        cursor = myDatabase.rawQuery(sqlquery, new String[]{String.valueOf(CCwtransId), parentId});


        if (cursor.getCount() == 0) {


            //Strings
            Csubjectmsg = "" + Csubjectmsg.replace("\r\n", "<br/>");
            try {
                Csubjectmsg = URLDecoder.decode(Csubjectmsg, "UTF-8");

            } catch (Exception e) {
            }

            Cdescriptionmsg = "" + Cdescriptionmsg.replace("\r\n", "<br/>");
            try {
                Cdescriptionmsg = URLDecoder.decode(Cdescriptionmsg, "UTF-8");

            } catch (Exception e) {
            }


            ContentValues values = new ContentValues();

            values.put("pId", parentCode + "#" + instId);
            values.put("classWorkTransId", "" + CCwtransId);
            values.put("classWorkType", "" + ClassWorkType);
            values.put("classWorkDate", "" + CWdate);
            values.put("subject", "" + Csubjectmsg);
            values.put("description", "" + Cdescriptionmsg);
            values.put("sentDate", "" + sentDate);
            values.put("senderName", "" + senderName);
            values.put("attachmentCount", "" + CattachmentCount);
            values.put("attachments", "" + Cattachments);
            values.put("hwSubmitAllowed", "" + hwSubmitAllowed);
            values.put("homeworkId", "" + homeworkId);
            values.put("submitStatus", "" + submitStatus);
            values.put("submitedFile", "" + submitedFile);
            values.put("classId", "" + classId);
            values.put("divisionId", "" + divisionId);
            values.put("examStartDate", "" + examStartDate);
            values.put("examStartTimeHour", "" + examStartTimeHour);
            values.put("examStartTimeMinute", "" + examStartTimeMinute);
            values.put("examEndDate", "" + examEndDate);
            values.put("examEndTimeHour", "" + examEndTimeHour);
            values.put("examEndTimeMinute", "" + examEndTimeMinute);
            values.put("examMaxMarks", "" + examMaxMarks);
            values.put("sentToCategory", "" + sentToCategory);
            values.put("sentToData", "" + sentToData);
            values.put("sendById", "" + sendById);

            values.put("startDate", "" + startDate);
            values.put("expiryDate", "" + expiryDate);

            myDataBase.insert(TABLE_CLASSWORK, null, values);

        }
        cursor.close();
    }

    /**
     * Stores one album once per albumId and account. The title and description are converted and
     * decoded like the other texts; the image name, image location and photo list are stored
     * unchanged.
     */
    public void saveMoment(String parentCode, String instId, String AlbumID,
                           String AlbumTitle, String Albumdesc, String Albumimagename,
                           String Albumimageloc, String sentDate, String sentBy,
                           String NoOfMoments, String MomentTitles,
                           String sendToCategory, String sentToData, String sendById,
                           String startDate, String expiryDate) {

        myDataBase = this.getWritableDatabase();

        SQLiteDatabase myDatabase = this.getReadableDatabase();

        Cursor cursor;


        String sqlquery = "";
        String parentId = "";

        parentId = parentCode + "#" + instId;

        sqlquery = "SELECT * FROM MOMENT where albumId=? AND pId=?";
        cursor = myDatabase.rawQuery(sqlquery, new String[]{String.valueOf(AlbumID), parentId});


        if (cursor.getCount() == 0) {


            //Strings
            AlbumTitle = "" + AlbumTitle.replace("\r\n", "<br/>");
            try {
                AlbumTitle = URLDecoder.decode(AlbumTitle, "UTF-8");

            } catch (Exception e) {
            }


            Albumdesc = "" + Albumdesc.replace("\r\n", "<br/>");
            try {
                Albumdesc = URLDecoder.decode(Albumdesc, "UTF-8");

            } catch (Exception e) {
            }


            ContentValues values = new ContentValues();

            values.put("pId", parentCode + "#" + instId);
            values.put("albumId", "" + AlbumID);
            values.put("albumTitle", "" + AlbumTitle);
            values.put("albumDesc", "" + Albumdesc);
            values.put("imageName", "" + Albumimagename);
            values.put("imageLoc", "" + Albumimageloc);
            // The number of moments goes into photosCount and the moment titles into photos.
            values.put("photosCount", "" + NoOfMoments);
            values.put("photos", "" + MomentTitles);
            values.put("sentBy", "" + sentBy);
            values.put("sentDate", "" + sentDate);

            values.put("sentToCategory", "" + sendToCategory);
            values.put("sentToData", "" + sentToData);
            values.put("sendById", "" + sendById);
            values.put("startDate", "" + startDate);
            values.put("expiryDate", "" + expiryDate);

            myDataBase.insert(TABLE_MOMENT, null, values);
        }
        cursor.close();
    }

    //This method used to update only the "new tag" to false.
    public void updateAllNewTags() {
        // Sets isNew to the text "false" on every row of the four message tables, for all
        // accounts; the overload below does the same for a single account.
        myDataBase = this.getWritableDatabase();
        //set "new tags" to false...
        ContentValues values = new ContentValues();
        values.put("isNew", "false");

        myDataBase.update(TABLE_ALERT, values,
                null, null);

        myDataBase.update(TABLE_CLASSWORK, values,
                null, null);

        myDataBase.update(TABLE_CIRCULAR, values,
                null, null);

        myDataBase.update(TABLE_MOMENT, values,
                null, null);
    }

    /**
     * Same as the version with no argument, but each update is limited to rows whose pId equals
     * parentId.
     */
    public void updateAllNewTags(String parentId) {
        myDataBase = this.getWritableDatabase();
        //set "new tags" to false...
        ContentValues values = new ContentValues();
        values.put("isNew", "false");

        myDataBase.update(TABLE_ALERT, values,
                "pId" + " =?", new String[]{parentId});

        myDataBase.update(TABLE_CLASSWORK, values,
                "pId" + " =?", new String[]{parentId});

        myDataBase.update(TABLE_CIRCULAR, values,
                "pId" + " =?", new String[]{parentId});

        myDataBase.update(TABLE_MOMENT, values,
                "pId" + " =?", new String[]{parentId});
    }

    /**
     * Writes the text "true", not a boolean, into isFeesTC for the one account.
     */
    public void updateFeesCondition(String parentId) {
        myDataBase = this.getWritableDatabase();
        //mark the fees terms as accepted
        ContentValues values = new ContentValues();
        values.put("isFeesTC", "true");

        myDataBase.update(TABLE_USER_MASTER, values,
                "pId" + " =?", new String[]{parentId});

    }

    //Updates the stored details of an existing user.
    public void updateUserMaster(String parentCode, String SchoolName, String schoolLogo,
                                 String parentName, String studentName,
                                 String className, String divisionName, String rollNo,
                                 String instDbValue,
                                 String feesDBName, String feesEntryType,
                                 String configProp, String localhostProp,
                                 String admissionType,
                                 String sectionName, String ssoName,
                                 String ssoPassword, String gender,
                                 String profilePhoto,
                                 String websiteURL) {

        // Rewrites the details of an existing account. The key is rebuilt as parentCode + "#" +
        // instDbValue, so instDbValue is both a stored column and half of the key; if no row
        // matches, nothing is written, because update does not insert. UserID and Pass are not
        // part of these values and keep their stored content.
        myDataBase = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("schoolName", "" + SchoolName);
        values.put("schoolLogo", "" + schoolLogo);
        values.put("parentName", "" + parentName);
        values.put("studentName", "" + studentName);
        values.put("className", "" + className);
        values.put("divisionName", "" + divisionName);
        values.put("rollNo", "" + rollNo);

        values.put("instDbValue", "" + instDbValue);
        values.put("feesDbName", "" + feesDBName);
        values.put("feesEntryType", "" + feesEntryType);
        values.put("configProp", "" + configProp);
        values.put("localhostProp", "" + localhostProp);
        values.put("admissionType", "" + admissionType);


        values.put("sectionName", "" + sectionName);
        values.put("ssoName", "" + ssoName);
        values.put("ssoPass", "" + ssoPassword);
        values.put("gender", "" + gender);
        values.put("profilePhoto", "" + profilePhoto);
        values.put("websiteURL", "" + websiteURL);

        myDataBase.update(TABLE_USER_MASTER, values,
                "pId" + " =?", new String[]{parentCode + "#" + instDbValue});

    }

    /**
     * Returns the highest albumId of the user's albums, compared as a number. With no rows,
     * moveToFirst fails, getString throws, the exception is caught, and "0" is returned.
     */
    public String getLastAlbumID(String parentId) throws SQLException {

        // Casting makes the sort numeric. With ids "9" and "10", a text sort puts "9" first, while
        // the integer sort puts "10" first; an id that is not numeric casts to 0 and sorts last.
        Cursor cursor = null;
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        String AlbumID = "0";
        try {

            cursor = myDatabase.query(TABLE_MOMENT, null,
                    "pId" + " =?", new String[]{parentId},
                    null, null, "CAST(albumId AS INTEGER) DESC",
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
                AlbumID = cursor.getString(cursor.getColumnIndexOrThrow("albumId"));
                Log.e("EXP lastAlbumID", AlbumID);
            }

        } catch (Exception ex) {
            Log.e("EXP SQL", ex.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return AlbumID;
    }

    /**
     * Adds up, across the four message tables, the rows for one account whose isNew holds the text
     * "true". If a query throws partway through, the method returns the total counted so far and
     * leaves the remaining tables uncounted.
     */
    public int getNewTagCount(String parentId) throws SQLException {

        Cursor alertCursor, circularCursor, momentCursor, classWorkCursor;

        alertCursor = null;
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        int newTagCount = 0;
        try {

            alertCursor = myDatabase.query(TABLE_ALERT, null,
                    "isNew" + " =? AND " + "pId" + " =?",
                    new String[]{"true", parentId}, null, null, null,
                    null);

            if (alertCursor != null) {
                alertCursor.moveToFirst();
                // getCount gives the number of rows the query matched, whatever position the
                // cursor is at.
                newTagCount = newTagCount + alertCursor.getCount();
                alertCursor.close();
            }

            circularCursor = myDatabase.query(TABLE_CIRCULAR, null,
                    "isNew" + " =? AND " + "pId" + " =?",
                    new String[]{"true", parentId}, null, null, null,
                    null);

            if (circularCursor != null) {
                circularCursor.moveToFirst();
                newTagCount = newTagCount + circularCursor.getCount();
                circularCursor.close();
            }

            momentCursor = myDatabase.query(TABLE_MOMENT, null,
                    "isNew" + " =? AND " + "pId" + " =?",
                    new String[]{"true", parentId}, null, null, null,
                    null);

            if (momentCursor != null) {
                momentCursor.moveToFirst();
                newTagCount = newTagCount + momentCursor.getCount();
                momentCursor.close();
            }

            classWorkCursor = myDatabase.query(TABLE_CLASSWORK, null,
                    "isNew" + " =? AND " + "pId" + " =?",
                    new String[]{"true", parentId}, null, null, null,
                    null);

            if (classWorkCursor != null) {
                classWorkCursor.moveToFirst();
                newTagCount = newTagCount + classWorkCursor.getCount();
                classWorkCursor.close();
            }

        } catch (Exception ex) {
            Log.e("EXP SQL getNewTaf", ex.toString());
        }
        return newTagCount;
    }

    /**
     * Returns every account row in one cursor, moved to the first row, and the caller must close
     * it. On an empty table the cursor has count 0; if the query throws, the method returns null.
     */
    public Cursor getUserMaster() throws SQLException {

        Cursor cursor = null;
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        try {
            cursor = myDatabase.query(TABLE_USER_MASTER, null,
                    null, null, null, null, null,
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

        } catch (Exception ex) {
            Log.e("EXP SQL", ex.toString());
        }
        return cursor;
    }

    /**
     * Same as getUserMaster but limited to the one pId, so the cursor normally holds zero or one
     * row, because saveUserMaster skips pIds that already exist.
     */
    public Cursor getUserMasterSpecific(String pId) throws SQLException {

        Cursor cursor = null;
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        try {
            cursor = myDatabase.query(TABLE_USER_MASTER, null,
                    "pId" + " =?", new String[]{pId}, null, null, null,
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

        } catch (Exception ex) {
            Log.e("EXP SQL", ex.toString());
        }
        return cursor;
    }

    /**
     * Returns all of one account's alerts, including rows flagged isDeleted or isExpired, because
     * those flags are not filtered here. The caller must close the cursor, and it is null if the
     * query threw.
     */
    public Cursor getAlert(String parentId) throws SQLException {

        Cursor cursor = null;
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        try {
            cursor = myDatabase.query(TABLE_ALERT, null,
                    "pId" + " =?", new String[]{parentId}, null, null, null,
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

        } catch (Exception ex) {
            Log.e("EXP SQL", ex.toString());
        }
        return cursor;
    }

    /**
     * Same pattern as getAlert for circulars. No flag filtering is done and the caller closes the
     * cursor.
     */
    public Cursor getCircular(String parentId) throws SQLException {

        Cursor cursor = null;
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        try {
            cursor = myDatabase.query(TABLE_CIRCULAR, null,
                    "pId" + " =?", new String[]{parentId}, null, null, null,
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

        } catch (Exception ex) {
            Log.e("EXP SQL", ex.toString());
        }
        return cursor;
    }

    /**
     * Skips rows whose classWorkType is exactly "LECTURE". Because save methods store a null type
     * as the text "null", such rows are kept rather than dropped by the != test.
     */
    public Cursor getClassworkWithoutLectures(String parentId) throws SQLException {

        Cursor cursor = null;
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        try {
            cursor = myDatabase.query(TABLE_CLASSWORK, null,
                    "pId" + " =? AND " + "classWorkType" + " != ?", new String[]{parentId, "LECTURE"}, null, null, null,
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

        } catch (Exception ex) {
            Log.e("EXP SQL", ex.toString());
        }
        return cursor;
    }

    /**
     * Returns all classwork types for the account, lectures included.
     */
    public Cursor getClasswork(String parentId) throws SQLException {

        Cursor cursor = null;
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        try {
            cursor = myDatabase.query(TABLE_CLASSWORK, null,
                    "pId" + " =?", new String[]{parentId}, null, null, null,
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

        } catch (Exception ex) {
            Log.e("EXP SQL", ex.toString());
        }
        return cursor;
    }

    /**
     * The complement of getClassworkWithoutLectures for rows with a non-null type: only rows typed
     * exactly "LECTURE".
     */
    public Cursor getLecture(String parentId) throws SQLException {

        Cursor cursor = null;
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        try {
            cursor = myDatabase.query(TABLE_CLASSWORK, null,
                    "pId" + " =? AND " + "classWorkType" + " = ?", new String[]{parentId, "LECTURE"}, null, null, null,
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

        } catch (Exception ex) {
            Log.e("EXP SQL", ex.toString());
        }
        return cursor;
    }

    /**
     * Returns one account's albums in table order. For the numerically highest album id,
     * getLastAlbumID applies its own ordering.
     */
    public Cursor getMoment(String parentId) throws SQLException {

        Cursor cursor = null;
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        try {
            cursor = myDatabase.query(TABLE_MOMENT, null,
                    "pId" + " =?", new String[]{parentId}, null, null, null,
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
            }

        } catch (Exception ex) {
            Log.e("EXP SQL", ex.toString());
        }
        return cursor;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     */
    public void createDataBase() throws IOException {

        // The copy happens only when the file is missing. An existing file is left in place even
        // if the asset changes, so installed copies get schema changes only through onUpgrade.
        boolean dbExist = checkDataBase();
        if (!dbExist) {

            //By calling this method and empty database will be created into
            // the default system path of your
            // application so we are going to be able to overwrite that
            // database with our database.
            this.getReadableDatabase();
            // The empty file is closed before the copy, so the next open reads the copied file.
            this.close();

            try {
                copyDataBase();
                Log.e("Exc ", "copying database done");

            } catch (IOException e) {

                e.printStackTrace();

                // The IOException is rethrown as java.lang.Error, which is unchecked, so callers
                // that catch Exception do not intercept it.
                throw new Error("Error copying database"
                        + e.toString());

            }
        }

    }

    /**
     * Copies your database from your local assets-folder to the just
     * created empty database in the system folder, from where it can be
     * accessed and handled. This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open(
                DATABASE_NAME);

        // Path to the just created empty db
        String outFileName = DATABASE_PATH + DATABASE_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        // read returns -1 at the end of the stream, which ends the loop. A 2500-byte asset, for
        // example, is written in chunks of 1024, 1024 and 452 bytes.
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        // The output is flushed and closed before the input is closed; the copied file is complete
        // only once this close returns.
        myOutput.close();
        myInput.close();
    }

    /**
     * Makes sure the database folder exists and then deletes the database file if it is there.
     * mkdir creates only the last folder level, and its result is not checked.
     */
    private void checkDataBaseANDDelete() {
        try {

            File f = new File(DATABASE_PATH);
            //CHECK IF DIRECTORY EXISTS
            if (!f.exists()) {
                //CREATE DIR
                f.mkdir();
            }

            //CHECK IF FILE EXISTS AND THEN DELETE IT
            File file = new File(DATABASE_PATH + DATABASE_NAME);
            if (file.exists()) {
                //file exists, so delete it
                file.delete();
            }

        } catch (Exception e) {
            Log.e("#checkDataBaseANDDelete", e.toString());
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        // Checking existence has a side effect: the database folder is created if it is missing,
        // before the file test runs.
        File f = new File(DATABASE_PATH);
        //CHECK IF DIRECTORY EXISTS
        if (!f.exists()) {
            //CREATE DIR
            f.mkdir();
        }

        // Only existence is tested. An empty file created by an earlier getReadableDatabase call
        // counts as present.
        File file = new File(DATABASE_PATH + DATABASE_NAME);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Open the database, so we can query it
     *
     * @return true if it exists, false if it doesn't
     */
    public boolean openDataBase() throws SQLException {

        //Open the database
        String myPath = DATABASE_PATH + DATABASE_NAME;
        // Opens a separate handle by path, outside the helper, so this handle does not go through
        // the version check or onUpgrade. CREATE_IF_NECESSARY creates an empty file if none
        // exists, and openDatabase throws instead of returning null when it cannot open the file.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.CREATE_IF_NECESSARY);

        return myDataBase != null;
    }

    @Override
    public synchronized void close() {
        // Closes the handle last stored in myDataBase before the helper closes its own cached
        // handle; after a write method, these two are the same object.
        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Write-ahead logging is switched off on API 16 and later each time the file is opened, so
        // the database uses a rollback journal; any failure to switch is ignored.
        super.onOpen(db);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                db.disableWriteAheadLogging();
        } catch (Exception ex) {
        }
    }

    public void deleteInstitute() {
    }

    /**
     * Soft delete: the row stays but gets isDeleted 'Y' and isNew "false", which drops it from
     * getNewTagCount. The match is on alertTransId alone, so rows of every account with that id
     * are marked.
     */
    public void deleteAlert(String alertId) {


        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isDeleted", "Y");
        values.put("isNew", "false");
        myDataBase.update(TABLE_ALERT, values,
                "alertTransId" + " =?", new String[]{alertId});

        Log.e(">>>>deleted artlert", "" + alertId);

    }

    /**
     * The match is on homeworkId, whereas expiredClassWork matches classWorkTransId, so callers
     * must pass the homework id here. Rows of every account with that id are marked.
     */
    public void deleteClassWork(String classworkId) {


        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isDeleted", "Y");
        values.put("isNew", "false");
        myDataBase.update(TABLE_CLASSWORK, values,
                "homeworkId" + " =?", new String[]{classworkId});

        Log.e(">>>>deleted class work", "" + classworkId);

    }

    /**
     * Soft delete for circulars, matched on circularTransId across all accounts, with isNew
     * cleared.
     */
    public void deleteCircular(String circularId) {


        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isDeleted", "Y");
        values.put("isNew", "false");
        myDataBase.update(TABLE_CIRCULAR, values,
                "circularTransId" + " =?", new String[]{circularId});

        Log.e(">>>>deleted Circular", "" + circularId);

    }

    /**
     * Soft delete for albums, matched on albumId across all accounts, with isNew cleared.
     */
    public void deleteMoment(String albumId) {


        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isDeleted", "Y");
        values.put("isNew", "false");
        myDataBase.update(TABLE_MOMENT, values,
                "albumId" + " =?", new String[]{albumId});

        Log.e(">>>>deleted moment", "" + albumId);

    }

    /**
     * Sets isExpired to 'Y' and clears isNew for every row with this alertTransId, in all
     * accounts; the row stays stored and is still returned by getAlert.
     */
    public void expiredAlert(String alertId) {


        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isExpired", "Y");
        values.put("isNew", "false");
        myDataBase.update(TABLE_ALERT, values,
                "alertTransId" + " =?", new String[]{alertId});

        Log.e(">>>>expired artlert", "" + alertId);

    }

    /**
     * Marks classwork expired using classWorkTransId, unlike deleteClassWork, which matches
     * homeworkId.
     */
    public void expiredClassWork(String classworkId) {


        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isExpired", "Y");
        values.put("isNew", "false");
        myDataBase.update(TABLE_CLASSWORK, values,
                "classWorkTransId" + " =?", new String[]{classworkId});

        Log.e(">>>>expired class work", "" + classworkId);

    }

    /**
     * Marks circulars expired by circularTransId across all accounts and clears isNew.
     */
    public void expiredCircular(String circularId) {


        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isExpired", "Y");
        values.put("isNew", "false");

        myDataBase.update(TABLE_CIRCULAR, values,
                "circularTransId" + " =?", new String[]{circularId});

        Log.e(">>>>expired Circular", "" + circularId);

    }

    /**
     * Marks albums expired by albumId across all accounts and clears isNew.
     */
    public void expiredMoment(String albumId) {


        myDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isExpired", "Y");
        values.put("isNew", "false");
        myDataBase.update(TABLE_MOMENT, values,
                "albumId" + " =?", new String[]{albumId});

        Log.e(">>>>expired moment", "" + albumId);

    }

}
