/*
 * Shows the image attachments of one item full screen, one at a time, with previous and next
 * buttons and an "n of total" caption. The launching intent passes an "@"-separated attachment
 * string, a type that picks how each entry splits into a file name and URL, and the tapped
 * position. init drops the entries that are not images, shifts that position to match, and
 * rebuilds a string that holds image entries only. getImageData turns a position into a local path
 * in the public Downloads folder, a FileProvider URI and the remote URL. showImage loads the local
 * copy when it exists, or else starts a DownloadManager download to that same path and meanwhile
 * loads the URL; CURRENT_POS is the shared state that the buttons move and setDesc reads.
 */
package com.garritia.schoolconnect.teacher;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garritia.schoolconnect.teacher.custom.MDToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ImageViewerActivity extends BaseActivity {
    /**
     * Raw attachment string from the intent; the text before its first "@" is never read.
     */
    String DATA;
    /**
     * Compared case-insensitively: CLASSWORK and CIRCULAR entries are "name#url", while any other
     * value expects the name between the first and last "#" and the URL ending at "~".
     */
    String TYPE;
    /**
     * Zero-based position among the kept images once init has run; before that it counts every
     * attachment.
     */
    int CURRENT_POS = 0;

    private RelativeLayout rlBottom;
    private TextView txtPrevious, txtNext, txtDesc, txtClose;

    private ImageView img;

    /**
     * Keyed by the attachment's index in the raw string, so keys can skip numbers; only its size
     * is read, as the caption total.
     */
    HashMap<Integer, FileDetail> imageCollection = new HashMap<>();
    /**
     * Rebuilt image-only entries, with an empty first element that comes from the leading "@".
     */
    private List<String> imageEntries;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        if (getIntent() != null) {
            DATA = getIntent().getStringExtra("data");
            TYPE = getIntent().getStringExtra("type");
            CURRENT_POS = getIntent().getIntExtra("position", 0);

            Log.e("rcvd intent", DATA);
            Log.e("rcvd TYPE", TYPE);
            Log.e("rcvd intent", CURRENT_POS + "");
        }

        init();

    }

    private void init() {
        img = findViewById(R.id.img);
        txtPrevious = findViewById(R.id.txtPrevious);
        txtNext = findViewById(R.id.txtNext);
        rlBottom = findViewById(R.id.rlBottom);
        txtClose = findViewById(R.id.txtClose);
        txtDesc = findViewById(R.id.txtDesc);

        imageCollection.clear();

        List<String> tempList = Arrays.asList(DATA.split("\\s*@\\s*"));
        String finalStr = "";
        // The tapped position is kept unchanged here because CURRENT_POS is decremented during the
        // loop.
        int passedPosition = CURRENT_POS;
        // On the last pass i + 1 equals the list size, so get throws and the catch ends that pass
        // with nothing added; an entry without the expected "#" or "~" is dropped the same way.
        for (int i = 0; i < tempList.size(); i++) {

            try {
                String fileName = "", url = "";
                if (TYPE.equalsIgnoreCase("CLASSWORK") || TYPE.equalsIgnoreCase("CIRCULAR")) {
                    String data = tempList.get(i + 1);
                    fileName = data.substring(0, data.indexOf("#"));
                    url = data.substring(data.indexOf("#") + 1, data.length()).trim();

                } else {
                    String data = tempList.get(i + 1);
                    // For "x#b.jpg#u2~y" this gives "b.jpg" and "u2", and whatever follows "~" is
                    // not kept.
                    fileName = data.substring(data.indexOf("#") + 1, data.lastIndexOf("#"));
                    url = data.substring(data.lastIndexOf("#") + 1, data.indexOf("~"));
                }


                if (fileName != null && url != null) {
                    if (isImageType(fileName.toLowerCase())) {
                        FileDetail fileDetail = new FileDetail();
                        fileDetail.fileName = fileName;
                        fileDetail.url = url;
                        fileDetail.position = i;
                        imageCollection.put(i, fileDetail);
                    }
                }

                // PDFs and other non-image attachments are left out of the viewable list, so the
                // passed position, which counts them, moves back by each one before it. The name is
                // lowercased, as the adapter does before it opens the viewer on "photo.JPG".
                if (!isImageType(fileName.toLowerCase())) {
                    // With position 2 in the example, a.pdf at i = 0 lowers CURRENT_POS to 1,
                    // which then names c.png among the two kept images.
                    if (i < passedPosition)
                        CURRENT_POS--;
                    continue;
                }
                // The rebuilt string keeps a leading "@" and one entry per kept file. Other types
                // keep the trailing "~" that getImageData cuts at.
                if (TYPE.equalsIgnoreCase("CLASSWORK") || TYPE.equalsIgnoreCase("CIRCULAR"))
                    finalStr = finalStr + "@" + fileName + "#" + url;
                else
                    finalStr = finalStr + "@" + fileName + "#" + url + "~";
            } catch (Exception e) {

            }
        }

        Log.e(">>>", finalStr + "");

        // convert into list
        imageEntries = Arrays.asList(finalStr.split("\\s*@\\s*"));

        // A position p maps to imageEntries entry p + 1, so valid positions run from 0 to size -
        // 2. A position outside them, as when no kept file is left, is only logged, as in
        // showImage.
        try {
            showImage(getImageData(CURRENT_POS), Action.CURRENT);
        } catch (Exception e) {
            Log.e("#exc", e.toString());
        }

        // Two elements mean one image plus the empty leading element, so both buttons are greyed
        // out and the bottom bar keeps its layout visibility; with more elements the bar is shown.
        if (imageEntries.size() == 2) {

            txtNext.setEnabled(false);
            txtPrevious.setEnabled(false);
            txtNext.setTextColor(getResources().getColor(R.color.grey_blusih));
            txtPrevious.setTextColor(getResources().getColor(R.color.grey_blusih));
        } else {
            rlBottom.setVisibility(View.VISIBLE);
            txtNext.setEnabled(true);
            txtPrevious.setEnabled(true);
            txtNext.setTextColor(getResources().getColor(R.color.white));
            txtPrevious.setTextColor(getResources().getColor(R.color.white));
        }


        txtPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the first kept image, so nothing comes before it.
                if (CURRENT_POS - 1 < 0) {
                    MDToast.makeText(ImageViewerActivity.this,
                            "No more images...", Toast.LENGTH_SHORT).show();
                } else {
                    if (CURRENT_POS > 0) {
                        CURRENT_POS--;
                    }
                    showImage(getImageData(CURRENT_POS), Action.PREVIOUS);
                    setDesc();
                }
            }
        });

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next position must still map to an imageEntries entry.
                if (CURRENT_POS + 1 > imageEntries.size() - 2) {
                    MDToast.makeText(ImageViewerActivity.this,
                            "No more images...", Toast.LENGTH_SHORT).show();
                } else {
                    // The clamp keeps position + 1 inside imageEntries.
                    if (CURRENT_POS < imageEntries.size() - 2) {
                        CURRENT_POS++;
                    }
                    showImage(getImageData(CURRENT_POS), Action.NEXT);
                    setDesc();
                    // After moving onto the last image the user is told at once, besides the toast
                    // on a further tap.
                    if (CURRENT_POS == imageEntries.size() - 2) {
                        MDToast.makeText(ImageViewerActivity.this,
                                "No more images...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void showImage(ImageData imageData, Action action) {

        try {
            // The local path is the one downloadFile saves to, so an image is shown from storage
            // on later visits once its download has finished.
            if (imageData.file.exists()) {

                Glide.with(this)
                        .load(imageData.fileUri)
                        .thumbnail(0.1f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img);
            } else {
                // While the download runs, Glide fetches the same URL itself so the image shows
                // without waiting for the file.
                downloadFile(imageData.downloadURL, imageData.file.getName());
                Glide.with(this)
                        .load(imageData.downloadURL)
                        .thumbnail(0.1f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img);
                Toast.makeText(ImageViewerActivity.this, "Image download in progress", Toast.LENGTH_SHORT).show();
            }

            setDesc();

        } catch (
                Exception e) {
            // Failures here are only logged, and the caption is not updated when the exception
            // comes before setDesc.
            Log.e("#exc", e.toString());
        }
    }

    private void setDesc() {
        // The total is the number of image files found, not the number of entries in
        // imageEntries.
        txtDesc.setText("(" + (CURRENT_POS + 1) + " of " + imageCollection.size() + ")");
    }

    private ImageData getImageData(int position) {
        String fileName = "";
        String downloadURL = "";
        if (TYPE.equalsIgnoreCase("CLASSWORK") || TYPE.equalsIgnoreCase("CIRCULAR")) {
            // Positions count kept images, while element 0 is the empty string before the first
            // "@", hence the + 1.
            String data = imageEntries.get(position + 1);
            fileName = data.substring(0, data.indexOf("#"));
            downloadURL = data.substring(data.indexOf("#") + 1, data.length()).trim();
        } else {
            String data = imageEntries.get(position + 1);
            // Rebuilt entries of these types are "name#url~", so the name runs to the last "#";
            // "b.jpg#u2~" yields "b.jpg" and "u2".
            fileName = data.substring(0, data.lastIndexOf("#"));
            downloadURL = data.substring(data.lastIndexOf("#") + 1, data.indexOf("~"));
        }
        // The same Downloads subfolder and name that downloadFile writes to, so the exists check
        // in showImage finds finished downloads.
        File file = new File(Environment.getExternalStoragePublicDirectory((Environment.DIRECTORY_DOWNLOADS)), "SchoolConnectForTeachers/" + fileName);
        // Glide gets a content URI from the FileProvider under this authority rather than the raw
        // path; getUriForFile throws if the file lies outside the paths configured for that
        // authority.
        Uri fileUri = FileProvider.getUriForFile(ImageViewerActivity.this, "com.garritia.schoolconnect.teachernew.provider", file);

        ImageData imageData = new ImageData();
        imageData.file = file;
        imageData.fileUri = fileUri;
        imageData.downloadURL = downloadURL;

        return imageData;
    }

    /**
     * Everything showImage needs for one position: the expected local file, its content URI and
     * the remote URL.
     */
    private class ImageData {
        File file;
        Uri fileUri;
        String downloadURL;
    }

    /**
     * Matches by suffix only and is case-sensitive, so callers lowercase first; "photo.JPG" passes
     * only as "photo.jpg".
     */
    public static boolean isImageType(String fileName) {
        if (fileName == null)
            return false;

        if (fileName.endsWith("jpeg") ||
                fileName.endsWith("jpg") ||
                fileName.endsWith("bmp") ||
                fileName.endsWith("png"))
            return true;
        else
            return false;
    }


    private void downloadFile(String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The saved name is the entry's name, the one getImageData looks for.
        request.setTitle(fileName);
        request.setDescription("Downloading file please wait...");
        // The system notification stays visible while the file downloads and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/SchoolConnectForTeachers/" + fileName);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once, and the file appears at the destination only when the download
        // manager finishes it.
        manager.enqueue(request);

    }

    private enum Action {
        NEXT, PREVIOUS, CURRENT, CLOSE
    }
}
