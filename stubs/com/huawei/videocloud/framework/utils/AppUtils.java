// Stand-in for the host's app helper: the dark Telenor skin flag from the host config and the
// SIM's MCC+MNC.
package com.huawei.videocloud.framework.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.elrotec.framework.foundation.Framework;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

public final class AppUtils {

    private AppUtils() {
    }

    public static boolean isTelnorDarkSkin() {
        return "1".equals(ConfigCenterWrapper.getInstance().get("cfg_telenor_dark_skin"));
    }

    public static String getMCCAndMNCInfo() {
        Context context = Framework.getInstance().getContext();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? null : telephony.getSimOperator();
    }
}
