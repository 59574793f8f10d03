// Stands in for the video SDK's logout answer (the code is in getResult()).
package com.elrotec.plugable.api.videosdk.request.usermgr.login;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

public class TopLogoutResponse extends BaseVideoResponse {
}
