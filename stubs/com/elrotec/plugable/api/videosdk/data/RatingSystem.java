// Stands in for the video SDK's rating system: its list of ratings.
package com.elrotec.plugable.api.videosdk.data;

import java.util.List;

public class RatingSystem {
    private List<RatingInfo> ratingList;

    public RatingSystem(List<RatingInfo> ratingList) {
        this.ratingList = ratingList;
    }

    public List<RatingInfo> getRatingList() {
        return ratingList;
    }
}
