// Stands in for the video SDK's content rating: its id and name.
package com.elrotec.plugable.api.videosdk.data;

public class RatingInfo {
    private int id;
    private String name;

    public RatingInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
