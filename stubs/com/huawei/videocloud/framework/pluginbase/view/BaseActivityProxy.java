// Stand-in for the host's base of plug-in screens: receives the logic layer's messages while it
// lives and reports its analytics screen name on resume.
package com.huawei.videocloud.framework.pluginbase.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elrotec.framework.foundation.BasePluginActivity;
import com.huawei.videocloud.framework.component.googleAnalytics.AnalyticsManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseActivityProxy extends BasePluginActivity {

    private static final List<BaseActivityProxy> RECEIVERS = new CopyOnWriteArrayList<>();

    public static void dispatchLogicMessage(final Message msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BaseActivityProxy receiver : RECEIVERS) {
                    receiver.handlerLogicMessage(msg);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RECEIVERS.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String screenName = googleAnalyticScreenName();
        if (screenName != null) {
            AnalyticsManager.getInstance().sendScreenName(this, screenName, null);
        }
    }

    @Override
    protected void onDestroy() {
        RECEIVERS.remove(this);
        super.onDestroy();
    }

    protected void handlerLogicMessage(Message msg) {
    }

    public Activity getActivity() {
        return this;
    }

    protected String googleAnalyticScreenName() {
        return null;
    }
}
