package com.renmelio.books.fastread.doudou.module.reader.page;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;

import com.renmelio.books.fastread.doudou.module.book.bean.BookMark;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The page engine that D's PageLoader and B's (ui.readercore.page.PageLoader) share; each
 * generation gives its own page (P), style (S) and page mode (M) types, and its page view,
 * settings, display params and chapter layout through the abstract members below.
 * <p>
 * Chapters are numbered from 1 (chapterPos). A chapter's text (getChapterReader, from the chapter
 * cache for NetPageLoader) is typeset into paragraphs with their comment badges, laid out at the
 * current text size and page width, and cut into pages by the line heights of that layout and the
 * content height (loadPageList). The PageView's animation asks next/prev for a page, draws it with
 * drawPage and reports the page it shows (onShowPage). The previous and next chapters are kept laid
 * out beside the current one. While a chapter's text is missing, pageStatus is STATUS_LOADING and
 * the subclass asks the OnPageChangeListener for it (requestChapter); the reader then calls
 * skipToChapter again.
 */
public abstract class BasePageLoader<P, S, M> {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_EMPTY = 4;
    public static final int STATUS_OFFLINE = 5;

    public String mBookId;
    private String bookTitle;
    private String curChapterTitle;
    private int mChapterCount;
    private int chapterPos = 1;
    private int pagePos;
    private int pageStatus = STATUS_LOADING;
    private String errorMessage;
    private List<P> mPrePageList;
    private List<P> mCurPageList;
    private List<P> mNextPageList;
    private P mCurPage;
    private State<P> mCancelState;
    private boolean chapterOpen;
    private boolean showAd = true;
    private boolean enableShowSelectMenu = true;
    private S pageStyle;
    private M pageMode;
    private int textSize;
    private float contentTextSize;
    private float titleTextSize;
    private int tipTextColor;
    private int battery;
    private String time = "";
    private boolean fiveChapterShowTimeEnd = true;
    private final Set<Integer> fiveChapterCountDownEnd = new HashSet<>();
    /** The generation's OnPageChangeListener (its PageLoader's getter and setter). */
    protected Listener<P> listener;
    private boolean fromUserFlipPage;
    private Function0<Unit> onSizeChange;

    protected BasePageLoader(String bookId) {
        mBookId = bookId;
    }

    /** Reads the settings into the loader and hands mode and style to the page view. */
    protected void init() {
        textSize = savedFontSize();
        contentTextSize = textSize;
        titleTextSize = textSize * 1.3f;
        pageStyle = currentPageStyle();
        tipTextColor = tipTextColorOf(pageStyle);
        pageMode = savedPageMode();
        viewSetPageMode(pageMode);
        viewSetPageStyle(pageStyle);
        // not drawn yet: the page view holds this loader only once it is made (prepareDisplay draws)
        time = clock();
    }

    public abstract boolean hasChapterData(String bookId, int chapterIndex);

    public abstract void refreshChapterList();

    public abstract Context getContext();

    // ---------------------------------------------------------------- the generation's types

    protected abstract int chapterIndexOf(P page);

    protected abstract int positionOf(P page);

    protected abstract String titleOf(P page);

    protected abstract List<CharSequence> textsOf(P page);

    /** A between-chapters page, which keeps the reader on it while its countdown runs. */
    protected abstract boolean isCountdownPage(P page);

    protected abstract int tipTextColorOf(S style);

    protected abstract S currentPageStyle();

    protected abstract int savedFontSize();

    protected abstract void saveFontSize(int size);

    protected abstract M savedPageMode();

    protected abstract void savePageMode(M mode);

    protected abstract void saveReadProgress(String bookId, int chapter, int page);

    protected abstract int displayWidth();

    protected abstract int displayHeight();

    protected abstract void setDisplaySize(int width, int height);

    protected abstract void setDisplayPageMode(M mode);

    protected abstract void viewSetPageMode(M mode);

    protected abstract void viewSetPageStyle(S style);

    protected abstract boolean viewIsPrepare();

    protected abstract void viewDrawCurPage(boolean isUpdate);

    protected abstract void viewDrawNextPage();

    protected abstract void viewAbortAnimation();

    protected abstract void viewAutoPage(boolean next, int duration);

    protected abstract void viewRecycle();

    /** The pages of chapter pos, or null while its text is missing. */
    protected abstract List<P> loadPageList(int pos);

    /** The generation's parse methods (NetPageLoader overrides them to ask for missing chapters). */
    protected abstract boolean parsePrevChapter(boolean isForceLoad);

    protected abstract boolean parseCurChapter(boolean isForceLoad);

    protected abstract boolean parseNextChapter(boolean isForceLoad);

    // ---------------------------------------------------------------- what callers read and set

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

    public S getPageStyle() {
        return pageStyle;
    }

    public M getPageMode() {
        return pageMode;
    }

    public int getTextSize() {
        return textSize;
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
        P page = mCurPage;
        fiveChapterShowTimeEnd = page == null || !isCountdownPage(page)
                || fiveChapterCountDownEnd.contains(chapterIndexOf(page));
    }

    public P getCurPage() {
        return mCurPage;
    }

    /** The page at pos of chapterIndex, while that chapter is the one laid out, else null. */
    public P getPage(int chapterIndex, int pos) {
        List<P> pages = mCurPageList;
        if (chapterIndex != chapterPos || pages == null || pos < 0 || pos >= pages.size()) return null;
        return pages.get(pos);
    }

    public String getCurChapterTitle() {
        if (curChapterTitle != null) return curChapterTitle;
        return mCurPage == null ? null : titleOf(mCurPage);
    }

    public void setCurChapterTitle(String title) {
        curChapterTitle = title;
    }

    /** The first text of the page shown, for a bookmark's description. */
    public String getHeadLine() {
        if (mCurPage == null) return "";
        for (CharSequence line : textsOf(mCurPage)) {
            String text = line.toString().trim();
            if (!text.isEmpty()) return text.length() > 50 ? text.substring(0, 50) : text;
        }
        return "";
    }

    public String getBookTitle() {
        return bookTitle;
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
        saveFontSize(size);
        relayout();
    }

    public void setPageStyle(S style) {
        pageStyle = style;
        tipTextColor = tipTextColorOf(style);
        viewSetPageStyle(style);
        // badges and Texts take the style's colours when they are made
        relayout();
    }

    public void setPageMode(M mode) {
        pageMode = mode;
        savePageMode(mode);
        setDisplayPageMode(mode);
        viewSetPageMode(mode);
        viewSetPageStyle(pageStyle);
        viewDrawCurPage(false);
    }

    public void updateBattery(int level) {
        battery = level;
        viewDrawCurPage(true);
    }

    public void updateTime() {
        time = clock();
        if (viewIsPrepare()) viewDrawCurPage(true);
    }

    private static String clock() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /** Called by the PageView once it knows its size, and again on each size change. */
    public void prepareDisplay(int width, int height) {
        boolean changed = displayHeight() != 0 && (displayWidth() != width || displayHeight() != height);
        setDisplaySize(width, height);
        viewSetPageMode(pageMode);
        viewSetPageStyle(pageStyle);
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
        if (pageStatus == STATUS_FINISH && displayHeight() > 0) {
            mCurPageList = loadPageList(chapterPos);
            if (mCurPageList == null || mCurPageList.isEmpty()) {
                pageStatus = STATUS_LOADING;
                mCurPage = null;
            } else {
                pagePos = Math.min(pagePos, mCurPageList.size() - 1);
                mCurPage = mCurPageList.get(pagePos);
            }
        }
        viewDrawCurPage(false);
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
        viewAbortAnimation();
        chapterOpen = true;
        mCurPage = null;
        if (parseCurChapter(true)) {
            pagePos = Math.max(0, Math.min(position, mCurPageList.size() - 1));
            mCurPage = mCurPageList.get(pagePos);
        }
        if (listener != null) listener.onChapterChange(chapterPos);
        viewDrawCurPage(false);
    }

    public void skipToNextPage(boolean fromUserFlipPage) {
        skipToNextPage(fromUserFlipPage, 400);
    }

    /** Turns to the next page with an animation of duration ms (auto reading scrolls a page so). */
    public void skipToNextPage(boolean fromUserFlipPage, int duration) {
        this.fromUserFlipPage = fromUserFlipPage;
        viewAutoPage(true, duration);
    }

    public void skipToPrePage(boolean fromUserFlipPage) {
        this.fromUserFlipPage = fromUserFlipPage;
        viewAutoPage(false, 400);
    }

    public void abortAnimation() {
        viewAbortAnimation();
    }

    public void saveRecord() {
        if (mBookId != null && pageStatus == STATUS_FINISH) {
            saveReadProgress(mBookId, chapterPos, pagePos);
        }
    }

    public void closeBook() {
        saveRecord();
        viewRecycle();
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
        viewDrawCurPage(false);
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

    /** The work of the generations' parsePrevChapter$..., parseCurChapter$..., parseNextChapter$... */
    protected boolean parsePrev(boolean isForceLoad) {
        chapterPos -= 1;
        mNextPageList = mCurPageList;
        mCurPageList = mPrePageList != null && !isForceLoad ? mPrePageList : loadPageList(chapterPos);
        mPrePageList = null;
        return chapterParsed();
    }

    protected boolean parseCur(boolean isForceLoad) {
        if (isForceLoad || mCurPageList == null) mCurPageList = loadPageList(chapterPos);
        return chapterParsed();
    }

    protected boolean parseNext(boolean isForceLoad) {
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
        if (listener != null) {
            listener.onPageCountChange(mCurPageList.size(), fromUserFlipPage);
        }
        return true;
    }

    // ---------------------------------------------------------------- turning pages

    /** What a cancelled turn goes back to. */
    private static final class State<P> {
        final int chapterPos;
        final int pagePos;
        final int pageStatus;
        final P page;
        final List<P> pre, cur, next;

        State(BasePageLoader<P, ?, ?> loader) {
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
    public boolean prev(boolean fiveChapterShowTimeEnd, boolean isAutoPage, P curTxtPage) {
        // no turning while the chapter shown is still being fetched
        if (pageStatus == STATUS_LOADING && mCurPageList == null && mCurPage == null) return false;
        int pos = startPosition(curTxtPage);
        State<P> state = new State<>(this);
        if (pageStatus == STATUS_FINISH && pos > 0) {
            pagePos = pos - 1;
            mCurPage = mCurPageList.get(pagePos);
        } else if (chapterPos > 1) {
            if (parsePrevChapter(false)) {
                pagePos = mCurPageList.size() - 1;
                mCurPage = mCurPageList.get(pagePos);
            } else {
                mCurPage = null;
            }
            if (listener != null) listener.onChapterChange(chapterPos);
        } else {
            if (listener != null) listener.onNoPrev();
            return false;
        }
        mCancelState = state;
        viewDrawNextPage();
        return true;
    }

    /** A turn forward: true when there is a page to show, which is then drawn into the next view. */
    public boolean next(boolean fiveChapterShowTimeEnd, boolean isAutoPage, P curTxtPage) {
        if (pageStatus == STATUS_LOADING && mCurPageList == null && mCurPage == null) return false;
        int pos = startPosition(curTxtPage);
        State<P> state = new State<>(this);
        if (pageStatus == STATUS_FINISH && pos >= 0 && pos < mCurPageList.size() - 1) {
            pagePos = pos + 1;
            mCurPage = mCurPageList.get(pagePos);
        } else if (mChapterCount == 0 || chapterPos < mChapterCount) {
            if (parseNextChapter(false)) {
                pagePos = 0;
                mCurPage = mCurPageList.get(0);
            } else {
                mCurPage = null;
            }
            if (listener != null) listener.onChapterChange(chapterPos);
        } else {
            if (listener != null) listener.onNoNext();
            return false;
        }
        mCancelState = state;
        viewDrawNextPage();
        return true;
    }

    /** The position of the page the turn starts from (the one given, or the one shown). */
    private int startPosition(P page) {
        if (mCurPageList == null) return -1;
        if (page != null && chapterIndexOf(page) == chapterPos && positionOf(page) < mCurPageList.size()) {
            return positionOf(page);
        }
        return pagePos;
    }

    /** The turn was given up: the page it started from is shown again. */
    public void pageCancel(boolean fiveChapterShowTimeEnd) {
        State<P> state = mCancelState;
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
        if (chapterChanged && listener != null) listener.onChapterChange(chapterPos);
    }

    /** The animation settled on a page. */
    public void onShowPage(P txtPage) {
        mCancelState = null;
        if (chapterIndexOf(txtPage) == chapterPos && mCurPageList != null && mCurPageList.contains(txtPage)) {
            pagePos = positionOf(txtPage);
            mCurPage = txtPage;
        }
        checkFiveChapterShowTimeEnd();
        if (listener != null) {
            listener.onShowPage(txtPage);
            listener.onPageChange(positionOf(txtPage), fromUserFlipPage);
        }
        fromUserFlipPage = true;
    }

    /** Fills a page view with the page shown (or the status message while there is none). */
    public void drawPage(BaseTextPageView<P, S> view, boolean isUpdate) {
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

    /** Told of each paragraph typeset: its number (from 1), its range in out, its text. */
    protected interface ParagraphSink {
        void add(SpannableStringBuilder out, int index, int start, int textStart, int textEnd, CharSequence paragraph);
    }

    /**
     * Breaks the chapter text into paragraphs: each one trimmed and indented; the sink adds its
     * comment badge and records its range.
     */
    protected SpannableStringBuilder typeset(SpannableStringBuilder text, ParagraphSink sink) {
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
                sink.add(out, index, paragraphStart, textStart, out.length(), paragraph);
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

    /** Told of each piece of text a page gets, and of each page that is full. */
    protected interface PageSink {
        void text(int height, int remain, CharSequence text, int start);

        void page();
    }

    /**
     * Cuts the laid-out chapter text at whole lines into pages of contentHeight (the first one has
     * remain left under the title); returns the height left on the last page, which the caller
     * closes.
     */
    protected int cutPages(Layout textLayout, CharSequence content, int contentHeight, int remain, PageSink sink) {
        int lineCount = textLayout == null ? 0 : textLayout.getLineCount();
        int line = 0;
        while (line < lineCount) {
            int top = textLayout.getLineTop(line);
            int end = line;
            while (end < lineCount && textLayout.getLineBottom(end) - top <= remain) end++;
            if (end == line) {
                if (remain < contentHeight) {
                    // not even one line fits under what the page holds: the next page
                    sink.page();
                    remain = contentHeight;
                    continue;
                }
                end = line + 1;
            }
            int height = textLayout.getLineBottom(end - 1) - top;
            int start = textLayout.getLineStart(line);
            sink.text(height, remain, content.subSequence(start, textLayout.getLineEnd(end - 1)), start);
            remain -= height;
            line = end;
            if (line < lineCount) {
                sink.page();
                remain = contentHeight;
            }
        }
        return remain;
    }

    /** What the reader hears from the loader (each PageLoader's OnPageChangeListener). */
    public interface Listener<P> {
        void onChapterChange(int chapterIndex);

        void requestChapter(int chapterIndex);

        void onPageCountChange(int pageCount, boolean fromUserFlipPage);

        void onPageChange(int pos, boolean fromUserFlipPage);

        void onNoPrev();

        void onNoNext();

        void onShowPage(P txtPage);
    }
}
