// Stand-in for the host's Google Analytics component: keeps the login name and user type, logs
// screens and events.
package com.huawei.videocloud.framework.component.googleAnalytics;

import android.app.Activity;

import com.elrotec.framework.plugable.Logger;

import java.util.Map;

public class AnalyticsManager {
    private static final String TAG = "AnalyticsManager";

    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private String mLoginName;

    private String userType;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void sendScreenName(Activity activity, String screenName, Map<String, String> dimensions) {
        Logger.d(TAG, "sendScreenName: " + screenName);
    }

    public String getmLoginName() {
        return mLoginName;
    }

    void setLoginName(String loginName) {
        mLoginName = loginName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
        Logger.d(TAG, "setUserType: " + userType);
    }

    public void sendEvent(AnalyticsLogoutEvent event) {
        Logger.d(TAG, "sendEvent: " + event + ", userType=" + userType);
    }
}
