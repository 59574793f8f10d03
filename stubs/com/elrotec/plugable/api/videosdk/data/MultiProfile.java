// Stands in for the video SDK's user profile: its id and name.
package com.elrotec.plugable.api.videosdk.data;

public class MultiProfile {
    private String id;
    private String name;

    public MultiProfile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
