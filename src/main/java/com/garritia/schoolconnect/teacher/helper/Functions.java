package com.garritia.schoolconnect.teacher.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.garritia.schoolconnect.teacher.custom.MDToast;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Functions {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void NoInternetToast(Context context) {
        MDToast.makeText(context, "No internet connection, Please try again!", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
    }

    /**
     * Sent to the server as the device type.
     */
    public static String getDeviceModel(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The app's versionName, compared as text with the server's version.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("#EXC", e.toString());
            return "";
        }
    }

    /**
     * Stored ids have the form "pId#instDbValue"; the server wants the pId alone.
     */
    public static String getPID(String pIdWithInst) {
        int i = pIdWithInst.indexOf("#");
        return i < 0 ? pIdWithInst : pIdWithInst.substring(0, i);
    }

    /**
     * Feed dates come as "dd-MM-yyyy HH:mm:ss" and are shown as "12 Jan 2024, 09:30 AM". A date in
     * another form is shown as it came.
     */
    public static String getConvertedDate(String sentDate) {
        return convert(sentDate, "dd MMM yyyy, hh:mm a");
    }

    /**
     * Chat times come as "dd-MM-yyyy HH:mm:ss" and are shown as "12 Jan, 09:30 AM".
     */
    public static String getConvertedChatDate(String timestamp) {
        return convert(timestamp, "dd MMM, hh:mm a");
    }

    private static String convert(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Decodes the picked image; null when it cannot be read.
     */
    public static Bitmap uriToBitmap(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("#EXC", e.toString());
            return null;
        }
    }
}
