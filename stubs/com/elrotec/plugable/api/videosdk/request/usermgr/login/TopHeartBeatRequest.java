// Stands in for the video SDK's TOP heartbeat; the SDK adds the caller's top session.
package com.elrotec.plugable.api.videosdk.request.usermgr.login;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class TopHeartBeatRequest extends BaseVideoRequest {
}
