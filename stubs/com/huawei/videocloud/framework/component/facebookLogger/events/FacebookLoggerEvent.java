// Stand-in for the host's Facebook app event.
package com.huawei.videocloud.framework.component.facebookLogger.events;

public class FacebookLoggerEvent {

    private String eventName;

    private String account;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String toString() {
        return "FacebookLoggerEvent{eventName=" + eventName + ", account=" + account + "}";
    }
}
