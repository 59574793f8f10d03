// Stand-in for the host's event bus factory; hands out the one common bus.
package com.huawei.videocloud.framework.component.eventbus;

public class EventBusFactory {

    private static final EventBusFactory INSTANCE = new EventBusFactory();

    private final EventBus common = new EventBus();

    public static EventBusFactory getInstance() {
        return INSTANCE;
    }

    public EventBus getCommon() {
        return common;
    }
}
