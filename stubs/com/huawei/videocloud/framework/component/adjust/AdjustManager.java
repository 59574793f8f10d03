// Stand-in for the host's Adjust attribution component: logs the event tokens it is given.
package com.huawei.videocloud.framework.component.adjust;

import com.elrotec.framework.plugable.Logger;

public class AdjustManager {
    private static final String TAG = "AdjustManager";

    private static final AdjustManager INSTANCE = new AdjustManager();

    public static AdjustManager getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String eventToken) {
        Logger.d(TAG, "trackEvent: " + eventToken);
    }
}
