// Stand-in for the host's statistics component: logs the events it is given.
package com.huawei.videocloud.framework.component.stat;

import com.elrotec.framework.plugable.Logger;
import com.huawei.videocloud.framework.component.stat.events.LoginStatisticsEvent;
import com.huawei.videocloud.framework.component.stat.events.LogoutStatisticsEvent;

public class StatManager {
    private static final String TAG = "StatManager";

    private static final StatManager INSTANCE = new StatManager();

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public void sendEvent(LoginStatisticsEvent event) {
        Logger.d(TAG, "sendEvent: " + event);
    }

    public void sendEvent(LogoutStatisticsEvent event) {
        Logger.d(TAG, "sendEvent: " + event);
    }
}
