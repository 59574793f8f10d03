// Stands in for the video SDK's HVS (EPG) heartbeat; the SDK adds the caller's j session.
package com.elrotec.plugable.api.videosdk.request.usermgr.login;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class HeartBitRequest extends BaseVideoRequest {
}
