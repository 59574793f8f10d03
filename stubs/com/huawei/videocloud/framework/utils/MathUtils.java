// Stand-in for the host's number helper.
package com.huawei.videocloud.framework.utils;

public final class MathUtils {

    private MathUtils() {
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
