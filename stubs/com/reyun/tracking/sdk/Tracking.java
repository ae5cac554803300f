// Stand-in for the Tracking SDK, an ad-attribution service that no registry serves: each call
// logs its name and the values it received under the tag "Tracking". Nothing is sent anywhere.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Tracking {
    private static void received(String call, Object... values) {
        Log.i("Tracking", call + " " + Arrays.toString(values));
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        received("initWithKeyAndChannelId", context, appKey, channelId);
    }

    public static void setRegisterWithAccountID(String account) {
        received("setRegisterWithAccountID", account);
    }

    public static void setLoginSuccessBusiness(String account) {
        received("setLoginSuccessBusiness", account);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        received("setPayment", transactionId, paymentType, currencyType, currencyAmount);
    }

    public static void setEvent(String eventName) {
        received("setEvent", eventName);
    }

    public static void setOrder(String transactionId, String currencyType, float currencyAmount) {
        received("setOrder", transactionId, currencyType, currencyAmount);
    }

    public static void setAdShow(String adPlatform, String adId, String fill) {
        received("setAdShow", adPlatform, adId, fill);
    }

    public static void setAdClick(String adPlatform, String adId) {
        received("setAdClick", adPlatform, adId);
    }

    public static void setAppDuration(long duration) {
        received("setAppDuration", duration);
    }

    public static void setPageDuration(String activityName, long duration) {
        received("setPageDuration", activityName, duration);
    }

    public static void exitSdk() {
        received("exitSdk");
    }
}
