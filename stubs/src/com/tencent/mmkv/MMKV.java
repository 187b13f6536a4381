// Stand-in for Tencent MMKV (native key-value store, can't load on the JVM): each store is a map
// kept in memory and written through to one file under the root directory given to initialize().
package com.tencent.mmkv;

import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static String sRootDir;
    private static final Map<String, MMKV> sInstances = new HashMap<>();

    private final File mFile;
    private final HashMap<String, Object> mValues;

    @SuppressWarnings("unchecked")
    private MMKV(File file) {
        mFile = file;
        HashMap<String, Object> values = new HashMap<>();
        if (file != null && file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                values = (HashMap<String, Object>) in.readObject();
            } catch (Exception ignored) {
            }
        }
        mValues = values;
    }

    /**
     * The loader is ignored and no native library is loaded; the real MMKV loads its native
     * library here.
     */
    public static String initialize(String rootDir, LibLoader loader) {
        sRootDir = rootDir;
        new File(rootDir).mkdirs();
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        MMKV kv = sInstances.get(mmapID);
        if (kv == null) {
            // Before initialize() the store lives in memory only, with no file, where the real
            // MMKV throws IllegalStateException.
            kv = new MMKV(sRootDir == null ? null : new File(sRootDir, mmapID));
            sInstances.put(mmapID, kv);
        }
        return kv;
    }

    /**
     * Each change rewrites the whole map to the file with Java serialization, not MMKV's
     * memory-mapped format.
     */
    private synchronized MMKV put(String key, Object value) {
        if (value == null) mValues.remove(key); else mValues.put(key, value);
        if (mFile != null) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mFile))) {
                out.writeObject(mValues);
            } catch (Exception ignored) {
            }
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> T get(String key, T defValue) {
        Object value = mValues.get(key);
        return value == null ? defValue : (T) value;
    }

    public String[] allKeys() {
        synchronized (this) {
            return mValues.keySet().toArray(new String[0]);
        }
    }

    public void removeValueForKey(String key) {
        put(key, null);
    }

    @Override public Map<String, ?> getAll() { synchronized (this) { return new HashMap<>(mValues); } }
    @Override public String getString(String key, String defValue) { return get(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return get(key, defValues); }
    @Override public int getInt(String key, int defValue) { return get(key, defValue); }
    @Override public long getLong(String key, long defValue) { return get(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return get(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return get(key, defValue); }
    @Override public synchronized boolean contains(String key) { return mValues.containsKey(key); }
    @Override public Editor edit() { return this; }
    /**
     * Listeners are silently dropped here; the real MMKV throws UnsupportedOperationException.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { }

    @Override public Editor putString(String key, String value) { return put(key, value); }
    @Override public Editor putStringSet(String key, Set<String> values) { return put(key, values == null ? null : new HashSet<>(values)); }
    @Override public Editor putInt(String key, int value) { return put(key, value); }
    @Override public Editor putLong(String key, long value) { return put(key, value); }
    @Override public Editor putFloat(String key, float value) { return put(key, value); }
    @Override public Editor putBoolean(String key, boolean value) { return put(key, value); }
    @Override public Editor remove(String key) { return put(key, null); }
    @Override public synchronized Editor clear() { mValues.clear(); return put("", null); }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
