// Stands in for the video SDK's paid-order answer.
package com.elrotec.plugable.api.videosdk.request.subscribe.getoderbypay;

import com.elrotec.plugable.api.videosdk.data.Order;
import com.huawei.videocloud.framework.pluginbase.server.BaseVideoResponse;

import java.util.List;

public class GetOrderByPayResponse extends BaseVideoResponse {
    private List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }
}
