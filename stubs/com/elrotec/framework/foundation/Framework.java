// Stand-in for the host framework: keeps the application context, creates the plug-in services
// named by their API's @ExposedService, and starts activities for the plug-ins.
package com.elrotec.framework.foundation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elrotec.framework.plugable.Logger;
import com.huawei.videocloud.framework.center.IConfigConsumer;
import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import standin.SmsArrival;

public class Framework {
    private static final String TAG = "Framework";

    private static final String API_PACKAGE = "com.elrotec.plugable.api.";

    private static final Framework INSTANCE = new Framework();

    private final Map<String, Object> services = new HashMap<>();

    private Context appContext;

    public static Framework getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        // A host start creates its services anew, for this context.
        services.clear();
        SmsArrival.start(appContext);
    }

    public Context getContext() {
        return appContext;
    }

    public synchronized Object findService(String name) {
        Object service = services.get(name);
        if (service != null) {
            return service;
        }
        try {
            Class<?> api = Class.forName(API_PACKAGE + name);
            ExposedService exposed = api.getAnnotation(ExposedService.class);
            if (exposed == null) {
                Logger.w(TAG, "findService: no @ExposedService on " + name);
                return null;
            }
            service = create(Class.forName(exposed.impl()));
        } catch (ReflectiveOperationException e) {
            Logger.e(TAG, "findService: cannot create " + name + ": " + e);
            return null;
        }
        services.put(name, service);
        if (service instanceof IConfigConsumer) {
            ((IConfigConsumer) service).setConfigFetcher(ConfigCenterWrapper.getInstance().getFetcher());
        }
        Logger.d(TAG, "findService: created " + service.getClass().getName());
        return service;
    }

    public void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    private Object create(Class<?> impl) throws ReflectiveOperationException {
        for (Constructor<?> constructor : impl.getConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 1 && params[0] == Context.class) {
                return constructor.newInstance(appContext);
            }
        }
        return impl.getDeclaredConstructor().newInstance();
    }
}
