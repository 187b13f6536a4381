/*
 * Lays out a book's chapters as pages and connects the base loader to this reader's settings,
 * display parameters and page view. The base class calls the overrides here for page fields, the
 * saved font size, page mode and progress, and for drawing. loadPageList builds a chapter's pages
 * from a ChapterLayout. It adds the head page for chapter 1, then the title and the text cut into
 * pages, then the chapter-end comment and, when enabled, independent ad pages. The comment input,
 * ad caches and free-ad state are only held here for others to read through their getters.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;

import com.renmelio.books.fastread.doudou.module.reader.page.BasePageLoader;
import com.renmelio.books.fastread.doudou.module.reader.page.BaseTextPageView;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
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
import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * B's page engine: D's BasePageLoader on B's types (TxtPage, PageStyle, PageMode, PageView,
 * SettingManager, DisPlayParams), with B's chapter layout (ChapterLayouts, TextCreateLambda, the
 * head page, the chapter-end comment and the independent ad pages).
 */
public abstract class PageLoader extends BasePageLoader<TxtPage, PageStyle, PageMode> {
    /**
     * The view the loader draws through: the view hooks below pass straight to it, and
     * getContext() reads its context.
     */
    protected final PageView mPageView;
    private Function0<Pop<BookCommentBean>> commentInput;
    private PageLoaderAdCaches adcaches;
    private WatchVideoFreeAds watchVideoFreeAds;

    public PageLoader(PageView pageView, String bookId) {
        super(bookId);
        mPageView = pageView;
        // init() runs before the saved chapter is applied. Only the chapter of the stored progress
        // is used here, not its page.
        init();
        setCurChapterPos(SettingManager.getInstance().getCurReadProgress(bookId).getChapter());
    }

    /** Another book opens at the chapter where it was left. */
    @Override public void resetBookId(String bookId) {
        // Only a different book moves the chapter position, so resetting to the same id keeps
        // where the reader is. The position is set before super.resetBookId runs.
        if (!bookId.equals(mBookId)) setCurChapterPos(SettingManager.getInstance().getCurReadProgress(bookId).getChapter());
        super.resetBookId(bookId);
    }

    public abstract BufferedReader getChapterReader(TxtChapter chapter) throws Exception;

    /** The book's info the reader cached when it opened the book, or null. */
    public BookInfoBean getMBookInfoBean() {
        // The cache key is the book id with "@book_info" appended.
        return DiskLruCacheUtils.get(mBookId + "@book_info", BookInfoBean.class);
    }

    public Context getContext() {
        return mPageView.getContext();
    }

    public DisPlayParams getDisPlayParams() {
        return DisPlayParams.INSTANCE;
    }

    public OnPageChangeListener getOnPageChangeListener() {
        // Cast to the reader's listener type, which setOnPageChangeListener is the setter for.
        return (OnPageChangeListener) listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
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

    // ---------------------------------------------------------------- D's types

    @Override protected int chapterIndexOf(TxtPage page) { return page.getChapterIndex(); }

    @Override protected int positionOf(TxtPage page) { return page.getPosition(); }

    @Override protected String titleOf(TxtPage page) { return page.getTitle(); }

    @Override protected List<CharSequence> textsOf(TxtPage page) { return page.getTextList(); }

    @Override protected boolean isCountdownPage(TxtPage page) {
        // A countdown page is one whose content type is TxtPage.CONTENT_TYPE_INTER_CHAPTER_5.
        return page.getContentType() == TxtPage.CONTENT_TYPE_INTER_CHAPTER_5;
    }

    @Override protected int tipTextColorOf(PageStyle style) { return style.tipTextColor; }

    @Override protected PageStyle currentPageStyle() { return PageStyles.getCurrentPageStyle(); }

    @Override protected int savedFontSize() { return SettingManager.getInstance().getReadFontSize(); }

    @Override protected void saveFontSize(int size) { SettingManager.getInstance().saveFontSize(size); }

    @Override protected PageMode savedPageMode() { return SettingManager.getInstance().getPageMode(); }

    @Override protected void savePageMode(PageMode mode) { SettingManager.getInstance().setPageMode(mode); }

    @Override protected void saveReadProgress(String bookId, int chapter, int page) {
        SettingManager.getInstance().saveReadProgress(bookId, chapter, page);
    }

    @Override protected int displayWidth() { return DisPlayParams.INSTANCE.getDisplayWidth(); }

    @Override protected int displayHeight() { return DisPlayParams.INSTANCE.getDisplayHeight(); }

    @Override protected void setDisplaySize(int width, int height) {
        DisPlayParams.INSTANCE.setDisplayWidth(width);
        DisPlayParams.INSTANCE.setDisplayHeight(height);
    }

    @Override protected void setDisplayPageMode(PageMode mode) { DisPlayParams.INSTANCE.setPageMode(mode); }

    @Override protected void viewSetPageMode(PageMode mode) { mPageView.setPageMode(mode); }

    @Override protected void viewSetPageStyle(PageStyle style) { mPageView.setPageStyle(style); }

    @Override protected boolean viewIsPrepare() { return mPageView.isPrepare(); }

    @Override protected void viewDrawCurPage(boolean isUpdate) { mPageView.drawCurPage(isUpdate); }

    @Override protected void viewDrawNextPage() { mPageView.drawNextPage(); }

    @Override protected void viewAbortAnimation() { mPageView.abortAnimation(); }

    @Override protected void viewAutoPage(boolean next, int duration) {
        // Both directions animate (true) for the given duration.
        if (next) mPageView.autoNextPage(true, duration); else mPageView.autoPrevPage(true, duration);
    }

    @Override protected void viewRecycle() { mPageView.recycle(); }

    /**
     * The three parse hooks call the public methods below, which call parsePrev, parseCur or
     * parseNext with the same flag.
     */
    @Override protected boolean parsePrevChapter(boolean isForceLoad) { return parsePrevChapter$app_doudou_beijing_100001Release(isForceLoad); }

    @Override protected boolean parseCurChapter(boolean isForceLoad) { return parseCurChapter$app_doudou_beijing_100001Release(isForceLoad); }

    @Override protected boolean parseNextChapter(boolean isForceLoad) { return parseNextChapter$app_doudou_beijing_100001Release(isForceLoad); }

    public boolean parsePrevChapter$app_doudou_beijing_100001Release(boolean isForceLoad) {
        return parsePrev(isForceLoad);
    }

    public boolean parseCurChapter$app_doudou_beijing_100001Release(boolean isForceLoad) {
        return parseCur(isForceLoad);
    }

    public boolean parseNextChapter$app_doudou_beijing_100001Release(boolean isForceLoad) {
        return parseNext(isForceLoad);
    }

    // ---------------------------------------------------------------- layout

    /** Sets a page text into its view (TextCreateLambda). */
    public void setText(Texts texts, CharSequence text) {
        // The original text is stored before the shown text is set.
        texts.setOriginalText(text);
        texts.setText(text);
    }

    /** The chapter at pos, with the title and content id the chapter list gave it. */
    public TxtChapter getTxtChapter(int pos) {
        SimpleChapterBean bean = SettingManager.getInstance().getSimpleChapterInfo(mBookId, pos);
        // The title comes from the chapter list first, then from the current title when pos is the
        // open chapter, else a numbered name; pos 7 with neither gives "第7章".
        String title = bean != null && bean.title != null ? bean.title
                : pos == getChapterPos() && getCurChapterTitle() != null ? getCurChapterTitle() : "第" + pos + "章";
        // contentId is null when the chapter list has no entry for pos.
        return new TxtChapter(mBookId, getBookTitle(), pos, bean != null ? bean.contentId : null, title);
    }

    /** The chapter text in paragraphs with their comment badges; their ranges go into paragraphs. */
    public SpannableStringBuilder typesetting(TxtChapter chapter, SpannableStringBuilder text, List<Paragraph> paragraphs) {
        return typeset(text, (out, index, start, textStart, textEnd, paragraph) -> {
            // Runs once for each paragraph typeset reports. The range's end is read after
            // setCommentIcon, so whatever it adds to out falls inside that paragraph's range.
            CommentIconsKt.setCommentIcon(getContext(), out, chapter, getContentTextSize(), getTipTextColor(), index, paragraph);
            paragraphs.add(new Paragraph(index, start, out.length(), textStart, textEnd));
        });
    }

    /**
     * The pages of chapter pos, or null while its text is missing: the head page before the first
     * chapter, the title, then the text cut at whole lines into the content height, and the
     * chapter-end comment where one is stored.
     */
    @Override
    protected List<TxtPage> loadPageList(int pos) {
        DisPlayParams params = DisPlayParams.INSTANCE;
        // A height of 0 means the display size is not known yet. Chapter positions start at 1, so
        // a pos below 1 gives no pages.
        if (params.getDisplayHeight() == 0 || pos < 1) return null;
        ChapterLayout layout;
        try {
            layout = new ChapterLayouts(this).getChapterLayout(mBookId, pos);
        } catch (Exception e) {
            return null; // a chapter file that can't be read counts as missing: it is asked for again
        }
        if (layout == null) return null;
        TxtChapter chapter = layout.getTxtChapter();
        LinkedList<TxtPage> pages = new LinkedList<>();
        if (pos == 1) {
            // Chapter 1 opens with a head page: an AdViewGroup obtained with the display height,
            // whose ad HeadpageAddLambda loads, added as a title-type page with no text views or
            // lines.
            AdViewGroup group = AdViewGroup.obtain(params.getDisplayHeight(), 0);
            group.setLoadAd(new HeadpageAddLambda(this, chapter, group));
            PageLoadersKt.addPage(pages, chapter, null, null, group, TxtPage.CONTENT_TYPE_TITLE);
        }
        int contentHeight = params.getContentHeight();
        // remain is the height still free on the page being filled, and it starts at the full
        // content height.
        int remain = contentHeight;
        // Holds the text-view factories for the page being filled, and lines holds their texts in
        // the same order.
        List views = new LinkedList<Function1<TxtPage, Texts>>();
        List<CharSequence> lines = new LinkedList<>();
        Texts title = layout.getTitleLayout();
        if (title != null) {
            int height = title.getMeasuredHeight();
            views.add(new TextCreateLambda(this, height, remain, layout.getTitle(), 0, null, Gravity.START,
                    title.getPaint(), chapter, layout.getTitle()));
            lines.add(layout.getTitle());
            // The title takes its measured height plus one text size of gap: with a content height
            // of 1800, a 120-high title and a text size of 48, 1632 remains for text on the first
            // page.
            remain -= height + (int) getContentTextSize();
        }
        Texts content = layout.getContentLayout();
        // cutPages starts from the space the title left. It reports each line through text() and
        // each full page through page(), and it returns the height left on the last page.
        remain = cutPages(content.getLayout(), layout.getContent(), contentHeight, remain, new PageSink() {
            @Override
            public void text(int height, int left, CharSequence text, int start) {
                views.add(new TextCreateLambda(PageLoader.this, height, left, text, start, layout.getContentParagraphIndex(),
                        Gravity.START, content.getPaint(), chapter, layout.getContent()));
                lines.add(text);
            }

            @Override
            public void page() {
                PageLoadersKt.addPage(pages, chapter, views, lines, null, TxtPage.CONTENT_TYPE_COMMON);
            }
        });
        // Lines not yet placed on a page make the last page. An empty pages list also gets one, so
        // every chapter has at least one page; for chapter 1 the head page already makes the list
        // non-empty.
        if (!views.isEmpty() || pages.isEmpty()) {
            PageLoadersKt.addPage(pages, chapter, views, lines, null, TxtPage.CONTENT_TYPE_COMMON);
        }
        // The chapter-end comment gets the pages, the height left on the last page and the display
        // parameters.
        ReaderParagraphCommentView.Companion.setCommentIfHas(getContext(), chapter, pages, remain, params);
        // while ads show and their position is open, an independent ad page after every read_page_independent_ad_num pages
        int adEvery = MMKVDefaultManager.getInstance().getReaderPageIndependentAdNum();
        // Ads go in only when all four hold: ads are shown, the interval is positive, caches are
        // set and the independent ad position is open.
        if (isShowAd() && adEvery > 0 && adcaches != null && adcaches.getIndependentAdCache().isOpen()) {
            adcaches.getIndependentAdCache().setCacheEnable(true);
            IndependentAdAddLambda addAd = new IndependentAdAddLambda(this, pages, chapter);
            // pages.size() is read on each pass, so pages that invoke adds extend the loop, and
            // the step adEvery + 1 counts one such page. Example: 7 pages with adEvery 3 call
            // invoke(3) and invoke(7), and i = 11 passes the end even with two pages added (size
            // 9).
            for (int i = adEvery; i <= pages.size(); i += adEvery + 1) addAd.invoke(i);
            // Positions are renumbered 0 to n−1 because inserted pages shift the later ones.
            // Without ads, positions stay as addPage set them.
            for (int i = 0; i < pages.size(); i++) pages.get(i).setPosition(i);
        }
        return pages;
    }

    /** What the reader hears from the loader. */
    public interface OnPageChangeListener extends Listener<TxtPage> {
    }
}
