/*
 * Converts objects to and from JSON text. The plain members go through one shared Gson instance,
 * and the ByFastJson members go through fastjson's static JSON calls.
 */
package com.renmelio.common.fastread.doudou.common.util;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * JSON through Gson, and through fastjson for the *ByFastJson members.
 */
public class JsonUtils {

    /**
     * One Gson serves every call, and Gson instances are thread-safe, so callers on any thread may
     * share it.
     */
    private static final Gson GSON = new Gson();

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T json2Bean(String json, Type type) {
        // Takes a full generic Type, such as one from a TypeToken, so the element types of lists
        // and maps survive parsing.
        return GSON.fromJson(json, type);
    }

    public static Map<String, String> jsonStrToMap(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
    }

    public static String bean2JsonByFastJson(Object bean) {
        return JSON.toJSONString(bean);
    }

    public static <T> T json2BeanByFastJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> json2ArrayByFastJson(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
