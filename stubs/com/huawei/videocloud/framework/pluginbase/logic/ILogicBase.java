// Stand-in for the host's logic-layer interface; BaseLogicCenter calls init() once it has
// created the implementation.
package com.huawei.videocloud.framework.pluginbase.logic;

public interface ILogicBase {
    void init();
}
