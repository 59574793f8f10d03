// Stand-in for the host's event bus: its registered subscribers and its publisher.
package com.huawei.videocloud.framework.component.eventbus;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    final CopyOnWriteArrayList<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    private final Publisher publisher = new Publisher(this);

    public Publisher getPublisher() {
        return publisher;
    }

    public Subscriber getSubscriber(IEventListener listener) {
        return new Subscriber(this, listener);
    }
}
