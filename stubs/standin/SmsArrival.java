// Stands in for the host's side of an SMS: the device receiving the platform's text a moment after
// the code is sent, and the host's auto-fill, which hands the code in it to the plug-in's screen
// (broadcast action_auto_fill_sms_code) when that screen asked for it since the last SMS.
package standin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elrotec.framework.plugable.Logger;
import com.huawei.videocloud.ability.util.BroadcastManagerUtil;
import com.huawei.videocloud.framework.component.eventbus.EventBusFactory;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsArrival {
    private static final String TAG = "SmsArrival";
    private static final long DELIVERY_DELAY_MS = 1000;

    private static Context appContext;
    /** Set by event_open_auto_fill_sms_code, cleared by each SMS that arrives. */
    private static volatile boolean autoFillOpen;

    private SmsArrival() {
    }

    /** Called by Framework.init: listens for the screens asking for auto-fill. */
    public static void start(Context context) {
        appContext = context;
        EventBusFactory.getInstance().getCommon().getSubscriber(message -> {
            if ("event_open_auto_fill_sms_code".equals(message.getType())) {
                autoFillOpen = true;
            }
        }).register();
    }

    /** The platform sends an SMS text to the device. */
    static void deliver(String text) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> arrive(text), DELIVERY_DELAY_MS);
    }

    private static void arrive(String text) {
        boolean autoFill = autoFillOpen;
        autoFillOpen = false;
        Logger.d(TAG, "SMS received, auto-fill " + (autoFill ? "on" : "off"));
        if (!autoFill) {
            return;
        }
        String pattern = (String) ConfigCenterWrapper.getInstance().get("cfg_top_sms_code_pattern");
        Matcher matcher = Pattern.compile(TextUtils.isEmpty(pattern) ? "\\d{6}" : pattern).matcher(text);
        if (matcher.find()) {
            BroadcastManagerUtil.sendBroadcast(appContext,
                    new Intent("action_auto_fill_sms_code").putExtra("sms_code", matcher.group()));
        }
    }
}
