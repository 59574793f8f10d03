// Stand-in for the host framework's base class of plug-in services (started, never bound).
package com.elrotec.framework.foundation;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BasePluginService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
