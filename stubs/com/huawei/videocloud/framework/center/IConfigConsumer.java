// Stand-in for the host's config-center consumer: a plug-in service that reads and writes host
// config through the fetcher it is handed.
package com.huawei.videocloud.framework.center;

public interface IConfigConsumer {
    void onConfigChange(String key, Object value);

    void addProperty(String key, Object value);

    void setConfigFetcher(IConfigFetcher fetcher);

    String[] registerReadableConfig();

    String[] registerWritableConfig();
}
