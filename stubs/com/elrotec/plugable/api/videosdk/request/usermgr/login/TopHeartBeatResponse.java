// Stands in for the video SDK's TOP heartbeat answer: seconds to the next call (the code is in
// getResult()).
package com.elrotec.plugable.api.videosdk.request.usermgr.login;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class TopHeartBeatResponse extends BaseVideoResponse {
    private int interval;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
