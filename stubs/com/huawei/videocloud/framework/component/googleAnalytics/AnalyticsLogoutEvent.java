// Stand-in for the host's analytics logout event.
package com.huawei.videocloud.framework.component.googleAnalytics;

public class AnalyticsLogoutEvent {

    private String action;

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "AnalyticsLogoutEvent{action=" + action + "}";
    }
}
