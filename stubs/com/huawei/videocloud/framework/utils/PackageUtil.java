// Stand-in for the host's build-flavour helper: the Telenor flag from the host config.
package com.huawei.videocloud.framework.utils;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

public final class PackageUtil {

    private PackageUtil() {
    }

    public static boolean isTelnor() {
        return "1".equals(ConfigCenterWrapper.getInstance().get("cfg_is_telenor"));
    }
}
