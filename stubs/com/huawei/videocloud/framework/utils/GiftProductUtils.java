// Stand-in for the host's gift-product settings, read from the host config (unset means off).
package com.huawei.videocloud.framework.utils;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

public class GiftProductUtils {

    private static final GiftProductUtils INSTANCE = new GiftProductUtils();

    public static GiftProductUtils getIntance() {
        return INSTANCE;
    }

    public boolean isApplyEnable() {
        return "1".equals(ConfigCenterWrapper.getInstance().get("cfg_gift_product_apply_enable"));
    }

    public String getSwitch() {
        return (String) ConfigCenterWrapper.getInstance().get("cfg_gift_product_switch");
    }

    public String getIntervalIime() {
        return (String) ConfigCenterWrapper.getInstance().get("cfg_gift_product_interval_time");
    }
}
