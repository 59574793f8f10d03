// Stands in for the video SDK plug-in (impl of IServiceVideoSDK): hands each request to the
// in-memory video platform.
package standin;

import android.content.Context;

import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;

import java.util.Map;

public class VideoSdkStandIn implements IServiceVideoSDK {
    private final VideoPlatform platform = VideoPlatform.get();
    private final Context context;

    public VideoSdkStandIn(Context context) {
        this.context = context;
    }

    @Override
    public void send(Object request, CallbackBridge callback) {
        platform.serve(request, callback, VideoPlatform.deviceId(context));
    }

    @Override
    public Map<String, Integer> getLanguageMapping() {
        return platform.getLanguageMapping();
    }
}
