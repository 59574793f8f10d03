// Stand-in for the host's config center: one key/value store. The host sets and reads it
// directly; consumers go through the fetcher, which honours their readable and writable lists. A
// consumer counts as registered once it has used the fetcher; a write notifies the others.
package com.huawei.videocloud.framework.temp;

import com.elrotec.framework.plugable.Logger;
import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.center.IConfigFetcher;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigCenterWrapper {
    private static final String TAG = "ConfigCenterWrapper";

    private static final ConfigCenterWrapper INSTANCE = new ConfigCenterWrapper();

    private final Map<String, Object> store = new HashMap<>();

    private final CopyOnWriteArrayList<IConfigConsumer> consumers = new CopyOnWriteArrayList<>();

    private final IConfigFetcher fetcher = new IConfigFetcher() {
        @Override
        public Object get(String key, IConfigConsumer consumer) {
            consumers.addIfAbsent(consumer);
            if (!Arrays.asList(consumer.registerReadableConfig()).contains(key)) {
                Logger.w(TAG, "get: " + key + " is not readable for " + consumer.getClass().getSimpleName());
                return null;
            }
            return ConfigCenterWrapper.this.get(key);
        }

        @Override
        public void set(String key, Object value, IConfigConsumer consumer) {
            consumers.addIfAbsent(consumer);
            if (!Arrays.asList(consumer.registerWritableConfig()).contains(key)) {
                Logger.w(TAG, "set: " + key + " is not writable for " + consumer.getClass().getSimpleName());
                return;
            }
            write(key, value, consumer);
        }
    };

    public static ConfigCenterWrapper getInstance() {
        return INSTANCE;
    }

    public synchronized Object get(String key) {
        return store.get(key);
    }

    public void set(String key, Object value) {
        write(key, value, null);
    }

    public IConfigFetcher getFetcher() {
        return fetcher;
    }

    private void write(String key, Object value, IConfigConsumer writer) {
        synchronized (this) {
            if (value == null) {
                store.remove(key);
            } else {
                store.put(key, value);
            }
        }
        for (IConfigConsumer consumer : consumers) {
            if (consumer != writer) {
                consumer.onConfigChange(key, value);
            }
        }
    }
}
