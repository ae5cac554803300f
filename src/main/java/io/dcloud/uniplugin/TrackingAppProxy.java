package io.dcloud.uniplugin;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

/**
 * The module's hook class: the host calls onCreate once when the app starts.
 */
public class TrackingAppProxy implements UniAppHookProxy {
    // The application that initSdk hands to the Tracking SDK.
    public static Application _myApplication;

    @Override
    public void onCreate(Application application) {
        // Kept static for initSdk; it stays null until the host calls this.
        _myApplication = application;
    }

    /**
     * In a sub-process nothing is set, so _myApplication is null there.
     */
    @Override
    public void onSubProcessCreate(Application application) {
    }
}
