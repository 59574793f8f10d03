// Stands in for the video SDK's loyalty-point report of a user activity (answered by a plain
// BaseVideoResponse).
package com.elrotec.plugable.api.videosdk.request.rewarduseractivity;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class RewardUserActivityRequest extends BaseVideoRequest {
    private String phoneNumber;
    private String activity;

    public RewardUserActivityRequest(String phoneNumber, String activity) {
        this.phoneNumber = phoneNumber;
        this.activity = activity;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getActivity() {
        return activity;
    }
}
