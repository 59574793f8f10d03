/*
 * Handles broadcasts for the auto-fill SMS code action and forwards the sms_code extra to one
 * listener. The listener must be registered before the broadcast arrives, or the code is only
 * logged.
 */
package com.huawei.odin.plugable.usermgr.logic.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrotec.framework.plugable.Logger;

/**
 * 短信接收广播，用于自动填写短信验证码功能
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "MySMSBroadcastReceiver";

    private OnSmsMessageListener smsMessageListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "onReceive, intent: " + intent);
        if (intent != null) {
            String action = intent.getAction();
            // The constant comes first in equals, so a null action fails the check instead of
            // throwing.
            if ("action_auto_fill_sms_code".equals(action)) {
                // A missing extra yields null, which is still passed on to the listener.
                String smsCode = intent.getStringExtra("sms_code");
                Logger.d(TAG, "getsmsCode received");
                if (smsMessageListener != null) {
                    smsMessageListener.updataSmsMessage(smsCode);
                }
            }
        }
    }

    public void setOnSmsMessageListener(OnSmsMessageListener smsListener) {
        this.smsMessageListener = smsListener;
    }
}
