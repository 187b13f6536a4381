/*
 * For each key in the ad preferences file, onCreate reads the ad JSON through PrefsHelper and
 * parses it into AdData. It then hashes the encoded stored value into a cache file name and checks
 * whether that file exists under the cache path. For the first entry whose file is missing, it
 * calls saveAd with that value and returns, so each onCreate starts at most one download. onBind
 * returns null, so clients can start the service but cannot bind to it.
 */
package com.dorvilin.streamvideo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.dorvilin.streamvideo.core.util.AdUtils2;
import com.dorvilin.streamvideo.core.util.FileStore;
import com.dorvilin.streamvideo.ui.data.AdData;
import com.dorvilin.streamvideo.ui.log.AdEventReporter;
import com.dorvilin.streamvideo.ui.parser.VideoParser;
import com.dorvilin.streamvideo.ui.prefs.Keys;
import com.dorvilin.streamvideo.ui.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 重新下载第一个本地文件缺失的已缓存广告
 */

public class DurianService extends Service {
    private boolean initialized = false;

    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        // The application context is taken only when none is set yet, and super.onCreate runs only
        // on that pass.
        if (context == null) {
            context = getApplicationContext();
            initialized = true;
        }
        if (initialized) {
            super.onCreate();
        }
        FileStore.init(context);

        SharedPreferences sp = context.getSharedPreferences(Keys.getPrefsName(context), Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        List<AdData> cache = new ArrayList<>();

        Set<String> keys = map.keySet();
        for (String key : keys) {


            // The stored value under each key is turned into a string and encoded, and it becomes
            // both the seed for the file name and the argument to saveAd. The JSON is read again
            // by key, and keys with empty JSON are skipped.
            String orgValue = String.valueOf(map.get(key));
            String value = AdEventReporter.encode(orgValue);
            String jsonData = PrefsHelper.getString(context, key, "");
            if (TextUtils.isEmpty(jsonData)) {
                continue;
            }
            // The constructed parser is discarded; parse is called statically on the next line.
            new VideoParser(context);
            AdData data = VideoParser.parse(jsonData);
            String fileHash = AdUtils2.hashFileName(value);
            String path = AdUtils2.getCachePath(context);
            boolean exist = AdUtils2.fileExists(path + fileHash);
            if (!exist) {
                cache.add(data);

                AdUtils2.saveAd(context, value, data, false);
                AdEventReporter.logInfo("r dl " + value);
                // Returning here ends the scan after the first missing file, so the local cache
                // list holds at most that one ad and is not read again.
                return;
            }
        }


    }
}
