// Stand-in for the host's table of Adjust event tokens; the tokens are fixed names here.
package com.huawei.videocloud.framework.component.adjust.data;

public class AdjustEventTokenInfo {

    private static final AdjustEventTokenInfo INSTANCE = new AdjustEventTokenInfo();

    public static AdjustEventTokenInfo getInstance() {
        return INSTANCE;
    }

    public String getGuestSignAsUser() {
        return "guest_sign_as_user";
    }

    public String getLoginBySms() {
        return "login_by_sms";
    }

    public String getLoginByPassword() {
        return "login_by_password";
    }

    public String getLoginByAuto() {
        return "login_by_auto";
    }

    public String getLoginByGuest() {
        return "login_by_guest";
    }

    public String getLoginBySilence() {
        return "login_by_silence";
    }
}
