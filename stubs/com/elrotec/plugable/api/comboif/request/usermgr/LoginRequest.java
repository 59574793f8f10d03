// Stands in for the combo interface's login request (every login type, and the EPG relogin).
package com.elrotec.plugable.api.comboif.request.usermgr;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class LoginRequest extends BaseVideoRequest {

    public enum LoginType {
        PasswordLogin, SmsLogin, TokenLogin, GuestLogin, SilenceLogin, EPGReLogin
    }

    private LoginType loginType;
    private String mobileNumber;
    private String password;
    private String authKey;
    private String authCode;
    private String userToken;
    private String lang;
    private boolean authAfterReplaceDevice;

    public LoginType getLoginType() { return loginType; }
    public String getMobileNumber() { return mobileNumber; }
    public String getPassword() { return password; }
    public String getAuthKey() { return authKey; }
    public String getAuthCode() { return authCode; }
    public String getUserToken() { return userToken; }
    public boolean isAuthAfterReplaceDevice() { return authAfterReplaceDevice; }

    public void setLoginType(LoginType loginType) { this.loginType = loginType; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public void setPassword(String password) { this.password = password; }
    public void setAuthKey(String authKey) { this.authKey = authKey; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
    public void setUserToken(String userToken) { this.userToken = userToken; }
    public void setLang(String lang) { this.lang = lang; }
    public void setIsAuthAfterReplaceDevice(boolean authAfterReplaceDevice) {
        this.authAfterReplaceDevice = authAfterReplaceDevice;
    }
}
