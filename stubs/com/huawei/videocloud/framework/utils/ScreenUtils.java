// Stand-in for the host's screen helper.
package com.huawei.videocloud.framework.utils;

import android.content.Context;
import android.content.res.Resources;

import com.elrotec.framework.foundation.Framework;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dip2px(float dip) {
        Context context = Framework.getInstance().getContext();
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        return (int) (dip * resources.getDisplayMetrics().density + 0.5f);
    }
}
