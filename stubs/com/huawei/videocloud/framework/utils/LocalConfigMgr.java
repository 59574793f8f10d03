// Stand-in for the host's loader of bundled JSON files: reads an asset with Gson.
package com.huawei.videocloud.framework.utils;

import android.content.Context;

import com.elrotec.framework.plugable.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class LocalConfigMgr {
    private static final String TAG = "LocalConfigMgr";

    private static final LocalConfigMgr INSTANCE = new LocalConfigMgr();

    public static LocalConfigMgr getInstance() {
        return INSTANCE;
    }

    public <T> T loadJson(Context context, String assetFile, Class<T> type) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(assetFile), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException | JsonParseException e) {
            Logger.w(TAG, "loadJson " + assetFile + ": " + e.getMessage());
            return null;
        }
    }
}
