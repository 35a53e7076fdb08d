/*
 * Stores itself in a static field in onCreate; getInstance returns null until then, so static
 * callers must run after the application is created.
 */
package com.mivorio.dev680484.app768122;

import android.app.Application;

/**
 * Keeps the running application so code without a context (providers' messages, static settings)
 * can reach its resources.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
