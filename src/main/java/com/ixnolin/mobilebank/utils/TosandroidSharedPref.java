/*
 * Process-wide wrapper around one private SharedPreferences file holding the client ID, launch
 * count and logging settings. The first getInstance(Context) call creates the single instance
 * under double-checked locking; the no-argument getInstance only returns it and yields null until
 * that call has happened. Setters write with commit, which saves synchronously, and getters fall
 * back to fixed defaults when a key is unset.
 */
package com.ixnolin.mobilebank.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TosandroidSharedPref {

    public static final String TosandroidAppPrefs = "tosandroidAppPrefs";
    public static final String SharedPrefKeyClientId = "clientID";
    public static final String SharedPrefKeyLaunchCount = "launchCount";
    public static final String SharedPrefKeyLogLevel = "logLevel";
    public static final String SharedPrefKeyLogFolder = "logFolder";
    private SharedPreferences tosandroidSharedPreferences = null;
    /**
     * volatile makes the instance built inside the lock visible to threads that read it outside
     * the lock.
     */
    private static volatile TosandroidSharedPref instance;

    private TosandroidSharedPref(Context appContext) {
        tosandroidSharedPreferences = appContext.getSharedPreferences(TosandroidAppPrefs,
                Context.MODE_PRIVATE);
    }

    public static TosandroidSharedPref getInstance(Context appContext) {
        if (instance != null) return instance;
        else {
            synchronized (TosandroidSharedPref.class) {
                // Once the instance exists, later calls ignore their context argument.
                if (instance == null) instance = new TosandroidSharedPref(appContext);
            }
            return instance;
        }
    }

    public static TosandroidSharedPref getInstance() {
        return instance;
    }

    public String getClientID() {
        String clientID = tosandroidSharedPreferences.getString(SharedPrefKeyClientId, null);
        return clientID;
    }

    public void setClientID(String clientID) {
        tosandroidSharedPreferences.edit().putString(SharedPrefKeyClientId, clientID).commit();
    }

    public int getLaunchCount() {
        // Defaults to 1, not 0, when no count has been stored.
        int launchCount = tosandroidSharedPreferences.getInt(SharedPrefKeyLaunchCount, 1);
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        tosandroidSharedPreferences.edit().putInt(SharedPrefKeyLaunchCount, launchCount).commit();
    }

    public String getLogLevel() {
        // Returns OFF when no level has been stored, and the default folder below likewise applies
        // until setLogFolder is called.
        String logLevel = tosandroidSharedPreferences.getString(SharedPrefKeyLogLevel, "OFF");
        return logLevel;
    }

    public void setLogLevel(String level) {
        tosandroidSharedPreferences.edit().putString(SharedPrefKeyLogLevel, level).commit();
    }

    public String getLogFolder() {
        String logFolder = tosandroidSharedPreferences.getString(SharedPrefKeyLogFolder, "tsm/tosandroid/TO");
        return logFolder;
    }

    public void setLogFolder(String dir) {
        tosandroidSharedPreferences.edit().putString(SharedPrefKeyLogFolder, dir).commit();
    }

}
