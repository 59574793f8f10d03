// Stand-in for the host's loyalty-points helper: the enable flag from the host config, the
// logged-in user's id and number kept here.
package com.huawei.videocloud.framework.utils;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

public final class IntegralUtils {

    private static String userId;

    private static String phoneNumber;

    private IntegralUtils() {
    }

    public static boolean isIntegralEnable() {
        return "1".equals(ConfigCenterWrapper.getInstance().get("cfg_integral_enable"));
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setPhoneNumber(String number) {
        phoneNumber = number;
    }
}
