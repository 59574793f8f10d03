// Stands in for the video SDK's base of every server answer: how the HTTP exchange went and the
// server's result code.
package com.huawei.videocloud.framework.pluginbase.server;

public class BaseVideoResponse {

    /** The in-memory platform always answers, so the exchange itself never fails. */
    public enum HttpStatus {
        HttpSuccess
    }

    private HttpStatus resultStatus = HttpStatus.HttpSuccess;
    private Result result;

    public HttpStatus getResultStatus() {
        return resultStatus;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
