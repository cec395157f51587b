/*
 * Sends a refreshed push token to the server once for each user stored in the local database.
 * onTokenRefresh saves a non-empty token with PrefUtils and checks connectivity through the
 * ConnectivityManager passed as object. When online, getUserList walks the user table and calls
 * updateDeviceToken for each row. Each call sends an asynchronous request whose result is ignored.
 * Exceptions are caught and dropped at every level, so callers never see a failure, and two static
 * fields hold a token and a test-notification flag for other code to read and write.
 */
package com.garritia.schoolconnect.teacher.firebasepush;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.UpdateDeviceKeyRequest;
import com.garritia.schoolconnect.teacher.api.responsepojos.UpdateDeviceKeyResponse;
import com.garritia.schoolconnect.teacher.helper.DatabaseHandler;
import com.garritia.schoolconnect.teacher.helper.Functions;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SCFirebaseInstanceIDService {

    private SharedPreferences mPrefrence;
    private SharedPreferences.Editor mEditor;
    private String mDeviceToken = "";
    private static String deviceToken = "";
    private static boolean showTestNotification = false;

    public SCFirebaseInstanceIDService() {
    }


    /**
     * Get a list of student for which device key needs to be updated
     *
     * @param context
     * @param mDeviceToken
     */
    private static void getUserList(Context context, String mDeviceToken) {
        // The cursor and database are closed only when the loop finishes; an exception from
        // opening the database, reading a column or sending a request skips the close and is
        // swallowed.
        try {
            DatabaseHandler db = new DatabaseHandler(context);
            db.openDataBase();
            Cursor cursor = db.getUserMaster();
            // An empty or null cursor sends nothing; otherwise exactly one update request goes out
            // per row, using that row's pId and instDbValue with the same token.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String mPId = cursor.getString(cursor.getColumnIndexOrThrow("pId"));
                    String mInstDbValue = cursor.getString(cursor.getColumnIndexOrThrow("instDbValue"));
                    updateDeviceToken(mPId, mInstDbValue, mDeviceToken, context);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
            db.close();
        } catch (Exception e) {
        }
    }

    private static boolean isNetworkAvailable(Object object) {
        // The caller must pass a ConnectivityManager; any other object throws ClassCastException
        // here, which onTokenRefresh catches, so no update is sent.
        ConnectivityManager cm = (ConnectivityManager) object;
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Make a call to API to update device keys
     *
     * @param pId
     * @param mInstDbValue
     * @param deviceToken
     */
    private static void updateDeviceToken(String pId, String mInstDbValue, String deviceToken, Context context) {
        try {
            UpdateDeviceKeyRequest request = new UpdateDeviceKeyRequest();
            // The raw pId is passed through Functions.getPID before sending, while instDbValue is
            // sent as stored.
            request.pId = Functions.getPID(pId);
            request.instDbValue = mInstDbValue;
            request.deviceKey = deviceToken;
            request.deviceType = Functions.getDeviceModel(context);
            request.appVersion = Functions.getVersionName(context);

            // enqueue returns at once and the callbacks run later, so this method and getUserList
            // finish before any server answer arrives; both callbacks are empty.
            RestClient.get().updateDeviceKey(request).enqueue(new Callback<UpdateDeviceKeyResponse>() {
                @Override
                public void onResponse(Call<UpdateDeviceKeyResponse> call, Response<UpdateDeviceKeyResponse> response) {

                }

                @Override
                public void onFailure(Call<UpdateDeviceKeyResponse> call, Throwable t) {
                }
            });
        } catch (Exception e) {
        }
    }


    public static String getDeviceToken() {
        return deviceToken;
    }

    public static void setDeviceToken(String deviceToken) {
        SCFirebaseInstanceIDService.deviceToken = deviceToken;
    }

    public static boolean isShowTestNotification() {
        return showTestNotification;
    }

    public static void setShowTestNotification(boolean showTestNotification) {
        SCFirebaseInstanceIDService.showTestNotification = showTestNotification;
    }

    public static void onTokenRefresh(String refreshedToken, Context context, Object object) {
        try {
            Log.e("System out", "mDeviceToken" + refreshedToken);
            // A null or empty token is neither stored nor sent; a non-empty token is always
            // stored, and is sent only when the network check passes.
            if (refreshedToken != null && refreshedToken.length() > 0) {

                PrefUtils.setDeviceToken(context, refreshedToken);

                if (isNetworkAvailable(object)) {
                    getUserList(context, refreshedToken);
                }
            }
        } catch (Exception e) {

        }
    }
}
