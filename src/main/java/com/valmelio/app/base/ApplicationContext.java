/*
 * Keeps a static handle to the running Application and one shared SpTools built from it.
 */
package com.valmelio.app.base;

import android.app.Application;

import com.valmelio.app.Tools.SpTools;

/**
 * The app's Application: gives the running instance and its stored settings.
 */
public class ApplicationContext extends Application {
    private static ApplicationContext instance;

    private SpTools spTools;

    public static ApplicationContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so getInstance returns null before the app has started.
        instance = this;
        spTools = new SpTools(this);
    }

    public SpTools getSpTools() {
        return spTools;
    }
}
