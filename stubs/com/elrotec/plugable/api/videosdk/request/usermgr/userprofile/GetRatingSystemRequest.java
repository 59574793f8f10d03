// Stands in for the video SDK's rating system query.
package com.elrotec.plugable.api.videosdk.request.usermgr.userprofile;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class GetRatingSystemRequest extends BaseVideoRequest {
}
