// Stands in for the combo interface plug-in (impl of IComboIfService): hands each login or register
// request to the in-memory video platform.
package standin;

import android.content.Context;

import com.elrotec.plugable.api.comboif.IComboIfService;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;

public class ComboIfStandIn implements IComboIfService {
    private final VideoPlatform platform = VideoPlatform.get();
    private final Context context;

    public ComboIfStandIn(Context context) {
        this.context = context;
    }

    @Override
    public void send(Object request, CallbackBridge callback) {
        platform.serve(request, callback, VideoPlatform.deviceId(context));
    }
}
