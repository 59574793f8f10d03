// Stand-in for the host framework's thread helper.
package com.elrotec.framework.utils;

public final class ThreadUtil {

    private ThreadUtil() {
    }

    public static void runOnNewBackgroundThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "background");
        thread.setDaemon(true);
        thread.start();
    }
}
