/*
 * Saves the user's fields under fixed keys in one private preferences file; this class only writes
 * them.
 */
package com.fenvitia.samajevent.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user in the app's shared preferences.
 */
public class SharedPreferenceSetting {
    private static final String PREF_NAME = "samajevent_user";
    private SharedPreferences preferences;

    public SharedPreferenceSetting(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setUserData(int id, String user_name, String user_image, String mobile, String email) {
        // apply updates the in-memory values at once and writes to disk in the background, so it
        // does not block the caller; a later call overwrites every key.
        preferences.edit()
                .putInt("id", id)
                .putString("user_name", user_name)
                .putString("user_image", user_image)
                .putString("mobile", mobile)
                .putString("email", email)
                .apply();
    }
}
