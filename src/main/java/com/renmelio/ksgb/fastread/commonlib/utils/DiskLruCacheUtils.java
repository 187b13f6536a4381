/*
 * Stores strings, and objects serialized to JSON, in one disk LRU cache shared by the whole
 * process and opened lazily on first use. Each key is MD5-hashed before it reaches the cache, so
 * put, get, getArray and remove agree on the entry. When the cache cannot be opened, puts do
 * nothing and reads return null. clear closes the cache and deletes its files; the next access
 * opens it again.
 */
package com.renmelio.ksgb.fastread.commonlib.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.List;

public class DiskLruCacheUtils {

    /**
     * 磁盘缓存的目录
     */
    private static final String DIR_NAME = "diskCache";

    /**
     * Size limit in bytes: 500 × 1024 × 1024 = 524,288,000, which still fits in an int.
     */
    private static final int MAX_COUNT = 500 * 1024 * 1024;
    private static final int DEFAULT_APP_VERSION = 1;
    private static final int DEFAULT_VALUE_COUNT = 1;

    private static DiskLruCache sDiskLruCache;
    private static String sCacheDir;


    /**
     * Synchronized so concurrent first calls open the cache only once. If open throws, the field
     * stays null and the next call tries again.
     */
    private static synchronized DiskLruCache getDiskLruCache() {
        if (sDiskLruCache != null) {
            return sDiskLruCache;
        }

        try {
            sDiskLruCache = DiskLruCache.open(getDiskCacheDir(ApplicationContext.context(), DIR_NAME), DEFAULT_APP_VERSION, DEFAULT_VALUE_COUNT, MAX_COUNT);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sDiskLruCache;
    }

    /**
     * 外部存储的缓存文件目录
     */
    private static File getDiskCacheDir(Context context, String uniqueName) {
        if (context == null) {
            return null;
        }

        String cachePath;

        // Uses the app's external cache folder when external storage is mounted or built in. It
        // falls back to the storage root when that folder is null, and otherwise uses the internal
        // cache folder. The chosen path is remembered for clear.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                cachePath = cacheDir.getPath();
            } else {
                cachePath = Environment.getExternalStorageDirectory().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        sCacheDir = cachePath + File.separator + uniqueName;
        return new File(sCacheDir);
    }

    /**
     * 将数据写入磁盘
     *
     * @param key    唯一Key
     */
    public static void put(final String key, final Object object) {
        final String value = JsonUtils.bean2JsonByFastJson(object);
        // value is declared as a String, so this calls the String overload and does not recurse.
        DiskLruCacheUtils.put(key, value);
    }

    public static void put(final String key, final Object object, boolean saveOnThread) {
        if (saveOnThread) {
            // The object is serialized when the task runs, so changes made before then are the
            // ones written.
            ThreadPoolUtil.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    put(key, object);
                }
            });
        } else {
            put(key, object);
        }
    }

    /**
     * 将数据写入磁盘
     *
     * @param key   唯一Key
     */
    public static void put(String key, String value) {
        DiskLruCache diskLruCache = getDiskLruCache();
        if (diskLruCache == null) {
            return;
        }

        DiskLruCache.Editor editor = null;
        BufferedWriter bw = null;
        try {
            // The same hash is applied in get, getArray and remove.
            key = MD5Util.md5(key);
            editor = diskLruCache.edit(key);
            // A null editor means no edit can start for this entry now; the value is then dropped.
            if (editor == null) {
                return;
            }
            OutputStream os = new FileOutputStream(editor.getFile(0));
            bw = new BufferedWriter(new OutputStreamWriter(os));
            bw.write(value);
            // Flushed before commit so the committed file holds the whole value. The writer is
            // closed afterwards in finally.
            bw.flush();
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            if (editor == null) {
                return;
            }
            try {
                // Abort discards the partly written file, so the entry keeps its previous value.
                editor.abort();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从磁盘获取数据
     *
     * @param key   Key
     * @param clazz 数据类型
     * @param <T>   数据类型
     */
    public static <T> T get(String key, Class<T> clazz) {
        // Called for its side effect of opening the cache into the static field.
        getDiskLruCache();
        if (sDiskLruCache == null) {
            return null;
        }

        T bean = null;
        try {
            // Returns null when the key is absent or the read fails.
            DiskLruCache.Value value = sDiskLruCache.get(MD5Util.md5(key));
            if (value != null) {
                String json = value.getString(0);
                bean = JsonUtils.json2BeanByFastJson(json, clazz);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bean;
    }

    public static <T> T get(String key, Type type) {
        getDiskLruCache();
        if (sDiskLruCache == null) {
            return null;
        }

        T bean = null;
        try {
            DiskLruCache.Value value = sDiskLruCache.get(MD5Util.md5(key));
            if (value != null) {
                String json = value.getString(0);
                // Takes a Type, so generic targets such as parameterized lists can be read.
                bean = JsonUtils.json2Bean(json, type);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * 从磁盘获取数据
     *
     * @param key       Key
     * @param beanClass 数据类型
     * @param <T>       数据类型
     */
    public static <T> List<T> getArray(String key, Class<T> beanClass) {
        DiskLruCache diskLruCache = getDiskLruCache();
        if (diskLruCache == null) {
            return null;
        }

        List<T> list = null;
        try {
            DiskLruCache.Value value = diskLruCache.get(MD5Util.md5(key));
            if (value != null) {
                String json = value.getString(0);
                list = JsonUtils.json2ArrayByFastJson(json, beanClass);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 删除所有缓存
     */
    public static synchronized void clear() {
        if (sDiskLruCache != null) {
            try {
                // Closing and nulling the cache makes the next access reopen it on an emptied
                // folder.
                sDiskLruCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sDiskLruCache = null;
        }
        // sCacheDir is only set once the cache folder has been resolved in this process. Before
        // that, no files are deleted.
        if (sCacheDir == null) {
            return;
        }

        File file = new File(sCacheDir);
        if (file.exists() == false || file.isDirectory() == false) {
            return;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        // Deletes every file in the folder, including the cache's own bookkeeping files.
        for (File tmp : files) {
            tmp.delete();
        }
    }

    /**
     * 删除一条缓存
     */
    public static void remove(String key) {
        DiskLruCache diskLruCache = getDiskLruCache();
        if (diskLruCache == null) {
            return;
        }
        try {
            diskLruCache.remove(MD5Util.md5(key));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
