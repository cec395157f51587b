/*
 * Holds one album entry: title, description, dates, sender, a list of Photos, and a list of
 * SentToData recipients beside the single senttocategory string.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Moment {


    @SerializedName("imageLoc")
    @Expose
    public String imageLoc;

    @SerializedName("photos")
    @Expose
    public List<Photos> photos;

    @SerializedName("sentBy")
    @Expose
    public String sentBy;

    @SerializedName("sentByID")
    @Expose
    public String sentByID;

    @SerializedName("senttocategory")
    @Expose
    public String senttocategory;

    @SerializedName("sentto")
    @Expose
    public List<SentToData> sentto;


    @SerializedName("expiryDate")
    @Expose
    public String expiryDate;

    @SerializedName("startDate")
    @Expose
    public String startDate;

    @SerializedName("albumDesc")
    @Expose
    public String albumDesc;

    @SerializedName("sentDate")
    @Expose
    public String sentDate;

    @SerializedName("albumTitle")
    @Expose
    public String albumTitle;

    @SerializedName("albumId")
    @Expose
    public String albumId;

    @SerializedName("imageName")
    @Expose
    public String imageName;

    public int MomentUniqeId;

}
