// Stands in for the video SDK's paid order: the product id and its extra info (e.g. nextChargeTime).
package com.elrotec.plugable.api.videosdk.data;

import java.util.Map;

public class Order {
    private String id;
    private Map<String, String> extInfo;

    public String getId() {
        return id;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }
}
