// Stands in for the video SDK's gift product application for a mobile number.
package com.elrotec.plugable.api.videosdk.request.applyGiftProduct;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class GiftProductRequest extends BaseVideoRequest {
    private String mobileNumber;
    private int applyType;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }
}
