/*
 * Reads and writes one value in a named private SharedPreferences file, choosing the typed getter
 * or putter from the runtime class of the default or the value. Boolean, Integer, Long and Float
 * use their own calls. Everything else, null included, goes through the String calls, so a key
 * must be read back with a default of the type it was written with.
 */
package com.renmelio.ksgb.fastread.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed SharedPreferences access: file name, key, and a default whose type picks the getter.
 */
public class StorageUtils {

    @SuppressWarnings("unchecked")
    public static <T> T getPreference(Context ctx, String file, String key, T defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
        Object value;
        // The default's class picks the getter; a null default falls through to getString and
        // returns the stored string or null. SharedPreferences throws ClassCastException when the
        // key holds a different type.
        if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else {
            value = sp.getString(key, (String) defaultValue);
        }
        // Unchecked cast; if T does not match the branch taken, the ClassCastException appears at
        // the caller's assignment.
        return (T) value;
    }

    public static <T> boolean setPreference(Context ctx, String file, String key, T value) {
        return setPreference(ctx, file, key, value, false);
    }

    /** isAsynchronous: apply() instead of commit(). */
    public static <T> boolean setPreference(Context ctx, String file, String key, T value, boolean isAsynchronous) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as their String.valueOf text, so Double 1.5 becomes "1.5" and
            // must be read back as a String; a null value removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        if (isAsynchronous) {
            editor.apply();
            // apply writes in the background and reports no outcome, so true here only means the
            // write was queued.
            return true;
        }
        // commit writes synchronously and returns whether it succeeded.
        return editor.commit();
    }
}
