/*
 * Wraps one SharedPreferences file, opened in multi-process mode, behind a lazily created
 * singleton.
 */
package com.galnotor.catandmouse;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private SharedPreferences prefs;
    private Preferences(Context context) {
        prefs = context.getSharedPreferences("survivalGamePref", Context.MODE_MULTI_PROCESS);
    }
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }
    public int getInt(String key) {
        // A missing int key reads as 0.
        return prefs.getInt(key, 0);
    }
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    public boolean getBoolean(String key) {
        // A missing boolean key reads as true, so every flag defaults to on.
        return prefs.getBoolean(key, true);
    }
    public static Preferences instance = null;
    /**
     * The first caller's Context opens the file, and the Contexts of later calls are ignored.
     */
    public static Preferences getInstance(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }
}
