// Stands in for the video SDK's SMS verification code request ("104" register/login, "103"
// forgotten password).
package com.elrotec.plugable.api.videosdk.request.usermgr.login;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class TopGetAuthCodeRequest extends BaseVideoRequest {
    private String mobileNumber;
    private String serviceType;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
