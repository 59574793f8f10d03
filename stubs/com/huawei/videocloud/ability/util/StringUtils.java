// Stand-in for the host ability library's string helper.
package com.huawei.videocloud.ability.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
