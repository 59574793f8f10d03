// Stand-in for the host's language helper: old ISO 639 codes to their current form.
package com.huawei.videocloud.framework.utils;

public final class LanguageUtils {

    private LanguageUtils() {
    }

    public static String convertOldISOCodes(String code) {
        if ("iw".equals(code)) {
            return "he";
        }
        if ("in".equals(code)) {
            return "id";
        }
        if ("ji".equals(code)) {
            return "yi";
        }
        return code;
    }
}
