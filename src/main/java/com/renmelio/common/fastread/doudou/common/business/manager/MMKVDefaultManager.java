/*
 * Wraps the default MMKV store in one process-wide accessor with typed getters and setters for
 * device-wide values: server switches, ad counters, reading preferences, task flags and audio
 * state. Each getter reads a fixed string key and returns a default when the key is absent, and
 * each setter writes that same key, so a setter and its getter must keep the same key text.
 * Per-book values go to a separate MMKV instance opened for each book id. A few values (the daily
 * dialog and the chapter-list refresh) compare a stored day string with today's. Structured values
 * are kept as JSON through the shared Gson instance.
 */
package com.renmelio.common.fastread.doudou.common.business.manager;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.AudioBookRecord;
import com.renmelio.common.fastread.doudou.common.net.bean.KeyWord;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Key-value store for the device-wide settings: server switches, ad and task state. Per-user values
 * are in MMKVUserManager, per-book ones in getBookMMKV(bookId).
 */
public class MMKVDefaultManager {

    /**
     * volatile so that the unlocked read in getInstance sees a fully constructed instance
     * published by another thread.
     */
    private static volatile MMKVDefaultManager sManager;
    /**
     * The default MMKV instance that every device-wide key below uses; per-book keys are stored
     * elsewhere.
     */
    private final MMKV mMMKV;
    /**
     * A shared converter for the values stored as JSON, such as KeyWord and AudioBookRecord; it is
     * public so other code can reuse it.
     */
    public static final Gson gson = new Gson();
    /**
     * Id of the audio that is playing, held in memory only; this class never writes it to MMKV, so
     * it does not survive a restart.
     */
    public final MutableLiveData<String> playingAudioId = new MutableLiveData<>();

    /**
     * Private so that getInstance is the only way to get an instance; MMKV must already be
     * initialised when the first getInstance call runs, or defaultMMKV throws.
     */
    private MMKVDefaultManager() {
        mMMKV = MMKV.defaultMMKV();
    }

    public static MMKVDefaultManager getInstance() {
        // Double-checked locking: the unlocked check skips synchronisation once the instance
        // exists, and the second check inside the lock stops two threads that both saw null from
        // each building an instance.
        if (sManager == null) {
            synchronized (MMKVDefaultManager.class) {
                if (sManager == null) {
                    sManager = new MMKVDefaultManager();
                }
            }
        }
        return sManager;
    }

    /**
     * Exposes the raw store for keys that have no typed accessor here.
     */
    public MMKV getDefaultMMKV() {
        return mMMKV;
    }

    /**
     * Returns whatever store MMKVUserManager holds, not mMMKV, so values written through it do not
     * appear in the getters here.
     */
    public MMKV getUserMMKV() {
        return MMKVUserManager.getInstance().getMMKV();
    }

    /**
     * Opens a separate MMKV instance whose id is "book_" plus the book id. For example, book "42"
     * uses id "book_42", so the same key name, such as chapter_count, holds a different value for
     * each book.
     */
    public MMKV getBookMMKV(String bookId) {
        return MMKV.mmkvWithID("book_" + bookId);
    }

    /**
     * Turns a server string into an int and falls back to def for null, empty or non-numeric
     * input; spaces around the digits are trimmed first. For example, " 12 " gives 12, while
     * "abc", "" and "   " give def.
     */
    private static int toInt(String value, int def) {
        try {
            return TextUtils.isEmpty(value) ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Today's date as yyyyMMdd, taken from the device clock in the default time zone, so two such
     * strings are equal exactly when both moments fall on the same calendar day; a new formatter
     * is made on each call because SimpleDateFormat instances are not thread-safe.
     */
    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    // ---- server switches (ConfigService) ----
    public void setCustomerServiceQQ(String qq) { mMMKV.putString("customer_service_qq", qq); }
    /**
     * Empty string when the server never sent a value, so callers get "" rather than null.
     */
    public String getCustomerServiceQQ() { return mMMKV.getString("customer_service_qq", ""); }
    public void setCustomerServiceWechat(String wechat) { mMMKV.putString("customer_service_wechat", wechat); }
    public String getCustomerServiceWechat() { return mMMKV.getString("customer_service_wechat", ""); }
    /** 1 opens the shelf first, 2 the book city. */
    public void setHomePageEntry(int entry) { mMMKV.putInt("home_page_entry", entry); }
    /**
     * 0 when nothing was saved, which matches neither 1 nor 2.
     */
    public int getHomePageEntry() { return mMMKV.getInt("home_page_entry", 0); }
    public void setSearchConfig(int search) { mMMKV.putInt("search_config", search); }
    public int getSearchConfig() { return mMMKV.getInt("search_config", 0); }
    public void saveLotteryH5Url(String url) { mMMKV.putString("lottery_h5_url", url); }
    public String getLotteryH5Url() { return mMMKV.getString("lottery_h5_url", ""); }
    /** "start#end" minutes of the read-rest ad. */
    public void saveServerReadTime(String time) { mMMKV.putString("server_read_time", time); }
    /**
     * Kept as the raw string; splitting on "#" is left to callers, and "" means nothing has been
     * saved.
     */
    public String getServerReadTime() { return mMMKV.getString("server_read_time", ""); }
    public void saveZeroVip(int buyVip) { mMMKV.putInt("zero_vip", buyVip); }
    public int getZeroVip() { return mMMKV.getInt("zero_vip", 0); }
    public void saveGameEntrance(int game) { mMMKV.putInt("game_entrance", game); }
    public int getGameEntrance() { return mMMKV.getInt("game_entrance", 0); }
    /**
     * Kept as a string, unlike the listen, free-ad and auto-read counts below, which are converted
     * to int when saved.
     */
    public void setReadPageAdNum(String num) { mMMKV.putString("read_page_ad_num", num); }
    public String getReadPageAdNum() { return mMMKV.getString("read_page_ad_num", ""); }
    /**
     * The server sends this count as a string and it is stored as an int through toInt, so a
     * malformed value is saved as 0 instead of throwing.
     */
    public void setListenBookAdNum(String num) { mMMKV.putInt("listen_book_ad_num", toInt(num, 0)); }
    public int getListenBookAdNum() { return mMMKV.getInt("listen_book_ad_num", 0); }
    public void setListenBookChapterNum(String num) { mMMKV.putInt("listen_book_chapter_num", toInt(num, 0)); }
    public int getListenBookChapterNum() { return mMMKV.getInt("listen_book_chapter_num", 0); }
    /**
     * Any pattern other than exactly "time", including null and "chapter", is stored as true
     * (chapter mode), and only "time" stores false; the free-ad and auto-read pattern setters
     * below follow the same rule.
     */
    public void setListenBookPatternIsChapter(String pattern) { mMMKV.putBoolean("listen_pattern_chapter", !"time".equals(pattern)); }
    /**
     * Defaults to true, chapter mode, until a pattern has been saved.
     */
    public boolean getListenBookPatternIsChapter() { return mMMKV.getBoolean("listen_pattern_chapter", true); }
    public void setFreeAdNum(String num) { mMMKV.putInt("free_ad_num", toInt(num, 0)); }
    public int getFreeAdNum() { return mMMKV.getInt("free_ad_num", 0); }
    public void setFreeAdChapterNum(String num) { mMMKV.putInt("free_ad_chapter_num", toInt(num, 0)); }
    public int getFreeAdChapterNum() { return mMMKV.getInt("free_ad_chapter_num", 0); }
    public void setFreeAdPattern(String pattern) { mMMKV.putBoolean("free_ad_pattern_chapter", !"time".equals(pattern)); }
    public boolean getFreeAdPatternIsChapter() { return mMMKV.getBoolean("free_ad_pattern_chapter", true); }
    public void setAutoReadNum(String num) { mMMKV.putInt("auto_read_num", toInt(num, 0)); }
    public int getAutoReadNum() { return mMMKV.getInt("auto_read_num", 0); }
    public void setAutoReadNumChapterNum(String num) { mMMKV.putInt("auto_read_chapter_num", toInt(num, 0)); }
    public int getAutoReadNumChapterNum() { return mMMKV.getInt("auto_read_chapter_num", 0); }
    public void setAutoReadPatternIsChapter(String pattern) { mMMKV.putBoolean("auto_read_pattern_chapter", !"time".equals(pattern)); }
    public boolean getAutoReadPatternIsChapter() { return mMMKV.getBoolean("auto_read_pattern_chapter", true); }
    public void setFullScreenAdPageNum(String num) { mMMKV.putInt("full_screen_ad_page_num", toInt(num, 0)); }
    public int getFullScreenAdPageNum() { return mMMKV.getInt("full_screen_ad_page_num", 0); }
    /**
     * Category ids are kept as strings, "" when none has been saved.
     */
    public void setVipCategoryId(String id) { mMMKV.putString("vip_category_id", id); }
    public String getVipCategoryId() { return mMMKV.getString("vip_category_id", ""); }
    public void setCouponCategoryId(String id) { mMMKV.putString("coupon_category_id", id); }
    public String getCouponCategoryId() { return mMMKV.getString("coupon_category_id", ""); }
    public void setBeansCategoryId(String id) { mMMKV.putString("beans_category_id", id); }
    public String getBeansCategoryId() { return mMMKV.getString("beans_category_id", ""); }
    public void setReadPageRecommendedBookNum(String num) { mMMKV.putInt("read_page_recommended_book_num", toInt(num, 0)); }
    public int getReadPageRecommendedBookNum() { return mMMKV.getInt("read_page_recommended_book_num", 0); }
    public void setReaderPageIndependentAdNum(int num) { mMMKV.putInt("reader_page_independent_ad_num", num); }
    public int getReaderPageIndependentAdNum() { return mMMKV.getInt("reader_page_independent_ad_num", 0); }
    public void setReaderBottomBannerAdSecond(int second) { mMMKV.putInt("reader_bottom_banner_ad_second", second); }
    /**
     * Unlike the other counters, this one defaults to 30 when unset.
     */
    public int getReaderBottomBannerAdSecond() { return mMMKV.getInt("reader_bottom_banner_ad_second", 30); }
    public void setRecommandBookcityeEnd(int value) { mMMKV.putInt("recommand_bookcitye_end", value); }
    public int getRecommandBookcityeEnd() { return mMMKV.getInt("recommand_bookcitye_end", 0); }
    public void setFindArticle(int article) { mMMKV.putInt("find_article", article); }
    public int getFindArticle() { return mMMKV.getInt("find_article", 0); }
    public void setLbbqGame(int game) { mMMKV.putInt("lbbq_game", game); }
    public int getLbbqGame() { return mMMKV.getInt("lbbq_game", 0); }
    public void setFiveChapterShowTime(int seconds) { mMMKV.putInt("five_chapter_show_time", seconds); }
    /**
     * Stored as an int and widened to long on return, so the value never goes beyond the int
     * range.
     */
    public long getFiveChapterShowTime() { return mMMKV.getInt("five_chapter_show_time", 0); }
    public void setPrivacyUrl(String url) { mMMKV.putString("privacy_url", url); }
    public String getPrivacyUrl() { return mMMKV.getString("privacy_url", ""); }
    public void setUserProtocolUrl(String url) { mMMKV.putString("user_protocol_url", url); }
    public String getUserProtocolUrl() { return mMMKV.getString("user_protocol_url", ""); }
    /**
     * Stored unparsed; callers convert the string themselves, and "" means none has been saved.
     */
    public void setSplashHomeAdSeconds(String seconds) { mMMKV.putString("splash_home_ad_seconds", seconds); }
    public String getSplashHomeAdSeconds() { return mMMKV.getString("splash_home_ad_seconds", ""); }
    public void setBookCityYsxsIcon(String icon) { mMMKV.putString("bookcity_ysxs_icon", icon); }
    public String getBookCityYsxsIcon() { return mMMKV.getString("bookcity_ysxs_icon", ""); }
    public void setBookCityXsqdIcon(String icon) { mMMKV.putString("bookcity_xsqd_icon", icon); }
    public String getBookCityXsqdIcon() { return mMMKV.getString("bookcity_xsqd_icon", ""); }
    public void setBookCitySoundBook(String soundBook) { mMMKV.putString("bookcity_sound_book", soundBook); }
    public String getBookCitySoundBook() { return mMMKV.getString("bookcity_sound_book", ""); }
    public void setBookCityNewBook(String newBook) { mMMKV.putString("bookcity_new_book", newBook); }
    public String getBookCityNewBook() { return mMMKV.getString("bookcity_new_book", ""); }
    public void setAdExpireTime(long hours) { mMMKV.putLong("ad_expire_time", hours); }
    public long getAdExpireTime() { return mMMKV.getLong("ad_expire_time", 0); }
    public void saveAdOverTime(long time) { mMMKV.putLong("ad_over_time", time); }
    public long getAdOverTime() { return mMMKV.getLong("ad_over_time", 0); }
    public void saveUserAdStatus(int status) { mMMKV.putInt("user_ad_status", status); }
    public int getUserAdStatus() { return mMMKV.getInt("user_ad_status", 0); }
    public void setFreeAd(boolean freeAd) { mMMKV.putBoolean("free_ad", freeAd); }
    public boolean isFreeAd() { return mMMKV.getBoolean("free_ad", false); }
    /**
     * Serialises the whole KeyWord to JSON; Gson writes a null keyWord as the text "null".
     */
    public void setKeyWord(KeyWord keyWord) { mMMKV.putString("key_word", gson.toJson(keyWord)); }
    /**
     * Returns null when nothing has been stored, or when "null" was stored, because Gson maps both
     * a null string and that text to null.
     */
    public KeyWord getKeyWord() { return gson.fromJson(mMMKV.getString("key_word", null), KeyWord.class); }
    public void setHttpLogSwitch(boolean on) { mMMKV.putBoolean("http_log_switch", on); }
    public boolean isHttpLogSwitch() { return mMMKV.getBoolean("http_log_switch", false); }
    /**
     * Writes one key per map entry with the prefix "book_case_icon_". For example, the entry
     * ("shelf", "7") is read back by getBookCaseIconConfigId("shelf") as "7". Keys missing from a
     * later map keep their old values, and a null map throws a NullPointerException.
     */
    public void saveBookCaseIconConfig(Map<String, String> config) {
        for (Map.Entry<String, String> entry : config.entrySet()) {
            mMMKV.putString("book_case_icon_" + entry.getKey(), entry.getValue());
        }
    }
    public String getBookCaseIconConfigId(String key) { return mMMKV.getString("book_case_icon_" + key, ""); }
    public boolean isClearCache() { return mMMKV.getBoolean("clear_cache", false); }
    public boolean isFreeVersion() { return mMMKV.getBoolean("free_version", false); }
    public int getKuaiYouAdTmMode() { return mMMKV.getInt("kuaiyou_ad_tm_mode", 0); }

    // ---- device ----
    public void setDeviceUserId(String userId) { mMMKV.putString("device_user_id", userId); }
    /**
     * Device-level ids default to "", so TextUtils.isEmpty tells whether one has been set.
     */
    public String getDeviceUserId() { return mMMKV.getString("device_user_id", ""); }
    public void setDeviceDDToken(String token) { mMMKV.putString("device_dd_token", token); }
    public String getDeviceDDToken() { return mMMKV.getString("device_dd_token", ""); }
    public void setOfflineUserId(String userId) { mMMKV.putString("offline_user_id", userId); }
    public String getOfflineUserId() { return mMMKV.getString("offline_user_id", ""); }
    public void setNetIp(String ip) { mMMKV.putString("net_ip", ip); }
    public String getNetIp() { return mMMKV.getString("net_ip", ""); }
    public void setHasNotch(boolean hasNotch) { mMMKV.putBoolean("has_notch", hasNotch); }
    /**
     * Returns 0 unless setHasNotch(true) was stored; the height itself is not stored but measured
     * on each call.
     */
    public int getNotchHeight() { return mMMKV.getBoolean("has_notch", false) ? getActualNotchHeight() : 0; }
    /**
     * Measures the status bar height through the application context on every call, whatever the
     * notch flag holds.
     */
    public int getActualNotchHeight() { return DisplayUtils.getStatusBarHeight(Xutils.getContext()); }
    /**
     * One flag per page name; for example, page "login" uses key approval_protocol_login, so
     * agreeing on one page does not mark any other page.
     */
    public void setApprovalProtocol(String page, boolean approved) { mMMKV.putBoolean("approval_protocol_" + page, approved); }
    public boolean isApprovalProtocol(String page) { return mMMKV.getBoolean("approval_protocol_" + page, false); }
    public void setApprovalProtocolClick(String page, boolean clicked) { mMMKV.putBoolean("approval_protocol_click_" + page, clicked); }
    public boolean isApprovalProtocolClick(String page) { return mMMKV.getBoolean("approval_protocol_click_" + page, false); }
    /** True once a day: the first call of each day. */
    public boolean needShowEveryDayDialog() {
        String today = today();
        // Any earlier day, or no stored day, fails this comparison and falls through to the write.
        if (today.equals(mMMKV.getString("every_day_dialog", ""))) return false;
        // Written before returning true, so a second call on the same day returns false. A call
        // made only to check therefore uses up that day's showing.
        mMMKV.putString("every_day_dialog", today);
        return true;
    }

    // ---- reading ----
    public void saveReadTime(long time) { mMMKV.putLong("read_time", time); }
    public long getReadTime() { return mMMKV.getLong("read_time", 0); }
    public void setIsNightModeInReader(boolean night) { mMMKV.putBoolean("night_mode_in_reader", night); }
    public boolean isNightModeInReader() { return mMMKV.getBoolean("night_mode_in_reader", false); }
    public void setReaderThemeColor(int color) { mMMKV.putInt("reader_theme_color", color); }
    /**
     * This default is used only until a colour is saved; the colour is stored and returned as a
     * packed int.
     */
    public int getReaderThemeColor() { return mMMKV.getInt("reader_theme_color", 0xFFF5F0E6); }
    public void setFirstShowReaderFullScreenAd(boolean first) { mMMKV.putBoolean("first_show_reader_full_screen_ad", first); }
    /**
     * The first-time flags in this group default to true until a caller stores false.
     */
    public boolean isFirstShowReaderFullScreenAd() { return mMMKV.getBoolean("first_show_reader_full_screen_ad", true); }
    public void setBookReaderRecreateEnable(boolean enable) { mMMKV.putBoolean("book_reader_recreate_enable", enable); }
    public boolean isBookReaderRecreateEnable() { return mMMKV.getBoolean("book_reader_recreate_enable", false); }
    public void setFirstEnterBookCity(boolean first) { mMMKV.putBoolean("first_enter_book_city", first); }
    public boolean isFirstEnterBookCity() { return mMMKV.getBoolean("first_enter_book_city", true); }
    public void setFirstShowLuoMi(boolean first) { mMMKV.putBoolean("first_show_luomi", first); }
    public boolean isFirstShowLuoMi() { return mMMKV.getBoolean("first_show_luomi", true); }
    /**
     * Kept in the book's own store, so books do not overwrite each other's counts; 0 means nothing
     * has been saved for that book.
     */
    public void saveChapterCount(String bookId, int count) { getBookMMKV(bookId).putInt("chapter_count", count); }
    public int getChapterCount(String bookId) { return getBookMMKV(bookId).getInt("chapter_count", 0); }
    /**
     * Stores today's day string, not a timestamp, so the refresh check compares calendar days
     * only. If it was saved yesterday or never, isNeedUpdateChapterList returns true; if it was
     * saved today, it returns false.
     */
    public void setUpdateChapterListTime(String bookId) { getBookMMKV(bookId).putString("chapter_list_day", today()); }
    /** The chapter list is fetched again once a day. */
    public boolean isNeedUpdateChapterList(String bookId) { return !today().equals(getBookMMKV(bookId).getString("chapter_list_day", "")); }
    /**
     * Kept in the book's own store like the chapter count, "" when no position id has been saved.
     */
    public void setBookRecommendPostionId(String bookId, String positionId) { getBookMMKV(bookId).putString("recommend_postion_id", positionId); }
    public String getBookRecommendPostionId(String bookId) { return getBookMMKV(bookId).getString("recommend_postion_id", ""); }
    public String getBookAttribute(String bookId) { return getBookMMKV(bookId).getString("book_attribute", ""); }
    public String getNoLoginUserReadRecord() { return mMMKV.getString("no_login_user_read_record", ""); }
    public void savePayInfo(String payInfo) { mMMKV.putString("pay_info", payInfo); }
    public String getPayInfo() { return mMMKV.getString("pay_info", ""); }
    /**
     * One counter per message type, each 0 until it is set.
     */
    public int getMsgUnreadCount(String type) { return mMMKV.getInt("msg_unread_" + type, 0); }
    public void setMsgUnreadCount(String type, int count) { mMMKV.putInt("msg_unread_" + type, count); }

    // ---- audio ----
    public MutableLiveData<String> getPlayingAudioId() { return playingAudioId; }
    public void setAcceptPlayFlow(boolean accept) { mMMKV.putBoolean("accept_play_flow", accept); }
    public boolean isAcceptPlayFlow() { return mMMKV.getBoolean("accept_play_flow", false); }
    /**
     * Keyed by the record's own book id, so saving replaces that book's earlier progress; the
     * whole record is stored as JSON.
     */
    public void setAudioBookPlayProgress(AudioBookRecord record) { mMMKV.putString("audio_progress_" + record.getBookId(), gson.toJson(record)); }
    /**
     * Returns null when no progress has been saved for that book id.
     */
    public AudioBookRecord getAudioBookPlayProgress(String bookId) { return gson.fromJson(mMMKV.getString("audio_progress_" + bookId, null), AudioBookRecord.class); }

    // ---- ad video failures per position ----
    public int getVideoAdPlayFailureCount(String position) { return mMMKV.getInt("video_ad_failure_" + position, 0); }
    /**
     * Reads the current count (0 when unset) and writes it back plus one; for example, a position
     * with two failures goes to 3.
     */
    public void increaseVideoAdPlayFailureCount(String position) { mMMKV.putInt("video_ad_failure_" + position, getVideoAdPlayFailureCount(position) + 1); }
    /**
     * Removes the key instead of writing 0, and the getter then falls back to 0.
     */
    public void resetVideoAdPlayFailureCount(String position) { mMMKV.removeValueForKey("video_ad_failure_" + position); }

    // ---- task actions done and not yet reported ----
    public void setAutoRead(boolean todo) { mMMKV.putBoolean("task_auto_read", todo); }
    public boolean isAutoRead() { return mMMKV.getBoolean("task_auto_read", false); }
    public void setAutoAiListen(boolean todo) { mMMKV.putBoolean("task_auto_ai_listen", todo); }
    public boolean isAutoAiListen() { return mMMKV.getBoolean("task_auto_ai_listen", false); }
    public void setChangeNickname(boolean todo) { mMMKV.putBoolean("task_change_nickname", todo); }
    public boolean isChangeNickname() { return mMMKV.getBoolean("task_change_nickname", false); }
    public void setChangeHeaderImg(boolean todo) { mMMKV.putBoolean("task_change_header_img", todo); }
    public boolean isChangeHeaderImg() { return mMMKV.getBoolean("task_change_header_img", false); }
    public void setupBeansToCash(boolean todo) { mMMKV.putBoolean("task_beans_to_cash", todo); }
    public boolean isSetupBeansToCash() { return mMMKV.getBoolean("task_beans_to_cash", false); }
    public void setOpenWecharApplet(boolean todo) { mMMKV.putBoolean("task_open_wechat_applet", todo); }
    public boolean isOpenWechatApplet() { return mMMKV.getBoolean("task_open_wechat_applet", false); }
    public void setShareBook(boolean todo) { mMMKV.putBoolean("task_share_book", todo); }
    public boolean isShareBook() { return mMMKV.getBoolean("task_share_book", false); }
    /**
     * Stored as given; the getter returns 0 when nothing has been saved.
     */
    public void saveDoudouGamePlayTime(int seconds) { mMMKV.putInt("doudou_game_play_time", seconds); }
    public int getDoudouGamePlayTime() { return mMMKV.getInt("doudou_game_play_time", 0); }
    public void saveFindpageScanTime(int seconds) { mMMKV.putInt("findpage_scan_time", seconds); }
    public int getFindpageScanTime() { return mMMKV.getInt("findpage_scan_time", 0); }
}
