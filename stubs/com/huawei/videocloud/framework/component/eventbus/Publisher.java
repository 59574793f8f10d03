// Stand-in for the host event bus's publisher: hands each message, on the posting thread, to the
// listener of every registered subscriber.
package com.huawei.videocloud.framework.component.eventbus;

import com.elrotec.framework.plugable.Logger;
import com.huawei.videocloud.framework.component.eventbus.data.EventMessage;

public class Publisher {
    private static final String TAG = "Publisher";

    private final EventBus bus;

    Publisher(EventBus bus) {
        this.bus = bus;
    }

    public void post(EventMessage eventMessage) {
        Logger.d(TAG, "post: " + eventMessage.getType());
        for (Subscriber subscriber : bus.subscribers) {
            subscriber.listener.handlerMessage(eventMessage);
        }
    }
}
