/*
 * Stores and reads reader settings and per-book reading state through StorageUtils preference
 * calls, mostly in the "config" store, and keeps bookmarks and the shelf list in
 * DiskLruCacheUtils. Keys are built by joining a book id, user id or tab position with a fixed
 * prefix or suffix, so a setter and its getter must be given the same id. Callers share one object
 * from getInstance. Its only in-memory state is the shelf list and two flags, and these are lost
 * when the process ends. Chapter summaries written by saveSimpleChapterInfo feed getChapterCount
 * and the title getters.
 */
package com.renmelio.ksgb.fastread.module.book.manager;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.BookMark;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;
import com.renmelio.ksgb.fastread.module.book.presenter.ShelfPresenter;
import com.renmelio.ksgb.fastread.module.book.utils.BookUtils;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SettingManager {
	
	/**
	 * Volatile so a thread that sees a non-null reference also sees the fully constructed object.
	 */
	private static volatile SettingManager manager;
	
	/**
	 * In-memory shelf list, null until saveShelfInfos or getShelfInfosFromSd sets it; it is never
	 * written to disk from here.
	 */
	private List<BookInfo> mBookInfos;
	
	/**
	 * Memory-only flags, false at start and not persisted.
	 */
	private boolean mIsClearCache;
	private boolean mHttpLogSwitch;
	
	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each creating one.
	 */
	public static SettingManager getInstance() {
		if (manager == null) {
			synchronized (SettingManager.class) {
				if (manager == null) {
					manager = new SettingManager();
				}
			}
		}
		return manager;
	}
	
	/** 写入字体大小 */
	public void saveFontSize(String book_id, int readFontSize) {
		StorageUtils.setPreference(Xutils.getContext(), "config", getFontSizeKey(book_id), readFontSize);
	}

	/** 写入默认字体大小 */
	public void saveFontSize(int readFontSize) {
		// The empty id yields the key "-readFontSize", a shared default entry separate from every
		// per-book key.
		saveFontSize("", readFontSize);
	}
	
	/** 读出设置的字体大小 */
	public int getReadFontSize(String book_id) {
		// When nothing is stored, the result is 16 dip converted to pixels for the current
		// display.
		return StorageUtils.getPreference(Xutils.getContext(), "config", getFontSizeKey(book_id), DisplayUtils.dip2px(Xutils.getContext(), (float)16)).intValue();
	}

	/** 读出默认字体大小 */
	public int getReadFontSize() {
		return getReadFontSize("");
	}

	/** 取字体大小 key */
	private String getFontSizeKey(String book_id) {
		return book_id + "-readFontSize";
	}
	
	/** 取亮度值 */
	public int getReadBrightness() {
		// With no saved value, the current screen brightness, truncated to int, is returned.
		return StorageUtils.getPreference(Xutils.getContext(), "config", getLightnessKey(), (int) DisplayUtils.getScreenBrightness(Xutils.getContext())).intValue();
	}

	/** 写入亮度值 */
	public void saveReadBrightness(int lightness) {
		StorageUtils.setPreference(Xutils.getContext(), "config", getLightnessKey(), lightness);
	}
	
	/** 亮度值 key */
	private String getLightnessKey() {
		return "readLightness";
	}
	
	/** 写入书籍的阅读位置 */
	public synchronized void saveReadProgress(String book_id, int currentChapter, int m_mbBufBeginPos, int m_mbBufEndPos) {
		// Three separate writes keyed by book id; getReadProgress reads them back as {chapter,
		// begin, end}.
		StorageUtils.setPreference(Xutils.getContext(), "config", getChapterKey(book_id), currentChapter, true);
		StorageUtils.setPreference(Xutils.getContext(), "config", getStartPosKey(book_id), m_mbBufBeginPos, true);
		StorageUtils.setPreference(Xutils.getContext(), "config", getEndPosKey(book_id), m_mbBufEndPos, true);
	}

	public int isAutoBuy() {
		// The user id prefix gives each user a separate flag; it reads 1 until setAutoBuy stores
		// another value.
		return StorageUtils.getPreference(Xutils.getContext(), "config", UserUtils.getUserId()+"is_auto_buy", 1).intValue();
	}

	public void setAutoBuy(int auto_buy) {
		StorageUtils.setPreference(Xutils.getContext(), "config", UserUtils.getUserId()+"is_auto_buy", auto_buy);
	}

	/** 读出阅读书籍的进度 */
	public int[] getReadProgress(String book_id) {
		// A book with nothing saved reads as {1, 0, 0}: chapter 1, both positions 0.
		int currentChapter = StorageUtils.getPreference(Xutils.getContext(), "config", getChapterKey(book_id), 1).intValue();
		int m_mbBufBeginPos = StorageUtils.getPreference(Xutils.getContext(), "config", getStartPosKey(book_id), 0).intValue();
		int m_mbBufEndPos = StorageUtils.getPreference(Xutils.getContext(), "config", getEndPosKey(book_id), 0).intValue();
		return new int[] {currentChapter, m_mbBufBeginPos, m_mbBufEndPos};
	}
	
	/**
	 * 清除阅读记录
	 * @param book_id
	 */
	public void removeReadProgress(String book_id) {
		// Values are overwritten with 0, not removed, so afterwards getReadProgress returns {0, 0,
		// 0} rather than the unsaved default {1, 0, 0}.
		StorageUtils.setPreference(Xutils.getContext(), "config", getChapterKey(book_id), 0);
		StorageUtils.setPreference(Xutils.getContext(), "config", getStartPosKey(book_id), 0);
		StorageUtils.setPreference(Xutils.getContext(), "config", getEndPosKey(book_id), 0);
	}

	/** 生成阅读章节 key */
	private String getChapterKey(String book_id) {
		return book_id + "-chapter";
	}

	/** 生成阅读位置 key */
	private String getStartPosKey(String book_id) {
		return book_id + "-startPos";
	}

	/** 生成阅读结束位置 key */
	private String getEndPosKey(String book_id) {
		return book_id + "-endPos";
	}

	/** 添加 书签来保存到本地 */
	public boolean addBookMark(String book_id, BookMark bookMark) {
		// The TypeToken carries the generic List<BookMark> type so the cached JSON comes back as a
		// typed list.
		Type type = new TypeToken<List<BookMark>>() {}.getType();
		List<BookMark> bookMarks = DiskLruCacheUtils.get(getBookMarksKey(book_id), type);
		// A null or empty list goes to the else branch and starts a fresh list.
		if(bookMarks != null && bookMarks.size() > 0) {
			for (BookMark mark : bookMarks) {
				// A mark counts as a duplicate when chapter and startPos match, whatever its other
				// fields. The method then returns false without writing.
				if(mark.chapter == bookMark.chapter && mark.startPos == bookMark.startPos) {
					return false;
				}
			}
			bookMarks.add(bookMark);
		} else {
			bookMarks = new ArrayList<BookMark>();
			bookMarks.add(bookMark);
		}
		// The whole list is written back under the book's key, replacing the previous entry.
		DiskLruCacheUtils.put(getBookMarksKey(book_id), bookMarks);
		return true;
	}

	/** 获取本地保存的书签列表 */
	public List<BookMark> getBookMarks(String book_id) {
		Type type = new TypeToken<List<BookMark>>() {}.getType();
		// Returns whatever the cache yields, so callers must handle null for a book with no marks
		// ever saved.
		List<BookMark> bookMarks = DiskLruCacheUtils.get(getBookMarksKey(book_id), type);
		return bookMarks;
	}

	/** 清空 书签列表 */
	public void clearBookMarks(String book_id){
		// An empty list is stored instead of deleting the entry.
		DiskLruCacheUtils.put(getBookMarksKey(book_id), new ArrayList<BookMark>());
	}

	/** 生成 BookMark key */
	private String getBookMarksKey(String book_id) {
		return book_id + "-marks";
	}

	public void saveReadTheme(int theme) {
		StorageUtils.setPreference(Xutils.getContext(), "config", "readTheme", theme);
	}
	
	public int getReadTheme() {
		return StorageUtils.getPreference(Xutils.getContext(), "config", "readTheme", 3).intValue();
	}
	
	public void saveVolumeFlipEnable(boolean enable) {
		StorageUtils.setPreference(Xutils.getContext(), "config", "volumeFlip", enable);
	}
	
	public boolean isVolumeFlipEnable() {
		return StorageUtils.getPreference(Xutils.getContext(), "config", "volumeFlip", false).booleanValue();
	}
	
	public void saveAutoBrightness(boolean enable) {
		StorageUtils.setPreference(Xutils.getContext(), "config", "autoBrightness", enable, true);
	}
	
	public boolean isAutoBrightness() {
		return StorageUtils.getPreference(Xutils.getContext(), "config", "autoBrightness", false).booleanValue();
	}
	
	/** 是否取消遮罩 */
	public boolean isNoneCover() {
		return StorageUtils.getPreference(Xutils.getContext(), "config", "isNoneCover", false).booleanValue();
	}
	
	public void saveNoneCover(boolean isNoneCover) {
		StorageUtils.setPreference(Xutils.getContext(), "config", "isNoneCover", isNoneCover);
	}

	/** 是否是阅读界面 的 夜间模式 */
	public boolean isNight() {
		return StorageUtils.getPreference(Xutils.getContext(), "config", "isNight", false).booleanValue();
	}
	
	public void saveIsNight(boolean isNight) {
		StorageUtils.setPreference(Xutils.getContext(), "config", "isNight", isNight);
	}


	/** 取章节总数 */
	public int getChapterCount(String book_id) {
		// The count is kept as a string, and Integer.parseInt throws NumberFormatException if the
		// stored text is not numeric.
		String chapterCount = StorageUtils.getPreference(Xutils.getContext(), "config", "chapter_count" + book_id, "");
		int chapterTotal = 0;
		if (!TextUtils.isEmpty(chapterCount)) {
			chapterTotal = Integer.parseInt(chapterCount);
		} else {
			// Fallback: with no count saved, chapter 1's summary supplies it. For example, a
			// summary with chapter_count "120" gives 120, and no summary at all gives 0.
			SimpleChapterBean simpleChapterInfo = getSimpleChapterInfo(book_id, 1);
			chapterTotal = simpleChapterInfo != null ? Integer.parseInt(simpleChapterInfo.chapter_count) : 0;
		}
		return chapterTotal;
	}
	
	public String getSelectSex() {
		return StorageUtils.getPreference(Xutils.getContext(), "config", "user_sex", "1");
	}
	
	public void saveSelectSex(String select_sex) {
		StorageUtils.setPreference(Xutils.getContext(), "config", "user_sex", select_sex);
	}

	/**
	 * Reads the saved summary for that chapter and returns an empty string if none was found.
	 */
	public String getCurBookChapterTitle(String book_id, int currentChapter) {
		SimpleChapterBean simpleChapterInfo = getSimpleChapterInfo(book_id, currentChapter);
		return simpleChapterInfo != null ? simpleChapterInfo.title : "";
	}
	public String getCurBookTitle(String book_id, int currentChapter) {
		SimpleChapterBean simpleChapterInfo = getSimpleChapterInfo(book_id, currentChapter);
		return simpleChapterInfo != null ? simpleChapterInfo.book_title : "";
	}

	public void saveTabDot(int tabPos, int dotCount) {
		// Key is the tab position plus "-dot", e.g. tab 2 uses "2-dot".
		StorageUtils.setPreference(Xutils.getContext(), "config", tabPos + "-dot", dotCount);
	}
	
	public void saveTabDot(int tabPos) {
		saveTabDot(tabPos, 0);
	}

	public int getTabDot(int tabPos) {
		// Returns -1 for a tab never saved, which tells it apart from the 0 written by
		// saveTabDot(tabPos).
		return StorageUtils.getPreference(Xutils.getContext(), "config", tabPos + "-dot", -1).intValue();
	}
	
	public void saveShelfInfos(List<BookInfo> bookInfos) {
		// Keeps the caller's list object itself, so later changes the caller makes to it show
		// through getShelfInfos.
		this.mBookInfos  = bookInfos;
	}
	
	public List<BookInfo> getShelfInfos() {
		return mBookInfos ;
	}
	
	public List<BookInfo> getShelfInfosFromSd() {
		Type type = new TypeToken<ArrayList<BookInfo>>() {}.getType();
		// Replaces the in-memory list with the disk copy under ShelfPresenter.shelfKey(),
		// including null when nothing is stored there.
		this.mBookInfos = DiskLruCacheUtils.get(ShelfPresenter.shelfKey(), type);
		return mBookInfos;
	}
	
	public void saveSimpleChapterInfo(String book_id, int chapterId, ChapterBean singleChapter) {
		// Reduces the full chapter to a SimpleChapterBean, then performs the same two writes as
		// the other overload.
		SimpleChapterBean simpleChapterBean = BookUtils.changeToSimpleChapter(singleChapter);
		StorageUtils.setPreference(Xutils.getContext(), "config", "simple_chapter" + book_id + chapterId, JsonUtils.bean2Json(simpleChapterBean), true);
		// The book's chapter count is overwritten on every save, so the most recently saved
		// chapter's count is the one getChapterCount sees.
		StorageUtils.setPreference(Xutils.getContext(), "config", "chapter_count" + book_id, simpleChapterBean.chapter_count, true);
	}
	
	public void saveSimpleChapterInfo(String book_id, int chapterId, SimpleChapterBean simpleChapterBean) {
		StorageUtils.setPreference(Xutils.getContext(), "config", "simple_chapter" + book_id + chapterId, JsonUtils.bean2Json(simpleChapterBean), true);
		StorageUtils.setPreference(Xutils.getContext(), "config", "chapter_count" + book_id, simpleChapterBean.chapter_count, true);
	}

	/** 章节 信息 */
	public SimpleChapterBean getSimpleChapterInfo(String book_id, int chapterId) {
		// Looks up the JSON stored by saveSimpleChapterInfo under the same "simple_chapter" + book
		// id + chapter id key. An empty string is passed on when nothing was saved, and the title
		// getters treat a null result as missing.
		String jsonStr = StorageUtils.getPreference(Xutils.getContext(), "config", "simple_chapter" + book_id + chapterId, "");
		return JsonUtils.json2Bean(jsonStr, SimpleChapterBean.class);
	}


	public String getBookTitle(String bookId, int currentChapter) {
		SimpleChapterBean simpleChapterInfo = getSimpleChapterInfo(bookId, currentChapter);
		return simpleChapterInfo != null ? simpleChapterInfo.book_title : "";
		
	}

	
	public boolean isFirstVipShow(String book_id) {
		// Kept in the "configis_vip" store rather than "config", and false until setFirstVipShow
		// stores true.
		return StorageUtils.getPreference(Xutils.getContext(), "configis_vip" , "simple_chapter" + book_id + "is_vip", false).booleanValue();
	}

	public void setFirstVipShow(String book_id, boolean flg) {
		StorageUtils.setPreference(Xutils.getContext(), "configis_vip" , "simple_chapter" + book_id + "is_vip", flg);
	}

	/** 是否是第一次进入阅读界面 */
	public boolean isFirstEntryReader() {
		// Defaults to true, so a fresh install counts as a first entry until
		// saveFirstEntryReader(false) runs.
		return StorageUtils.getPreference(Xutils.getContext(), "config", "is_first_entry_reader", true).booleanValue();
	}
	
	/** 保存是否第一次进入阅读界面 */
	public void saveFirstEntryReader(boolean flg) {
		StorageUtils.setPreference(Xutils.getContext(), "config",  "is_first_entry_reader", flg, true);
	}
	
	/** 是否已经读过的书籍*/
	public boolean isReadBook(String book_id) {
		// Per-book read flags live in the separate "configtmp" store and default to false.
		return StorageUtils.getPreference(Xutils.getContext(), "configtmp", book_id+"is_read", false).booleanValue();
	}
	
	/** 标记已经读过的书籍*/
	public void saveReadBook(String book_id, boolean flg) {
		StorageUtils.setPreference(Xutils.getContext(), "configtmp", book_id+"is_read", flg, true);
	}

	/** 读取支付信息 */
	public String getPayInfo() {
		// Returns an empty string until savePayInfo has stored something.
		return StorageUtils.getPreference(Xutils.getContext(), "config", "pay_info", "");
	}

	/** 保存支付信息 */
	public void savePayInfo(String payInfo) {
		StorageUtils.setPreference(Xutils.getContext(), "config", "pay_info", payInfo);
	}

	/** 是否免费版本 */
	public int isFreeVersion() {
		// An int flag rather than a boolean; 0 when unset.
		return StorageUtils.getPreference(Xutils.getContext(), "config", "is_free_version", 0).intValue();
	}

	/** 设置是否免费版本 */
	public void setIsFreeVersion(int is_free_version) {
		StorageUtils.setPreference(Xutils.getContext(), "config", "is_free_version", is_free_version);
	}

	/** 保存每天奖励的书币数量 */
	public void setDailyCoinReward(int daily_coin_reward) {
		StorageUtils.setPreference(Xutils.getContext(), "config", "daily_coin_reward", daily_coin_reward);
	}

	/** 获取到的每天奖励的书币数量 */
	public int getDailyCoinReward() {
		// Defaults to 1 when no value has been saved.
		return StorageUtils.getPreference(Xutils.getContext(), "config", "daily_coin_reward", 1).intValue();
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

	/** 阅读界面翻页动画 保存选择结果 */
	public void setReadViewAnimationType(int type){
		StorageUtils.setPreference(Xutils.getContext(), "config", "animation_type", type);
	}

	/** 获取阅读界面翻页动画的类型 */
	public int getReadViewAnimationType(){
		// Defaults to 2 when no animation type has been chosen.
		return StorageUtils.getPreference(Xutils.getContext(), "config", "animation_type", 2).intValue();
	}
	/**
	 * 最后更新通知时间
	 */
	public String getLastUpdate(){
		// Returns "0" until setLastUpdate has stored a formatted date string.
		return StorageUtils.getPreference(Xutils.getContext(), "config", "last_msg_time", "0");
	}
	
	public void setLastUpdate(long time) {
		// A new formatter on each call avoids sharing a SimpleDateFormat, which is not
		// thread-safe. It formats the epoch milliseconds in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
	    String times = formatter.format(new Date(time));
		// Stored as formatted text, not the raw long, so getLastUpdate hands back the "yyyy-MM-dd
		// HH:mm:ss" string.
		StorageUtils.setPreference(Xutils.getContext(), "config", "last_msg_time", times);
	}

	public boolean isAutoNextPage() {
		return StorageUtils.getPreference(Xutils.getContext(), "config", "auto_next_page", false).booleanValue();
	}

	public void setAutoNextPage(boolean autoNextPage) {
		StorageUtils.setPreference(Xutils.getContext(), "config" , "auto_next_page", autoNextPage);
	}
	public int getPageReadDuration(){
		// Defaults to 15 when no duration has been saved.
		return StorageUtils.getPreference(Xutils.getContext(), "config", "read_page_duration", 15).intValue();
	}
	public void setPageReadDuration(int pageDuration){
		StorageUtils.setPreference(Xutils.getContext(), "config", "read_page_duration", pageDuration);
	}

}
