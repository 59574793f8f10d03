// Stands in for the video SDK's password change ("0": with the old password) or reset ("1": with
// an SMS auth key and code); answered by a plain BaseVideoResponse.
package com.elrotec.plugable.api.videosdk.request.usermgr.password;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class TopResetPasswordRequest extends BaseVideoRequest {
    private String actionType;
    private String accountName;
    private String accountType;
    private String oldPassword;
    private String newPassword;
    private String authKey;
    private String authCode;

    public String getActionType() { return actionType; }
    public String getAccountName() { return accountName; }
    public String getOldPassword() { return oldPassword; }
    public String getNewPassword() { return newPassword; }
    public String getAuthKey() { return authKey; }
    public String getAuthCode() { return authCode; }

    public void setActionType(String actionType) { this.actionType = actionType; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public void setAccountType(String accountType) { this.accountType = accountType; }
    public void setOldPassword(String oldPassword) { this.oldPassword = oldPassword; }
    public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
    public void setAuthKey(String authKey) { this.authKey = authKey; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
}
