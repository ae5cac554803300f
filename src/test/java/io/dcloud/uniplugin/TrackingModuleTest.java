/*
 * Checks TrackingModule against the Tracking stub by comparing the stub's "Tracking" log lines
 * with the replies the callback collected. Setup switches tracking on, registers the application
 * and gives the module an activity-backed instance. A valid call is expected to reach the SDK and
 * answer nothing. A missing or empty field is expected to answer {code:'fail'} and reach nothing,
 * and with tracking switched off no call does anything. The native-page test follows a
 * start-for-result round trip back to onActivityResult.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

@RunWith(RobolectricTestRunner.class)
public class TrackingModuleTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Collects each callback reply in order; JUnit builds a new test object per test, so the list
     * starts empty each time.
     */
    private final List<Object> replies = new ArrayList<>();
    private final UniJSCallback callback = replies::add;
    private Activity activity;
    private TrackingModule module;

    @Before
    public void hostStartsTheModule() {
        // Config.isActiveTracking is static and outlives a test, so it is reset here after the
        // switched-off test turns it off.
        Config.isActiveTracking = true;
        new TrackingAppProxy().onCreate(application);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new TrackingModule();
        module.mUniSDKInstance = new UniSDKInstance(activity);
    }

    /**
     * fastjson accepts unquoted keys and single quotes; expected replies are built this way and
     * compared by content.
     */
    private static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Asserts the exact order of SDK calls and that no reply came; with no arguments it asserts
     * that nothing happened.
     */
    private void assertSdkGot(String... calls) {
        assertEquals(Arrays.asList(calls), log("Tracking"));
        assertEquals(Collections.emptyList(), replies);
    }

    @Test
    public void asyncDemoAnswersTheCallback() {
        module.testAsyncFunc(json("{}"), callback);
        assertEquals(Collections.singletonList(json("{code:'success in acme'}")), replies);
    }

    @Test
    public void syncDemoReturnsSuccess() {
        assertEquals(json("{code:'success'}"), module.testSyncFunc());
    }

    @Test
    public void initSdkStartsTheSdkWithTheApplicationAndKey() {
        // The expected line is the application's toString, the key and the channel "_default_",
        // which the module supplies by itself.
        Config.tracking_appkey = "key-1";
        module.initSdk(json("{}"), callback);
        assertSdkGot("initWithKeyAndChannelId [" + application + ", key-1, _default_]");
    }

    @Test
    public void registration() {
        module.setRegisterWithAccountID(json("{account:'u1'}"), callback);
        assertSdkGot("setRegisterWithAccountID [u1]");
    }

    @Test
    public void login() {
        module.setLoginSuccessBusiness(json("{account:'u2'}"), callback);
        assertSdkGot("setLoginSuccessBusiness [u2]");
    }

    @Test
    public void paymentAmountIsNarrowedToFloat() {
        // The amount passes through float: 12345678.91 rounds to 12345679, which Float.toString
        // prints as 1.2345679E7.
        module.setPayment(json("{transactionId:'t1',paymentType:'alipay',currencyType:'CNY',currencyAmount:12345678.91}"), callback);
        assertSdkGot("setPayment [t1, alipay, CNY, 1.2345679E7]");
    }

    @Test
    public void customEvent() {
        module.setEvent(json("{eventName:'open'}"), callback);
        assertSdkGot("setEvent [open]");
    }

    @Test
    public void orderNeedsNoPaymentType() {
        // An amount of 0 counts as present and prints as the float 0.0.
        module.setOrder(json("{transactionId:'t2',currencyType:'USD',currencyAmount:0}"), callback);
        assertSdkGot("setOrder [t2, USD, 0.0]");
    }

    @Test
    public void adShowAndClick() {
        module.setAdShow(json("{adPlatform:'p',adId:'a1',fill:'1'}"), callback);
        module.setAdClick(json("{adPlatform:'p',adId:'a1'}"), callback);
        assertSdkGot("setAdShow [p, a1, 1]", "setAdClick [p, a1]");
    }

    @Test
    public void appAndPageDurations() {
        // A negative duration is expected to pass through unchecked.
        module.setAppDuration(json("{duration:-5}"), callback);
        module.setPageDuration(json("{activityName:'Home',duration:30}"), callback);
        assertSdkGot("setAppDuration [-5]", "setPageDuration [Home, 30]");
    }

    @Test
    public void exitSdkStopsTheSdk() {
        module.exitSdk(json("{}"), callback);
        assertSdkGot("exitSdk []");
    }

    @Test
    public void aMissingOrEmptyFieldFailsAndReachesNothing() {
        module.setRegisterWithAccountID(json("{account:''}"), callback);
        module.setLoginSuccessBusiness(json("{}"), callback);
        module.setPayment(json("{transactionId:'t',paymentType:'p',currencyType:'c'}"), callback);
        module.setEvent(json("{eventName:''}"), callback);
        module.setOrder(json("{transactionId:'t',currencyType:'',currencyAmount:1}"), callback);
        module.setAdShow(json("{adPlatform:'p',adId:'a',fill:''}"), callback);
        module.setAdClick(json("{adId:'a'}"), callback);
        module.setAppDuration(json("{}"), callback);
        module.setPageDuration(json("{duration:1}"), callback);
        // One fail reply per call, nine in all.
        assertEquals(Collections.nCopies(9, json("{code:'fail'}")), replies);
        assertEquals(Collections.emptyList(), log("Tracking"));
    }

    @Test
    public void switchedOffTrackingReachesNothingAndAnswersNothing() {
        Config.isActiveTracking = false;
        JSONObject empty = json("{}");
        // Even empty options get no reply, so the switch must be checked before any field check.
        module.initSdk(empty, callback);
        module.setRegisterWithAccountID(empty, callback);
        module.setLoginSuccessBusiness(empty, callback);
        module.setPayment(empty, callback);
        module.setEvent(empty, callback);
        module.setOrder(empty, callback);
        module.setAdShow(empty, callback);
        module.setAdClick(empty, callback);
        module.setAppDuration(empty, callback);
        module.setPageDuration(empty, callback);
        module.exitSdk(empty, callback);
        assertSdkGot();
    }

    @Test
    public void nativePageOpensOnlyFromAnActivityAndRespondsToTheModule() {
        // An Application context: gotoNativePage is expected to start no activity.
        module.mUniSDKInstance = new UniSDKInstance(application);
        module.gotoNativePage();
        assertNull(shadowOf(application).getNextStartedActivity());

        module.mUniSDKInstance = new UniSDKInstance(activity);
        module.gotoNativePage();
        // From an Activity the page is started for a result with the module's REQUEST_CODE.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NativePageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(TrackingModule.REQUEST_CODE, started.requestCode);

        NativePageActivity page = Robolectric.buildActivity(NativePageActivity.class, started.intent).setup().get();
        ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        module.onActivityResult(started.requestCode, shadowOf(page).getResultCode(), result);
        // The module is expected to log under "TrackingModule" a fixed prefix followed by the
        // page's "respond" extra.
        assertEquals(Collections.singletonList("原生页面返回----" + result.getStringExtra("respond")), log("TrackingModule"));
    }
}
