// Stands in for the video SDK's query of the caller's paid orders.
package com.elrotec.plugable.api.videosdk.request.subscribe.getoderbypay;

import com.huawei.videocloud.framework.pluginbase.server.BaseVideoRequest;

public class GetOrderByPayRequest extends BaseVideoRequest {
    private String type;
    private String domain;
    private String queryMode;
    private int page;
    private int pageSize;

    public void setType(String type) {
        this.type = type;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setQueryMode(String queryMode) {
        this.queryMode = queryMode;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
