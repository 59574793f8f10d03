// Stand-in for the host's login statistics record.
package com.huawei.videocloud.framework.component.stat.events;

public class LoginStatisticsEvent {

    private String tableName;

    private String source;

    private String errorCode;

    private String loginDelay;

    private String simInfo;

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setLoginDelay(String loginDelay) {
        this.loginDelay = loginDelay;
    }

    public void setSimInfo(String simInfo) {
        this.simInfo = simInfo;
    }

    @Override
    public String toString() {
        return "LoginStatisticsEvent{table=" + tableName + ", source=" + source + ", errorCode=" + errorCode
                + ", loginDelay=" + loginDelay + ", simInfo=" + simInfo + "}";
    }
}
