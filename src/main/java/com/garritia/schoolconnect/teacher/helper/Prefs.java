/*
 * Wraps one process-wide SharedPreferences and its editor behind typed save and get methods. The
 * first with call builds the instance through Builder from the application context. It chooses the
 * default preferences when mode is -1 or key is null, and a named file otherwise. The preferences,
 * editor and instance are static, so every later with call returns that same instance whatever key
 * or mode it passes. Each save and remove applies its change at once with apply, which updates
 * memory immediately and writes to disk in the background.
 */
package com.garritia.schoolconnect.teacher.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public class Prefs {

    /**
     * One editor is reused for every write. Each save applies straight away, so no batch of edits
     * is left pending between calls.
     */
    static SharedPreferences.Editor editor;
    static SharedPreferences preferences;
    static Prefs singleton = null;

    /**
     * Both constructors overwrite the static fields, so building a second instance would redirect
     * every existing one to the new file.
     */
    Prefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    Prefs(Context context, String key, int mode) {
        preferences = context.getSharedPreferences(key, mode);
        editor = preferences.edit();
    }

    public static Prefs with(Context context) {
        if (singleton == null) {
            singleton = new Builder(context, null, -1).build();
        }
        return singleton;
    }

    /**
     * Shares the singleton with the one-argument form, so whichever with variant runs first fixes
     * the file used by both.
     */
    public static Prefs with(Context context, String key, int mode) {
        // only the first call creates the instance; later calls reuse it
        if (singleton == null) {
            singleton = new Builder(context, key, mode).build();
        }

        return singleton;
    }

    public void save(String prefName, boolean value) {
        editor.putBoolean(prefName, value).apply();
    }

    public void save(String prefName, String value) {
        editor.putString(prefName, value).apply();
    }

    public void save(String prefName, int value) {
        editor.putInt(prefName, value).apply();
    }

    public void save(String prefName, float value) {
        editor.putFloat(prefName, value).apply();
    }

    public void save(String prefName, long value) {
        editor.putLong(prefName, value).apply();
    }

    public void save(String prefName, Set<String> value) {
        editor.putStringSet(prefName, value).apply();
    }

    public boolean getBoolean(String prefName, boolean defaultValue) {
        return preferences.getBoolean(prefName, defaultValue);
    }

    public String getString(String prefName, String defaultValue) {
        return preferences.getString(prefName, defaultValue);
    }

    public int getInt(String prefName, int defaultValue) {
        return preferences.getInt(prefName, defaultValue);
    }

    public float getFloat(String prefName, float defaultValue) {
        return preferences.getFloat(prefName, defaultValue);
    }

    public long getLong(String prefName, long defaultValue) {
        return preferences.getLong(prefName, defaultValue);
    }

    public Set<String> getStringSet(String prefName, Set<String> defaultValue) {
        return preferences.getStringSet(prefName, defaultValue);
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    //Delete one preference with key
    public void remove(String key) {
        editor.remove(key).apply();
    }

    private static class Builder {

        private final String key;
        private final int mode;
        private final Context context;



        public Builder(Context context, String key, int mode) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // Keeps the application context rather than the caller's, so the static instance does
            // not hold on to an Activity.
            this.context = context.getApplicationContext();
            this.key=key;
            this.mode=mode;
        }

        public Prefs build() {
            // Mode -1 is the value the one-argument with passes for the default file. For example,
            // a first with(ctx, "settings", 0) opens the file named settings in mode 0, while
            // with(ctx) opens the default preferences.
            if(mode==-1||key==null)
            return new Prefs(context);
            else
                return new Prefs(context,key,mode);
        }
    }

}
