// Stands in for the video SDK's device list answer.
package com.elrotec.plugable.api.videosdk.request.devicemgr.getdevicelist;

import com.elrotec.plugable.api.videosdk.data.Device;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

public class GetDeviceListResponse extends BaseVideoResponse {
    private List<Device> deviceList;

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }
}
