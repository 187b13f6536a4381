/*
 * Converts between objects and JSON text, using one shared Gson for the plain methods and
 * fastjson's static JSON class for the ByFastJson ones. jsonStrToMap turns a flat JSON object into
 * string pairs and never returns null.
 */
package com.renmelio.ksgb.fastread.common.util;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON conversions (Gson, and fastjson where the name says so).
 */
public class JsonUtils {
    /**
     * A single Gson serves every call; Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T json2Bean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * Takes a Type for generic targets, such as a TypeToken's type for a List of beans, which a
     * Class cannot express.
     */
    public static <T> T json2Bean(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String bean2JsonByFastJson(Object bean) {
        return JSON.toJSONString(bean);
    }

    public static <T> T json2BeanByFastJson(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static <T> List<T> json2ArrayByFastJson(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

    /** A flat JSON object as a map of strings (the request parameters); empty for null or bad input. */
    public static Map<String, String> jsonStrToMap(String json) {
        Map<String, String> map = null;
        try {
            // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type
            // available at runtime for Gson.
            map = GSON.fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fromJson gives null for null or empty input and throws on malformed input; both cases
        // end as an empty map.
        return map == null ? new HashMap<String, String>() : map;
    }
}
