// Stands in for the video SDK's ISO language code table query: the standard ("ISO 639-1" or
// "ISO 639-3") and the language of the names, given as its English name (e.g. "Arabic").
package com.elrotec.plugable.api.videosdk.request.usermgr.userprofile;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class GetISOCodeTableRequest extends BaseVideoRequest {
    private String standard;
    private String language;

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
