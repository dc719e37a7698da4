/*
 * Reads values out of JSON without throwing. Each getter returns the caller's default when the
 * object is null, the key is missing or the value does not fit. parseStringToJson never returns
 * null, so its result can go straight into the getters.
 */
package com.android.ralvovan.lib.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 读取工具：对象为空、键不存在或类型不符时返回默认值。
 */
public class JSONUtils {

    private JSONUtils() {
        throw new AssertionError();
    }

    /**
     * 字符串转为JSONObject，无法解析时返回空对象
     */
    public static JSONObject parseStringToJson(String json) {
        // Blank text, including null, skips parsing. Text that fails to parse only logs. Both
        // cases fall through to an empty object.
        if (!StringUtils.isBlank(json)) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                Logs.d("parse json failed: " + json);
            }
        }
        return new JSONObject();
    }

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        // An explicit JSON null counts the same as a missing key and gives the default, rather
        // than being read as text.
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return defaultValue;
        }
        return jsonObject.optString(key, defaultValue);
    }

    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        // optInt also gives the default when the value cannot be read as a number.
        return jsonObject.optInt(key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
        // A missing key, a JSON null or a value that is not an object all give the default.
        if (jsonObject == null || jsonObject.optJSONObject(key) == null) {
            return defaultValue;
        }
        return jsonObject.optJSONObject(key);
    }
}
