// Stands in for the video SDK's profile change of the current user (answered by a plain
// BaseVideoResponse).
package com.elrotec.plugable.api.videosdk.request.usermgr.userprofile;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class ModifyProfileRequest extends BaseVideoRequest {
    private Integer lang;
    private String id;
    private String name;

    public void setLang(Integer lang) {
        this.lang = lang;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
