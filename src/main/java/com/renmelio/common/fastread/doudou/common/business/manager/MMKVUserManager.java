/*
 * Keeps per-user app state in an MMKV key-value store, reached through a lazily created singleton
 * whose store ID joins a fixed prefix with the current user ID. Most methods are thin get/put
 * pairs over one key, and each getter returns a fixed default when its key is absent. Several keys
 * append today's date string or a day index, so those values start over each day; others pass
 * today's date to DateDataUtils. Download failures are kept as hand-built JSON-like array strings,
 * one per book for chapter groups and one per book and group for chapters, and the save and delete
 * methods edit them by string concatenation and replacement. Call reSetMMKV after the user ID
 * changes so that later getInstance calls open the new user's store.
 */
package com.renmelio.common.fastread.doudou.common.business.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmelio.common.fastread.doudou.common.business.utils.DateDataUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MMKVUserManager {

    /**
     * Prefix of the MMKV store ID; the user ID is appended in the constructor, so each user gets a
     * separate store.
     */
    private String KEY_USER_MMKV = "config_";
    /**
     * Store bound at construction time; an instance never switches stores, so a user change needs
     * a new instance through reSetMMKV.
     */
    private MMKV mMMKV;

    /**
     * Volatile so that the unlocked null check in getInstance sees a fully constructed instance
     * published by another thread.
     */
    private volatile static MMKVUserManager sManager;

    private MMKVUserManager() {
        // The user ID is read once here, so every key written through this instance lands in that
        // user's store.
        mMMKV = MMKV.mmkvWithID(KEY_USER_MMKV + UserUtils.getUserId());
    }

    /**
     * Double-checked locking: the lock is only taken while no instance exists, and the second
     * check inside it stops two racing threads from both constructing one.
     */
    public static MMKVUserManager getInstance() {
        if (sManager == null) {
            synchronized (MMKVUserManager.class) {
                if (sManager == null) {
                    sManager = new MMKVUserManager();
                }
            }
        }
        return sManager;
    }

    /**
     * Drops the current instance and builds a new one, which reads UserUtils.getUserId again and
     * opens the store for whoever is the user now.
     */
    public static void reSetMMKV() {
        sManager = null;
        synchronized (MMKVUserManager.class) {
            if (sManager == null) {
                sManager = new MMKVUserManager();
            }
        }
    }

    public MMKV getMMKV() {
        return mMMKV;
    }

    /**
     * 登陆状态 200：已登录
     * 未登录状态为0
     */
    private static final String KEY_USER_LOGIN_STATE = "login_state";

    public void setLoginState(int state) {
        mMMKV.putInt(KEY_USER_LOGIN_STATE, state);
    }

    public int getLoginState() {
        // Defaults to 0, the logged-out value, when nothing was stored.
        return mMMKV.getInt(KEY_USER_LOGIN_STATE, 0);
    }

    //是否登陆
    public boolean isUserLogin() {
        // Only the stored value 200 counts as logged in; 0 and any other code mean logged out.
        return getLoginState() == 200;
    }

    /**
     * 用户token
     */
    private static final String KEY_USER_TOKEN = "login_token";

    public void setLoginToken(String token) {
        mMMKV.putString(KEY_USER_TOKEN, token);
    }

    public String getLoginToken() {
        return mMMKV.getString(KEY_USER_TOKEN, "");
    }

    /**
     * 用户是否绑定微信
     */
    private static final String KEY_USER_BIND_WECHAT = "login_bind_wechat";

    public void setLoginBindWechat(boolean isBindWechat) {
        mMMKV.putBoolean(KEY_USER_BIND_WECHAT, isBindWechat);
    }

    public boolean getLoginBindWechat() {
        return mMMKV.getBoolean(KEY_USER_BIND_WECHAT, false);
    }

    /**
     * 用户绑定微信是否为unionid 老用户
     */
    private static final String KEY_USER_BIND_UNIONID = "login_bind_unionid";

    public void setLoginIsUnionid(boolean isBindWechat) {
        mMMKV.putBoolean(KEY_USER_BIND_UNIONID, isBindWechat);
    }

    public boolean getLoginIsUnionid() {
        return mMMKV.getBoolean(KEY_USER_BIND_UNIONID, false);
    }

    /**
     * 用户是否绑定支付宝
     */
    private static final String KEY_USER_BIND_ALIPAY = "login_bind_alipay";

    public void setLoginBindAlipay(boolean isBind) {
        mMMKV.putBoolean(KEY_USER_BIND_ALIPAY, isBind);
    }

    public boolean getLoginBindAlipay() {
        return mMMKV.getBoolean(KEY_USER_BIND_ALIPAY, false);
    }

    public static final String KEY_USER_LOGIN_CHANGE = "login_change";

    public void setLoginChange(int change) {
        mMMKV.putInt(KEY_USER_LOGIN_CHANGE, change);
    }

    public int getLoginChange() {
        return mMMKV.getInt(KEY_USER_LOGIN_CHANGE, 0);
    }

    //1:男、2:女
    public static final String KEY_USER_SEX = "login_sex";

    public void setLoginSex(String sex) {
        mMMKV.putString(KEY_USER_SEX, sex);
    }

    public String getLoginSex() {
        // Defaults to "1" when no value was stored.
        return mMMKV.getString(KEY_USER_SEX, "1");
    }

    //1:男、2:女
    public static final String KEY_USER_READ_SEX = "login_read_sex";

    public void setLoginReadSex(String readSex) {
        mMMKV.putString(KEY_USER_READ_SEX, readSex);
    }

    public void setLoginReadSex(int readSex) {
        // Stores the int as its decimal string, so getLoginReadSex returns "2" after
        // setLoginReadSex(2).
        setLoginReadSex(String.valueOf(readSex));
    }

    public String getLoginReadSex() {
        return mMMKV.getString(KEY_USER_READ_SEX, "1");
    }

    //豆豆数
    public static final String KEY_USER_BEANS = "login_beans";

    public void setLoginBeans(String beans) {
        mMMKV.putString(KEY_USER_BEANS, beans);
    }

    public String getLoginBeans() {
        return mMMKV.getString(KEY_USER_BEANS, "0");
    }

    //保存下载失败原因
    public static final String KEY_USER_DOWNLOAD_FAIL_BECAUSE = "download_fail_because_";

    public void saveDownLoadFailBecause(String bookId, String mFailBecause) {
        // One key per book, formed by appending the book ID to the prefix.
        mMMKV.putString(KEY_USER_DOWNLOAD_FAIL_BECAUSE + bookId, mFailBecause);
    }

    public String getDownLoadFailBecause(String bookId) {
        // Books with no stored reason get a fixed default message saying the network dropped and
        // the download failed.
        return mMMKV.getString(KEY_USER_DOWNLOAD_FAIL_BECAUSE + bookId, "网络中断，下载失败");
    }

    //保存下载失败章节组id
    public static final String KEY_USER_DOWNLOAD_FAIL_GROUP_ID = "download_fail_group_";

    public void saveDownLoadFailGroupId(String bookId, String mGroupId, String book_title) {
        // The list starts as "[]" by default, which gives the bracket-stripping below a closing
        // bracket to remove.
        String value = getDownLoadFailGroupId(bookId);
        // Entries are matched as exact text, so the same id and title must be passed to the delete
        // method, with the same spacing, for a later removal to find it.
        String group = "{\"id\": \"" + mGroupId + "\",\"book_title\": \"" + book_title + "\"}";
        // Skips duplicates, so saving the same group twice leaves the list unchanged.
        if (!value.contains(group)) {
            // Removes the trailing "]" so the new entry can be appended before the bracket is put
            // back.
            String substring = value.substring(0, value.length() - 1);
            // Worked case: "[]" gives "[" of length 1, below 4, so no comma and the result is
            // "[{...}]"; once an entry exists the prefix is longer than 4, so a comma separates
            // the entries.
            substring = substring + (substring.length() < 4 ? "" : ",") + group;
            mMMKV.putString(KEY_USER_DOWNLOAD_FAIL_GROUP_ID + bookId, substring + "]");
        }
    }

    public void downLoadSuccDeleteGroupId(String bookId, String mGroupId, String book_title) {
        String value = getDownLoadFailGroupId(bookId);
        String group = "{\"id\": \"" + mGroupId + "\",\"book_title\": \"" + book_title + "\"}";
        // Does nothing when the group is not listed.
        if (value.contains(group)) {
            // The list "[group]" is group.length()+2 long, which is below group.length()+4, so the
            // group is the only entry; removing it leaves "[]".
            if (value.length() < 4 + group.length()) {
                value = value.replace(group, "");
            } else {
                // With more entries, a group that has a following entry is removed together with
                // its trailing comma.
                if (value.contains(group + ",") || value.startsWith("[" + group)) {
                    value = value.replace(group + ",", "");
                } else {
                    // Otherwise the group is the last entry, so the comma before it is removed
                    // instead, keeping the list well formed.
                    value = value.replace("," + group, "");
                }
            }
            Log.d("downLoad  ", value);
            mMMKV.putString(KEY_USER_DOWNLOAD_FAIL_GROUP_ID + bookId, value);
        }
    }

    /**
     * Removes one chapter from the failed-chapter list of a book's group; when that was the
     * group's last chapter, the group is also removed from the book's group list.
     */
    public void downLoadSuccDeleteChapter(String bookId, String mGroupId, String book_title, String contentId, int order) {
        String value = getDownLoadFailChapter(bookId, mGroupId);
        String chapter = "{\"book_id\": \"" + bookId + "\",\"content_id\": \"" + contentId + "\",\"order\": " + order + "}";
        if (value.contains(chapter)) {
            // Same sole-entry test as for groups: "[chapter]" is chapter.length()+2 long, so
            // removing it leaves "[]".
            if (value.length() < 4 + chapter.length()) {
                value = value.replace(chapter, "");
                // An emptied chapter list means the group has no failed chapters left, so it is
                // removed from the book's failed-group list.
                downLoadSuccDeleteGroupId(bookId, mGroupId, book_title);//删除章节组
            } else {
                if (value.contains(chapter + ",") || value.startsWith("[" + chapter)) {
                    value = value.replace(chapter + ",", "");
                } else {
                    value = value.replace("," + chapter, "");
                }
            }
            Log.d("downLoad  ", value);
            // Writes to the same key that getDownLoadFailChapter reads for this book and group.
            mMMKV.putString(KEY_USER_DOWNLOAD_FAIL + bookId + "_" + mGroupId, value);
        }
    }

    public void reSetDownLoadFailGroupId(String bookId) {
        mMMKV.putString(KEY_USER_DOWNLOAD_FAIL_GROUP_ID + bookId, "[]");
    }

    public String getDownLoadFailGroupId(String bookId) {
        // Returns "[]" for a book with no recorded failed groups.
        return mMMKV.getString(KEY_USER_DOWNLOAD_FAIL_GROUP_ID + bookId, "[]");
    }

    //下载失败章节
    public static final String KEY_USER_DOWNLOAD_FAIL = "download_fail_";

    /**
     * Appends a chapter to the failed list of one book and group, using the same duplicate check
     * and comma rule as saveDownLoadFailGroupId.
     */
    public void saveDownLoadFailChapter(String mBookId, String mGroupId, String mContentId, int mOrder) {
        String value = getDownLoadFailChapter(mBookId, mGroupId);
        String chapter = "{\"book_id\": \"" + mBookId + "\",\"content_id\": \"" + mContentId + "\",\"order\": " + mOrder + "}";
        if (!value.contains(chapter)) {
            String substring = value.substring(0, value.length() - 1);
            substring = substring + (substring.length() < 4 ? "" : ",") + chapter;
            mMMKV.putString(KEY_USER_DOWNLOAD_FAIL + mBookId + "_" + mGroupId, substring + "]");
        }
    }

    public void reSetDownLoadFailChapter(String bookId, String chapterId) {
        // Here chapterId fills the group part of the key, so this clears the list that
        // saveDownLoadFailChapter fills for that group.
        mMMKV.putString(KEY_USER_DOWNLOAD_FAIL + bookId + "_" + chapterId, "[]");
    }

    public String getDownLoadFailChapter(String bookId, String chapterId) {
        return mMMKV.getString(KEY_USER_DOWNLOAD_FAIL + bookId + "_" + chapterId, "[]");
    }

    /**
     * True only when the exact chapter text built from these arguments is already in the stored
     * list.
     */
    public boolean checkChapterIsFail(String bookId, String chapterId, String mContentId, int order) {
        String value = getDownLoadFailChapter(bookId, chapterId);
        String chapter = "{\"book_id\": \"" + bookId + "\",\"content_id\": \"" + mContentId + "\",\"order\": " + order + "}";
        return value.contains(chapter);
    }

    //保存书籍下载章节数量
    public static final String KEY_USER_DOWNLOAD_CHAPTER_COUNT = "download_chapter_count_";

    public void saveBookDownloadChapterCount(String bookId, int chapterCount) {
        mMMKV.putInt(KEY_USER_DOWNLOAD_CHAPTER_COUNT + bookId, chapterCount);
    }

    public int getBookDownloadChapterCount(String bookId) {
        return mMMKV.getInt(KEY_USER_DOWNLOAD_CHAPTER_COUNT + bookId, 0);
    }

    //豆子是否提现
    public static final String KEY_BEANS_TO_CASH = "unlock_beans_to_cash";

    public boolean getProfitUnlock() {
        return mMMKV.getBoolean(KEY_BEANS_TO_CASH, false);
    }

    public void setProfitUnlock(boolean profitUnlock) {
        mMMKV.putBoolean(KEY_BEANS_TO_CASH, profitUnlock);
    }

    //保护模式是否打开过
    private static final String KEY_OPENNED_AA_SETTING = "openned_aa_setting";

    public boolean getOpennedAaseting() {
        return mMMKV.getBoolean(KEY_OPENNED_AA_SETTING, false);
    }

    public void setOpennedAaseting(boolean state) {
        mMMKV.putBoolean(KEY_OPENNED_AA_SETTING, state);
    }

    /**
     * 最近阅读书籍id
     */
    public static final String KEY_USER_RECENT_READ_BOOK = "read_recent_book_one";

    public void saveRecentReadBook(String bookId) {
        // Holds a single book ID; each call replaces the previous one.
        mMMKV.edit().putString(KEY_USER_RECENT_READ_BOOK, bookId).apply();
    }

    public String getRecentReadBook() {
        return mMMKV.getString(KEY_USER_RECENT_READ_BOOK, "");
    }

    //是否VIP
    public static final String KEY_READ_IS_VIP = "is_vip";

    public boolean getIsVip() {
        return mMMKV.getBoolean(KEY_READ_IS_VIP, false);
    }

    public void setIsVip(boolean isVIP) {
        mMMKV.putBoolean(KEY_READ_IS_VIP, isVIP);
    }

    //vip等级
    public static final String KEY_VIP_LV = "vip_lv";

    public void setVipLv(int lv) {
        // Keeps the VIP flag in step with the level: any level above 0 sets it true, and 0 or
        // below sets it false.
        setIsVip(lv > 0 ? true : false);
        mMMKV.putInt(KEY_VIP_LV, lv);
    }

    public int getVipLv() {
        return mMMKV.getInt(KEY_VIP_LV, 0);
    }

    //今日是否阅读过书
    public static final String KEY_READ_TODAY = "read_today_";

    public boolean getReadToday() {
        // The key carries today's date string, so the flag reads false again on a new day until
        // setReadToday is called.
        return mMMKV.getBoolean(KEY_READ_TODAY + getTodayDateStr(), false);
    }

    public void setReadToday() {
        mMMKV.putBoolean(KEY_READ_TODAY + getTodayDateStr(), true);
    }

    //观看广告去除广告
    public static final String KEY_READ_WATCH_AD_CLEAR = "watch_ad_to_remove_ad_";

    public boolean getWatchAdToRemoveAd() {
        return mMMKV.getBoolean(KEY_READ_WATCH_AD_CLEAR + getTodayDateStr(), false);
    }

    public void setWatchAdToRemoveAd() {
        mMMKV.putBoolean(KEY_READ_WATCH_AD_CLEAR + getTodayDateStr(), true);
    }

    //是否用过语音朗读
    public static final String KEY_USED_SPEAKER = "used_speaker_";

    public boolean getUsedSpeaker() {
        return mMMKV.getBoolean(KEY_USED_SPEAKER + getTodayDateStr(), false);
    }

    public void setUsedSpeaker(boolean isUsed) {
        mMMKV.putBoolean(KEY_USED_SPEAKER + getTodayDateStr(), isUsed);
    }

    /**
     * 是否做过某项任务
     */
    public static final String KEY_FIRST_DO_TASK = "first_do_task_";

    public boolean getFirstDoTask(String taskId) {
        // Defaults to true, so true means the task has not yet been done; setFirstDoTask turns it
        // false for good.
        return mMMKV.getBoolean(KEY_FIRST_DO_TASK + taskId, true);
    }

    public void setFirstDoTask(String taskId) {
        mMMKV.putBoolean(KEY_FIRST_DO_TASK + taskId, false);
    }

    //今日闪验失败次数
    public static final String KEY_TODAY_SHANYAN_TIMES = "today_shanyan_times_";

    public int getTodayShanyanTimes() {
        return mMMKV.getInt(KEY_TODAY_SHANYAN_TIMES + getTodayDateStr(), 0);
    }

    public void setTodayShanyanTimes() {
        // Reads today's count and writes it back plus one, so the count starts from 0 again each
        // day.
        int times = getTodayShanyanTimes();
        ++times;
        mMMKV.putInt(KEY_TODAY_SHANYAN_TIMES + getTodayDateStr(), times);
    }

    /**
     * 日期格式处理 yyMMdd
     *
     * @return string
     */
    public String getTodayDateStr() {
        // Formats the current time with a two-digit year, month and day in the device's default
        // time zone; a new formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        Date todayDate = new Date();
        return format.format(todayDate);
    }

    //今天是否上传过用户状态
    public static final String KEY_IS_TODAY_UPLOAD_USER_STATUS = "is_today_upload_login_status";

    public boolean isTodayUploadUserStatus() {
        // Today's date string is appended to the key, so the flag goes back to false each day.
        return mMMKV.getBoolean(KEY_IS_TODAY_UPLOAD_USER_STATUS + getTodayDateStr(), false);
    }

    public void setTodayUploadUserStatus(boolean success) {
        mMMKV.edit().putBoolean(KEY_IS_TODAY_UPLOAD_USER_STATUS + getTodayDateStr(), success).apply();
    }

    public static final String KEY_CURRENT_GAIN_RED_POINT_TIME = "current_gain_red_point_time";

    //当前领取红点时的时间，用于 我的-金币 小红点
    public void setCurrentGainRedPointTime(int time) {
        mMMKV.putInt(KEY_CURRENT_GAIN_RED_POINT_TIME, time);
    }

    public int getCurrentGainRedPointTime() {
        return mMMKV.getInt(KEY_CURRENT_GAIN_RED_POINT_TIME, 0);
    }


    //阅读器用户阅读章节ID
    public static final String KEY_READER_CHAPTERID = "reader_chapterId_";


    /**
     * Returns true when this chapter is already recorded for the book, and false after appending
     * it.
     */
    public boolean saveReadChapterId(String bookId, String mChapterId) {
        String value = getReadChapterId(bookId);
        String chapter = "{\"bookId\": \"" + bookId + "\",\"ChapterId\": \"" + mChapterId + "\"}";
        if (value.contains(chapter)) {
            return true;
        }
        // An empty stored string is neither written nor changed; the call just returns false.
        if (value.length() > 0) {
            String substring = value.substring(0, value.length() - 1);
            // Same comma rule as the download lists: no comma after "[", and a comma once an entry
            // exists.
            substring = substring + (substring.length() < 4 ? "" : ",") + chapter;
            // The key adds the user ID to the book ID, on top of the store already being per user.
            mMMKV.putString(KEY_READER_CHAPTERID + bookId + "_" + UserUtils.getUserId(), substring + "]");
            return false;
        } else {
            return false;
        }
    }

    public String getReadChapterId(String bookId) {
        return mMMKV.getString(KEY_READER_CHAPTERID + bookId + "_" + UserUtils.getUserId(), "[]");
    }

    // 任务中心 ：每日阅读任务(阅读时长)相关
    private static final String KEY_DAY_TASK_READ_BOOK_TIME = "day_task_read_book_time";
    private static final String KEY_DAY_TASK_READ_BOOK_INFO = "day_task_read_book_info";

    //用户阅读一本书的时长
    public void setDayTaskReadBookTime(String bookId, long time) {
        // The same Date is passed to both the read and the write, so both use the same day's data.
        Date todayDate = new Date();
        // Reads today's JSON object mapping book IDs to read time, starting from "{}" when nothing
        // is stored.
        String data = DateDataUtils.getData(mMMKV, todayDate, KEY_DAY_TASK_READ_BOOK_TIME, "{}");
        java.lang.reflect.Type type = new TypeToken<Map<String, Long>>() {
        }.getType();
        Gson gson = new Gson();
        Map<String, Long> maps = gson.fromJson(data, type);
        // Replaces any earlier value for this book rather than adding to it.
        maps.put(bookId, time);
        DateDataUtils.setData(mMMKV, todayDate, KEY_DAY_TASK_READ_BOOK_TIME, gson.toJson(maps));
    }

    //获取用户阅读一本书的时长
    public long getDayTaskReadBookTime(String bookId) {
        // A null default tells "nothing stored today" apart, and in that case the read time is 0.
        String data = DateDataUtils.getData(mMMKV, new Date(), KEY_DAY_TASK_READ_BOOK_TIME, null);
        if (data == null) {
            return 0;
        }
        java.lang.reflect.Type type = new TypeToken<Map<String, Long>>() {
        }.getType();
        Map<String, Long> maps = new Gson().fromJson(data, type);
        Long aLong = maps.get(bookId);
        // A book missing from today's map counts as 0.
        if (aLong == null) {
            return 0;
        } else {
            return aLong;
        }
    }

    public void setDayTaskReadBookInfo(String id, String className, String bookName) {
        // bookId className bookName
        DateDataUtils.setData(mMMKV, new Date(), KEY_DAY_TASK_READ_BOOK_INFO, id + "," + className + "," + bookName);
    }

    public String getDayTaskReadBookInfo() {
        String data = DateDataUtils.getData(mMMKV, new Date(), KEY_DAY_TASK_READ_BOOK_INFO, null);
        // bookId className bookName
        return data;
    }

    /**
     * True when today's stored book has a read time of at least 300000 in the unit passed to
     * setDayTaskReadBookTime; false when no book is stored today.
     */
    public boolean isCompleteDayTaskReadBook() {
        String book_info = getDayTaskReadBookInfo();
        if (TextUtils.isEmpty(book_info)) {
            return false;
        } else {
            // Only infos[0], the book ID, is used; a class or book name containing a comma does
            // not change it.
            String[] infos = book_info.split(",");
            long readTime = getDayTaskReadBookTime(infos[0]);
            if (readTime >= 300000L) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * 设备当日在线时长，按东八区日期区分
     */
    private static final String KEY_ALL_ONLINE_TIME = "app_online_time_";

    public void saveAppOnLineTime(int time) {
        // Adds 28800000 ms (8 hours) before dividing by 86400000 ms (one day), giving a day index
        // in UTC+8; at 16:00 UTC the added 8 hours cross midnight, so the index moves on to the
        // next day.
        int daysAfterLocal = (int) ((System.currentTimeMillis() + 28800000L) / 86400000L);
        mMMKV.edit().putInt(KEY_ALL_ONLINE_TIME + daysAfterLocal, time).apply();
    }

    public int getAppOnLineTime() {
        int daysAfterLocal = (int) ((System.currentTimeMillis() + 28800000L) / 86400000L);
        // Uses the same day index as saveAppOnLineTime, so it reads 0 once the UTC+8 day changes.
        return mMMKV.getInt(KEY_ALL_ONLINE_TIME + daysAfterLocal, 0);
    }

    /**
     * 书城是否再次点击
     */
    private static final String KEY_BOOK_CITY_POSITION = "book_city_position";

    /**
     * Both methods lock on this instance, so a save and a read from different threads do not
     * overlap.
     */
    public synchronized void saveBookCityPosition(int position) {
        mMMKV.edit().putInt(KEY_BOOK_CITY_POSITION, position).apply();
    }

    public synchronized int getBookCityPosition() {
        return mMMKV.getInt(KEY_BOOK_CITY_POSITION, 0);
    }

    //获取耳朵看书听书时长
    private static final String KEY_AUDIO_BOOK_LISTEN_TIME = "audio_book_listen_time";

    public long getAudioBookListenTime() {
        String data = DateDataUtils.getData(mMMKV, new Date(), KEY_AUDIO_BOOK_LISTEN_TIME, "0");
        // Parses the stored text with Long.parseLong, which throws NumberFormatException if the
        // text is not a number; with nothing stored the default "0" gives 0.
        return Long.parseLong(data);
    }

    public void setAudioBookListenTime(long second) {
        DateDataUtils.setData(mMMKV, new Date(), KEY_AUDIO_BOOK_LISTEN_TIME, String.valueOf(second));
    }

    /**
     * 用户排名等级
     */
    private static final String KEY_USER_RANK = "user_rank";

    public long getUserRank() {
        return mMMKV.getLong(KEY_USER_RANK, 0);
    }

    public void setUserRank(int second) {
        mMMKV.edit().putInt(KEY_USER_RANK, second).apply();
    }

    /**
     * 总听书时长
     */
    private static final String KEY_PLAY_AUDIO_BOOK_TIME = "PlayAudioBookTime";//播放的时长

    public void setPlayAudioBookTime(long time) {
        mMMKV.edit().putLong(KEY_PLAY_AUDIO_BOOK_TIME, time).apply();
    }

    public long getPlayAudioBookTime() {
        return mMMKV.getLong(KEY_PLAY_AUDIO_BOOK_TIME, 0);
    }

    private static final String KEY_PLAY_ANCHOR_AUDIO_TIME = "PlayAnchorAudioTime";//播放的时长

    public void setPlayAnchorAudioTime(long time) {
        mMMKV.edit().putLong(KEY_PLAY_ANCHOR_AUDIO_TIME, time).apply();
    }

    public long getPlayAnchorAudioTime() {
        return mMMKV.getLong(KEY_PLAY_ANCHOR_AUDIO_TIME, 0);
    }

    /**
     * 获取新手是否曾经弹出
     */
    private static final String KEY_Show_NEW_USER = "iShowNewUserDialog";

    public void setShowNewUserDialog(boolean hasShowNewUser) {
        mMMKV.edit().putBoolean(KEY_Show_NEW_USER, hasShowNewUser).apply();
    }

    public boolean getShowNewUserDialog() {
        return mMMKV.getBoolean(KEY_Show_NEW_USER, true);
    }

    /**
     * 获取新的金币任务
     */
    //今日任务是否已完成
    public boolean isGetAllTodayGolden() {
        // Today's task counts as done once today's beans reach the personal maximum, which is 6000
        // until setMaxReadBean stores another value.
        return getTodayReadBean() >= getMaxReadBean();
    }

    private static final String KEY_TODAY_READ_BEAN = "Today_Read_Bean";
    private static final String KEY_PERSONAL_MAX_READ_BEAN = "personal_Max_Read_Bean";

    public int getTodayReadBean() {
        // Today's bean count is kept as text through DateDataUtils and parsed back, with "0" when
        // nothing is stored.
        return Integer.parseInt(DateDataUtils.getData(mMMKV, new Date(), KEY_TODAY_READ_BEAN, "0"));
    }

    public void setTodayReadBean(int value) {
        DateDataUtils.setData(mMMKV, new Date(), KEY_TODAY_READ_BEAN, String.valueOf(value));
    }

    public void setMaxReadBean(String value) {
        // Null or empty input leaves the stored maximum as it was; non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(value)) {
            mMMKV.edit().putInt(KEY_PERSONAL_MAX_READ_BEAN, Integer.parseInt(value)).apply();
        }
    }

    public int getMaxReadBean() {
        return mMMKV.getInt(KEY_PERSONAL_MAX_READ_BEAN, 6000);
    }


    /*
     * 获取个人空间开关
     */
    private final static String KEY_PERSONAL_SPACE_SWITCH = "personal_space_switch";

    public String getPersonalSpaceSwitch() {
        //  1-允许任何人查看  2-仅自己 3-仅粉丝 默认0 单独校验
        return mMMKV.getString(KEY_PERSONAL_SPACE_SWITCH, "0");
    }

    public void setPersonalSpaceSwitch(String value) {
        mMMKV.edit().putString(KEY_PERSONAL_SPACE_SWITCH, value).apply();

    }

    /*
     * 获取粉丝私信数量
     */
    private final static String KEY_PERSONAL_SPACE_FANS_MESSAGE = "sapce_fans_message";

    public long getSpaceFansMessage() {
        return mMMKV.getInt(KEY_PERSONAL_SPACE_FANS_MESSAGE, 0);
    }

    public void setSpaceFansMessage(long msgCount) {
        mMMKV.edit().putLong(KEY_PERSONAL_SPACE_FANS_MESSAGE, msgCount).apply();
    }

    /*
     * 用户资料：昵称、头像、手机号、勋章、会员到期时间、注册渠道
     */
    public String getNickName() {
        return mMMKV.getString("user_nick_name", "");
    }

    public void setNickName(String nickName) {
        mMMKV.edit().putString("user_nick_name", nickName).apply();
    }

    public String getMyAvatar() {
        return mMMKV.getString("user_avatar", "");
    }

    public void setMyAvatar(String avatar) {
        mMMKV.edit().putString("user_avatar", avatar).apply();
    }

    public void setMyPhone(String phone) {
        mMMKV.edit().putString("user_phone", phone).apply();
    }

    public void setMyMedal(String medal) {
        mMMKV.edit().putString("user_medal", medal).apply();
    }

    public String getVipEndTime() {
        return mMMKV.getString("vip_end_time", "");
    }

    public void setVipEndTime(String endTime) {
        mMMKV.edit().putString("vip_end_time", endTime).apply();
    }

    public String getRegisterChannelId() {
        return mMMKV.getString("register_channel_id", "");
    }

    public void setRegisterChannelId(String channelId) {
        mMMKV.edit().putString("register_channel_id", channelId).apply();
    }

    /** 1 for a new user. */
    public int getIsNew() {
        return mMMKV.getInt("is_new", 0);
    }

    public void setIsNew(int isNew) {
        mMMKV.edit().putInt("is_new", isNew).apply();
    }

    public String getDate() {
        // Returns "0" when no sign date has been stored.
        return mMMKV.getString("sign_date", "0");
    }

    public void setDate(String date) {
        mMMKV.edit().putString("sign_date", date).apply();
    }

    /** Day of the month of the last start that showed the splash pop-up. */
    public int getFirstSplashPop() {
        return mMMKV.getInt("first_splash_pop", 0);
    }

    public void setFirstSplashPop(Date date) {
        // Date.getDate() gives the day of the month, 1 to 31, so only that day number is kept and
        // not the month or year.
        mMMKV.edit().putInt("first_splash_pop", date.getDate()).apply();
    }

    public boolean getUserTipsState() {
        return mMMKV.getBoolean("user_tips_state", false);
    }

    public void setUserTipsState(boolean state) {
        mMMKV.edit().putBoolean("user_tips_state", state).apply();
    }

    public boolean getShowLogoutDialog() {
        return mMMKV.getBoolean("show_logout_dialog", false);
    }

    public void setShowLogoutDialog(boolean show) {
        mMMKV.edit().putBoolean("show_logout_dialog", show).apply();
    }

    public boolean getNewbieGiftBagPopUp() {
        // Defaults to true, so the newbie gift pop-up is on until it is stored as false.
        return mMMKV.getBoolean("newbie_gift_bag_pop_up", true);
    }

    public void setNewbieGiftBagPopUp(boolean popUp) {
        mMMKV.edit().putBoolean("newbie_gift_bag_pop_up", popUp).apply();
    }

    /** Unread feedback replies. */
    public int getMyFeedback() {
        return mMMKV.getInt("my_feedback", 0);
    }

    public void setMyFeedback(int count) {
        mMMKV.edit().putInt("my_feedback", count).apply();
    }

    /** The fans red point shows while fans' messages are unread. */
    public boolean getShowRed() {
        // Derived from the fans message count instead of being stored, so clearing that count also
        // hides the red point.
        return getSpaceFansMessage() > 0;
    }

    /*
     * 未读消息数：3 评论回复，4 点赞，14 其他
     */
    public int getType3() {
        // Each message type keeps its own count under a key ending in the type number, with 0 when
        // nothing is stored.
        return mMMKV.getInt("message_type_3", 0);
    }

    public void setType3(int count) {
        mMMKV.edit().putInt("message_type_3", count).apply();
    }

    public int getType4() {
        return mMMKV.getInt("message_type_4", 0);
    }

    public void setType4(int count) {
        mMMKV.edit().putInt("message_type_4", count).apply();
    }

    public int getType14() {
        return mMMKV.getInt("message_type_14", 0);
    }

    public void setType14(int count) {
        mMMKV.edit().putInt("message_type_14", count).apply();
    }

    /*
     * 任务完成待上报：任务 id 12、13，任务类型 41、45、46
     */
    public boolean getTaskType12() {
        // Each pending task flag defaults to false and has a key ending in its task number.
        return mMMKV.getBoolean("task_type_12", false);
    }

    public void setTaskType12(boolean pending) {
        mMMKV.edit().putBoolean("task_type_12", pending).apply();
    }

    public boolean getTaskType13() {
        return mMMKV.getBoolean("task_type_13", false);
    }

    public void setTaskType13(boolean pending) {
        mMMKV.edit().putBoolean("task_type_13", pending).apply();
    }

    public boolean getTaskType41() {
        return mMMKV.getBoolean("task_type_41", false);
    }

    public void setTaskType41(boolean pending) {
        mMMKV.edit().putBoolean("task_type_41", pending).apply();
    }

    public boolean getTaskType45() {
        return mMMKV.getBoolean("task_type_45", false);
    }

    public void setTaskType45(boolean pending) {
        mMMKV.edit().putBoolean("task_type_45", pending).apply();
    }

    public boolean getTaskType46() {
        return mMMKV.getBoolean("task_type_46", false);
    }

    public void setTaskType46(boolean pending) {
        mMMKV.edit().putBoolean("task_type_46", pending).apply();
    }
}
