/*
 * Converts between JSON text and Java objects through two libraries. fastjson handles single
 * beans, lists and serialization, and Gson parses from a Class or a full reflective Type. Which
 * method a caller picks decides the parser.
 */
package com.renmelio.ksgb.fastread.commonlib.utils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON to bean and back: the fastjson forms for cached and stored beans, Gson for generic types.
 */
public class JsonUtils {

    /**
     * One Gson instance is shared by both json2Bean forms, since Gson objects can be reused across
     * threads.
     */
    private static final Gson GSON = new Gson();

    public static String bean2JsonByFastJson(Object bean) {
        return JSON.toJSONString(bean);
    }

    public static <T> T json2BeanByFastJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> json2ArrayByFastJson(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * The Type form keeps generic arguments, such as a TypeToken's type for List<String>, which a
     * Class cannot carry.
     */
    public static <T> T json2Bean(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
