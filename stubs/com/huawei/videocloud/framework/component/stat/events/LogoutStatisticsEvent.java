// Stand-in for the host's logout statistics record.
package com.huawei.videocloud.framework.component.stat.events;

public class LogoutStatisticsEvent {

    private String tableName;

    private String errorCodes;

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setErrorCodes(String errorCodes) {
        this.errorCodes = errorCodes;
    }

    @Override
    public String toString() {
        return "LogoutStatisticsEvent{table=" + tableName + ", errorCodes=" + errorCodes + "}";
    }
}
