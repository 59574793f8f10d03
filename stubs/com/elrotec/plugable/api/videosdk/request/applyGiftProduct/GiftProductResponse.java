// Stands in for the video SDK's gift product answer: the gift packages granted (code: a TPS
// limit code, never set by the in-memory platform; why a failure happened is in getResult()).
package com.elrotec.plugable.api.videosdk.request.applyGiftProduct;

import com.elrotec.plugable.api.videosdk.data.GiftPackageInfo;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

public class GiftProductResponse extends BaseVideoResponse {
    private String code;
    private List<GiftPackageInfo> giftPackage;

    public String getCode() {
        return code;
    }

    public List<GiftPackageInfo> getGiftPackage() {
        return giftPackage;
    }

    public void setGiftPackage(List<GiftPackageInfo> giftPackage) {
        this.giftPackage = giftPackage;
    }
}
