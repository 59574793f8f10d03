// Stands in for the video SDK's ISO code table answer (also the shape of the bundled
// iso639_*.json assets).
package com.elrotec.plugable.api.videosdk.request.usermgr.userprofile;

import com.elrotec.plugable.api.videosdk.data.CodeItem;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

public class GetISOCodeTableResponse extends BaseVideoResponse {
    private List<CodeItem> list;

    public List<CodeItem> getList() {
        return list;
    }

    public void setList(List<CodeItem> list) {
        this.list = list;
    }
}
