// Stand-in for the host's analytics helper: keeps the login type; the user id becomes the
// analytics login name.
package com.huawei.videocloud.framework.component.googleAnalytics;

import com.elrotec.framework.plugable.Logger;

public class AnalyticsUtil {
    private static final String TAG = "AnalyticsUtil";

    private static final AnalyticsUtil INSTANCE = new AnalyticsUtil();

    private String loginType;

    public static AnalyticsUtil getInstance() {
        return INSTANCE;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
        Logger.d(TAG, "setLoginType: " + loginType);
    }

    public void setUserId(String userId) {
        AnalyticsManager.getInstance().setLoginName(userId);
        Logger.d(TAG, "setUserId, loginType=" + loginType);
    }
}
