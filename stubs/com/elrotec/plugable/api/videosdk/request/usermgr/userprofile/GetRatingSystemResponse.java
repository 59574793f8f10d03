// Stands in for the video SDK's rating system answer.
package com.elrotec.plugable.api.videosdk.request.usermgr.userprofile;

import com.elrotec.plugable.api.videosdk.data.RatingSystem;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

public class GetRatingSystemResponse extends BaseVideoResponse {
    private List<RatingSystem> ratingSystemList;

    public List<RatingSystem> getRatingSystemList() {
        return ratingSystemList;
    }

    public void setRatingSystemList(List<RatingSystem> ratingSystemList) {
        this.ratingSystemList = ratingSystemList;
    }
}
