// Stands in for the video SDK's result block of a server answer ("0" = success, else why it failed).
package com.huawei.videocloud.framework.pluginbase.server;

public class Result {
    private String code;

    public Result(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
