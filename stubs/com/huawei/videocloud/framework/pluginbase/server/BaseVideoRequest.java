// Stands in for the video SDK's base of every request: a request id unique in the process.
package com.huawei.videocloud.framework.pluginbase.server;

import java.util.concurrent.atomic.AtomicInteger;

public class BaseVideoRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int requestId = NEXT_ID.incrementAndGet();

    public int getRequestId() {
        return requestId;
    }
}
