// Stands in for the video SDK plug-in (impl of IServiceVideoSDK): hands each request to the
// in-memory video platform.
package standin;

import android.content.Context;

import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;

import java.util.Map;

public class VideoSdkStandIn implements IServiceVideoSDK {
    private final VideoPlatform platform;

    public VideoSdkStandIn(Context context) {
        platform = VideoPlatform.get(context);
    }

    @Override
    public void send(Object request, CallbackBridge callback) {
        platform.serve(request, callback);
    }

    @Override
    public Map<String, Integer> getLanguageMapping() {
        return platform.getLanguageMapping();
    }
}
