/*
 * Keeps the reader's saved state behind one lazily created singleton: display settings, reading
 * progress, bookmarks, shelf contents, chapter metadata, comments, daily counters and analytics
 * snapshots. Values go to several stores: Android SharedPreferences files opened on first use by
 * the check helpers, MMKV instances obtained from MMKVDefaultManager and MMKVUserManager, and a
 * disk cache reached through DiskLruCacheUtils, with Gson or fastjson turning beans into strings.
 * Many keys embed the current user id, directly or through getBookPrefix, so the same call reads
 * different data after the user changes. Several getters fall back through secondary keys or
 * stores when the first one is empty, as getChapterCount, getCurReadProgress and getPageStyleIndex
 * do. Three MutableLiveData fields publish audio playback state through the shared instance.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.books.fastread.doudou.module.book.bean.BookMark;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.utils.SimpleChapterAdapter;
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService;
import com.renmelio.books.fastread.doudou.module.bookcity.audio.State;
import com.renmelio.books.fastread.doudou.module.reader.bean.BookRecordBean;
import com.renmelio.books.fastread.doudou.module.reader.bean.StyleBean;
import com.renmelio.books.fastread.doudou.module.reader.data.TxtBookInfo;
import com.renmelio.books.fastread.doudou.module.reader.page.PageMode;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.CategoryItem;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.DateDataUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import sjj.alog.Log;

public class SettingManager {

    // 点赞后的数据存储
    public static final String BOOK_COMMENT_PRAISE_SP = "configBOOK_COMMENT_PRAISE_SP";


    /**
     * Gson instance shared with MMKVDefaultManager and used for comments, report snapshots, style
     * lists and txt info; chapter beans go through fastjson in JsonUtils instead, so each key is
     * read back only by the path that wrote it.
     */
    public static final Gson gson = MMKVDefaultManager.gson;
    /**
     * File name of the SharedPreferences that hold per-book read flags and chapter-end comments.
     */
    public static final String READ_BOOK_SP = "configtmp";
    /*阅读模式*/
    public static final String SHARED_READ_PAGE_MODE = "shared_read_mode";
    /**
     * Stored in the config file, while SHARED_READ_PAGE_MODE is kept in config_read_progress, so
     * the two must be read from their own files.
     */
    public static final String SHARED_SCREEN_ON_PARAM = "screen_on_param";
    public static final String SHARED_EYE_SHIELD_MODE = "eye_shield_mode";
    /**
     * Used as an MMKV instance id rather than a SharedPreferences file name, see
     * txtBookPreferences.
     */
    public static final String BOOK_TXT_PREFERENCES = "configBOOK_TXT_PREFERENCES";



    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference before construction has finished.
     */
    private static volatile SettingManager sManager;
    /**
     * Each preferences field below stays null until its check helper runs, so every method calls
     * that helper before touching the field.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences mPreferencesRead;
    private SharedPreferences mReadBookPreferences;
    private SharedPreferences mBookCommentPraise;
    private SharedPreferences mStaticsBookInfoPreferences;
    private SharedPreferences mTxtBookPreferences;
    /**
     * In-memory copy of the shelf, valid only while mShelfKey equals the current
     * getShelfBookKey(); the pair is replaced together in saveShelfInfos and getShelfInfos.
     */
    private List<BookInfo> mBookInfos;
    private String mShelfKey;
    /**
     * Holds the comment lists of the three most recently used chapter keys, so paging back and
     * forth nearby avoids disk reads.
     */
    private LruCache<String, List<BookCommentBean>> bookChapterComment = new LruCache<>(3);
    private Set<String> strings = new HashSet<>();
    /**
     * Observable audio state; since the manager is a singleton, every observer registered through
     * getInstance() sees the same values.
     */
    public final MutableLiveData<AudioPlayerService.AudioInfo> playingAudioInfo = new MutableLiveData<>();

    public final MutableLiveData<State> audioPlayerState = new MutableLiveData<>();

    public final MutableLiveData<AudioPlayerService.AudioInfo> audioPlayerBean = new MutableLiveData<>();

    private SettingManager() {
    }

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each creating one.
     */
    public static SettingManager getInstance() {
        if (sManager == null) {
            synchronized (SettingManager.class) {
                if (sManager == null) {
                    sManager = new SettingManager();
                }
            }
        }
        return sManager;
    }

    /**
     * Lazily opens the config_read_progress file, which holds the page mode and the older progress
     * keys read by getCurReadProgress.
     */
    private void checkSharedPreferences() {
        if (mSharedPreferences == null) {
            mSharedPreferences = Xutils.getContext().getSharedPreferences("config_read_progress", Context.MODE_PRIVATE);
        }
    }

    /**
     * Lazily opens the config file that most display settings, guides and the newer legacy
     * progress keys use.
     */
    private void checkPreferencesRead() {
        if (mPreferencesRead == null) {
            mPreferencesRead = Xutils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        }
    }

    private void checkReadBookPreferences() {
        if (mReadBookPreferences == null) {
            mReadBookPreferences = Xutils.getContext().getSharedPreferences(READ_BOOK_SP, Context.MODE_PRIVATE);
        }
    }

    private void checkBookCommentPraise() {
        if (mBookCommentPraise == null) {
            mBookCommentPraise = Xutils.getContext().getSharedPreferences(BOOK_COMMENT_PRAISE_SP, Context.MODE_PRIVATE);
        }
    }

    /**
     * MMKV implements SharedPreferences, so the field can hold it and the report methods use the
     * usual edit and get calls.
     */
    private void checkStaticsBookInfoPreferences() {
        if (mStaticsBookInfoPreferences == null) {
            mStaticsBookInfoPreferences = MMKV.mmkvWithID("Statics_Book_Info_Preferences");
        }
    }

    /**
     * Unlike the check helpers, returns the instance, so callers use the result rather than the
     * field.
     */
    private SharedPreferences txtBookPreferences() {
        if (mTxtBookPreferences == null) {
            mTxtBookPreferences = MMKV.mmkvWithID(BOOK_TXT_PREFERENCES);
        }
        return mTxtBookPreferences;
    }
    //保存字体大小
    public void saveFontSize(String bookId, int readFontSize) {
        // The key comes from getFontSizeKey, so each book id gets its own size entry.
        checkPreferencesRead();
        mPreferencesRead.edit().putInt(getFontSizeKey(bookId), readFontSize).apply();
    }
    //保存默认字体大小
    public void saveFontSize(int readFontSize) {
        // The empty book id marks the default size that getReadFontSize falls back to.
        saveFontSize("", readFontSize);
    }
    //获取bookId字体大小, 没有则返回默认字体大小
    public int getReadFontSize(String bookId) {
        // A book without its own entry gets the size saved under the empty book id by
        // saveFontSize(int), or 23dp converted to pixels when none is saved.
        checkPreferencesRead();
        int defaultSize = mPreferencesRead.getInt(getFontSizeKey(""), DisplayUtils.dpToPx(23));
        return mPreferencesRead.getInt(getFontSizeKey(bookId), defaultSize);
    }
    //默认字体大小
    public int getReadFontSize() {
        return getReadFontSize("");
    }
    //获取bookId字体大小key
    private String getFontSizeKey(String bookId) {
        // For book id b1 the key is b1-readFontSize_new_410_def_70; the default entry is the same
        // suffix with nothing before it.
        return bookId + "-readFontSize_new_410_def_70";
    }

    //阅读亮度，默认取屏幕亮度
    public int getReadBrightness() {
        checkPreferencesRead();
        // When nothing is saved, the current screen brightness is read and truncated to an int as
        // the default.
        return mPreferencesRead.getInt(getLightnessKey(), (int) DisplayUtils.getScreenBrightness(Xutils.getContext()));
    }

    public void saveReadBrightness(int brightness) {
        checkPreferencesRead();
        mPreferencesRead.edit().putInt(getLightnessKey(), brightness).apply();
    }

    private String getLightnessKey() {
        return "readLightness";
    }
    //获取bookId阅读记录key
    private String getChapterKey(String bookId) {
        // Keys from these three helpers are read in three stores: the user MMKV, the config file
        // and config_read_progress.
        return bookId + "-chapter";
    }
    //pos key
    private String getPosKey(String bookId) {
        // No separator here, so book b1 gives b1pos while the other helpers give b1-chapter and
        // b1-startPos.
        return bookId + "pos";
    }
    //开始位置key
    private String getStartPosKey(String bookId) {
        return bookId + "-startPos";
    }
    // 添加一条书签
    public boolean addBookMark(String bookId, BookMark bookMark) {
        // A TypeToken keeps the generic List<BookMark> type so the disk cache can rebuild the list
        // elements.
        Type type = new TypeToken<List<BookMark>>() {
        }.getType();
        List<BookMark> bookMarks = DiskLruCacheUtils.get(getBookMarksKey(bookId), type);
        // A missing or empty stored list starts a fresh one, so the first mark for a book is
        // always added.
        if (bookMarks == null || bookMarks.size() <= 0) {
            bookMarks = new ArrayList<>();
        } else {
            //避免插入重复的数据
            for (BookMark mark : bookMarks) {
                // A mark counts as a duplicate when chapter and position both match by ==; the
                // method then returns false and writes nothing.
                if (mark.chapter == bookMark.chapter && mark.position == bookMark.position) {
                    return false;
                }
            }
        }
        bookMarks.add(bookMark);
        // The whole list is written back under the per-user key, so the new mark is appended after
        // all earlier ones.
        DiskLruCacheUtils.put(getBookMarksKey(bookId), bookMarks);
        return true;
    }
    // 更新书签列表
    public void updateBookMark(String bookId, List<BookMark> bookMarks) {
        // Replaces the stored list wholesale, so callers pass the complete list they want kept,
        // not only changes.
        DiskLruCacheUtils.put(getBookMarksKey(bookId), bookMarks);
    }
    // 获取书签
    public List<BookMark> getBookMarks(String bookId) {
        Type type = new TypeToken<List<BookMark>>() {
        }.getType();
        // Returns what the disk cache yields for the key, which can be null when no mark was ever
        // saved.
        return DiskLruCacheUtils.get(getBookMarksKey(bookId), type);
    }
    // 清除书签
    public void clearBookMarks(String bookId) {
        // Stores an empty list under the key rather than removing the entry.
        DiskLruCacheUtils.put(getBookMarksKey(bookId), new ArrayList<BookMark>());
    }

    private String getBookMarksKey(String bookId) {
        // With a signed-in user 42 and book b1 the key is 42_b1-marks; for the device user the
        // prefix is empty, giving b1-marks.
        return getBookPrefix() + bookId + "-marks";
    }
    //音量键翻页
    public void saveVolumeFlipEnable(boolean enable) {
        checkPreferencesRead();
        mPreferencesRead.edit().putBoolean("volumeFlip", enable).apply();
    }

    public boolean isVolumeFlipEnable() {
        checkPreferencesRead();
        // Defaults to true, so volume-key paging is on until the user turns it off.
        return mPreferencesRead.getBoolean("volumeFlip", true);
    }
    ///亮度自动调节
    public void saveAutoBrightness(boolean autoBrightness) {
        checkPreferencesRead();
        mPreferencesRead.edit().putBoolean("autoBrightness", autoBrightness).apply();
    }
    //是否自动调节亮度
    public boolean isAutoBrightness() {
        checkPreferencesRead();
        return mPreferencesRead.getBoolean("autoBrightness", true);
    }
    // 是否夜间模式
    public boolean isNight() {
        checkPreferencesRead();
        return mPreferencesRead.getBoolean("isNight", false);
    }
    //是否夜间模式存储
    public void saveIsNight(boolean isNight) {
        checkPreferencesRead();
        mPreferencesRead.edit().putBoolean("isNight", isNight).apply();
    }
    // 返回当前书籍的总章节数
    public int getChapterCount(String bookId) {
        checkPreferencesRead();
        // Sources are tried in order: the MMKV chapter count, the config-file key
        // chapter_count@new plus book id, the default MMKV bookId@count entry, then chapter 1's
        // stored bean; the first non-zero value wins.
        int localCount = MMKVDefaultManager.getInstance().getChapterCount(bookId);
        if (localCount != 0) {
            return localCount;
        }
        //读取之前存储的
        int oldCount = mPreferencesRead.getInt("chapter_count@new" + bookId, 0);
        if (oldCount != 0) {
            return oldCount;
        }
        int bookChapterCount = getBookChapterCount(bookId);
        if (bookChapterCount != 0) {
            return bookChapterCount;
        }
        SimpleChapterBean simpleChapterBean = getSimpleChapterInfo(bookId, 1);
        // chapter_count is a string in the bean and goes through Integer.parseInt; with no bean
        // for chapter 1 the count is 0.
        return simpleChapterBean == null ? 0 : Integer.parseInt(simpleChapterBean.chapter_count);
    }

    public String getCurBookChapterTitle(String bookId, int chapter) {
        SimpleChapterBean simpleChapterBean = getSimpleChapterInfo(bookId, chapter);
        return simpleChapterBean == null ? "" : simpleChapterBean.title;
    }

    public String getCurBookTitle(String bookId, int chapter) {
        SimpleChapterBean simpleChapterBean = getSimpleChapterInfo(bookId, chapter);
        return simpleChapterBean == null ? "" : simpleChapterBean.book_title;
    }
    // 目录 tab 上的红点
    public void saveTabDot(int tab, int dot) {
        checkPreferencesRead();
        // Written with commit, which blocks until the write is on disk, unlike the apply calls
        // elsewhere; the key carries the per-user prefix and the tab number.
        mPreferencesRead.edit().putInt(getBookPrefix() + tab + "-dot", dot).commit();
    }
    // 保存书架数据
    public void saveShelfInfos(List<BookInfo> bookInfos) {
        // Memory and key are updated before the disk write, so a getShelfInfos call right after
        // this returns the same list without reading disk.
        mBookInfos = bookInfos;
        mShelfKey = getShelfBookKey();
        DiskLruCacheUtils.put(getShelfBookKey(), mBookInfos, true);
    }
    // 获取书架数据
    public List<BookInfo> getShelfInfos() {
        // The shelf list is loaded from disk once per user key and then served from memory;
        // saveShelfInfos or a change of user replaces it. If the disk has nothing, null is
        // returned and the next call tries the disk again.
        String key = getShelfBookKey();
        if (mBookInfos == null || !TextUtils.equals(key, mShelfKey)) {
            Type type = new TypeToken<ArrayList<BookInfo>>() {
            }.getType();
            mShelfKey = key;
            mBookInfos = DiskLruCacheUtils.get(key, type);
        }
        return mBookInfos;
    }
    // 获取书架数据
    public List<BookInfo> getShelfInfosFromSd() {
        // Same result as getShelfInfos, including its in-memory cache.
        return getShelfInfos();
    }



    public void saveSimpleChapterInfo(String bookId, int chapter, ChapterBean chapterBean) {
        saveSimpleChapterInfoByMMKV(bookId, chapter, chapterBean);
    }

    public void saveSimpleChapterInfo(String bookId, int chapter, SimpleChapterBean chapterBean) {
        saveSimpleChapterInfoByMMKV(bookId, chapter, chapterBean);
    }

    @Nullable
    public <T extends SimpleChapterBean> T getSimpleChapterInfo(String bookId, int chapter, Class<T> clazz) {
        // Chapter beans live in the book's own MMKV under simple_chapter plus book id, @ and
        // chapter number, for example simple_chapterb1@3.
        MMKV mmkv = MMKVDefaultManager.getInstance().getBookMMKV(bookId);
        String string = mmkv.getString("simple_chapter" + bookId + "@" + chapter, "");
        // A missing entry reads as the empty default, reported as null so callers can use their
        // fallbacks.
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        // Parsed with fastjson into the requested subtype, so a caller can ask for a richer class
        // than SimpleChapterBean from the same stored JSON.
        return JsonUtils.json2BeanByFastJson(string, clazz);
    }

    @Nullable
    public SimpleChapterBean getSimpleChapterInfo(String bookId, int chapter) {
        return getSimpleChapterInfo(bookId, chapter, SimpleChapterBean.class);
    }

    public void saveSimpleChapterInfoByMMKV(String bookId, int chapter, ChapterBean chapterBean) {
        // The full chapter bean is reduced by SimpleChapterAdapter first, so only the simple
        // fields are stored.
        saveSimpleChapterInfoByMMKV(bookId, chapter, SimpleChapterAdapter.changeToSimpleChapter(chapterBean));
    }

    public void saveSimpleChapterInfoByMMKV(String bookId, int chapter, SimpleChapterBean chapterBean) {
        // Bean JSON and chapter_count plus book id go in one edit and one apply, so both entries
        // land together in the book's MMKV.
        MMKVDefaultManager.getInstance()
                .getBookMMKV(bookId)
                .edit()
                .putString("simple_chapter" + bookId + "@" + chapter, JsonUtils.bean2JsonByFastJson(chapterBean))
                .putString("chapter_count" + bookId, chapterBean.chapter_count)
                .apply();
    }

    public String getBookTitle(String bookId, int chapter) {
        SimpleChapterBean simpleChapterBean = getSimpleChapterInfo(bookId, chapter);
        return simpleChapterBean == null ? "" : simpleChapterBean.book_title;
    }

    //vip提醒显示状态，旧标记为true时返回2
    public int isDisplayedVipTip(String bookId) {
        // The old boolean key wins: when it is true the method answers 2 whatever the newer int
        // key holds.
        if (StorageUtils.getPreference(Xutils.getContext(), "configis_vip", getBookPrefix() + "simple_chapter" + bookId + "is_vip", false)) {
            return 2;
        }
        // Otherwise the int key with suffix is_vip_new is returned, 0 when unset; both keys carry
        // the per-user prefix and live in the configis_vip file.
        return StorageUtils.getPreference(Xutils.getContext(), "configis_vip", getBookPrefix() + "simple_chapter" + bookId + "is_vip_new", 0);
    }

    //保存vip提醒显示状态
    public void setDisplayedVipTip(String bookId, int value) {
        // Writes only the newer int key; the old boolean key is never changed here, so once true
        // it keeps isDisplayedVipTip at 2.
        StorageUtils.setPreference(Xutils.getContext(), "configis_vip", getBookPrefix() + "simple_chapter" + bookId + "is_vip_new", value);
    }

    // 是否显示阅读器引导
    public boolean isReaderGuide() {
        checkPreferencesRead();
        // Guides default to true, meaning shown, until the matching save method stores false.
        return mPreferencesRead.getBoolean("is_reader_guide_new", true);
    }
    //保存阅读器引导状态
    public void saveReaderGuide(boolean isGuide) {
        checkPreferencesRead();
        mPreferencesRead.edit().putBoolean("is_reader_guide_new", isGuide).apply();
    }
    //是否显示评论引导
    public boolean isCommentsGuideReader() {
        checkPreferencesRead();
        return mPreferencesRead.getBoolean("is_comments_guide_Readernew", true);
    }
    //保存评论引导状态
    public void saveCommentsGuideReader(boolean isGuide) {
        checkPreferencesRead();
        mPreferencesRead.edit().putBoolean("is_comments_guide_Readernew", isGuide).apply();
    }
    //是否显示外链搜索引导
    public boolean isWebSearchGuide() {
        checkPreferencesRead();
        // Unlike the other guide flags, this one carries the per-user prefix, so each signed-in
        // user sees it once.
        return mPreferencesRead.getBoolean(getBookPrefix() + "is_web_search_guidenew", true);
    }
    //保存外链搜索引导状态
    public void saveWebSearchGuide(boolean isGuide) {
        checkPreferencesRead();
        mPreferencesRead.edit().putBoolean(getBookPrefix() + "is_web_search_guidenew", isGuide).apply();
    }
    // Whether the valid-read-time dialog is shown (its "don't show again" box clears it)
    public boolean isValidTimeDialog() {
        checkPreferencesRead();
        // Defaults to true, so the dialog appears until setValidTimeDialog(false) is stored.
        return mPreferencesRead.getBoolean("is_valid_time_dialog", true);
    }

    public void setValidTimeDialog(boolean show) {
        checkPreferencesRead();
        mPreferencesRead.edit().putBoolean("is_valid_time_dialog", show).apply();
    }
    //是否读过书
    public boolean isReadBook(String bookId) {
        checkReadBookPreferences();
        // Keyed per user through getBookPrefix, so a book read by one account is not marked read
        // for another.
        return mReadBookPreferences.getBoolean(getBookPrefix() + bookId + "is_read", false);
    }
    //保存读过书状态
    public void saveReadBook(String bookId, boolean isRead) {
        checkReadBookPreferences();
        mReadBookPreferences.edit().putBoolean(getBookPrefix() + bookId + "is_read", isRead).apply();
    }
    //当前阅读图书记录
    public BookRecordBean getCurReadProgress(String bookId) {
        checkSharedPreferences();
        checkPreferencesRead();
        // The user MMKV record wins whenever its chapter is non-zero; 0 is the default written by
        // nobody and means no MMKV record.
        BookRecordBean curReadProgressByMMKV = getCurReadProgressByMMKV(bookId);
        if (curReadProgressByMMKV.getChapter() != 0) {
            return curReadProgressByMMKV;
        }
        // Without an MMKV record the config file is read, with chapter 1 and positions 0 as
        // defaults.
        int chapter = mPreferencesRead.getInt(getChapterKey(bookId), 1);
        int pagePos = mPreferencesRead.getInt(getPosKey(bookId), 0);
        int startPos = mPreferencesRead.getInt(getStartPosKey(bookId), 0);
        // The config_read_progress values are consulted only when no page position is known, the
        // old chapter is neither 1 nor the current one, and the current chapter is still 1.
        if (pagePos <= 0) {
            int oldChapter = mSharedPreferences.getInt(getChapterKey(bookId), 1);
            if (oldChapter != 1 && oldChapter != chapter) {
                if (chapter == 1) {
                    // Example: config holds nothing, so chapter 1 and pagePos 0;
                    // config_read_progress holds chapter 7 and pos 300, so the result is chapter
                    // 7, pagePos 300 and its stored start position.
                    chapter = oldChapter;
                    pagePos = mSharedPreferences.getInt(getPosKey(bookId), 0);
                    startPos = mSharedPreferences.getInt(getStartPosKey(bookId), 0);
                }
            }
        }

        // The bean from getCurReadProgressByMMKV is reused and overwritten, so the result always
        // carries the requested book id.
        curReadProgressByMMKV.bookId = bookId;
        curReadProgressByMMKV.setChapter(chapter);
        curReadProgressByMMKV.setPagePos(pagePos);
        curReadProgressByMMKV.setStartPos(startPos);
        return curReadProgressByMMKV;
    }
    //保存阅读进度
    public synchronized void saveReadProgress(BookRecordBean info) {
        // Only chapter and page position go forward; the bean's start position is not saved by
        // this path.
        saveReadProgress(info.bookId, info.getChapter(), info.getPagePos());
    }
    //保存阅读信息
    public synchronized void saveReadProgress(String bookId, int chapter, int pagePos) {
        saveReadProgressByMMKV(bookId, chapter, pagePos);
    }
    //保存阅读信息
    public synchronized void saveReadProgressByMMKV(String bookId, int chapter, int pagePos) {
        // Progress goes to the per-user MMKV from MMKVDefaultManager, under the same chapter and
        // pos keys the fallbacks read from the two config files.
        MMKV mmkv = MMKVDefaultManager.getInstance().getUserMMKV();
        mmkv.edit()
                .putInt(getChapterKey(bookId), chapter)
                .putInt(getPosKey(bookId), pagePos)
                .apply();
    }
    //获取阅读信息
    public BookRecordBean getCurReadProgressByMMKV(String bookId) {
        MMKV mmkv = MMKVDefaultManager.getInstance().getUserMMKV();
        // Missing keys read as 0, which getCurReadProgress treats as no record for this book.
        int chapter = mmkv.getInt(getChapterKey(bookId), 0);
        int startPos = mmkv.getInt(getStartPosKey(bookId), 0);
        int pagePos = mmkv.getInt(getPosKey(bookId), 0);
        BookRecordBean bean = new BookRecordBean();
        bean.bookId = bookId;
        bean.setChapter(chapter);
        bean.setPagePos(pagePos);
        bean.setStartPos(startPos);
        return bean;
    }

    public PageMode getPageMode() {
        checkSharedPreferences();
        // The mode is stored as an enum ordinal, so reordering PageMode changes what saved values
        // mean; with nothing saved it is SIMULATION's ordinal.
        int pageMode = mSharedPreferences.getInt(SHARED_READ_PAGE_MODE, PageMode.SIMULATION.ordinal());
        // The ordinal indexes PageMode.values() directly, so a stored number at or beyond the enum
        // size throws ArrayIndexOutOfBoundsException.
        return PageMode.values()[pageMode];
    }

    // 旧版主题序号映射为新版序号
    private int getOldPageStyleIndex() {
        checkPreferencesRead();
        // Maps the old readTheme number to a new style index: 3 gives 0, 0 gives 1, 2 gives 2, 4
        // gives 1, 5 gives 3, and any other value gives 0; unset reads as 3, so it also gives 0.
        int oldKey = mPreferencesRead.getInt("readTheme", 3);
        switch (oldKey) {
            case 3:
                return 0;
            case 0:
                return 1;
            case 2:
                return 2;
            case 4:
                return 1;
            case 5:
                return 3;
            default:
                return 0;
        }
    }

    /** The theme number of the old settings (ThemeManager's 0-5; 3 when unset). */
    public int getReadTheme() {
        checkPreferencesRead();
        // Reads the raw old number without the mapping used by getPageStyleIndex.
        return mPreferencesRead.getInt("readTheme", 3);
    }

    /** Whether the VIP tip between chapters was shown for this book (AdBetweenChaptersLayout). */
    public boolean isFirstVipShow(String bookId) {
        checkPreferencesRead();
        // Key is is_vip_tip plus book id with no user prefix, so the flag is shared by every
        // account on the device.
        return mPreferencesRead.getBoolean("is_vip_tip" + bookId, false);
    }

    public void setFirstVipShow(String bookId, boolean shown) {
        checkPreferencesRead();
        mPreferencesRead.edit().putBoolean("is_vip_tip" + bookId, shown).apply();
    }

    // 兼容旧版本数据
    public int getPageStyleIndex() {
        checkPreferencesRead();
        // readTheme_new wins once saved; before that the mapped old theme number is returned, so
        // the style stays the same when the new key is first written.
        return mPreferencesRead.getInt("readTheme_new", getOldPageStyleIndex());
    }

    public void setPageStyleIndex(int pageStyleIndex) {
        checkPreferencesRead();
        mPreferencesRead.edit().putInt("readTheme_new", pageStyleIndex).apply();
    }

    // 阅读模式
    public void setPageMode(PageMode pageMode) {
        checkSharedPreferences();
        // Stores the ordinal, see getPageMode for how it is read back.
        mSharedPreferences.edit().putInt(SHARED_READ_PAGE_MODE, pageMode.ordinal()).apply();
    }

    //屏幕常亮时长
    public void setScreenOnParam(int screenOnParam) {
        checkPreferencesRead();
        mPreferencesRead.edit().putInt(SHARED_SCREEN_ON_PARAM, screenOnParam).apply();
    }

    //屏幕常亮时长
    public int getScreenOnParam() {
        checkPreferencesRead();
        // Defaults to 5 when nothing is saved.
        return mPreferencesRead.getInt(SHARED_SCREEN_ON_PARAM, 5);
    }

    public boolean isEyeShieldMode() {
        checkPreferencesRead();
        return mPreferencesRead.getBoolean(SHARED_EYE_SHIELD_MODE, false);
    }

    public void setEyeShieldMode(boolean eyeShieldMode) {
        checkPreferencesRead();
        mPreferencesRead.edit().putBoolean(SHARED_EYE_SHIELD_MODE, eyeShieldMode).apply();
    }
    //按用户id生成key前缀，设备用户返回空
    public static String getBookPrefix() {
        // Gives the prefix that separates per-user keys in the config files and the disk cache.
        String userId = UserUtils.getUserId();
        //设备id和用户是同一值，去除书籍前缀
        if (TextUtils.equals(userId, MMKVDefaultManager.getInstance().getDeviceUserId())) {
            return "";
        }
        // Any other user id gets an underscore appended, for example 42 becomes 42_.
        return userId + "_";
    }

    public static String getShelfBookKey() {
        // The user id is joined to the suffix without a separator, so user 42 gives
        // 42shelf_collect; this key also tags the memory copy in getShelfInfos.
        return UserUtils.getUserId() + "shelf_collect";
    }

    public static String getImportBookKey() {
        return UserUtils.getUserId() + "import_book_list";
    }

    public void saveBookChapterCount(String bookId, int chapterCount) {
        // Stored as book id plus @count in the default MMKV; getChapterCount reads it as its third
        // source.
        MMKVDefaultManager.getInstance().getDefaultMMKV().edit().putInt(bookId + "@count", chapterCount).apply();
    }

    public int getBookChapterCount(String bookId) {
        return MMKVDefaultManager.getInstance().getDefaultMMKV().getInt(bookId + "@count", 0);
    }

    public void setViewVideoRemoveAdCount(int viewVideoRemoveAdCount) {
        // The saved value is today's date as yyyy-MM-dd in the default locale, a comma, and the
        // count.
        String nowdate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // 日期，次数
        String viewVideonum = nowdate + "," + viewVideoRemoveAdCount;
        Log.i("看视频免广告次数 " + viewVideonum);
        MMKVDefaultManager.getInstance().getUserMMKV().edit().putString("user_view_video_remove_ad_count", viewVideonum).apply();
    }

    public int getViewVideoRemoveAdCount() {
        String viewVideoRemoveAdCount = MMKVDefaultManager.getInstance().getUserMMKV().getString("user_view_video_remove_ad_count", "");
        if (TextUtils.isEmpty(viewVideoRemoveAdCount)) {
            return 0;
        }
        // Splitting on the comma gives the stored date at index 0 and the count at index 1.
        String[] strings = viewVideoRemoveAdCount.split(",");
        String nowdate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // 如果是当天的，则返回次数，否则返回0
        if (strings[0].equals(nowdate)) {
            return Integer.parseInt(strings[1]);
        }
        return 0;
    }

    public void setViewVideoListenBookCount(int viewVideoRemoveAdCount) {
        String nowdate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // 日期，次数
        String viewVideonum = nowdate + "," + viewVideoRemoveAdCount;
        Log.i("看视频免听书次数 " + viewVideonum);
        // Same date-comma-count format as the remove-ad counter, under its own key in the user
        // MMKV.
        MMKVDefaultManager.getInstance().getUserMMKV().edit().putString("user_view_video_listen_book_count", viewVideonum).apply();
    }

    public int getViewVideoListenBookCount() {
        String viewVideoRemoveAdCount = MMKVDefaultManager.getInstance().getUserMMKV().getString("user_view_video_listen_book_count", "");
        if (TextUtils.isEmpty(viewVideoRemoveAdCount)) {
            return 0;
        }
        String[] strings = viewVideoRemoveAdCount.split(",");
        // Same daily rule: only an entry dated today returns its count.
        String nowdate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // 如果是当天的，则返回次数，否则返回0
        if (strings[0].equals(nowdate)) {
            return Integer.parseInt(strings[1]);
        }
        return 0;
    }

    public boolean isInShelf(String bookId) {
        // An empty or null book id is never in the shelf and, in setInShelf, writes nothing.
        if (TextUtils.isEmpty(bookId)) {
            return false;
        }
        return MMKVDefaultManager.getInstance().getUserMMKV().getBoolean("book_in_user_shelf_" + bookId, false);
    }

    public void setInShelf(String bookId, boolean isCollection) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        MMKVDefaultManager.getInstance().getUserMMKV().edit().putBoolean("book_in_user_shelf_" + bookId, isCollection).apply();
    }
    // 最后阅读的图书id
    public String getReadedBookId() {
        // Read from MMKVUserManager's store, not the user MMKV of MMKVDefaultManager used by most
        // other per-user values.
        return MMKVUserManager.getInstance().getMMKV().getString("user_readed_book_id", "");
    }

    public void saveReadedBookId(String readedBookId) {
        MMKVUserManager.getInstance().getMMKV().edit().putString("user_readed_book_id", readedBookId).apply();
    }

    private String getBookChapterCommentKey(String bookId, String chapterContentId) {
        // Book b1 with content id c9 gives book_chapter_comment_book_id_b1_chapterContentId_c9,
        // shared by the memory cache and the disk cache.
        return "book_chapter_comment_book_id_" + bookId + "_chapterContentId_" + chapterContentId;
    }
    //获取书章节评论
    public List<BookCommentBean> getBookChapterComment(String bookId, String chapterContentId) {
        String key = getBookChapterCommentKey(bookId, chapterContentId);
        // The memory cache is checked first; a hit returns without touching disk.
        List<BookCommentBean> bookCommentBeans = bookChapterComment.get(key);
        if (bookCommentBeans != null) {
            return bookCommentBeans;
        }
        bookCommentBeans = DiskLruCacheUtils.get(key, new TypeToken<List<BookCommentBean>>() {
        }.getType());
        // A disk miss stores an empty list in memory, so later calls for that key return the empty
        // list without reading disk, while this call returns null.
        if (bookCommentBeans != null) {
            bookChapterComment.put(key, bookCommentBeans);
        } else {
            bookChapterComment.put(key, Collections.<BookCommentBean>emptyList());
        }
        return bookCommentBeans;
    }
    //设置书章节评论
    public void setBookChapterComment(String bookId, String chapterContentId, List<BookCommentBean> commentBeans) {
        String key = getBookChapterCommentKey(bookId, chapterContentId);
        // Memory and disk are written under the same key, so the next get is served from memory.
        bookChapterComment.put(key, commentBeans);
        DiskLruCacheUtils.put(key, commentBeans, true);
    }
    //获取每章节结束评论
    @Nullable
    public BookCommentBean getChapterEndComment(String bookId, String chapterId) {
        checkReadBookPreferences();
        String jsonString = mReadBookPreferences.getString("book_comment_bookId_" + bookId + "chapterId" + chapterId, null);
        // With no stored string the lookup gives null, and Gson returns null for null input, so
        // the result is null.
        return gson.fromJson(jsonString, BookCommentBean.class);
    }
    //保存每章节结束评论
    public void setChapterEndComment(String bookId, String chapterId, BookCommentBean value) {
        checkReadBookPreferences();
        // Stored as Gson JSON in the configtmp file; passing null writes the JSON text null, which
        // reads back as null.
        mReadBookPreferences.edit().putString("book_comment_bookId_" + bookId + "chapterId" + chapterId, gson.toJson(value)).apply();
    }
    //设置评论是否点赞
    public void setCommentLike(String jointId) {
        checkBookCommentPraise();
        // An empty id writes nothing; otherwise the flag is set to true and never cleared by this
        // class.
        if (TextUtils.isEmpty(jointId)) {
            return;
        }
        // The key is user id plus joint id, so likes are tracked per account.
        mBookCommentPraise.edit().putBoolean(UserUtils.getUserId() + jointId, true).apply();
    }
    //返回评论是否点赞
    public boolean isCommentLike(String jointId) {
        checkBookCommentPraise();
        // Reads the same user-scoped key, false when never liked.
        return mBookCommentPraise.getBoolean(UserUtils.getUserId() + jointId, false);
    }
    //返回设置皮肤Bean
    @Nullable
    public List<StyleBean> getPageStyleBean() {
        checkPreferencesRead();
        Type type = new TypeToken<List<StyleBean>>() {
        }.getType();
        // An unset list reads as the empty string, and Gson returns null for empty input, so the
        // method can return null.
        String string = mPreferencesRead.getString("readTheme_list", "");
        return MMKVDefaultManager.gson.fromJson(string, type);
    }

    public void setPageStyleBean(List<StyleBean> styleBeans) {
        checkPreferencesRead();
        String json = MMKVDefaultManager.gson.toJson(styleBeans);
        mPreferencesRead.edit().putString("readTheme_list", json).apply();
    }
    //书籍连载状态
    public void setWritingProcess(String bookId, boolean writingProcess) {
        MMKVDefaultManager.getInstance().getBookMMKV(bookId).edit().putBoolean("writing_process", writingProcess).apply();
    }

    public boolean isWritingProcess(String bookId) {
        // A stored MMKV flag is trusted when present, even if false; contains separates false from
        // missing.
        if (MMKVDefaultManager.getInstance().getBookMMKV(bookId).contains("writing_process")) {
            return MMKVDefaultManager.getInstance().getBookMMKV(bookId).getBoolean("writing_process", false);
        } else {
            // Without the flag, the disk-cache bean under book id plus simple decides:
            // writing_process equal to 0 gives true; no bean gives false.
            ChapterBean.BookInfoBean info = DiskLruCacheUtils.get(bookId + "simple", ChapterBean.BookInfoBean.class);
            if (info != null) {
                return "0".equals(info.writing_process);
            }
        }
        return false;
    }

    // 设置自动阅读次数
    public void setAutoReadCount(int autoReadCount) {
        // Same date-comma-count layout in the user MMKV as the video counters, under
        // auto_read_count.
        String nowdate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // 日期，次数
        String autonum = nowdate + "," + autoReadCount;
        Log.i("自动阅读次数 " + autonum);
        MMKVDefaultManager.getInstance().getUserMMKV().edit().putString("auto_read_count", autonum).apply();
    }

    // 自动阅读次数
    public int getAutoReadCount() {
        String autoReadCount = MMKVDefaultManager.getInstance().getUserMMKV().getString("auto_read_count", "");
        if (TextUtils.isEmpty(autoReadCount)) {
            return 0;
        }
        String[] strings = autoReadCount.split(",");
        String nowdate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // 如果是当天的，则返回次数，否则返回0
        if (strings[0].equals(nowdate)) {
            return Integer.parseInt(strings[1]);
        }
        return 0;
    }

    // 设置当天阅读金豆提示
    public void setReadGoldBeanHint(boolean isGet) {
        // The flag is stored as the text true or false together with the current date through
        // DateDataUtils.
        DateDataUtils.setData(MMKVDefaultManager.getInstance().getUserMMKV(), new Date(), "Read_Gold_Bean_Hint", String.valueOf(isGet));
    }
    //当天是否显示阅读金豆提示
    public boolean isReadGoldBeanHint() {
        // The fallback text true parses to true, so the hint counts as pending when nothing is
        // stored for the date.
        return Boolean.parseBoolean(DateDataUtils.getData(MMKVDefaultManager.getInstance().getUserMMKV(), new Date(), "Read_Gold_Bean_Hint", "true"));
    }

    public void setBookReaderStayLength(long stay) {
        // MMKV's putLong is called on the store itself, then apply; the value lives in the default
        // MMKV, not a per-user one.
        MMKVDefaultManager.getInstance().getDefaultMMKV().putLong("Book_Reader_Stay_Length", stay).apply();
    }

    public long getBookReaderStayLength() {
        return MMKVDefaultManager.getInstance().getDefaultMMKV().getLong("Book_Reader_Stay_Length", 0L);
    }
    //图书统计
    public void setBookReportInfo(BookInfo bookInfo) {
        // Wraps the single book in a one-element list and reuses the list path.
        setBookReportInfo(Collections.singletonList(bookInfo));
    }
    //设置统计数据
    public void setBookReportInfo(List<BookInfo> bookInfos) {
        // A null list is ignored; a null element inside the list is not checked and would throw on
        // its first field read.
        if (bookInfos == null) {
            return;
        }
        checkStaticsBookInfoPreferences();
        SharedPreferences.Editor edit = mStaticsBookInfoPreferences.edit();
        for (BookInfo bookInfo : bookInfos) {
            // Only a snapshot is kept: ids, title, site, author fields and just the names of the
            // two categories.
            BookInfo bookReportInfo = new BookInfo();
            bookReportInfo.book_id = bookInfo.book_id;
            bookReportInfo.book_title = bookInfo.book_title;
            bookReportInfo.site = bookInfo.site;
            bookReportInfo.author_id = bookInfo.author_id;
            bookReportInfo.author_name = bookInfo.author_name;
            // Each category is copied only when present, so a missing one stays null and
            // getBookReportParams turns it into an empty string.
            if (bookInfo.category_id_1 != null) {
                bookReportInfo.category_id_1 = new CategoryItem();
                bookReportInfo.category_id_1.name = bookInfo.category_id_1.name;
            }
            if (bookInfo.category_id_2 != null) {
                bookReportInfo.category_id_2 = new CategoryItem();
                bookReportInfo.category_id_2.name = bookInfo.category_id_2.name;
            }
            // Each book is stored as JSON under BookReportInfo_ plus its id; a second save for the
            // same id overwrites the first.
            edit.putString("BookReportInfo_" + bookInfo.book_id, gson.toJson(bookReportInfo));
        }
        // All books go in one edit, committed by a single apply after the loop.
        edit.apply();
    }
    //返回统计数据
    public BookInfo getBookReportInfo(String bookId) {
        checkStaticsBookInfoPreferences();
        String json = mStaticsBookInfoPreferences.getString("BookReportInfo_" + bookId, "");
        // A missing snapshot reads as the empty default and is reported as null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, BookInfo.class);
    }
    //获取统计图书数据
    public String[] getBookReportParams(String bookId) {
        BookInfo bookReportInfo = getBookReportInfo(bookId);
        if (bookReportInfo == null) {
            // No snapshot gives an empty array, so callers can pass it on without a null check.
            return new String[]{};
        }
        // Returns fourteen strings as alternating key and value; site equal to 1 maps to man, any
        // other value to woman, and missing categories to empty strings.
        return new String[]{
                "UM_Key_NovelName", bookReportInfo.book_title,
                "UM_Key_NovelID", bookReportInfo.book_id,
                "UM_Key_AuthorID", bookReportInfo.author_id,
                "UM_Key_AuthorName", bookReportInfo.author_name,
                "UM_Key_NovelCategory1", TextUtils.equals(bookReportInfo.site, "1") ? "man" : "woman",
                "UM_Key_NovelCategory2", bookReportInfo.category_id_1 == null ? "" : bookReportInfo.category_id_1.name,
                "UM_Key_NovelCategory3", bookReportInfo.category_id_2 == null ? "" : bookReportInfo.category_id_2.name
        };
    }
    //txt书详情
    @Nullable
    public TxtBookInfo getTxtBookInfo(String path) {
        SharedPreferences preferences = txtBookPreferences();
        // Entries are keyed by the file path, so the same file at another path is a different
        // entry.
        String string = preferences.getString("TxtBookInfo_path_" + path, null);
        if (string == null) {
            return null;
        }
        try {
            return gson.fromJson(string, TxtBookInfo.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged and reported as null instead of throwing, matching the
            // missing case.
            Log.e("TxtBookInfo json 解析失败", e);
            return null;
        }
    }

    public void setTxtBookInfo(String path, TxtBookInfo txtBookInfo) {
        SharedPreferences preferences = txtBookPreferences();
        // Passing null removes the entry, so a later getTxtBookInfo for the path returns null.
        if (txtBookInfo == null) {
            preferences.edit().remove("TxtBookInfo_path_" + path).apply();
        } else {
            preferences.edit().putString("TxtBookInfo_path_" + path, gson.toJson(txtBookInfo)).apply();
        }
    }
}
