// Stands in for the video SDK's key/value parameter.
package com.elrotec.plugable.api.videosdk.data;

public class NamedParameter {
    private String key;
    private String value;

    public NamedParameter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
