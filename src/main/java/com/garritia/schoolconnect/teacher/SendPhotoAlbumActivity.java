/*
 * Lets a teacher attach up to six photos, give them a title and description, and upload them as a
 * photo album to chosen classes and divisions. Class teachers, admins and principals get their
 * targets from one detail request that lists classes and class-division pairs. They pick pairs in
 * a checkbox dialog, confirm, and submit through submitPhotoAlbum. Every other level picks one
 * class and then one division from spinners filled by two chained requests, and submits through
 * submitPhotoAlbumForClassDivision. Photos come from a multi-select picker on Android 12 and
 * later, or from a single-image gallery provider on earlier versions; they are kept as bitmaps and
 * written to JPEG files only at upload time. A successful upload on either path clears the form
 * and closes the activity.
 */
package com.garritia.schoolconnect.teacher;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import com.ablanco.imageprovider.ImageProvider;
import com.ablanco.imageprovider.ImageSource;
import com.bumptech.glide.Glide;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.AlertDetailRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.ClassDivisionList;
import com.garritia.schoolconnect.teacher.api.requestmodels.ClassListRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.DivisionListRequest;
import com.garritia.schoolconnect.teacher.api.responsepojos.ClassListResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.DivisionListResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.FileUploadResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserObject;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfEditText;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.helper.AlertDetailSpinnerAdapter;
import com.garritia.schoolconnect.teacher.helper.AppConstants;
import com.garritia.schoolconnect.teacher.helper.Functions;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendPhotoAlbumActivity extends BaseActivity {
    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    LayoutInflater mInflater;
    ImageProvider imageProvider;
    Button btnShow;
    UserObject userObject;
    TfTextView txtNext, txtUpload, txtClassLabel, txtAttach,btnShowClasses;
    Spinner spClass, spDivision, spLanguage;
    /**
     * Class and division last chosen in the spinners, used only by the spinner path. Either can
     * hold the "Select Class" or "Select Division" placeholder text, because the listeners store
     * whatever position is picked.
     */
    String SELECTED_CLASS, SELECTED_DIVISION;
    /**
     * Spinner data lists, each with its placeholder at index 0, so a spinner position is also an
     * index into its list. alertClassList also sets the order of rows in the class-division
     * dialog.
     */
    ArrayList<String> alertClassList, alertDivisionList;
    AlertDetailSpinnerAdapter alertClassListSpinnerAdapter, alertDivisionSpinnerAdapter;
    /**
     * classDivList holds every class-division pair parsed from the detail reply.
     * selectClassDivListList is the working selection: the dialog edits it and submitPhotoAlbum
     * sends it. tempSelectClassDivListList is the selection last saved with the dialog's Save
     * button, and it pre-checks boxes on the next open.
     */
    ArrayList<ClassDivisionList> classDivList=new ArrayList<>(), selectClassDivListList=new ArrayList<>(),
            tempSelectClassDivListList=new ArrayList<>();
    TfEditText etTitle, etDesc;
    LinearLayout liImages,liClassDiv;
    /**
     * Attached photos in display order. Position i becomes upload part file(i+1), so at most six
     * are kept; IMAGE_MAX_LIMIT enforces this when photos are added.
     */
    ArrayList<Bitmap> bitmaps;
    /**
     * Bounds passed to the multi-select picker. The maximum is also checked by the Attach button,
     * by the picker result and by the gallery callback.
     */
    private int IMAGE_MIN_LIMIT = 1;
    private int IMAGE_MAX_LIMIT = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_photo_album);
        // Read before any request, because the role checks and every request take pId, instDbValue
        // and adminLevel from it.
        userObject = PrefUtils.getUserObject(SendPhotoAlbumActivity.this);
        initToolbar();
        // Must run before either request is sent, since both callbacks write to the views it looks
        // up.
        init();
        // When offline, neither list is fetched, and no other path in the activity fetches them
        // later.
        if (!Functions.isConnected(SendPhotoAlbumActivity.this)) {
            Functions.NoInternetToast(SendPhotoAlbumActivity.this);
        } else {
            // Class teachers, admins and principals target many class-division pairs through the
            // dialog; every other level targets one class and division through the spinners. The
            // same three-level test appears again in the upload handler, so the two must stay in
            // step.
            if (userObject.adminLevel.equalsIgnoreCase(AppConstants.ADMIN_LEVEL_CLASS_TEACHER) || userObject.adminLevel.equalsIgnoreCase(AppConstants.ADMIN_LEVEL_ADMIN) ||
            userObject.adminLevel.equalsIgnoreCase(AppConstants.ADMIN_LEVEL_PRINCIPAL)) {
                callAlertDetailAPI();
            } else {
                callClassListAPI();
            }
        }
        // Runs whether or not the device is online, each time the screen is created.
        checkPermission();
    }
    /**
     * Fetches classes and class-division pairs in one untyped JSON reply, fills alertClassList and
     * classDivList, and then opens the selection dialog straight away without waiting for a tap.
     */
    private void callAlertDetailAPI() {
        try {
            // A fresh list that the callback fills. If the reply has no classList key, the list
            // stays empty and the dialog shows no rows, because rows need a matching class name.
            this.alertClassList = new ArrayList<>();
            showProgressDialog(false);
            AlertDetailRequest request = new AlertDetailRequest();
            request.instDbValue = this.userObject.instDbValue;
            request.pId = this.userObject.pId;
            request.adminLevel = this.userObject.adminLevel;
            request.groupId = AppConstants.GROUP_ID_CUSTOM;
            request.groupName = AppConstants.GROUP_ID_CUSTOM_CLASSES;
            RestClient.get().getAlertDetails(request).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Hidden before parsing, so a parse failure cannot leave the progress dialog
                    // showing.
                    hideProgressDialog();
                    try {
                        // Retrofit gives a null body for an HTTP error status. That throws here
                        // and lands in the catch, and the dialog still opens with whatever was
                        // parsed before the failure.
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        Log.e("teacherResult1 ", "" + jsonObject.toString());
                        // Keys are read in whatever order JSONObject returns them. Each recognised
                        // key fills its own list, so the order of classList and classDivList does
                        // not matter.
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            String value = jsonObject.getString(key);
                            if (key.equalsIgnoreCase("classList")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("classList");
                                if (jsonArray.length() > 0) {

                                    // Only the three dialog levels call this method, so here the
                                    // dialog button takes the place of the class and division
                                    // spinners.
                                    if (userObject.adminLevel.equalsIgnoreCase(AppConstants.ADMIN_LEVEL_CLASS_TEACHER) || userObject.adminLevel.equalsIgnoreCase(AppConstants.ADMIN_LEVEL_ADMIN) ||
                                            userObject.adminLevel.equalsIgnoreCase(AppConstants.ADMIN_LEVEL_PRINCIPAL)) {
                                        spClass.setVisibility(View.GONE);
                                        spDivision.setVisibility(View.GONE);
                                        txtClassLabel.setVisibility(View.GONE);
                                        btnShowClasses.setVisibility(View.VISIBLE);
                                    } else {
                                        btnShowClasses.setVisibility(View.GONE);
                                        spClass.setVisibility(View.VISIBLE);
                                        txtClassLabel.setVisibility(View.VISIBLE);
                                    }
                                    // The placeholder goes in ahead of the classes; with classes
                                    // "5" and "6" the list becomes ["Select Class", "5", "6"].
                                    alertClassList.add("Select Class");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        alertClassList.add(jsonArray.getString(i));
                                    }
                                } else {
                                    // With no classes, the spinners and label are hidden, and the
                                    // dialog opened below has no rows to show.
                                    spDivision.setVisibility(View.GONE);
                                    spClass.setVisibility(View.GONE);
                                    txtClassLabel.setVisibility(View.GONE);
                                }
                            }
                            // classDivList is an object whose values are pair objects; its keys
                            // are used only to reach them. Each value must carry classDivId,
                            // divisionName, className and classOrder, or getString throws and the
                            // rest of the parse stops.
                            if (key.equalsIgnoreCase("classDivList")) {
                                // Replaced, not appended to, each time this key appears.
                                classDivList = new ArrayList<>();
                                JSONObject jsonObjectDiv = jsonObject.getJSONObject("classDivList");
                                Iterator<String> classDivKeys = jsonObjectDiv.keys();
                                while (classDivKeys.hasNext()) {
                                    String classDivKey = classDivKeys.next();
                                    JSONObject classDivJson = jsonObjectDiv.getJSONObject(classDivKey);
                                    ClassDivisionList classDivisionList = new ClassDivisionList(
                                            classDivJson.getString("classDivId"),
                                            classDivJson.getString("divisionName"),
                                            classDivJson.getString("className"), classDivJson.getString("classOrder"));
                                    classDivList.add(classDivisionList);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("#Exc", e.toString());
                    }
                    // Placed after the try, so the dialog opens even when parsing failed part way.
                    // It is not reached when the request itself fails.
                    showCustomClassDialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendPhotoAlbumActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception ex) {
            hideProgressDialog();
            Log.e("EXC In Login", ex.toString());
        }
    }
    /**
     * Looks up every view and wires the Show-classes, Attach and Upload actions. It sends no
     * request itself.
     */
    private void init() {
        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageProvider = new ImageProvider(this);
        spClass = findViewById(R.id.spClass);
        spDivision = findViewById(R.id.spDivision);
        spLanguage = findViewById(R.id.spLanguage);
        txtNext = findViewById(R.id.txtNext);
        txtUpload = findViewById(R.id.txtUpload);
        txtAttach = findViewById(R.id.txtAttach);
        txtClassLabel = findViewById(R.id.txtClassLabel);
        btnShowClasses = findViewById(R.id.btnShowClasses);
        etTitle = findViewById(R.id.etTitle);
        etDesc = findViewById(R.id.etDesc);
        liImages = findViewById(R.id.liImages);
        liClassDiv = findViewById(R.id.liClassDiv);
        // Starts empty. After a successful upload it is replaced with a new list rather than
        // cleared.
        bitmaps = new ArrayList<>();

        // Reopens the pair dialog, starting from the saved selection.
        btnShowClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomClassDialog();
            }
        });

        txtAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With six photos attached, the picker is not opened at all. Below that, the
                // picker result and the gallery callback check the new total again.
                if (bitmaps.size() < IMAGE_MAX_LIMIT) {
                    showImageUploadDialog();
                } else {
                    MDToast.makeText(SendPhotoAlbumActivity.this, "You cannot add more than " + IMAGE_MAX_LIMIT + " photos", MDToast.LENGTH_LONG).show();
                }
            }
        });

        txtUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again at tap time, because it may have changed since the
                // screen opened.
                if (Functions.isConnected(SendPhotoAlbumActivity.this)) {
                    if (userObject.adminLevel.equalsIgnoreCase(AppConstants.ADMIN_LEVEL_CLASS_TEACHER) || userObject.adminLevel.equalsIgnoreCase(AppConstants.ADMIN_LEVEL_PRINCIPAL) ||
                    userObject.adminLevel.equalsIgnoreCase(AppConstants.ADMIN_LEVEL_ADMIN)) {
                        // Dialog path: the targets were chosen in the pair dialog, so only the
                        // text fields and the photo count are checked before the confirmation
                        // prompt. The pair selection itself is not checked at this point.
                        if (etTitle.getText().length() == 0) {
                            MDToast.makeText(SendPhotoAlbumActivity.this, "Please enter album title", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                        } else if (etDesc.getText().length() == 0) {
                            MDToast.makeText(SendPhotoAlbumActivity.this, "Please enter album description", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                        } else if (bitmaps.size() == 0) {
                            MDToast.makeText(SendPhotoAlbumActivity.this, "Please attach atleast one Photo", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                        } else {
                            showConfirmAlert();
                        }
                    } else {
                        // "Select Class" and "Select Division" are the index-0 placeholders of
                        // each spinner. A spinner whose list never loaded has no item at all.
                        if (spClass.getSelectedItem() == null || spClass.getSelectedItem().toString().equalsIgnoreCase("Select Class")) {
                            MDToast.makeText(SendPhotoAlbumActivity.this, "Please Select Class", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                        } else if (spDivision.getSelectedItem() == null || spDivision.getSelectedItem().toString().equalsIgnoreCase("Select Division")) {
                            MDToast.makeText(SendPhotoAlbumActivity.this, "Please Select Division", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                        } else if (etTitle.getText().length() == 0) {
                            MDToast.makeText(SendPhotoAlbumActivity.this, "Please enter album title", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                        } else if (etDesc.getText().length() == 0) {
                            MDToast.makeText(SendPhotoAlbumActivity.this, "Please enter album description", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                        } else if (bitmaps.size() == 0) {
                            MDToast.makeText(SendPhotoAlbumActivity.this, "Please attach atleast one Photo", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                        } else {
                            // Shown before the call, because every way out of the submit with
                            // islastCall true hides it again.
                            showProgressDialog(false);
                            // Passing true makes a successful reply end the activity.
                            submitPhotoAlbumForClassDivision(SELECTED_CLASS, SELECTED_DIVISION, true);
                        }
                    }
                } else {
                    Functions.NoInternetToast(SendPhotoAlbumActivity.this);
                }
            }
        });
    }
    /**
     * Requests storage and camera permissions together, under request code 1.
     */
    private void checkPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                1);
    }
    /**
     * Uploads the album to exactly one class and division, sent as text parts unchanged. With
     * islastCall true, success hides the progress dialog, shows the server's result and finishes.
     * With false, the form is still cleared, but the progress dialog stays up and the activity
     * stays open.
     */
    private void submitPhotoAlbumForClassDivision(String cls, String div, boolean islastCall) {
        try
        {
            // Newlines become "<br />" before any encoding, so a two-line title "Trip\nDay 1" is
            // sent as "Trip<br />Day 1".
            String title=etTitle.getText().toString().replaceAll("\\n", "<br />");
            String desc=etDesc.getText().toString().replaceAll("\\n", "<br />");
            // For any language other than English, title and description are URL-encoded as UTF-8,
            // so "Trip<br />Day 1" becomes "Trip%3Cbr+%2F%3EDay+1". English text is sent as typed.
            if(!spLanguage.getSelectedItem().toString().equalsIgnoreCase("English")) {
                title= URLEncoder.encode(title, "UTF-8");
                desc= URLEncoder.encode(desc, "UTF-8");
            }
            // One part slot per allowed photo. A slot with no photo, or whose file could not be
            // written, is passed as null.
            MultipartBody.Part filePart_1 = null, filePart_2 = null, filePart_3 = null, filePart_4 = null, filePart_5 = null, filePart_6 = null;
            for (int i = 0; i < bitmaps.size(); i++) {
                // Each bitmap is written to a new JPEG file when the upload is built, so every
                // attempt creates fresh files.
                File file = createFiles(bitmaps.get(i));
                if (file != null) {
                    RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    // The file body is copied fully into an in-memory buffer and rebuilt from a
                    // snapshot of those bytes. The part then carries a fixed byte string with a
                    // known length, instead of reading the file while it is sent.
                    Buffer buff = new Buffer();
                    fileRequestBody.writeTo(buff);
                    ByteString bytes = buff.snapshot();
                    RequestBody fileRawRequestBody = RequestBody.create(fileRequestBody.contentType(), bytes);

                    // Photo index i maps to part name file(i+1). An index of 6 or more matches no
                    // branch and is not sent.
                    if (i == 0) {
                        filePart_1 = MultipartBody.Part.createFormData("file1", file.getName(), fileRawRequestBody);
                    }
                    if (i == 1) {
                        filePart_2 = MultipartBody.Part.createFormData("file2", file.getName(), fileRawRequestBody);
                    }
                    if (i == 2) {
                        filePart_3 = MultipartBody.Part.createFormData("file3", file.getName(), fileRawRequestBody);
                    }
                    if (i == 3) {
                        filePart_4 = MultipartBody.Part.createFormData("file4", file.getName(), fileRawRequestBody);
                    }
                    if (i == 4) {
                        filePart_5 = MultipartBody.Part.createFormData("file5", file.getName(), fileRawRequestBody);

                    }
                    if (i == 5) {
                        filePart_6 = MultipartBody.Part.createFormData("file6", file.getName(), fileRawRequestBody);
                    }
                }
            }
            Log.e("moment pId", "" + userObject.pId);

            // All six file parts are always passed in the same positions, null or not. pId and
            // instDbValue go as plain strings; title, description, class and division go as text
            // bodies.
            RestClient.get().photoAlbumUpload("" + userObject.pId, "" + userObject.instDbValue, RequestBody.create(MediaType.parse("multipart/form-data"), "" + title), RequestBody.create(MediaType.parse("multipart/form-data"), "" + desc),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + cls), RequestBody.create(MediaType.parse("multipart/form-data"), "" + div), filePart_1, filePart_2, filePart_3, filePart_4, filePart_5, filePart_6).enqueue(new Callback<FileUploadResponse>() {
                @Override
                public void onResponse(Call<FileUploadResponse> call, Response<FileUploadResponse> response) {
                    try {
                        Log.e("jordan response", "" + response.toString());
                        // A server error text longer than two characters takes priority, so "" or
                        // "[]" count as no error. The same length test on result means a
                        // two-character result such as "OK" falls through to the generic warning.
                        if (response.body().error != null && response.body().error.length() > 2) {
                            MDToast.makeText(SendPhotoAlbumActivity.this, response.body().error, MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                            hideProgressDialog();
                        } else if (response.body().result != null && response.body().result.length() > 2) {
                            bitmaps = new ArrayList<Bitmap>();
                            liImages.removeAllViews();
                            etTitle.setText("");
                            etDesc.setText("");
                            // Position 0 is each spinner's placeholder. Resetting the class
                            // spinner to it makes the class listener skip the division fetch.
                            spClass.setSelection(0);
                            spDivision.setSelection(0);
                            if(islastCall) {
                                hideProgressDialog();
                                String result = response.body().result;
                                MDToast.makeText(SendPhotoAlbumActivity.this, result, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                                SendPhotoAlbumActivity.this.finish();
                            }

                        } else {
                            hideProgressDialog();
                            MDToast.makeText(SendPhotoAlbumActivity.this, "Unable to send photo album, Please try later!", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }

                    }
                    catch (Exception e){
                        hideProgressDialog();
                        MDToast.makeText(SendPhotoAlbumActivity.this, e.getMessage(), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                        Log.e("#Exc", "Photo album " + e.getMessage(), e);
                    }
                }

                @Override
                public void onFailure(Call<FileUploadResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendPhotoAlbumActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception ex) {
            hideProgressDialog();
            Log.e("EXC In Login", ex.toString());
        }
    }
    /**
     * Asks for confirmation before the multi-target upload. Yes submits; No, Back or a tap outside
     * just close the prompt.
     */
    private void showConfirmAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SendPhotoAlbumActivity.this);
        builder.setMessage("Do you wish to submit?").setCancelable(true);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        submitPhotoAlbum();
                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Sends the pairs picked in the class-division dialog, with "All" as the division. Unlike the
     * other submit method, this one raises its own progress dialog.
     */
    private void submitPhotoAlbum() {
        try {
            showProgressDialog(false);
            // Selected entries joined as "class,division" separated by '#'
            String cls="";
            // Pairs (5, A) and (6, B) give "5,A#6,B". No '#' follows the last pair, and an empty
            // selection gives "".
            for (int i = 0; i < selectClassDivListList.size(); i++) {
                cls=cls+selectClassDivListList.get(i).className+","+selectClassDivListList.get(i).divisionName;
                if(i!=selectClassDivListList.size()-1){
                    cls=cls+"#";
                }
            }
            // Same text preparation as the single-division upload: newlines become "<br />", then
            // the text is URL-encoded for any language other than English.
            String title=etTitle.getText().toString().replaceAll("\\n", "<br />");
            String desc=etDesc.getText().toString().replaceAll("\\n", "<br />");
            if(!spLanguage.getSelectedItem().toString().equalsIgnoreCase("English")) {
                title=URLEncoder.encode(title, "UTF-8");
                desc=URLEncoder.encode(desc, "UTF-8");
            }
            MultipartBody.Part filePart_1 = null, filePart_2 = null, filePart_3 = null, filePart_4 = null, filePart_5 = null, filePart_6 = null;
            for (int i = 0; i < bitmaps.size(); i++) {
                File file = createFiles(bitmaps.get(i));
                if (file != null) {
                    RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    Buffer buff = new Buffer();
                    fileRequestBody.writeTo(buff);
                    ByteString bytes = buff.snapshot();
                    RequestBody fileRawRequestBody = RequestBody.create(fileRequestBody.contentType(), bytes);
                    Log.e("--", "" + fileRawRequestBody.contentLength());
                    Log.e("--", "" + bytes.toString());

                    if (i == 0) {
                        filePart_1 = MultipartBody.Part.createFormData("file1", file.getName(), fileRawRequestBody);
                    }
                    if (i == 1) {
                        filePart_2 = MultipartBody.Part.createFormData("file2", file.getName(), fileRawRequestBody);
                    }
                    if (i == 2) {
                        filePart_3 = MultipartBody.Part.createFormData("file3", file.getName(), fileRawRequestBody);
                    }
                    if (i == 3) {
                        filePart_4 = MultipartBody.Part.createFormData("file4", file.getName(), fileRawRequestBody);
                    }
                    if (i == 4) {
                        filePart_5 = MultipartBody.Part.createFormData("file5", file.getName(), fileRawRequestBody);

                    }
                    if (i == 5) {
                        filePart_6 = MultipartBody.Part.createFormData("file6", file.getName(), fileRawRequestBody);
                    }
                }
            }
            // cls carries both class and division for every pair, so the separate division field
            // needs only the fixed value.
            RestClient.get().photoAlbumUpload("" + userObject.pId, "" + userObject.instDbValue, RequestBody.create(MediaType.parse("multipart/form-data"), "" + title), RequestBody.create(MediaType.parse("multipart/form-data"), "" + desc),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + cls), RequestBody.create(MediaType.parse("multipart/form-data"), "All"), filePart_1, filePart_2, filePart_3, filePart_4, filePart_5, filePart_6).enqueue(new Callback<FileUploadResponse>() {
                @Override
                public void onResponse(Call<FileUploadResponse> call, Response<FileUploadResponse> response) {
                    // Hidden before the body is read, so none of the reply checks below can leave
                    // it showing.
                    hideProgressDialog();
                    try {
                        // Success here means the result equals "Done", ignoring case, unlike the
                        // other upload, which accepts any result longer than two characters. A
                        // null body or result throws and is only logged, with no toast shown.
                        if (response.body().result.equalsIgnoreCase("Done")) {
                            bitmaps = new ArrayList<Bitmap>();
                            liImages.removeAllViews();
                            etTitle.setText("");
                            etDesc.setText("");
                            spClass.setSelection(0);
                            spDivision.setSelection(0);
                            MDToast.makeText(SendPhotoAlbumActivity.this, "Photo album send successfully", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                            SendPhotoAlbumActivity.this.finish();
                        } else {
                            MDToast.makeText(SendPhotoAlbumActivity.this, "Unable to send photo album, Please try later!", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }
                    } catch (Exception e) {
                        Log.e("#Exc", e.toString());
                    }
                }

                @Override
                public void onFailure(Call<FileUploadResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendPhotoAlbumActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception ex) {
            hideProgressDialog();
            Log.e("EXC In Login", ex.toString());
        }
    }

    /**
     * Spinner path: fetches the class names, puts them after the "Select Class" placeholder, and
     * attaches the class listener only once the adapter is set.
     */
    private void callClassListAPI() {
        try {
            this.alertClassList = new ArrayList<>();
            showProgressDialog(false);
            ClassListRequest request = new ClassListRequest();
            request.instDbValue = this.userObject.instDbValue;
            request.pId = this.userObject.pId;
            request.adminLevel=this.userObject.adminLevel;
            RestClient.get().getClassList(request).enqueue(new Callback<ClassListResponse>() {
                @Override
                public void onResponse(Call<ClassListResponse> call, Response<ClassListResponse> response) {
                    hideProgressDialog();
                    try {
                        String result = response.body().classList.toString();
                        // An empty class list leaves spClass with no adapter and does not change
                        // its visibility.
                        if (response.body().classList.size() > 0) {
                            spClass.setVisibility(View.VISIBLE);
                            Log.e("result clas list", "" + result);
                            alertClassList.add("Select Class");
                            alertClassList.addAll(response.body().classList);
                            alertClassListSpinnerAdapter = new AlertDetailSpinnerAdapter(SendPhotoAlbumActivity.this, R.layout.spinner_item, alertClassList);
                            spClass.setAdapter(alertClassListSpinnerAdapter);
                            // The listener is attached after setAdapter, so the first selection it
                            // reports is position 0, the placeholder, which starts no division
                            // request.
                            spClass.setOnItemSelectedListener(classOnItemSelectedListener);
                        }
                    } catch (Exception ex) {
                        Log.e("#Exc", ex.toString());
                    }
                }

                @Override
                public void onFailure(Call<ClassListResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendPhotoAlbumActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception ex) {
            hideProgressDialog();
            Log.e("EXC In Login", ex.toString());
        }
    }

    /**
     * Records the chosen class by position, so alertClassList must be the list backing spClass.
     * Every real choice fetches the divisions for that class again.
     */
    AdapterView.OnItemSelectedListener classOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SELECTED_CLASS= alertClassList.get(position);
            if (!SELECTED_CLASS.equalsIgnoreCase("Select Class")) {
                if (Functions.isConnected(SendPhotoAlbumActivity.this)) {
                    callDivisionListAPI();
                } else {
                    Functions.NoInternetToast(SendPhotoAlbumActivity.this);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Fetches the divisions of SELECTED_CLASS and rebuilds spDivision after a "Select Division"
     * placeholder. alertDivisionList is replaced before the request, but the spinner's adapter is
     * replaced only when the reply has divisions.
     */
    private void callDivisionListAPI() {
        try {
            this.alertDivisionList = new ArrayList<>();
            showProgressDialog(false);
            DivisionListRequest request = new DivisionListRequest();
            request.instDbValue = this.userObject.instDbValue;
            request.pId = this.userObject.pId;
            request.adminLevel=this.userObject.adminLevel;
            // SELECTED_CLASS is read when the request is built, so a later class change does not
            // affect a request already sent.
            request.className= SELECTED_CLASS;
            RestClient.get().getDivisionsList(request).enqueue(new Callback<DivisionListResponse>() {
                @Override
                public void onResponse(Call<DivisionListResponse> call, Response<DivisionListResponse> response) {
                    hideProgressDialog();
                    try {
                        String result = response.body().divisionList.toString();
                        if (response.body().divisionList.size() > 0) {
                            spDivision.setVisibility(View.VISIBLE);
                            Log.e("result clas list", "" + result);
                            alertDivisionList.add("Select Division");
                            alertDivisionList.addAll(response.body().divisionList);
                            alertDivisionSpinnerAdapter = new AlertDetailSpinnerAdapter(SendPhotoAlbumActivity.this, R.layout.spinner_item, alertDivisionList);
                            spDivision.setAdapter(alertDivisionSpinnerAdapter);
                            spDivision.setOnItemSelectedListener(divisionOnItemSelectedListener);
                        }
                    } catch (Exception ex) {
                        Log.e("#Exc", ex.toString());
                    }
                }

                @Override
                public void onFailure(Call<DivisionListResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendPhotoAlbumActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception ex) {
            hideProgressDialog();
            Log.e("EXC In Login", ex.toString());
        }
    }
    /**
     * Only records the chosen division by position. Picking the placeholder stores "Select
     * Division" as well, and Upload rejects that by checking the spinner's own selected item.
     */
    AdapterView.OnItemSelectedListener divisionOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SELECTED_DIVISION= alertDivisionList.get(position);
            if (SELECTED_DIVISION.equalsIgnoreCase("Select Division")) {

            } else {

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Builds one checkbox row for each class-division pair whose className matches an entry of
     * alertClassList, ignoring case. Checking rows edits selectClassDivListList; Save copies it
     * into the saved list and redraws the summary. submitPhotoAlbum sends selectClassDivListList
     * directly, so after Close it holds the rows as they were last left checked.
     */
    private void showCustomClassDialog() {
        // The working selection starts from the saved pairs on every open. The saved selection
        // lives in tempSelectClassDivListList and is replaced only when Save succeeds.
        selectClassDivListList=new ArrayList<>();
        // A new Dialog and new rows are built on each open, so no row view carries over from one
        // open to the next.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_class_div_dialog);
        dialog.show();
        TfTextView txtClose, txtSave;
        CheckBox chkBoxSelectAll;
        txtClose = dialog.findViewById(R.id.txtClose);
        chkBoxSelectAll = dialog.findViewById(R.id.chkBoxSelectAll);
        txtSave = dialog.findViewById(R.id.txtSave);

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        LinearLayout liContent = dialog.findViewById(R.id.liContetnt);
        // rowIndex is the row's child index inside liContent, which the row listener uses to find its own
        // checkbox. It must advance exactly once per added row.
        int rowIndex=0;
        // Rows are grouped in alertClassList order, then in classDivList order within a class.
        // With classes ["Select Class", "5", "6"] and pairs 6-A, 5-A, 5-B, the rows come out as
        // 5-A, 5-B, 6-A.
        for (int i = 0; i < alertClassList.size(); i++) {
            for (int j = 0; j < classDivList.size(); j++) {
                if (alertClassList.get(i).equalsIgnoreCase(classDivList.get(j).className)) {
                    View view = mInflater.inflate(R.layout.item_popup_class_div, null);
                    CheckBox checkBox = view.findViewById(R.id.chkBox);
                    TfTextView txtRoll = view.findViewById(R.id.txtRoll);
                    TfTextView txtName = view.findViewById(R.id.txtName);
                    // Boxes are pre-checked before their listener is attached, so restoring the
                    // saved pairs into selectClassDivListList does not fire the row listener.
                    for (int m = 0; m < tempSelectClassDivListList.size(); m++) {
                        if (tempSelectClassDivListList.get(m).classDivId == classDivList.get(j).classDivId) {
                            checkBox.setChecked(true);
                            selectClassDivListList.add(tempSelectClassDivListList.get(m));
                        }
                    }
                    txtRoll.setText(alertClassList.get(i));
                    txtName.setText(classDivList.get(j).divisionName);
                    // The tag holds the pair's classDivId as text. It is the only link from a row
                    // back to its classDivList entry.
                    checkBox.setTag(R.id.classDivId, "" + classDivList.get(j).classDivId);
                    checkBox.setOnCheckedChangeListener(new singleClassDivCheckBoxChangeClicker(liContent, rowIndex));
                    liContent.addView(view);
                    rowIndex++;
                }
            }
        }
        chkBoxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checkChangeAllClassDivRecord(liContent, isChecked);
            }
        });
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save needs at least one checked pair. With none, the dialog stays open and shows
                // a prompt.
                if (selectClassDivListList.size() > 0) {
                    // Cleared and refilled in place, so the saved list keeps its own copy,
                    // separate from the working list that the row listeners later replace.
                    tempSelectClassDivListList.clear();
                    tempSelectClassDivListList.addAll(selectClassDivListList);
                    setLinearData();
                    dialog.dismiss();
                } else {
                    MDToast.makeText(SendPhotoAlbumActivity.this, "Please select class", 2).show();
                }
            }
        });
    }
    /**
     * Redraws the summary below the form from selectClassDivListList: a heading, then one class
     * and division row per pair in selection order. The heading is added even when the list is
     * empty, though the container is then hidden.
     */
    private void setLinearData(){
        liClassDiv.removeAllViews();
        if(selectClassDivListList.size()==0){
            liClassDiv.setVisibility(View.GONE);
        }else{
            liClassDiv.setVisibility(View.VISIBLE);
        }
        View headingView=mInflater.inflate(R.layout.item_class_div_heading, null);
        liClassDiv.addView(headingView);
        for (int i = 0; i < selectClassDivListList.size(); i++) {
            View rowView=mInflater.inflate(R.layout.item_class_div, null);
            TfTextView txtClass = rowView.findViewById(R.id.txtClass);
            TfTextView txtDiv = rowView.findViewById(R.id.txtDiv);
            txtClass.setText(selectClassDivListList.get(i).className);
            txtDiv.setText(selectClassDivListList.get(i).divisionName);
            liClassDiv.addView(rowView);

        }
    }

    /**
     * Row listener holding its row's child index in liContent. The index is fixed when the
     * listener is created, which holds because rows are never removed or reordered while the
     * dialog is open.
     */
    class singleClassDivCheckBoxChangeClicker implements CompoundButton.OnCheckedChangeListener {

        LinearLayout liContent;
        int position;

        public singleClassDivCheckBoxChangeClicker(LinearLayout liContent, int position) {
            this.liContent = liContent;
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            checkClassDivChangeSingleListener(liContent, position, isChecked);
        }
    }

    /**
     * Rebuilds selectClassDivListList from the checked state of every row, rather than adding or
     * removing the one clicked pair. Rows A checked, B unchecked and C checked give [A, C],
     * whichever row was clicked.
     */
    private void checkClassDivChangeSingleListener(LinearLayout liContent, int position, boolean isChecked) {
        View view = liContent.getChildAt(position);
        CheckBox checkBox = view.findViewById(R.id.chkBox);
        // When this runs from the box's own listener, the box already holds isChecked, so the call
        // changes nothing and does not fire the listener again.
        checkBox.setChecked(isChecked);
        liContent.refreshDrawableState();
        // Replaced, not cleared. tempSelectClassDivListList holds its own copy, so the saved
        // selection is unaffected.
        selectClassDivListList = new ArrayList<>();

        for (int j = 0; j < liContent.getChildCount(); j++) {
            View childView = liContent.getChildAt(j);
            CheckBox childCheckBox = childView.findViewById(R.id.chkBox);
            String classDivId = (String) childCheckBox.getTag(R.id.classDivId);
            Log.e("classDivID", "" + classDivId);
            for (int k = 0; k < classDivList.size(); k++) {
                if (classDivList.get(k).classDivId.equalsIgnoreCase(classDivId)) {
                    if (childCheckBox.isChecked()) {
                        selectClassDivListList.add(classDivList.get(k));
                    } else {
                        // On a list rebuilt from scratch, remove has an effect only when an
                        // earlier row with the same classDivId already added this entry.
                        selectClassDivListList.remove(classDivList.get(k));
                    }
                }
            }
        }
    }
    /**
     * Each row is paired with the classDivList entry of its classDivId tag, as the dialog rows need
     * not follow classDivList order.
     */
    private void checkChangeAllClassDivRecord(LinearLayout liContent, boolean isChecked) {
        selectClassDivListList = new ArrayList<>();

        // Unchecking all ends with an empty list, because the last row scan finds nothing checked.
        // Checking three unchecked rows makes the row listener produce [r0], then [r0, r1], then
        // [r0, r1, r2], and the add below finds each pair already there.
        for (int i = 0; i < liContent.getChildCount(); i++) {
            View view = liContent.getChildAt(i);
            CheckBox checkBox = view.findViewById(R.id.chkBox);
            // Changing a box here also fires that row's listener. That listener reassigns
            // selectClassDivListList from a full row scan, and the add below then runs against the
            // new list, so it adds the row's pair only when the scan has not.
            checkBox.setChecked(isChecked);
            liContent.refreshDrawableState();
            if (isChecked) {
                for (int k = 0; k < classDivList.size(); k++) {
                    if (classDivList.get(k).classDivId.equalsIgnoreCase((String) checkBox.getTag(R.id.classDivId))
                            && !selectClassDivListList.contains(classDivList.get(k))) {
                        selectClassDivListList.add(classDivList.get(k));
                    }
                }
            }
        }
    }

    /**
     * Shows the custom_dialog layout without a title bar, cancelable by Back; Close dismisses it.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.show();
        TfTextView txtClose, txtSave;
        txtClose = dialog.findViewById(R.id.txtClose);
        txtSave = dialog.findViewById(R.id.txtSave);

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    ///image picker
    private void showImageUploadDialog() {
        // Android 12 and later use the multi-select picker, whose result arrives in imageLauncher.
        // The picker's own maximum is the full six rather than the slots left, so the launcher
        // checks the combined count. Earlier versions add one gallery image per tap through
        // ImageProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            FishBun.with(SendPhotoAlbumActivity.this)
                    .setImageAdapter(new GlideAdapter())
                    .setMaxCount(IMAGE_MAX_LIMIT)
                    .setMinCount(IMAGE_MIN_LIMIT)
                    .setCamera(false)
                    .exceptGif(false).startAlbumWithActivityResultCallback(imageLauncher);

            Intent getImage = new Intent();
            getImage.setType("image/*");
            getImage.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            getImage.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            imageProvider.getImage(ImageSource.GALLERY, new Function1<Bitmap, Unit>() {
                @Override
                public Unit invoke(Bitmap bitmap) {
                    if (bitmap != null) {
                        // getByteCount() / 10000000 is integer division done before widening to
                        // double. A 4000 by 3000 ARGB_8888 bitmap of 48,000,000 bytes gives 4.0,
                        // and anything under 300,000,000 bytes passes the test against 30.
                        double byteCount = bitmap.getByteCount() / (10000000);
                        Log.e("size", "" + byteCount);
                        // A bitmap that fails either test, size or the six-photo limit, gets the
                        // size toast and is dropped.
                        if (byteCount < 30 && bitmaps.size()<IMAGE_MAX_LIMIT) {
                            bitmaps.add(bitmap);
                            setupImageLayout();
                        } else {
                            MDToast.makeText(SendPhotoAlbumActivity.this, "Please select less then 30MB File", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    public ActivityResultLauncher<Intent> imageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                // The picker returns its chosen Uris under the "intent_path" extra.
                ArrayList<Uri> imageList = result.getData().getParcelableArrayListExtra("intent_path");
                // All or nothing: with 4 photos attached and 3 picked, the total of 7 exceeds 6,
                // and none of the three are added.
                if (bitmaps.size() + imageList.size() > IMAGE_MAX_LIMIT) {
                    MDToast.makeText(SendPhotoAlbumActivity.this, "You cannot add more than " + IMAGE_MAX_LIMIT + " photos", MDToast.LENGTH_LONG).show();
                } else {
                    for (int i = 0; i < imageList.size(); i++) {
                        // Each Uri is decoded into a full bitmap in memory as soon as the result
                        // arrives.
                        Bitmap bitmap = Functions.uriToBitmap(imageList.get(i), SendPhotoAlbumActivity.this);
                        bitmaps.add(bitmap);
                    }
                    // The layout is rebuilt once after the whole batch, not once per image.
                    setupImageLayout();
                }
            }
        }

    });


    /**
     * Rebuilds every thumbnail from bitmaps, so the views always match the list; the container is
     * hidden when the list is empty.
     */
    private void setupImageLayout() {
        liImages.removeAllViews();
        if (bitmaps.size() == 0) {
            liImages.setVisibility(View.GONE);
        } else {
            liImages.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < bitmaps.size(); i++) {
            View view = mInflater.inflate(R.layout.item_photo_album_attachement, null);
            ImageView imgAlbum = view.findViewById(R.id.imgAlbum);
            ImageView imgDelete = view.findViewById(R.id.imgDelete);
            Glide.with(SendPhotoAlbumActivity.this).load(bitmaps.get(i)).into(imgAlbum);
            // index is copied for each row's delete click. It stays valid because each delete
            // rebuilds all rows and their indexes: deleting the second of three photos removes
            // index 1 and redraws the remaining two as 0 and 1.
            int index = i;
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bitmaps.remove(index);
                    setupImageLayout();
                }
            });
            liImages.addView(view);
        }
    }

    /**
     * Writes a bitmap as a JPEG into the SchoolConnectForTeachers folder under internal storage
     * and returns the file. It returns null when the bitmap fails the size test or the write
     * throws, and the upload loop then leaves that part slot null.
     */
    public File createFiles(Bitmap fileData) {
        File appFolder = new File(getApplicationContext().getFilesDir(), "SchoolConnectForTeachers");
        try {
            // mkdir returns false when the folder already exists, so "not created" is the normal
            // log after the first call. The result does not stop the write.
            boolean success = appFolder.mkdir();
            if (success) {
                Log.e("sdsds", "Directory created");
            } else {
                Log.e("sdsds", "Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same integer-division size test as the gallery callback, so only bitmaps of 300,000,000
        // bytes or more are refused here.
        double byteCount = fileData.getByteCount()/(10000000);
        if (byteCount < 30) {
            File imgFile = null;
            // System.currentTimeMillis() + randomNumber() is long addition, not string joining. With
            // 1,000,000 ms and a randomNumber() of 15,234 the name is "1015234.jpeg".
            String fileName = System.currentTimeMillis() + randomNumber() + ".jpeg";
            File outFile = new File(getApplicationContext().getFilesDir(), "SchoolConnectForTeachers/" + fileName);
            try (FileOutputStream out = new FileOutputStream(outFile)) {
                // Every photo is compressed at JPEG quality 50 out of 100, whatever its source
                // format.
                fileData.compress(Bitmap.CompressFormat.JPEG, 50, out);
                // Set before closing, so a failure on close still returns the written file
                imgFile = outFile;
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("ex unable create file", "" + e.toString());

            }
            return imgFile;
        }else{
            MDToast.makeText(SendPhotoAlbumActivity.this, "Please select less then 30MB File", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            return null;
        }
    }

    /**
     * (1 + nextInt(2)) is 1 or 2, so the result lies between 10,000 and 29,999; for example, 2 and
     * 5,123 give 25,123. The generator is seeded with the current time, so two calls in the same
     * millisecond return the same number.
     */
    public int randomNumber() {
        Random r = new Random(System.currentTimeMillis());
        return ((1 + r.nextInt(2)) * 10000 + r.nextInt(10000));
    }
    /**
     * The back arrow finishes the activity without keeping any entered data, and the toolbar title
     * is set in code here.
     */
    private void initToolbar() {
        View back = findViewById(R.id.imgBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendPhotoAlbumActivity.this.finish();
            }
        });
        TextView txtTitleAppBar = findViewById(R.id.txtTitleAppBar);
        txtTitleAppBar.setText("UPLOAD PHOTO ALBUM");
    }
}
