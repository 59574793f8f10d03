// Stand-in for the host's base interface of plug-in services: each is a config consumer.
package com.huawei.videocloud.framework.pluginbase.service;

import com.huawei.videocloud.framework.center.IConfigConsumer;

public interface IVideoBaseService extends IConfigConsumer {
}
