// Stand-in for the host's callback result: the response data and the caller's tag.
package com.huawei.videocloud.framework.pluginbase.logic.fundation;

public class ResultData {

    private Object data;

    private Object invokerTag;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getInvokerTag() {
        return invokerTag;
    }

    public void setInvokerTag(Object invokerTag) {
        this.invokerTag = invokerTag;
    }

    @Override
    public String toString() {
        return "ResultData{data=" + data + ", invokerTag=" + invokerTag + "}";
    }
}
