/*
 * Turns a chapter's cached text into pages sized to the view, draws one page with a title and a
 * status line, and moves between pages and chapters on taps. openChapter reads the file and calls
 * layoutPages, which rebuilds mPages and mPageStarts together and picks the page that holds a
 * given start offset. showPage then saves the position through SettingManager and notifies the
 * listener. mPage, mPageStarts and mText are the shared state that the position getters read. A
 * resize or a font change re-runs layout at the current page's start, so the shown text stays in
 * view.
 */
package com.renmelio.ksgb.fastread.module.book.readview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.renmelio.ksgb.fastread.common.util.FileUtils;
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.manager.ThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The reader's page view. It lays the cached text of one chapter (CacheManager's chapter files)
 * out in pages that fit the view, draws the current page, turns pages on a tap at the sides
 * (a tap in the middle calls onCenterClick), goes on to the next or previous chapter at a
 * chapter's end, and saves the reading position. A chapter without cached text is reported
 * through onLoadChapterFailure, so the reader can fetch it.
 */
public abstract class BaseReadView extends View {
    /** True once a chapter has been laid out and shown. */
    public boolean isPrepared;

    /**
     * Keys both the chapter files read from CacheManager and the progress saved in SettingManager.
     */
    protected String mBookId;
    /**
     * nextPage moves on only while mChapter is below this value and prePage stops at 1, so
     * navigation stays within chapters 1 to mChapterSize.
     */
    protected int mChapterSize;
    protected final OnReadStateChangeListener mListener;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * When positive, layoutPages uses this as the page height in place of the view's own height.
     */
    private int mShowHeight;
    private int mTheme;
    /**
     * Shown in the bottom status line as, for example, "100%", until setBattery changes it.
     */
    private int mBattery = 100;
    private String mTime = "";

    /**
     * Holds 0 until the first chapter opens.
     */
    private int mChapter;
    /**
     * Offsets in mPageStarts index into this text, and its length is the end of the last page.
     */
    private String mText = "";
    /** Start offset in mText of each page, and of its lines. */
    private final List<Integer> mPageStarts = new ArrayList<>();
    /**
     * Holds the lines of each page in the same order as mPageStarts; after any layout it holds at
     * least one page.
     */
    private final List<List<String>> mPages = new ArrayList<>();
    /**
     * Index into both mPages and mPageStarts.
     */
    private int mPage;

    public BaseReadView(Context context, String bookId, int chapterSize, OnReadStateChangeListener listener) {
        super(context);
        mBookId = bookId;
        mChapterSize = chapterSize;
        mListener = listener;
        // Default size is 18dp. isPrepared is still false at this point, so no layout runs.
        setFontSize((int) (18 * getResources().getDisplayMetrics().density));
    }

    /** Opens the book where it was last read. */
    public void init(int theme) {
        initTheme(theme);
        int[] pos = SettingManager.getInstance().getReadProgress(mBookId);
        // pos[0] is taken as the chapter and pos[1] as a text offset. A chapter with no cached
        // text is reported as CUR_CHAPTER_LOAD_FAILURE.
        openChapter(pos[0], pos[1], BookStatus.CUR_CHAPTER_LOAD_FAILURE);
    }

    public void initTheme(int theme) {
        setTheme(theme);
    }

    public void setTheme(int theme) {
        mTheme = theme;
        // mTheme keeps the raw value even when ThemeManager falls back to theme 3 for a bad index.
        ThemeManager.setReaderTheme(theme, this);
        invalidate();
    }

    public void setTextColor(int textColor, int titleColor) {
        mTextPaint.setColor(textColor);
        mTitlePaint.setColor(titleColor);
        invalidate();
    }

    public void setFontSize(int fontSizePx) {
        mTextPaint.setTextSize(fontSizePx);
        // Titles are 1.2 times the body size, so a 54px body gives 64.8px titles. Once a chapter
        // is shown, layout re-runs from the current page's start.
        mTitlePaint.setTextSize(fontSizePx * 1.2f);
        if (isPrepared) {
            layoutPages(currentStart());
        }
    }

    public void setBattery(int battery) {
        mBattery = battery;
        invalidate();
    }

    public void setTime(String time) {
        mTime = time;
        invalidate();
    }

    public void setBookId(String bookId) {
        mBookId = bookId;
        // Makes the next openChapter count as a chapter change even if the number is the same, and
        // blocks page turns until a chapter opens.
        isPrepared = false;
    }

    public void setChapterSize(int chapterSize) {
        mChapterSize = chapterSize;
    }

    public void setWidgetShowHeight(int height) {
        // Takes priority over the view's measured height in layoutPages.
        mShowHeight = height;
    }

    public void jumpToChapter(int chapter) {
        // Offset 0 opens the chapter's first page.
        openChapter(chapter, 0, BookStatus.CUR_CHAPTER_LOAD_FAILURE);
    }

    /** {chapter, start, end} as getReadPos gives it (a book mark). */
    public void setPosition(int[] pos) {
        openChapter(pos[0], pos[1], BookStatus.CUR_CHAPTER_LOAD_FAILURE);
    }

    /** {chapter, start offset, end offset} of the page shown. */
    public int[] getReadPos() {
        return new int[]{mChapter, currentStart(), currentEnd()};
    }

    /** The first line of the page shown. */
    public String getHeadLine() {
        return mPages.isEmpty() || mPages.get(mPage).isEmpty() ? "" : mPages.get(mPage).get(0);
    }

    public void nextPage() {
        if (!isPrepared) {
            return;
        }
        // Within a chapter, step forward one page; at the chapter's last page, open the next
        // chapter at offset 0; after the last chapter, tell the listener the book has ended.
        if (mPage < mPages.size() - 1) {
            showPage(mPage + 1);
        } else if (mChapter < mChapterSize) {
            openChapter(mChapter + 1, 0, BookStatus.NEXT_CHAPTER_LOAD_FAILURE);
        } else {
            mListener.toEndPage();
        }
    }

    public void prePage() {
        if (!isPrepared) {
            return;
        }
        if (mPage > 0) {
            showPage(mPage - 1);
        } else if (mChapter > 1) {
            // openChapter lays the chapter out from offset 0, so showPage runs a second time to
            // land on the last page. Progress is therefore saved twice, first for page 0. On
            // chapter 1, page 0, nothing happens.
            if (openChapter(mChapter - 1, 0, BookStatus.PRE_CHAPTER_LOAD_FAILURE)) {
                showPage(mPages.size() - 1);
            }
        }
    }

    /** False, after telling the listener, when the chapter has no cached text. */
    private boolean openChapter(int chapter, int start, BookStatus failure) {
        // A null file means no cached text. No state changes, so the current page stays shown.
        File file = CacheManager.getInstance().getChapterFile(mBookId, chapter);
        if (file == null) {
            mListener.onLoadChapterFailure(chapter, failure);
            return false;
        }
        // This is computed before mChapter is overwritten, so reopening the same chapter (for
        // example a bookmark inside it) does not fire onChapterChanged.
        boolean changed = chapter != mChapter || !isPrepared;
        mChapter = chapter;
        mText = FileUtils.read(file);
        layoutPages(start);
        isPrepared = true;
        if (changed) {
            mListener.onChapterChanged(chapter);
        }
        return true;
    }

    private void layoutPages(int start) {
        mPages.clear();
        mPageStarts.clear();
        // Falls back to the screen width before the view is measured, then removes a margin on
        // each side. For example, 1080px at density 3 gives 1080 - 96 = 984.
        int width = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) - 2 * margin();
        // Removes four margins from the height, so 1920px at density 3 gives 1920 - 192 = 1728.
        int height = (mShowHeight > 0 ? mShowHeight : getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels) - 4 * margin();
        float lineHeight = mTextPaint.getFontSpacing();
        // Two line slots are held back from the fit count, with at least one line per page. For
        // example, 1728 / 54 = 32 gives 30 lines.
        int linesPerPage = Math.max(1, (int) (height / lineHeight) - 2);
        List<String> page = new ArrayList<>();
        int offset = 0;
        // The first page always starts at offset 0.
        mPageStarts.add(0);
        // A limit of -1 keeps trailing empty strings, so every blank line becomes an empty page
        // line and offsets stay aligned with mText.
        for (String paragraph : mText.split("\n", -1)) {
            String rest = paragraph;
            do {
                // breakText gives the number of characters that fit the width. Math.max(1, ...)
                // guarantees progress even when one character is wider than the page, and an empty
                // paragraph yields one empty line of 0 characters.
                int n = rest.isEmpty() ? 0 : Math.max(1, mTextPaint.breakText(rest, true, Math.max(1, width), null));
                // A full page is closed only when another line needs room, so no empty trailing
                // page is ever added.
                if (page.size() == linesPerPage) {
                    mPages.add(page);
                    page = new ArrayList<>();
                    // The new page starts at the offset of the line about to be placed on it.
                    mPageStarts.add(offset);
                }
                page.add(rest.substring(0, n));
                offset += n;
                rest = rest.substring(n);
            } while (!rest.isEmpty());
            // Counts the newline removed by split, so offsets match positions in mText.
            offset++;
        }
        mPages.add(page);
        // Picks the last page whose start is at or before start. For example, starts {0, 500,
        // 1000} with start 720 give page 1, and an offset past the end of the text lands on the
        // last page.
        int index = 0;
        for (int i = 0; i < mPageStarts.size(); i++) {
            if (mPageStarts.get(i) <= start) {
                index = i;
            }
        }
        showPage(index);
    }

    private void showPage(int page) {
        mPage = page;
        // Every page shown, including the one chosen during layout, writes the read progress.
        SettingManager.getInstance().saveReadProgress(mBookId, mChapter, currentStart(), currentEnd());
        mListener.onPageChanged(mChapter, mPage);
        invalidate();
    }

    private int currentStart() {
        // Returns 0 before any layout has run.
        return mPageStarts.isEmpty() ? 0 : mPageStarts.get(mPage);
    }

    private int currentEnd() {
        // A page ends where the next page starts; the last page ends at the text length.
        return mPage + 1 < mPageStarts.size() ? mPageStarts.get(mPage + 1) : mText.length();
    }

    private int margin() {
        // The margin is 16dp, so 48px at density 3.
        return (int) (16 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-paginates for the new size and keeps the page that holds the current start offset.
        if (isPrepared) {
            layoutPages(currentStart());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first chapter is laid out.
        if (mPages.isEmpty()) {
            return;
        }
        int m = margin();
        float y = m + mTitlePaint.getFontSpacing();
        // A null or empty title draws as an empty string.
        String title = SettingManager.getInstance().getCurBookChapterTitle(mBookId, mChapter);
        canvas.drawText(TextUtils.isEmpty(title) ? "" : title, m, y, mTitlePaint);
        // One spacing is added here and one more before each line, so the first body line sits two
        // spacings below the title baseline.
        y += mTextPaint.getFontSpacing();
        for (String line : mPages.get(mPage)) {
            y += mTextPaint.getFontSpacing();
            canvas.drawText(line, m, y, mTextPaint);
        }
        float bottom = getHeight() - m;
        canvas.drawText(mTime + "  " + mBattery + "%", m, bottom, mTitlePaint);
        // Draws the page counter, for example "3/12", four margins in from the right edge.
        canvas.drawText((mPage + 1) + "/" + mPages.size(), getWidth() - 4 * m, bottom, mTitlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift acts. Returning true for every event keeps the rest of the gesture
        // coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            int w = getWidth();
            // The left third goes back, the right third goes forward and the middle third is a
            // center click. onFlip is called before the turn, even when no page change follows.
            if (x < w / 3f) {
                mListener.onFlip();
                prePage();
            } else if (x > w * 2 / 3f) {
                mListener.onFlip();
                nextPage();
            } else {
                mListener.onCenterClick();
            }
        }
        return true;
    }
}
