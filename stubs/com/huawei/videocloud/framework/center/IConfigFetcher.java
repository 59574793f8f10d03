// Stand-in for the host's config-center access handed to each config consumer.
package com.huawei.videocloud.framework.center;

public interface IConfigFetcher {
    Object get(String key, IConfigConsumer consumer);

    void set(String key, Object value, IConfigConsumer consumer);
}
