// Stand-in for the host's login settings: whether the account has a password.
package com.huawei.videocloud.logic.impl.login;

import com.elrotec.framework.plugable.Logger;

public class LoginConfig {
    private static final String TAG = "LoginConfig";

    private static final LoginConfig INSTANCE = new LoginConfig();

    private boolean password;

    public static LoginConfig getInstance() {
        return INSTANCE;
    }

    public void setPassword(boolean password) {
        this.password = password;
        Logger.d(TAG, "setPassword: " + password);
    }
}
