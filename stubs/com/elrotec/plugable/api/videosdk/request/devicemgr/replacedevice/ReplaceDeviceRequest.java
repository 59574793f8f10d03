// Stands in for the video SDK's request to release one device of a user (answered by a plain
// BaseVideoResponse).
package com.elrotec.plugable.api.videosdk.request.devicemgr.replacedevice;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class ReplaceDeviceRequest extends BaseVideoRequest {
    private String userid;
    private String orgDeviceId;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOrgDeviceId() {
        return orgDeviceId;
    }

    public void setOrgDeviceId(String orgDeviceId) {
        this.orgDeviceId = orgDeviceId;
    }
}
