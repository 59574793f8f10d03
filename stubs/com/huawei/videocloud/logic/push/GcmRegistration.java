// Stand-in for the host's push registration: remembers whether the device is registered.
package com.huawei.videocloud.logic.push;

import com.elrotec.framework.plugable.Logger;

public class GcmRegistration {
    private static final String TAG = "GcmRegistration";

    private static final GcmRegistration INSTANCE = new GcmRegistration();

    private boolean hasRegistered;

    public static GcmRegistration getInstance() {
        return INSTANCE;
    }

    public void resetHasRegistered() {
        hasRegistered = false;
        Logger.d(TAG, "resetHasRegistered");
    }
}
