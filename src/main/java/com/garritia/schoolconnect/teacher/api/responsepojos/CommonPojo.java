/*
 * Flattens alert, circular, class-work and gallery fields into one mutable record, with DataType
 * telling which group applies. Every String starts empty and every int starts at 0, so nothing is
 * null except DataType.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.garritia.schoolconnect.teacher.enums.DATA_TYPE;

public class CommonPojo {

    public DATA_TYPE DataType;
    public int alertUniqeId = 0;

    // Alert specific data

    public String alertTransId = "", alertMessage = "", sentDate = "", sentBy = "", attachmentCount = "", attachments = "";

    // Circular specific data

    public int CircularUniqeId = 0;

    public String circularTransId = "", subject = "", description = "", senderName = "";

    // ClassWork specific data

    public String ClassWorkUniqeId = "",
            classWorkType = "", classWorkDate = "";

    /**
     * An int here, while ClassWork keeps classWorkTransId as a String, so copying it across needs
     * Integer.parseInt, which throws on empty or non-numeric text.
     */
    public int classWorkTransId = 0;

    // GalleryMoment specific data

    public  int MomentUniqeId = 0;

    public String albumId = "", albumTitle = "", albumDesc = "", imageName = "", imageLoc = "", photos = "", photosCount = "", isNew = "";

    // ClassWork specific data

    public String hwSubmitAllowed = "", homeworkId = "", submitStatus = "";

    public String submitedFile = "";

    /**
     * This single declaration continues past the comment below, so the exam fields through
     * sentByID are also public Strings initialised to empty.
     */
    public String classId = "", divisionId = "",

    // Exam specific data

    examStartDate = "", examStartTimeHour = "", examStartTimeMinute = "", examEndDate = "",
            examEndTimeHour = "", examEndTimeMinute = "", examMaxMarks = "", sentToCategory = "", sentToData = "", isDeleted = "", sentByID = "";
    
    public String isExpired = "", startDate = "", expiryDate = "";

}
