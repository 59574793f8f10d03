// Stand-in for the host event bus's subscriber: one listener, added to or removed from its bus.
package com.huawei.videocloud.framework.component.eventbus;

public class Subscriber {

    final IEventListener listener;

    private final EventBus bus;

    Subscriber(EventBus bus, IEventListener listener) {
        this.bus = bus;
        this.listener = listener;
    }

    public void register() {
        bus.subscribers.addIfAbsent(this);
    }

    public void unregister() {
        bus.subscribers.remove(this);
    }
}
