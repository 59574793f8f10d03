// Stands in for the video SDK's request setting the first password of an account (answered by a
// plain BaseVideoResponse).
package com.elrotec.plugable.api.videosdk.request.usermgr.password;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class TopInitialPasswordRequest extends BaseVideoRequest {
    private String actionType;
    private String accountName;
    private String accountType;
    private String newPassword;

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
