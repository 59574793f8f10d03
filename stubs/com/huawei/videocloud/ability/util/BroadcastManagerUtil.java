// Stand-in for the host ability library's app-local broadcasts: receivers kept in a list, an
// intent delivered on the main thread to each receiver whose filter matches it.
package com.huawei.videocloud.ability.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.elrotec.framework.plugable.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BroadcastManagerUtil {
    private static final String TAG = "BroadcastManagerUtil";

    private static final List<Registration> REGISTRATIONS = new CopyOnWriteArrayList<>();

    private BroadcastManagerUtil() {
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        REGISTRATIONS.add(new Registration(context, receiver, filter));
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        for (Registration registration : REGISTRATIONS) {
            if (registration.receiver == receiver) {
                REGISTRATIONS.remove(registration);
            }
        }
    }

    public static void sendBroadcast(Context context, final Intent intent) {
        Logger.d(TAG, "sendBroadcast: " + intent.getAction());
        Handler main = new Handler(Looper.getMainLooper());
        for (final Registration registration : REGISTRATIONS) {
            if (registration.filter.match(intent.getAction(), intent.getType(), intent.getScheme(),
                    intent.getData(), intent.getCategories(), TAG) >= 0) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (REGISTRATIONS.contains(registration)) {
                            registration.receiver.onReceive(registration.context, intent);
                        }
                    }
                });
            }
        }
    }

    private static final class Registration {
        private final Context context;

        private final BroadcastReceiver receiver;

        private final IntentFilter filter;

        Registration(Context context, BroadcastReceiver receiver, IntentFilter filter) {
            this.context = context;
            this.receiver = receiver;
            this.filter = filter;
        }
    }
}
