// Stand-in for the host's base of plug-in config classes: one SharedPreferences file, named at
// construction, in the framework's application context, plus values kept in memory.
package com.huawei.videocloud.framework.pluginbase.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrotec.framework.foundation.Framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigBase {

    private final String spName;

    private final Map<String, String> memory = new ConcurrentHashMap<>();

    public ConfigBase(String spName) {
        this.spName = spName;
    }

    public void putWithSP(String key, String value) {
        // A null value removes the key.
        preferences().edit().putString(key, value).apply();
    }

    public String getStringWithSP(String key) {
        return preferences().getString(key, null);
    }

    public void clearWithSP() {
        preferences().edit().clear().apply();
    }

    public void put(String key, String value) {
        if (value == null) {
            memory.remove(key);
        } else {
            memory.put(key, value);
        }
    }

    public String getString(String key) {
        return memory.get(key);
    }

    private SharedPreferences preferences() {
        return Framework.getInstance().getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
