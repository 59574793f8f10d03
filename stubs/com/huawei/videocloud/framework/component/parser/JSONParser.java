// Stand-in for the host's JSON parser, on Gson.
package com.huawei.videocloud.framework.component.parser;

import com.elrotec.framework.plugable.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class JSONParser {
    private static final String TAG = "JSONParser";

    private static final Gson GSON = new Gson();

    private JSONParser() {
    }

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJSON(Class<T> type, String json) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.w(TAG, "fromJSON: " + e.getMessage());
            return null;
        }
    }
}
