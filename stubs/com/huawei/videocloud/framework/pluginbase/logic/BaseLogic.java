// Stand-in for the host's base of logic classes: messages go to the screens (BaseActivityProxy)
// on the main thread.
package com.huawei.videocloud.framework.pluginbase.logic;

import android.os.Message;

import com.huawei.videocloud.framework.pluginbase.view.BaseActivityProxy;

public class BaseLogic {

    protected void sendMessage(int what, Object obj) {
        deliver(what, 0, obj);
    }

    protected void sendMessage(int what, int arg1) {
        deliver(what, arg1, null);
    }

    protected void sendMessage(int what, int arg1, Object obj) {
        deliver(what, arg1, obj);
    }

    protected void sendEmptyMessage(int what) {
        deliver(what, 0, null);
    }

    private void deliver(int what, int arg1, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        BaseActivityProxy.dispatchLogicMessage(msg);
    }
}
