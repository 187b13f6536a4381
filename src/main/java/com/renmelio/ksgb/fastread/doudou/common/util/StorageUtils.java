package com.renmelio.ksgb.fastread.doudou.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to a SharedPreferences file: the default value's type picks the getter.
 */
public class StorageUtils {

    @SuppressWarnings("unchecked")
    public static <T> T getPreference(Context ctx, String file, String key, T defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (!sp.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof String) {
            return (T) sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, (Float) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
        }
        return defaultValue;
    }

    public static <T> boolean setPreference(Context ctx, String file, String key, T value) {
        return setPreference(ctx, file, key, value, false);
    }

    public static <T> boolean setPreference(Context ctx, String file, String key, T value, boolean isAsynchronous) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        if (isAsynchronous) {
            editor.apply();
            return true;
        }
        return editor.commit();
    }
}
