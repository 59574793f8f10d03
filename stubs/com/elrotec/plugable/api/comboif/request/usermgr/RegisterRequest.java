// Stands in for the combo interface's register request: number, password and the SMS auth key/code.
package com.elrotec.plugable.api.comboif.request.usermgr;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class RegisterRequest extends BaseVideoRequest {
    private String mobileNumber;
    private String password;
    private String authKey;
    private String authCode;

    public String getMobileNumber() { return mobileNumber; }
    public String getPassword() { return password; }
    public String getAuthKey() { return authKey; }
    public String getAuthCode() { return authCode; }

    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public void setPassword(String password) { this.password = password; }
    public void setAuthKey(String authKey) { this.authKey = authKey; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
}
