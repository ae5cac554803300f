// Stand-in for the uni-app host's callback type: what a module passes to invoke reaches the page's JS.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
