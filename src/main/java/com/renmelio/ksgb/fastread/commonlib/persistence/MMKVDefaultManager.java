/*
 * A process-wide singleton over MMKV's default store that keeps device-level values under fixed
 * string keys, plus a LiveData for the playing audio book id. Getters return a default when a key
 * is absent, mostly 0, an empty string or false. Setters write through edit().apply(). Per-book
 * values are keyed by joining the book id onto a name in this same store, while getBookMMKV opens
 * a separate store per book. A few keys, such as surplus_popup_free and the forced full-screen
 * seconds, have only a getter here.
 */
package com.renmelio.ksgb.fastread.commonlib.persistence;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.tencent.mmkv.MMKV;

/**
 * Device-wide settings: the server's ad and free-reading configuration, device ids, splash ad
 * rotation and per-book values that do not depend on the user.
 */
public class MMKVDefaultManager {

    /**
     * Shared Gson used to turn AudioBookRecord to and from JSON.
     */
    public static final Gson gson = new Gson();

    /**
     * A pattern key holding this value, or holding nothing, counts as chapter mode. Any other
     * stored string, such as "page", counts as not.
     */
    private static final String CHAPTER_PATTERN = "chapter";
    /** A chapter list older than this is fetched again. */
    private static final long UPDATE_CHAPTER_LIST_INTERVAL = 60 * 60 * 1000L;

    /**
     * volatile so the unlocked check in getInstance never sees a partly built instance.
     */
    private static volatile MMKVDefaultManager sManager;

    private final MMKV mMMKV;

    /** Id of the audio book that plays now; observed by the play widgets. */
    public final MutableLiveData<String> playingAudioId = new MutableLiveData<>();

    private MMKVDefaultManager() {
        // MMKV must be initialized before the first getInstance call, or defaultMMKV throws.
        mMMKV = MMKV.defaultMMKV();
    }

    public static MMKVDefaultManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, makes two threads that both saw null build only one instance.
        if (sManager == null) {
            synchronized (MMKVDefaultManager.class) {
                if (sManager == null) {
                    sManager = new MMKVDefaultManager();
                }
            }
        }
        return sManager;
    }

    public MMKV getDefaultMMKV() {
        return mMMKV;
    }

    /** The current user's own store. */
    public MMKV getUserMMKV() {
        // Returns whichever user store MMKVUserManager holds at the moment of the call.
        return MMKVUserManager.getInstance().getMMKV();
    }

    /** A store for one book's values. */
    public MMKV getBookMMKV(String bookId) {
        // Each book id gets its own MMKV instance with id "book_" plus the id; a null id gives
        // "book_null".
        return MMKV.mmkvWithID("book_" + bookId);
    }

    /** The user id the device was registered under; empty until one is known. */
    public String getDeviceUserId() {
        // Stored under its own key, separate from the user_id key that getUserId reads.
        return mMMKV.getString("device_user_id", "");
    }

    private int getInt(String key, int def) {
        return mMMKV.getInt(key, def);
    }

    private void putInt(String key, int value) {
        mMMKV.edit().putInt(key, value).apply();
    }

    // ---- device and user ids ----

    public String getPhoneDeviceId() {
        return mMMKV.getString("phone_device_id", "");
    }

    public void setPhoneDeviceId(String deviceId) {
        mMMKV.edit().putString("phone_device_id", deviceId).apply();
    }

    public String getUserId() {
        return mMMKV.getString("user_id", "");
    }

    public void setUserId(String userId) {
        mMMKV.edit().putString("user_id", userId).apply();
    }

    public String getUmDeviceToken() {
        return mMMKV.getString("um_device_token", "");
    }

    public void saveUmDeviceToken(String token) {
        mMMKV.edit().putString("um_device_token", token).apply();
    }

    public boolean isFirstLaunchApp() {
        // Defaults to true, so a fresh install reports a first launch until saveFirstLaunchApp
        // stores false. Nothing here sets it back to true.
        return mMMKV.getBoolean("first_launch_app", true);
    }

    public void saveFirstLaunchApp() {
        mMMKV.edit().putBoolean("first_launch_app", false).apply();
    }

    public int getCurrentAppVersion() {
        return getInt("current_app_version", 0);
    }

    public void setCurrentAppVersion(int versionCode) {
        putInt("current_app_version", versionCode);
    }

    public int getGameEntrance() {
        return getInt("game_entrance", 0);
    }

    public void saveGameEntrance(int entrance) {
        putInt("game_entrance", entrance);
    }

    public int getsurplus_popup_free() {
        return getInt("surplus_popup_free", 0);
    }

    // ---- free-reading and ad configuration from the server ----

    public int getFreeAdNum() {
        return getInt("free_ad_num", 0);
    }

    public void setFreeAdNum(int num) {
        putInt("free_ad_num", num);
    }

    public int getFreeAdChapterNum() {
        return getInt("free_ad_chapter_num", 0);
    }

    public void setFreeAdChapterNum(int num) {
        putInt("free_ad_chapter_num", num);
    }

    public boolean getFreeAdPatternIsChapter() {
        // With "page" stored this is false; with nothing stored it is true.
        return CHAPTER_PATTERN.equals(mMMKV.getString("free_ad_pattern", CHAPTER_PATTERN));
    }

    public void setFreeAdPattern(String pattern) {
        mMMKV.edit().putString("free_ad_pattern", pattern).apply();
    }

    public int getAutoReadNum() {
        return getInt("auto_read_num", 0);
    }

    public void setAutoReadNum(int num) {
        putInt("auto_read_num", num);
    }

    public int getAutoReadNumChapterNum() {
        return getInt("auto_read_chapter_num", 0);
    }

    public void setAutoReadNumChapterNum(int num) {
        putInt("auto_read_chapter_num", num);
    }

    public boolean getAutoReadPatternIsChapter() {
        return CHAPTER_PATTERN.equals(mMMKV.getString("auto_read_pattern", CHAPTER_PATTERN));
    }

    public void setAutoReadPatternIsChapter(String pattern) {
        mMMKV.edit().putString("auto_read_pattern", pattern).apply();
    }

    public int getListenBookAdNum() {
        return getInt("listen_book_ad_num", 0);
    }

    public void setListenBookAdNum(int num) {
        putInt("listen_book_ad_num", num);
    }

    public int getListenBookChapterNum() {
        return getInt("listen_book_chapter_num", 0);
    }

    public void setListenBookChapterNum(int num) {
        putInt("listen_book_chapter_num", num);
    }

    public boolean getListenBookPatternIsChapter() {
        return CHAPTER_PATTERN.equals(mMMKV.getString("listen_book_pattern", CHAPTER_PATTERN));
    }

    public void setListenBookPatternIsChapter(String pattern) {
        mMMKV.edit().putString("listen_book_pattern", pattern).apply();
    }

    public int getAudioFreeAdNum() {
        return getInt("audio_free_ad_num", 0);
    }

    public void setAudioFreeAdNum(int num) {
        putInt("audio_free_ad_num", num);
    }

    public int getAudioChapterUnlockNum() {
        return getInt("audio_chapter_unlock_num", 0);
    }

    public void setAudioChapterUnlockNum(int num) {
        putInt("audio_chapter_unlock_num", num);
    }

    public int getAudioChapterAdFreeNum() {
        return getInt("audio_chapter_ad_free_num", 0);
    }

    public void setAudioChapterAdFreeNum(int num) {
        putInt("audio_chapter_ad_free_num", num);
    }

    public int getNewUserFreeAdChapterNumber() {
        return getInt("new_user_free_ad_chapter_number", 0);
    }

    public void setNewUserFreeAdChapterNumber(int num) {
        putInt("new_user_free_ad_chapter_number", num);
    }

    public int getUserReadChapterTotal() {
        return getInt("user_read_chapter_total", 0);
    }

    public void addUserReadChapterTotal() {
        // Adds one to the stored total, for example 7 becomes 8, as a separate read and write.
        putInt("user_read_chapter_total", getUserReadChapterTotal() + 1);
    }

    public int getReadPageAdNum() {
        return getInt("read_page_ad_num", 0);
    }

    public void setReadPageAdNum(int num) {
        putInt("read_page_ad_num", num);
    }

    public int getReaderPageIndependentAdNum() {
        return getInt("read_page_independent_ad_num", 0);
    }

    public void setReaderPageIndependentAdNum(int num) {
        putInt("read_page_independent_ad_num", num);
    }

    public int getFullScreenAdPageNum() {
        return getInt("read_page_full_screen_ad_num", 0);
    }

    public void setFullScreenAdPageNum(int num) {
        putInt("read_page_full_screen_ad_num", num);
    }

    public int getReadPageFullScreenAdForceIntervalChapter() {
        return getInt("read_page_full_screen_ad_force_interval_chapter", 0);
    }

    public void setReadPageFullScreenAdForceIntervalChapter(int num) {
        putInt("read_page_full_screen_ad_force_interval_chapter", num);
    }

    public int getReadPageFullScreenAdForceSeconds() {
        return getInt("read_page_full_screen_ad_force_seconds", 0);
    }

    public int getReadPageRecommendedBookNum() {
        return getInt("read_page_recommended_book_num", 0);
    }

    public int getReaderBottomBannerAdSecond() {
        // Unlike most ad values, this defaults to 30 seconds when nothing has been stored.
        return getInt("read_bottom_banner_ad_second", 30);
    }

    public void setReaderBottomBannerAdSecond(int seconds) {
        putInt("read_bottom_banner_ad_second", seconds);
    }

    /** Seconds the reader holds back page turns after five chapters, before it lets go. */
    public int getFiveChapterShowTime() {
        return getInt("five_chapter_show_time", 0);
    }

    /** How long a cached ad stays fresh, in milliseconds. */
    public long getAdExpireTime() {
        // The default is 30 minutes, which is 1,800,000 ms.
        return mMMKV.getLong("ad_cache_expire_time", 30 * 60 * 1000L);
    }

    public void setAdExpireTime(long expireTime) {
        mMMKV.edit().putLong("ad_cache_expire_time", expireTime).apply();
    }

    public String getSplashHomeAdSeconds() {
        // Kept as a string with an empty default.
        return mMMKV.getString("splash_home_ad_seconds", "");
    }

    public void setSplashHomeAdSeconds(String seconds) {
        mMMKV.edit().putString("splash_home_ad_seconds", seconds).apply();
    }

    public int getSplashAdPosition() {
        return getInt("splash_ad_position", 0);
    }

    public void setSplashAdPosition(int position) {
        putInt("splash_ad_position", position);
    }

    public int getSplashAdExposure() {
        return getInt("splash_ad_exposure", 0);
    }

    public void setSplashAdExposure(int exposure) {
        putInt("splash_ad_exposure", exposure);
    }

    public int getVideoAdPlayFailureCount(String position) {
        // Each ad position has its own counter; "reward", for example, uses key
        // "video_ad_play_failure_reward".
        return getInt("video_ad_play_failure_" + position, 0);
    }

    public void increaseVideoAdPlayFailureCount(String position) {
        // Reads the current count and stores it plus one; 2 becomes 3.
        putInt("video_ad_play_failure_" + position, getVideoAdPlayFailureCount(position) + 1);
    }

    public void resetVideoAdPlayFailureCount(String position) {
        putInt("video_ad_play_failure_" + position, 0);
    }

    // ---- reader and listening state ----

    public boolean getAutoRead() {
        return mMMKV.getBoolean("auto_read", false);
    }

    public void setAutoRead(boolean autoRead) {
        mMMKV.edit().putBoolean("auto_read", autoRead).apply();
    }

    public boolean getAutoAiListen() {
        return mMMKV.getBoolean("auto_ai_listen", false);
    }

    public void setAutoAiListen(boolean autoAiListen) {
        mMMKV.edit().putBoolean("auto_ai_listen", autoAiListen).apply();
    }

    public boolean isNightModeInReader() {
        return mMMKV.getBoolean("night_mode_in_reader", false);
    }

    public void setNightModeInReader(boolean night) {
        mMMKV.edit().putBoolean("night_mode_in_reader", night).apply();
    }

    public boolean isAcceptPlayFlow() {
        return mMMKV.getBoolean("accept_play_flow", false);
    }

    public void setAcceptPlayFlow(boolean accept) {
        mMMKV.edit().putBoolean("accept_play_flow", accept).apply();
    }

    public int getCurrentSelectAiTim() {
        return getInt("current_select_ai_timbre", 0);
    }

    public void setCurrentSelectAiTim(int index) {
        putInt("current_select_ai_timbre", index);
    }

    public void saveChapterCount(String bookId, int count) {
        // Kept in the default store under bookId + "_chapter_count", not in the per-book store
        // from getBookMMKV.
        putInt(bookId + "_chapter_count", count);
    }

    public int getChapterCount(String bookId) {
        return getInt(bookId + "_chapter_count", 0);
    }

    public boolean isNeedUpdateChapterList(String bookId) {
        // A book never stamped reads 0, so the first check always returns true.
        long last = mMMKV.getLong(bookId + "_chapter_list_time", 0);
        // The comparison is strictly greater. A stamp 30 minutes old gives 1,800,000 ≤ 3,600,000,
        // so false; one 61 minutes old gives true.
        return System.currentTimeMillis() - last > UPDATE_CHAPTER_LIST_INTERVAL;
    }

    public void setUpdateChapterListTime(String bookId) {
        mMMKV.edit().putLong(bookId + "_chapter_list_time", System.currentTimeMillis()).apply();
    }

    public String getBookRecommendPostionId(String bookId) {
        return mMMKV.getString(bookId + "_recommend_position_id", "");
    }

    public void setBookRecommendPostionId(String bookId, String positionId) {
        mMMKV.edit().putString(bookId + "_recommend_position_id", positionId).apply();
    }

    /** "writing process#category", as setBookAttribute stored it; empty when unknown. */
    public String getBookAttribute(String bookId) {
        return mMMKV.getString(bookId + "_attribute", "");
    }

    public void setBookAttribute(String bookId, String writingProcess, String category) {
        // The two parts are joined with "#"; a null part is stored as the text "null".
        mMMKV.edit().putString(bookId + "_attribute", writingProcess + "#" + category).apply();
    }

    public AudioBookRecord getAudioBookPlayProgress(String bookId) {
        String json = mMMKV.getString("audio_book_progress_" + bookId, "");
        // An absent or empty value returns null, so callers must handle a book with no saved
        // progress. Text that is not valid JSON makes Gson throw.
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, AudioBookRecord.class);
    }

    public void setAudioBookPlayProgress(AudioBookRecord record) {
        // Keyed by the record's own bookId, so saving replaces that book's earlier record. A null
        // bookId writes under "audio_book_progress_null".
        mMMKV.edit().putString("audio_book_progress_" + record.getBookId(), gson.toJson(record)).apply();
    }
}
