// Stands in for the combo interface plug-in's service (login and register), here served by the
// in-memory video platform of package standin.
package com.elrotec.plugable.api.comboif;

import com.elrotec.framework.foundation.ExposedService;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;

@ExposedService(impl = "standin.ComboIfStandIn")
public interface IComboIfService {

    /** Answers through callback (may be null) with a response of the request's type. */
    void send(Object request, CallbackBridge callback);
}
