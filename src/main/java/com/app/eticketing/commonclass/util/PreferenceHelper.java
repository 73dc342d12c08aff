/*
 * Persists session and user values as strings in a private SharedPreferences file named by
 * Const.PREF_NAME. Each put writes one key and commits it before returning. Each get returns the
 * stored string, or null when the key is absent. Logout nulls several keys one by one, then clears
 * the whole file, so nothing saved here survives it.
 */
package com.app.eticketing.commonclass.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    /**
     * These are the keys inside the preference file. Renaming one leaves values already saved
     * under the old key unreadable.
     */
    private final String USER_ID = "user_id";
    private final String DEVICE_TOKEN = "device_token";
    private final String SESSION_TOKEN = "session_token";
    private final String EMAIL = "email";
    private final String PASSWORD = "password";
    private final String MOBILE = "mobile_number";
    private final String JOB_ID = "job_id";
    private final String PROFILE_IMG = "photo";


    private SharedPreferences app_prefs;


    public PreferenceHelper(Context context) {

        // MODE_PRIVATE limits the file to this app. Every instance built with the same name reads
        // and writes the same data.
        app_prefs = context.getSharedPreferences(
                Const.PREF_NAME, Context.MODE_PRIVATE);
    }

    public void putUserId(String user_id) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(USER_ID, user_id);
        // commit writes synchronously on the calling thread and returns a success flag that is
        // ignored here. A get called right after sees the new value.
        edit.commit();

    }

    public String getUserId() {
        // The null default lets callers tell "never stored" or "logged out" apart from a stored
        // id, so callers must handle null.
        return app_prefs.getString(USER_ID, null);
    }

    public void putJob_ID(String job_id) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(JOB_ID, job_id);
        edit.commit();

    }

    public String getJOB_ID() {
        return app_prefs.getString(JOB_ID, null);
    }

    public void putDeviceToken(String deviceToken) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(DEVICE_TOKEN, deviceToken);
        edit.commit();
    }


    public void putEmail(String email) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(EMAIL, email);
        edit.commit();

    }

    public void putProfile_Img(String pro_img) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(PROFILE_IMG, pro_img);
        edit.commit();
    }

    public String getProfile_Img() {
        return app_prefs.getString(PROFILE_IMG, null);
    }


    public String getEmail() {
        return app_prefs.getString(EMAIL, null);
    }

    public void putMobile(String mobile) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(MOBILE, mobile);
        edit.commit();

    }

    public String getMobile() {
        return app_prefs.getString(MOBILE, null);
    }

    public String getDeviceToken() {
        return app_prefs.getString(DEVICE_TOKEN, null);
    }

    public void putSessionToken(String session_token) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(SESSION_TOKEN, session_token);
        edit.commit();
    }

    public String getSessionToken() {
        return app_prefs.getString(SESSION_TOKEN, null);
    }


    public void putPassword(String password) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(PASSWORD, password);
        edit.commit();

    }

    public String getPassword() {
        return app_prefs.getString(PASSWORD, null);
    }

    /**
     * Putting null removes each key, and each removal commits separately. The clear that follows
     * removes every remaining key, including device token, password, mobile and job id. After
     * Logout, every getter returns null.
     */
    public void Logout() {
        putUserId(null);
        putSessionToken(null);
        putEmail(null);

        putProfile_Img(null);


        app_prefs.edit().clear().commit();
    }


}
