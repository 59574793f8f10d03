// Stand-in for the host event bus's message value: an object and an event code.
package com.huawei.videocloud.framework.component.eventbus.data;

public class EventValue {

    private Object obj;

    private String eventCode;

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }
}
