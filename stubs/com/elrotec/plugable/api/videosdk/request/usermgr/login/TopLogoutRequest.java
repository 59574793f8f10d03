// Stands in for the video SDK's logout; the SDK adds the caller's token and sessions.
package com.elrotec.plugable.api.videosdk.request.usermgr.login;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class TopLogoutRequest extends BaseVideoRequest {
}
