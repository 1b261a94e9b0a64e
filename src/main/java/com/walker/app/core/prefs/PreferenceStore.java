/*
 * The static instance is set only in the application's onCreate, after preferences has been
 * opened. So it is null until the app starts, and any code reaching it through instance finds
 * preferences ready.
 */
package com.walker.app.core.prefs;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The application: it opens the shared preferences once, when the app starts.
 */
public class PreferenceStore extends Application {

    public static PreferenceStore instance;
    public SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("walk", MODE_PRIVATE);
        instance = this;
    }
}
