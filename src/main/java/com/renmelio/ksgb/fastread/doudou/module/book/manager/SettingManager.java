/*
 * One lazily made instance; the reading preference and free-version flag are read from the
 * "config" preference file through StorageUtils, while the cache, HTTP log, upload timeout and
 * make-money module values are plain fields that start as false or 0 in every process.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.manager;

import com.renmelio.ksgb.fastread.doudou.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;

/**
 * App settings: kept values go to the "config" preference file, server switches stay in memory.
 */
public class SettingManager {
    private static volatile SettingManager manager;
    private boolean mIsClearCache;
    private boolean mHttpLogSwitch;
    private int mHttpTimeoutUpload;
    private boolean mEnableMakeMoneyModule;

    public static synchronized SettingManager getInstance() {
        // Synchronized, so concurrent first calls still create one instance.
        return manager != null ? manager : (manager = new SettingManager());
    }

    public String getSelectSex() {
        // "1" when nothing has been saved.
        return StorageUtils.getPreference(Xutils.getContext(), "config", "user_sex", "1");
    }

    public void saveSelectSex(String select_sex) {
        StorageUtils.setPreference(Xutils.getContext(), "config", "user_sex", select_sex);
    }

    /** 是否免费版本 */
    public int isFreeVersion() {
        // 0 until a value has been saved.
        return StorageUtils.getPreference(Xutils.getContext(), "config", "is_free_version", 0);
    }

    /**
     * True until the user has picked a reading preference on the first start.
     */
    public boolean isFirstHomeView() {
        // Only a saved "1" or "2" counts as a choice; with nothing saved the default "" matches
        // neither, so this is true while getSelectSex already answers "1".
        return !StorageUtils.getPreference(Xutils.getContext(), "config", "user_sex", "").equals("1")
                && !StorageUtils.getPreference(Xutils.getContext(), "config", "user_sex", "").equals("2");
    }

    public boolean isClearCache() {
        return mIsClearCache;
    }

    public void setClearCache(boolean isClearCache) {
        mIsClearCache = isClearCache;
    }

    public boolean isHttpLogSwitch() {
        return mHttpLogSwitch;
    }

    public void setHttpLogSwitch(boolean httpLogSwitch) {
        mHttpLogSwitch = httpLogSwitch;
    }

    public int getHttpTimeoutUpload() {
        return mHttpTimeoutUpload;
    }

    public void setHttpTimeoutUpload(int timeout) {
        mHttpTimeoutUpload = timeout;
    }

    public boolean isEnableMakeMoneyModule() {
        return mEnableMakeMoneyModule;
    }

    public void setEnableMakeMoneyModule(boolean enable) {
        mEnableMakeMoneyModule = enable;
    }
}
