package com.garritia.schoolconnect.teacher.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the server. Its root URL is the system property "schoolconnect.server"
 * (default http://127.0.0.1:8080/), read whenever a client is asked for; clients are kept per
 * base URL and timeout. The plain Gson of GsonConverterFactory keeps fields without @Expose,
 * which the request models need. Callbacks run on the main thread, as the screens expect.
 */
public class RestClient {
    private static final Map<String, AppApi> clients = new HashMap<>();

    private static String root() {
        String root = System.getProperty("schoolconnect.server", "http://127.0.0.1:8080/");
        return root.endsWith("/") ? root : root + "/";
    }

    /**
     * Paths with their own prefix (MobileApp/rest/..., SchoolConnect/rest/...).
     */
    public static AppApi get() {
        return client(root(), 60);
    }

    /**
     * Multipart uploads: same root, longer timeouts.
     */
    public static AppApi getMultiPart() {
        return client(root(), 600);
    }

    /**
     * Performance, exam and remarks paths below SchoolConnect/rest/.
     */
    public static AppApi getSchoolConnectClient() {
        return client(root() + "SchoolConnect/rest/", 60);
    }

    /**
     * Chat, message and student paths below SchoolConnect/rest/.
     */
    public static AppApi getMessagingClient() {
        return client(root() + "SchoolConnect/rest/", 60);
    }

    private static synchronized AppApi client(String baseUrl, int timeoutSeconds) {
        String key = timeoutSeconds + " " + baseUrl;
        AppApi api = clients.get(key);
        if (api == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(AppApi.class);
            clients.put(key, api);
        }
        return api;
    }
}
