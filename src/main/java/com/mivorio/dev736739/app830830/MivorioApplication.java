/*
 * Publishes the running Application in a static field at onCreate, and getInstance returns null
 * before then.
 */
package com.mivorio.dev736739.app830830;

import android.app.Application;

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
