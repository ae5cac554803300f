/*
 * Bridges uni-app JavaScript calls to the static methods of the Reyun `Tracking` SDK. Every
 * reporting entry point first checks `Config.isActiveTracking` and, when it is off, returns
 * without touching the SDK or the callback. Otherwise the method reads named fields from the
 * `options` JSON and rejects missing or empty ones by invoking the callback with
 * `{"code":"fail"}`. Valid input goes to the matching `Tracking` call, and no success result is
 * sent back. `initSdk` starts the SDK with the application held by `TrackingAppProxy` and the key
 * from `Config`. `gotoNativePage` and `onActivityResult` pair up through `REQUEST_CODE` to open
 * `NativePageActivity` and log what it returns.
 */
package io.dcloud.uniplugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.reyun.tracking.sdk.Tracking;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class TrackingModule extends UniModule {
    /**
     * Tag used by every `Log.e` call in this module, so all of its output can be filtered under
     * one name.
     */
    String TAG = "TrackingModule";

    //uniapp 默认 new Base demo
    @UniJSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, UniJSCallback callback) {

        // Logs the raw options at error level so the call shows up in logcat whatever the log
        // filter; the reply is a fixed payload and does not depend on the input.
        Log.e(TAG,"testAsyncFunc--"+ options);
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("code", "success in acme");
            callback.invoke(data);
        }
    }

    @UniJSMethod(uiThread = true)
    public void initSdk(final JSONObject options, final UniJSCallback callback) {
        // When tracking is disabled the callback is never invoked, so a JavaScript caller waiting
        // on it gets no response at all rather than a failure code.
        if(Config.isActiveTracking != true){
            return;
        }
        ContextCompat.checkSelfPermission(TrackingAppProxy._myApplication, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContextCompat.checkSelfPermission(TrackingAppProxy._myApplication, Manifest.permission.READ_EXTERNAL_STORAGE);
        ContextCompat.checkSelfPermission(TrackingAppProxy._myApplication, Manifest.permission.READ_PHONE_STATE);
        // The SDK is started with the application context, the key from `Config` and the fixed
        // channel id `_default_`, so no value from `options` affects initialization.
        Log.e(TAG,"initSdk--");
        //由客户明确调用，用于初始化Tracking SDK
        Tracking.initWithKeyAndChannelId(TrackingAppProxy._myApplication, Config.tracking_appkey, "_default_");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No permission result is handled here; everything is passed to the base module.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @UniJSMethod(uiThread = true)
    public void setRegisterWithAccountID(final JSONObject options, final UniJSCallback callback) {
        if(Config.isActiveTracking != true){
            return;
        }
        // fastjson `getString` yields null when the key is absent, and the length check also
        // rejects an empty string, so both cases produce the fail callback.
        String value = options.getString("account");
        if (value == null || value.length()==0) {
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("code", "fail");
                callback.invoke(data);
            }
            return;
        }
        // A successful call returns without invoking the callback, so callers can only ever
        // observe failure.
        Tracking.setRegisterWithAccountID(value);
    }

    @UniJSMethod(uiThread = true)
    public void setLoginSuccessBusiness(final JSONObject options, final UniJSCallback callback) {
        if(Config.isActiveTracking != true){
            return;
        }
        String value = options.getString("account");
        if (value == null || value.length()==0) {
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("code", "fail");
                callback.invoke(data);
            }
            return;
        }
        Tracking.setLoginSuccessBusiness(value);
    }

    @UniJSMethod(uiThread = true)
    public void setPayment(final JSONObject options, final UniJSCallback callback) {
        if(Config.isActiveTracking != true){
            return;
        }
        String transactionId = options.getString("transactionId");
        String paymentType = options.getString("paymentType");
        String currencyType = options.getString("currencyType");
        // `getDouble` returns a boxed `Double`, which is null when the key is missing; this is
        // what lets the null test below detect an absent amount.
        Double currencyAmount = options.getDouble("currencyAmount");
        // One missing or empty field fails the whole payment, e.g. `{transactionId:"t1",
        // paymentType:"alipay", currencyType:"CNY"}` without `currencyAmount` fails. An amount of
        // 0 passes because only null is checked.
        if (
                (transactionId == null || transactionId.length()==0) ||
                        (paymentType == null || paymentType.length()==0) ||
                        (currencyType == null || currencyType.length()==0) ||
                        currencyAmount == null
        ) {
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("code", "fail");
                callback.invoke(data);
            }
            return;
        }
        // The amount is narrowed from double to float, so a value such as 0.1 is sent as the
        // nearest float rather than the exact double.
        Tracking.setPayment(transactionId, paymentType, currencyType, currencyAmount.floatValue());
    }

    @UniJSMethod(uiThread = true)
    public void setEvent(final JSONObject options, final UniJSCallback callback) {
        if(Config.isActiveTracking != true){
            return;
        }
        String value = options.getString("eventName");
        if (value == null || value.length()==0) {
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("code", "fail");
                callback.invoke(data);
            }
            return;
        }
        Tracking.setEvent(value);
    }

    @UniJSMethod(uiThread = true)
    public void setOrder(final JSONObject options, final UniJSCallback callback) {
        if(Config.isActiveTracking != true){
            return;
        }
        // Logs the incoming order options before validation, so rejected orders appear in the log
        // too.
        Log.e(TAG,"setOrder--"+ options);
        String transactionId = options.getString("transactionId");
        String currencyType = options.getString("currencyType");
        Double currencyAmount = options.getDouble("currencyAmount");
        if (
                (transactionId == null || transactionId.length()==0) ||
                        (currencyType == null || currencyType.length()==0) ||
                        currencyAmount == null
        ) {
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("code", "fail");
                callback.invoke(data);
            }
            return;
        }
        // Unlike `setPayment`, an order carries no payment type; only the id, currency and amount
        // are forwarded.
        Tracking.setOrder(transactionId, currencyType, currencyAmount.floatValue());
    }

    @UniJSMethod(uiThread = true)
    public void setAdShow(final JSONObject options, final UniJSCallback callback) {
        if(Config.isActiveTracking != true){
            return;
        }
        String adPlatform = options.getString("adPlatform");
        String adId = options.getString("adId");
        // `fill` is read as a string and must be non-empty, so a missing or empty value fails the
        // call.
        String fill = options.getString("fill");
        if (
                (adPlatform == null || adPlatform.length()==0) ||
                        (adId == null || adId.length()==0) ||
                        (fill == null || fill.length()==0)
        ) {
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("code", "fail");
                callback.invoke(data);
            }
            return;
        }
        Tracking.setAdShow(adPlatform, adId, fill);
    }

    @UniJSMethod(uiThread = true)
    public void setAdClick(final JSONObject options, final UniJSCallback callback) {
        if(Config.isActiveTracking != true){
            return;
        }
        String adPlatform = options.getString("adPlatform");
        String adId = options.getString("adId");
        if (
                (adPlatform == null || adPlatform.length()==0) ||
                        (adId == null || adId.length()==0)
        ) {
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("code", "fail");
                callback.invoke(data);
            }
            return;
        }
        Tracking.setAdClick(adPlatform, adId);
    }

    @UniJSMethod(uiThread = true)
    public void setAppDuration(final JSONObject options, final UniJSCallback callback) {
        if(Config.isActiveTracking != true){
            return;
        }
        // Duration is read as a boxed `Long`; only absence is rejected, so 0 or a negative value
        // is forwarded unchanged.
        Long value = options.getLong("duration");
        if (value == null) {
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("code", "fail");
                callback.invoke(data);
            }
            return;
        }
        Tracking.setAppDuration(value);
    }

    @UniJSMethod(uiThread = true)
    public void setPageDuration(final JSONObject options, final UniJSCallback callback) {
        if(Config.isActiveTracking != true){
            return;
        }
        String activityName = options.getString("activityName");
        // Both the page name and the duration are required. The duration follows the same rule as
        // in `setAppDuration`: only null is rejected.
        Long duration = options.getLong("duration");
        if (
                (activityName == null || activityName.length()==0) ||
                        (duration == null)
        ) {
            if (callback != null) {
                JSONObject data = new JSONObject();
                data.put("code", "fail");
                callback.invoke(data);
            }
            return;
        }
        Tracking.setPageDuration(activityName, duration);
    }

    @UniJSMethod(uiThread = true)
    public void exitSdk(final JSONObject options, final UniJSCallback callback) {
        if(Config.isActiveTracking != true){
            return;
        }
        // Shutdown is gated by the same flag, so with tracking off the SDK is neither started nor
        // exited by this module.
        Tracking.exitSdk();
    }

    //返回测试 sync demo
    @UniJSMethod(uiThread = false)
    public JSONObject testSyncFunc() {
        // Runs off the UI thread and returns its result directly to JavaScript instead of through
        // a callback.
        JSONObject data = new JSONObject();
        data.put("code", "success");
        return data;
    }
    /**
     * Shared by `gotoNativePage`, which starts the activity with it, and `onActivityResult`, which
     * matches on it. It is static and not final, so changing it at run time changes both sides.
     */
    public static int  REQUEST_CODE = 1000;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with this request code that carry a `respond` extra are consumed here. A
        // matching code with null data or no extra falls through to the base class, as do all
        // other codes.
        if (requestCode == REQUEST_CODE && data != null && data.hasExtra("respond")) {
            //通过该识别码来识别具体是哪个界面。
            String result = data.getStringExtra("respond");
            Log.e(TAG,"原生页面返回----"+ result);
        }else{
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    @UniJSMethod(uiThread = true)
    public void gotoNativePage(){
        // `startActivityForResult` is an `Activity` method, so when the instance is missing or its
        // context is not an activity, nothing is launched and the call ends silently.
        if(mUniSDKInstance!=null && mUniSDKInstance.getContext() instanceof Activity){
            Activity context = ((Activity)mUniSDKInstance.getContext());
            Intent i = new Intent(mUniSDKInstance.getContext(), NativePageActivity.class);
            context.startActivityForResult(i,REQUEST_CODE);
        }
    }
}
