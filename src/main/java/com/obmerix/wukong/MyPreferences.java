/*
 * Wraps the application's default SharedPreferences and writes strings to it; apply updates the
 * in-memory value at once and writes to disk later.
 */
package com.obmerix.wukong;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences.
 */
public class MyPreferences {

    private SharedPreferences mPreferences;

    public MyPreferences(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
