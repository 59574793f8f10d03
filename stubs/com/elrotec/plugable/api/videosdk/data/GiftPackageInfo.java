// Stands in for the video SDK's gift package offered to an account: the product it grants.
package com.elrotec.plugable.api.videosdk.data;

import java.io.Serializable;

public class GiftPackageInfo implements Serializable {
    private String productId;

    public GiftPackageInfo(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
