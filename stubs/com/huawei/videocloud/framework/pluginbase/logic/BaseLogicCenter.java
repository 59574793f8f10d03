// Stand-in for the host's logic registry: maps a logic API to its implementation, created once.
package com.huawei.videocloud.framework.pluginbase.logic;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseLogicCenter {

    private final Map<Class<?>, Class<?>> implementations = new HashMap<>();

    private final Map<Class<?>, Object> instances = new HashMap<>();

    protected BaseLogicCenter() {
        initLogicCenter();
    }

    protected abstract void initLogicCenter();

    protected void register(Class<?> api, Class<?> impl) {
        implementations.put(api, impl);
    }

    public synchronized Object getInstance(Class<?> api) {
        Object instance = instances.get(api);
        if (instance == null) {
            Class<?> impl = implementations.get(api);
            if (impl == null) {
                return null;
            }
            try {
                instance = impl.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + impl.getName(), e);
            }
            instances.put(api, instance);
            if (instance instanceof ILogicBase) {
                ((ILogicBase) instance).init();
            }
        }
        return instance;
    }
}
