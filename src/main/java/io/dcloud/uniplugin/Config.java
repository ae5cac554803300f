package io.dcloud.uniplugin;

/**
 * Set by the app's integrator before the module is used.
 */
public class Config {
    // Switches every bridge call of TrackingModule on or off.
    public static boolean isActiveTracking = true;
    // The app key that initSdk hands to the Tracking SDK.
    public static String tracking_appkey = "";
}
