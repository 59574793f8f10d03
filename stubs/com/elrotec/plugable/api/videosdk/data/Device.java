// Stands in for the video SDK's device of an account: its id and state (0 offline, 1 online).
package com.elrotec.plugable.api.videosdk.data;

public class Device {
    private String deviceId;
    private int isonline;

    public Device(String deviceId, int isonline) {
        this.deviceId = deviceId;
        this.isonline = isonline;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getIsonline() {
        return isonline;
    }
}
