/*
 * Runs the calls listed in the system property js against TrackingModule under Robolectric,
 * playing the host's part. It registers the application through TrackingAppProxy and gives the
 * module an activity-backed instance. For each call it finds the annotated method by name and
 * invokes it with the parsed options and a printing callback. If that call started an activity for
 * a result, it opens that page, clicks its view and hands the result back to onActivityResult.
 */
package io.dcloud.uniplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * Does the uni-app host's part for the calls in -Djs, e.g. 'initSdk; setEvent {"eventName":"open"}':
 * each call is a method name, optionally followed by its options as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard output, so the stub's "Tracking" lines show
        // what the SDK received.
        ShadowLog.stream = System.out;
        // Runs before any call so that initSdk finds the application that TrackingAppProxy stores.
        new TrackingAppProxy().onCreate(RuntimeEnvironment.getApplication());
        // The instance needs an Activity context; the module test shows that gotoNativePage starts
        // nothing from an Application.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrackingModule module = new TrackingModule();
        module.mUniSDKInstance = new UniSDKInstance(activity);

        // Splits on a ";" only when a word follows it, and that word is followed by "{", another
        // ";" or the end, so a ";" inside JSON text stays put. For example, 'initSdk; setEvent
        // {"eventName":"open"}' gives "initSdk" and ' setEvent {...}'. An unset property gives one
        // empty call, which prints ": no such method".
        for (String call : System.getProperty("js", "").split(";(?=\\s*\\w+\\s*(\\{|;|$))")) {
            // The name ends at the first whitespace or "{", so 'setEvent{"eventName":"open"}' also
            // works; whatever follows is parsed as the options.
            String name = call.trim().split("[\\s{]", 2)[0];
            String rest = call.trim().substring(name.length()).trim();
            JSONObject options = rest.isEmpty() ? new JSONObject() : JSON.parseObject(rest);
            UniJSCallback callback = data -> System.out.println(name + " callback: " + data);
            Method method = null;
            // getMethods also lists inherited public methods, but only @UniJSMethod ones count.
            // With overloads, the last one listed wins.
            for (Method m : TrackingModule.class.getMethods()) {
                if (m.getName().equals(name) && m.isAnnotationPresent(UniJSMethod.class)) {
                    method = m;
                }
            }
            if (method == null) {
                System.out.println(name + ": no such method");
                continue;
            }
            // Annotated methods must take either no arguments or (options, callback); any other
            // signature makes invoke throw.
            Object returned = method.getParameterCount() == 0 ? method.invoke(module) : method.invoke(module, options, callback);
            // A void method returns null from invoke, so only real return values are printed.
            if (method.getReturnType() != void.class) {
                System.out.println(name + " returned: " + returned);
            }

            // Taking the recorded start removes it, so each page is handled once; null means the
            // call started nothing.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null) {
                Class<? extends Activity> page = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
                // Built with the started intent so the page sees its extras. The click below hits
                // the content view's first child, which is NativePageActivity's button, and that
                // sets the result.
                Activity opened = Robolectric.buildActivity(page, started.intent).setup().get();
                ((ViewGroup) opened.findViewById(android.R.id.content)).getChildAt(0).performClick();
                // Hands back the page's result code and intent, as the host would.
                module.onActivityResult(started.requestCode, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
            }
        }
    }
}
