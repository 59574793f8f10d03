// Stands in for the video SDK plug-in's service, here served by the in-memory video platform of
// package standin.
package com.elrotec.plugable.api.videosdk;

import com.elrotec.framework.foundation.ExposedService;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;

import java.util.Map;

@ExposedService(impl = "standin.VideoSdkStandIn")
public interface IServiceVideoSDK {

    /** Answers through callback (may be null) with a response of the request's type. */
    void send(Object request, CallbackBridge callback);

    /** Language code (e.g. "en") to the platform's profile language id. */
    Map<String, Integer> getLanguageMapping();
}
