package com.renmelio.ksgb.fastread.doudou.ui.readercore.page;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.view.Gravity;

import com.renmelio.books.fastread.doudou.module.book.bean.BookMark;
import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.doudou.advertising.PageLoaderAdCaches;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ChapterLayout;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ChapterLayouts;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.CommentIconsKt;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.PageLoadersKt;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Paragraph;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.WatchVideoFreeAds;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.ReaderParagraphCommentView;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean;
import com.renmelio.ksgb.fastread.model.reader.BookInfoBean;
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean;

import java.io.BufferedReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * B's page engine. Chapters are numbered from 1 (chapterPos). A chapter's text (getChapterReader,
 * from the chapter cache for NetPageLoader) is typeset into paragraphs with their comment badges,
 * laid out by ChapterLayouts at the current text size and page width, and cut into pages
 * (TxtPage) by the line heights of that layout and the content height of DisPlayParams. The
 * PageView's animation asks next/prev for a page, draws it with drawPage and reports the page it
 * shows (onShowPage). The previous and next chapters are kept laid out beside the current one.
 * While a chapter's text is missing, pageStatus is STATUS_LOADING and the subclass asks the
 * OnPageChangeListener for it (requestChapter); the reader then calls skipToChapter again.
 */
public abstract class PageLoader {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_EMPTY = 4;
    public static final int STATUS_OFFLINE = 5;

    protected final PageView mPageView;
    public String mBookId;
    private String bookTitle;
    private String curChapterTitle;
    private int mChapterCount;
    private int chapterPos = 1;
    private int pagePos;
    private int pageStatus = STATUS_LOADING;
    private String errorMessage;
    private List<TxtPage> mPrePageList;
    private List<TxtPage> mCurPageList;
    private List<TxtPage> mNextPageList;
    private TxtPage mCurPage;
    private State mCancelState;
    private boolean chapterOpen;
    private boolean showAd = true;
    private boolean enableShowSelectMenu = true;
    private PageStyle pageStyle;
    private PageMode pageMode;
    private int textSize;
    private float contentTextSize;
    private float titleTextSize;
    private int tipTextColor;
    private int battery;
    private String time = "";
    private boolean fiveChapterShowTimeEnd = true;
    private final Set<Integer> fiveChapterCountDownEnd = new HashSet<>();
    private Function0<Pop<BookCommentBean>> commentInput;
    private PageLoaderAdCaches adcaches;
    private WatchVideoFreeAds watchVideoFreeAds;
    private OnPageChangeListener onPageChangeListener;
    private boolean fromUserFlipPage;
    private Function0<Unit> onSizeChange;

    public PageLoader(PageView pageView, String bookId) {
        mPageView = pageView;
        mBookId = bookId;
        textSize = SettingManager.getInstance().getReadFontSize();
        contentTextSize = textSize;
        titleTextSize = textSize * 1.3f;
        pageStyle = PageStyles.getCurrentPageStyle();
        tipTextColor = pageStyle.tipTextColor;
        pageMode = SettingManager.getInstance().getPageMode();
        mPageView.setPageMode(pageMode);
        mPageView.setPageStyle(pageStyle);
        updateTime();
    }

    public abstract BufferedReader getChapterReader(TxtChapter chapter) throws Exception;

    public abstract boolean hasChapterData(String bookId, int chapterIndex);

    public abstract void refreshChapterList();

    // ---------------------------------------------------------------- what callers read and set

    public Context getContext() {
        return mPageView.getContext();
    }

    public DisPlayParams getDisPlayParams() {
        return DisPlayParams.INSTANCE;
    }

    /** The book's info the reader cached when it opened the book, or null. */
    public BookInfoBean getMBookInfoBean() {
        return DiskLruCacheUtils.get(mBookId + "@book_info", BookInfoBean.class);
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public int getCurChapterPos() {
        return chapterPos;
    }

    public void setCurChapterPos(int pos) {
        chapterPos = pos;
    }

    public int getPagePos() {
        return pagePos;
    }

    public int getPageStatus() {
        return pageStatus;
    }

    public int getChapterCount() {
        return mChapterCount;
    }

    public int getMChapterCount() {
        return mChapterCount;
    }

    public void setChapterCount(int chapterCount) {
        mChapterCount = chapterCount;
    }

    public boolean getChapterOpen() {
        return chapterOpen;
    }

    public void setChapterOpen(boolean chapterOpen) {
        this.chapterOpen = chapterOpen;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean getEnableShowSelectMenu() {
        return enableShowSelectMenu;
    }

    public void setEnableShowSelectMenu(boolean enable) {
        enableShowSelectMenu = enable;
    }

    public float getContentTextSize() {
        return contentTextSize;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public int getTipTextColor() {
        return tipTextColor;
    }

    public PageStyle getPageStyle() {
        return pageStyle;
    }

    public PageMode getPageMode() {
        return pageMode;
    }

    public int getTextSize() {
        return textSize;
    }

    public Function0<Pop<BookCommentBean>> getCommentInput() {
        return commentInput;
    }

    public void setCommentInput(Function0<Pop<BookCommentBean>> commentInput) {
        this.commentInput = commentInput;
    }

    public PageLoaderAdCaches getAdcaches() {
        return adcaches;
    }

    public void setAdcaches(PageLoaderAdCaches adcaches) {
        this.adcaches = adcaches;
    }

    public WatchVideoFreeAds getWatchVideoFreeAds() {
        return watchVideoFreeAds;
    }

    public void setWatchVideoFreeAds(WatchVideoFreeAds watchVideoFreeAds) {
        this.watchVideoFreeAds = watchVideoFreeAds;
    }

    /** Told when the page size changes after the first layout (pages made before no longer fit). */
    public Function0<Unit> getOnSizeChange() {
        return onSizeChange;
    }

    public void setOnSizeChange(Function0<Unit> onSizeChange) {
        this.onSizeChange = onSizeChange;
    }

    public boolean getFiveChapterShowTimeEnd() {
        return fiveChapterShowTimeEnd;
    }

    /** Chapters whose between-chapters countdown has run out (AdBetweenChaptersView). */
    public Set<Integer> getFiveChapterCountDownEnd() {
        return fiveChapterCountDownEnd;
    }

    /** The page shown blocks turning while it is a between-chapters page whose countdown runs. */
    public void checkFiveChapterShowTimeEnd() {
        TxtPage page = mCurPage;
        fiveChapterShowTimeEnd = page == null || page.getContentType() != TxtPage.CONTENT_TYPE_INTER_CHAPTER_5
                || fiveChapterCountDownEnd.contains(page.getChapterIndex());
    }

    public TxtPage getCurPage() {
        return mCurPage;
    }

    /** The page at pos of chapterIndex, while that chapter is the one laid out, else null. */
    public TxtPage getPage(int chapterIndex, int pos) {
        List<TxtPage> pages = mCurPageList;
        if (chapterIndex != chapterPos || pages == null || pos < 0 || pos >= pages.size()) return null;
        return pages.get(pos);
    }

    public String getCurChapterTitle() {
        if (curChapterTitle != null) return curChapterTitle;
        return mCurPage == null ? null : mCurPage.getTitle();
    }

    public void setCurChapterTitle(String title) {
        curChapterTitle = title;
    }

    /** The first text of the page shown, for a bookmark's description. */
    public String getHeadLine() {
        if (mCurPage == null) return "";
        for (CharSequence line : mCurPage.getTextList()) {
            String text = line.toString().trim();
            if (!text.isEmpty()) return text.length() > 50 ? text.substring(0, 50) : text;
        }
        return "";
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public void resetBookId(String bookId) {
        if (!bookId.equals(mBookId)) {
            mBookId = bookId;
            mPrePageList = mCurPageList = mNextPageList = null;
            mCurPage = null;
        }
    }

    // ---------------------------------------------------------------- settings

    public void setTextSize(int size) {
        textSize = size;
        contentTextSize = size;
        titleTextSize = size * 1.3f;
        SettingManager.getInstance().saveFontSize(size);
        relayout();
    }

    public void setPageStyle(PageStyle style) {
        pageStyle = style;
        tipTextColor = style.tipTextColor;
        mPageView.setPageStyle(style);
        // badges and Texts take the style's colours when they are made
        relayout();
    }

    public void setPageMode(PageMode mode) {
        pageMode = mode;
        SettingManager.getInstance().setPageMode(mode);
        DisPlayParams.INSTANCE.setPageMode(mode);
        mPageView.setPageMode(mode);
        mPageView.setPageStyle(pageStyle);
        mPageView.drawCurPage(false);
    }

    public void updateBattery(int level) {
        battery = level;
        mPageView.drawCurPage(true);
    }

    public void updateTime() {
        time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        if (mPageView.isPrepare()) mPageView.drawCurPage(true);
    }

    /** Called by the PageView once it knows its size, and again on each size change. */
    public void prepareDisplay(int width, int height) {
        DisPlayParams params = DisPlayParams.INSTANCE;
        boolean changed = params.getDisplayHeight() != 0 && (params.getDisplayWidth() != width || params.getDisplayHeight() != height);
        DisPlayParams.INSTANCE.setDisplayWidth(width);
        DisPlayParams.INSTANCE.setDisplayHeight(height);
        mPageView.setPageMode(pageMode);
        mPageView.setPageStyle(pageStyle);
        if (pageStatus == STATUS_LOADING && chapterOpen && hasChapterData(mBookId, chapterPos)) {
            // the chapter was opened before the page had a size: lay it out now
            openChapter(pagePos);
        } else {
            relayout();
        }
        if (changed && onSizeChange != null) onSizeChange.invoke();
    }

    /** Lays the chapters out again (text size, style or size changed), keeping the page position. */
    private void relayout() {
        mPrePageList = null;
        mNextPageList = null;
        if (pageStatus == STATUS_FINISH && DisPlayParams.INSTANCE.getDisplayHeight() > 0) {
            mCurPageList = loadPageList(chapterPos);
            if (mCurPageList == null || mCurPageList.isEmpty()) {
                pageStatus = STATUS_LOADING;
                mCurPage = null;
            } else {
                pagePos = Math.min(pagePos, mCurPageList.size() - 1);
                mCurPage = mCurPageList.get(pagePos);
            }
        }
        mPageView.drawCurPage(false);
    }

    // ---------------------------------------------------------------- chapters

    /** Opens chapter pos at its first page. */
    public void skipToChapter(int pos, boolean fromUserFlipPage) {
        this.fromUserFlipPage = fromUserFlipPage;
        chapterPos = pos;
        curChapterTitle = null;
        mPrePageList = null;
        mNextPageList = null;
        openChapter(0);
    }

    public void skipToMark(BookMark mark, boolean fromUserFlipPage) {
        this.fromUserFlipPage = fromUserFlipPage;
        chapterPos = mark.chapter;
        curChapterTitle = null;
        mPrePageList = null;
        mNextPageList = null;
        openChapter(mark.position);
    }

    private void openChapter(int position) {
        mPageView.abortAnimation();
        chapterOpen = true;
        mCurPage = null;
        if (parseCurChapter$app_doudou_beijing_100001Release(true)) {
            pagePos = Math.max(0, Math.min(position, mCurPageList.size() - 1));
            mCurPage = mCurPageList.get(pagePos);
        }
        if (onPageChangeListener != null) onPageChangeListener.onChapterChange(chapterPos);
        mPageView.drawCurPage(false);
    }

    public void skipToNextPage(boolean fromUserFlipPage) {
        skipToNextPage(fromUserFlipPage, 400);
    }

    /** Turns to the next page with an animation of duration ms (auto reading scrolls a page so). */
    public void skipToNextPage(boolean fromUserFlipPage, int duration) {
        this.fromUserFlipPage = fromUserFlipPage;
        mPageView.autoNextPage(true, duration);
    }

    public void skipToPrePage(boolean fromUserFlipPage) {
        this.fromUserFlipPage = fromUserFlipPage;
        mPageView.autoPrevPage(true, 400);
    }

    public void abortAnimation() {
        mPageView.abortAnimation();
    }

    public void saveRecord() {
        if (mBookId != null && pageStatus == STATUS_FINISH) {
            SettingManager.getInstance().saveReadProgress(mBookId, chapterPos, pagePos);
        }
    }

    public void closeBook() {
        saveRecord();
        mPageView.recycle();
        mPrePageList = mCurPageList = mNextPageList = null;
        mCurPage = null;
    }

    public void chapterError() {
        chapterError(null);
    }

    public void chapterError(String message) {
        showStatus(STATUS_ERROR, message);
    }

    public void chapterEmpty() {
        showStatus(STATUS_EMPTY, null);
    }

    public void bookOffline() {
        showStatus(STATUS_OFFLINE, null);
    }

    private void showStatus(int status, String message) {
        pageStatus = status;
        errorMessage = message;
        mCurPage = null;
        mPageView.drawCurPage(false);
    }

    /** The message a page without content shows for the status. */
    private String statusText() {
        switch (pageStatus) {
            case STATUS_LOADING:
                return "正在加载…";
            case STATUS_ERROR:
                return errorMessage != null ? errorMessage : "加载失败";
            case STATUS_EMPTY:
                return "本章暂无内容";
            case STATUS_OFFLINE:
                return "本书已下架";
            default:
                return null;
        }
    }

    public boolean parsePrevChapter$app_doudou_beijing_100001Release(boolean isForceLoad) {
        chapterPos -= 1;
        mNextPageList = mCurPageList;
        mCurPageList = mPrePageList != null && !isForceLoad ? mPrePageList : loadPageList(chapterPos);
        mPrePageList = null;
        return chapterParsed();
    }

    public boolean parseCurChapter$app_doudou_beijing_100001Release(boolean isForceLoad) {
        if (isForceLoad || mCurPageList == null) mCurPageList = loadPageList(chapterPos);
        return chapterParsed();
    }

    public boolean parseNextChapter$app_doudou_beijing_100001Release(boolean isForceLoad) {
        chapterPos += 1;
        mPrePageList = mCurPageList;
        mCurPageList = mNextPageList != null && !isForceLoad ? mNextPageList : loadPageList(chapterPos);
        mNextPageList = null;
        return chapterParsed();
    }

    private boolean chapterParsed() {
        if (mCurPageList == null || mCurPageList.isEmpty()) {
            mCurPageList = null;
            pageStatus = STATUS_LOADING;
            return false;
        }
        pageStatus = STATUS_FINISH;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageCountChange(mCurPageList.size(), fromUserFlipPage);
        }
        return true;
    }

    // ---------------------------------------------------------------- turning pages

    /** What a cancelled turn goes back to. */
    private static final class State {
        final int chapterPos;
        final int pagePos;
        final int pageStatus;
        final TxtPage page;
        final List<TxtPage> pre, cur, next;

        State(PageLoader loader) {
            chapterPos = loader.chapterPos;
            pagePos = loader.pagePos;
            pageStatus = loader.pageStatus;
            page = loader.mCurPage;
            pre = loader.mPrePageList;
            cur = loader.mCurPageList;
            next = loader.mNextPageList;
        }
    }

    /** A turn back: true when there is a page to show, which is then drawn into the next view. */
    public boolean prev(boolean fiveChapterShowTimeEnd, boolean isAutoPage, TxtPage curTxtPage) {
        // no turning while the chapter shown is still being fetched
        if (pageStatus == STATUS_LOADING && mCurPageList == null && mCurPage == null) return false;
        int pos = positionOf(curTxtPage);
        State state = new State(this);
        if (pageStatus == STATUS_FINISH && pos > 0) {
            pagePos = pos - 1;
            mCurPage = mCurPageList.get(pagePos);
        } else if (chapterPos > 1) {
            if (parsePrevChapter$app_doudou_beijing_100001Release(false)) {
                pagePos = mCurPageList.size() - 1;
                mCurPage = mCurPageList.get(pagePos);
            } else {
                mCurPage = null;
            }
            if (onPageChangeListener != null) onPageChangeListener.onChapterChange(chapterPos);
        } else {
            if (onPageChangeListener != null) onPageChangeListener.onNoPrev();
            return false;
        }
        mCancelState = state;
        mPageView.drawNextPage();
        return true;
    }

    /** A turn forward: true when there is a page to show, which is then drawn into the next view. */
    public boolean next(boolean fiveChapterShowTimeEnd, boolean isAutoPage, TxtPage curTxtPage) {
        if (pageStatus == STATUS_LOADING && mCurPageList == null && mCurPage == null) return false;
        int pos = positionOf(curTxtPage);
        State state = new State(this);
        if (pageStatus == STATUS_FINISH && pos >= 0 && pos < mCurPageList.size() - 1) {
            pagePos = pos + 1;
            mCurPage = mCurPageList.get(pagePos);
        } else if (mChapterCount == 0 || chapterPos < mChapterCount) {
            if (parseNextChapter$app_doudou_beijing_100001Release(false)) {
                pagePos = 0;
                mCurPage = mCurPageList.get(0);
            } else {
                mCurPage = null;
            }
            if (onPageChangeListener != null) onPageChangeListener.onChapterChange(chapterPos);
        } else {
            if (onPageChangeListener != null) onPageChangeListener.onNoNext();
            return false;
        }
        mCancelState = state;
        mPageView.drawNextPage();
        return true;
    }

    /** The position of the page the turn starts from (the one given, or the one shown). */
    private int positionOf(TxtPage page) {
        if (mCurPageList == null) return -1;
        if (page != null && page.getChapterIndex() == chapterPos && page.getPosition() < mCurPageList.size()) {
            return page.getPosition();
        }
        return pagePos;
    }

    /** The turn was given up: the page it started from is shown again. */
    public void pageCancel(boolean fiveChapterShowTimeEnd) {
        State state = mCancelState;
        if (state == null) return;
        mCancelState = null;
        boolean chapterChanged = state.chapterPos != chapterPos;
        chapterPos = state.chapterPos;
        pagePos = state.pagePos;
        pageStatus = state.pageStatus;
        mCurPage = state.page;
        mPrePageList = state.pre;
        mCurPageList = state.cur;
        mNextPageList = state.next;
        if (chapterChanged && onPageChangeListener != null) onPageChangeListener.onChapterChange(chapterPos);
    }

    /** The animation settled on a page. */
    public void onShowPage(TxtPage txtPage) {
        mCancelState = null;
        if (txtPage.getChapterIndex() == chapterPos && mCurPageList != null && mCurPageList.contains(txtPage)) {
            pagePos = txtPage.getPosition();
            mCurPage = txtPage;
        }
        checkFiveChapterShowTimeEnd();
        if (onPageChangeListener != null) {
            onPageChangeListener.onShowPage(txtPage);
            onPageChangeListener.onPageChange(txtPage.getPosition(), fromUserFlipPage);
        }
        fromUserFlipPage = true;
    }

    /** Fills a page view with the page shown (or the status message while there is none). */
    public void drawPage(TextPageView view, boolean isUpdate) {
        view.setTime(time);
        view.setBattery(battery);
        view.setPageCount(mCurPageList == null ? 0 : mCurPageList.size());
        if (pageStatus == STATUS_FINISH && mCurPage != null) {
            view.setStatusText(null);
            if (isUpdate && view.getTxtPage() == mCurPage) {
                view.invalidate();
            } else {
                view.setTexts(mCurPage, pageStyle);
            }
        } else {
            view.setTexts(null, pageStyle);
            view.setStatusText(statusText());
        }
    }

    // ---------------------------------------------------------------- layout

    /** Sets a page text into its view (TextCreateLambda). */
    public void setText(Texts texts, CharSequence text) {
        texts.setOriginalText(text);
        texts.setText(text);
    }

    /** The chapter at pos, with the title and content id the chapter list gave it. */
    public TxtChapter getTxtChapter(int pos) {
        SimpleChapterBean bean = SettingManager.getInstance().getSimpleChapterInfo(mBookId, pos);
        String title = bean != null && bean.title != null ? bean.title
                : pos == chapterPos && curChapterTitle != null ? curChapterTitle : "第" + pos + "章";
        return new TxtChapter(mBookId, bookTitle, pos, bean != null ? bean.contentId : null, title);
    }

    /**
     * Breaks the chapter text into paragraphs: each one trimmed, indented and followed by its
     * comment badge; their ranges go into paragraphs (numbered from 1).
     */
    public SpannableStringBuilder typesetting(TxtChapter chapter, SpannableStringBuilder text, List<Paragraph> paragraphs) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        int index = 0;
        int start = 0;
        while (start <= text.length()) {
            int end = indexOf(text, '\n', start);
            int trimStart = start;
            int trimEnd = end;
            while (trimStart < trimEnd && Character.isWhitespace(text.charAt(trimStart))) trimStart++;
            while (trimEnd > trimStart && Character.isWhitespace(text.charAt(trimEnd - 1))) trimEnd--;
            if (trimStart < trimEnd) {
                index++;
                if (out.length() > 0) out.append('\n');
                int paragraphStart = out.length();
                out.append("\u3000\u3000");
                int textStart = out.length();
                CharSequence paragraph = text.subSequence(trimStart, trimEnd);
                out.append(paragraph);
                int textEnd = out.length();
                CommentIconsKt.setCommentIcon(getContext(), out, chapter, contentTextSize, tipTextColor, index, paragraph);
                paragraphs.add(new Paragraph(index, paragraphStart, out.length(), textStart, textEnd));
            }
            start = end + 1;
        }
        return out;
    }

    private static int indexOf(CharSequence text, char c, int from) {
        for (int i = from; i < text.length(); i++) {
            if (text.charAt(i) == c) return i;
        }
        return text.length();
    }

    /**
     * The pages of chapter pos, or null while its text is missing: the head page before the first
     * chapter, the title, then the text cut at whole lines into the content height, and the
     * chapter-end comment where one is stored.
     */
    protected List<TxtPage> loadPageList(int pos) {
        DisPlayParams params = DisPlayParams.INSTANCE;
        if (params.getDisplayHeight() == 0 || pos < 1) return null;
        ChapterLayout layout = new ChapterLayouts(this).getChapterLayout(mBookId, pos);
        if (layout == null) return null;
        TxtChapter chapter = layout.getTxtChapter();
        LinkedList<TxtPage> pages = new LinkedList<>();
        if (pos == 1) {
            AdViewGroup group = AdViewGroup.obtain(params.getDisplayHeight(), 0);
            group.setLoadAd(new HeadpageAddLambda(this, chapter, group));
            PageLoadersKt.addPage(pages, chapter, null, null, group, TxtPage.CONTENT_TYPE_TITLE);
        }
        int contentHeight = params.getContentHeight();
        int remain = contentHeight;
        List views = new LinkedList<Function1<TxtPage, Texts>>();
        List<CharSequence> lines = new LinkedList<>();
        Texts title = layout.getTitleLayout();
        if (title != null) {
            int height = title.getMeasuredHeight();
            views.add(new TextCreateLambda(this, height, remain, layout.getTitle(), 0, null, Gravity.START,
                    title.getPaint(), chapter, layout.getTitle()));
            lines.add(layout.getTitle());
            remain -= height + (int) contentTextSize;
        }
        Texts content = layout.getContentLayout();
        Layout textLayout = content.getLayout();
        int lineCount = textLayout == null ? 0 : textLayout.getLineCount();
        int line = 0;
        while (line < lineCount) {
            int top = textLayout.getLineTop(line);
            int end = line;
            while (end < lineCount && textLayout.getLineBottom(end) - top <= remain) end++;
            if (end == line) {
                if (remain < contentHeight) {
                    // not even one line fits under what the page holds: the next page
                    PageLoadersKt.addPage(pages, chapter, views, lines, null, TxtPage.CONTENT_TYPE_COMMON);
                    remain = contentHeight;
                    continue;
                }
                end = line + 1;
            }
            int height = textLayout.getLineBottom(end - 1) - top;
            int start = textLayout.getLineStart(line);
            CharSequence text = layout.getContent().subSequence(start, textLayout.getLineEnd(end - 1));
            views.add(new TextCreateLambda(this, height, remain, text, start, layout.getContentParagraphIndex(),
                    Gravity.START, content.getPaint(), chapter, layout.getContent()));
            lines.add(text);
            remain -= height;
            line = end;
            if (line < lineCount) {
                PageLoadersKt.addPage(pages, chapter, views, lines, null, TxtPage.CONTENT_TYPE_COMMON);
                remain = contentHeight;
            }
        }
        if (!views.isEmpty() || pages.isEmpty()) {
            PageLoadersKt.addPage(pages, chapter, views, lines, null, TxtPage.CONTENT_TYPE_COMMON);
        }
        ReaderParagraphCommentView.Companion.setCommentIfHas(getContext(), chapter, pages, remain, params);
        return pages;
    }

    /** What the reader hears from the loader. */
    public interface OnPageChangeListener {
        void onChapterChange(int chapterIndex);

        void requestChapter(int chapterIndex);

        void onPageCountChange(int pageCount, boolean fromUserFlipPage);

        void onPageChange(int pos, boolean fromUserFlipPage);

        void onNoPrev();

        void onNoNext();

        void onShowPage(TxtPage txtPage);
    }
}
