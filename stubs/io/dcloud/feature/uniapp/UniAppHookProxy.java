// Stand-in for the uni-app host's hook interface: the host calls a plug-in's hook class when the
// app's main process, or one of its sub-processes, starts.
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
