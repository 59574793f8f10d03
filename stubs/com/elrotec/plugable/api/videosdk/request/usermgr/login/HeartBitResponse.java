// Stands in for the video SDK's HVS heartbeat answer: seconds to the next call, or an error code.
package com.elrotec.plugable.api.videosdk.request.usermgr.login;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class HeartBitResponse extends BaseVideoResponse {
    private String nextcallinterval;
    private String errorCode;

    public String getNextcallinterval() {
        return nextcallinterval;
    }

    public void setNextcallinterval(String nextcallinterval) {
        this.nextcallinterval = nextcallinterval;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
