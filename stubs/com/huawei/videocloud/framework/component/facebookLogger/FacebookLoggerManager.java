// Stand-in for the host's Facebook app-events component: keeps the user id, logs the events.
package com.huawei.videocloud.framework.component.facebookLogger;

import com.elrotec.framework.plugable.Logger;
import com.huawei.videocloud.framework.component.facebookLogger.events.FacebookLoggerEvent;

public class FacebookLoggerManager {
    private static final String TAG = "FacebookLoggerManager";

    private static final FacebookLoggerManager MANAGER = new FacebookLoggerManager();

    private String userId;

    public static FacebookLoggerManager getManager() {
        return MANAGER;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void sendEvent(FacebookLoggerEvent event) {
        Logger.d(TAG, "sendEvent: " + event);
    }
}
