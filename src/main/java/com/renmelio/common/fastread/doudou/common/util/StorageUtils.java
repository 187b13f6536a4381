/*
 * Reads and writes single typed values in named private SharedPreferences files, and checks
 * whether a SQLite table exists. The readers pick the typed getter from the runtime type of the
 * default value. The Class-based reader hands them a zero, false or empty default of the requested
 * type. The writers choose the putter from the value's type in the same way. Only String, Long,
 * Integer, Float and Boolean are handled.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class StorageUtils {
    /**
     * A stored value is read only when the key exists, so a missing key returns defaultValue
     * itself, including null. A default of an unhandled type is returned unchanged. The getter
     * must match the stored type, because SharedPreferences throws ClassCastException when, for
     * example, an int key is read with a Long default.
     */
    public static <T> T getPreference (Context ctx, String file, String key, T defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (sp.contains(key)) {
            if (defaultValue instanceof String) {
                return (T) sp.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf( sp.getLong(key ,(Long)defaultValue) );
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf( sp.getInt(key ,(Integer)defaultValue) );
            } else if (defaultValue instanceof  Float) {
                return (T) Float.valueOf( sp.getFloat(key ,(Float)defaultValue) );
            } else if (defaultValue instanceof  Boolean) {
                return (T) Boolean.valueOf( sp.getBoolean(key ,(Boolean)defaultValue) );
            }
        }
        return defaultValue;
    }
    /**
     * Supplies a neutral default for the type: "", 0L, 0, 0f or false. For example, Integer.class
     * on a missing key yields 0. Any other class returns null without opening the file.
     */
    public static <T> T getPreference (Context ctx, String file, String key, Class<T> defaultValueType) {
        if (defaultValueType.equals(String.class) ){
            return (T) getPreference(ctx, file, key, "");
        } else if( defaultValueType.equals(Long.class) ) {
            return (T) getPreference(ctx, file, key, Long.valueOf(0) );
        } else if( defaultValueType.equals(Integer.class) ) {
            return (T) getPreference(ctx, file, key, Integer.valueOf(0) );
        } else if( defaultValueType.equals(Float.class) ) {
            return (T) getPreference(ctx, file, key, Float.valueOf(0) );
        } else if( defaultValueType.equals(Boolean.class) ) {
            return (T) getPreference(ctx, file, key, Boolean.valueOf(false) );
        }
        return null;
    }

    /**
     * Writes synchronously, so the result is commit's success flag.
     */
    public static <T> boolean setPreference (Context ctx, String file, String key, T value) {
        return setPreference(ctx,file,key,value,false);
    }
    //是否异步存入
    public static <T> boolean setPreference (Context ctx, String file, String key, T value,boolean isAsynchronous) {
        SharedPreferences sp = ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A value of any other type, or null, puts nothing into the edit.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        }
        // apply() writes to disk in the background and reports no result, so true here only means
        // the write was queued.
        if(isAsynchronous){
            editor.apply();
            return true;
        }else{
            return editor.commit();
        }
    }

    /**
     * As with the synchronous writer, the value's type picks the putter and commit's result is
     * returned.
     */
    public static <T> boolean setPreference (Context ctx, String file, String key, T value,int mode) {
        SharedPreferences sp = ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        }
        return editor.commit();
    }

    /**
     * A null database or an empty table name returns false without running a query.
     */
    public static boolean checkDbTableExist(SQLiteDatabase db, String tableName) {
        if (db == null || TextUtils.isEmpty(tableName)){
            return false;
        }
        // The name is bound as a parameter, and sqlite_master lists every table by name, so the
        // count is 1 when the table exists and 0 when it does not.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[] {tableName});
        boolean result = false;
        // count(*) always yields one row, so the counted value decides
        if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) != 0) {
            result = true;
        }
        // Closed after the result is read, whichever branch was taken.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }
}
