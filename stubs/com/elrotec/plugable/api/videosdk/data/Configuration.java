// Stands in for the video SDK's login configuration: a type and its named extension settings.
package com.elrotec.plugable.api.videosdk.data;

import java.util.List;

public class Configuration {
    private int cfgType;
    private List<NamedParameter> extensionInfo;

    public Configuration() {
    }

    public Configuration(int cfgType, List<NamedParameter> extensionInfo) {
        this.cfgType = cfgType;
        this.extensionInfo = extensionInfo;
    }

    public int getCfgType() {
        return cfgType;
    }

    public List<NamedParameter> getExtensionInfo() {
        return extensionInfo;
    }
}
