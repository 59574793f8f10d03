// Stands in for the combo interface plug-in (impl of IComboIfService): hands each login or register
// request to the in-memory video platform.
package standin;

import android.content.Context;

import com.elrotec.plugable.api.comboif.IComboIfService;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;

public class ComboIfStandIn implements IComboIfService {
    private final VideoPlatform platform;

    public ComboIfStandIn(Context context) {
        platform = VideoPlatform.get(context);
    }

    @Override
    public void send(Object request, CallbackBridge callback) {
        platform.serve(request, callback);
    }
}
