/*
 * Builds a real PageView inside a bare activity, takes its PageLoader for book 1001, and records
 * each chapter index the loader asks for through its listener. With three chapters and no cached
 * text, skipping to chapter 1 only asks and stays loading. Once that chapter's text is saved to
 * the cache, the same skip cuts it into pages. The test then walks the pages, turns past the last
 * one into uncached chapter 2, and cancels that turn to check that chapter 1's last page comes
 * back.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.host.AppRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The page engine that D's and B's readers share: a chapter missing from the cache is asked for,
 * a cached one is cut into pages, pages turn within and across chapters, and a turn given up
 * goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    @Test
    public void chaptersAreAskedForCutIntoPagesAndTurned() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PageView view = new PageView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // One step of the main loop lets the attached view lay out before the loader is taken from
        // it.
        AppRunner.step();
        PageLoader loader = view.getPageLoader("1001");
        List<Integer> asked = new ArrayList<>();
        loader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            @Override public void onChapterChange(int chapterIndex) { }
            @Override public void requestChapter(int chapterIndex) { asked.add(chapterIndex); }
            @Override public void onPageCountChange(int pageCount, boolean fromUserFlipPage) { }
            @Override public void onPageChange(int pos, boolean fromUserFlipPage) { }
            @Override public void onNoPrev() { }
            @Override public void onNoNext() { }
            @Override public void onShowPage(TxtPage txtPage) { }
        });
        // Three chapters, so a chapter 2 exists to turn into from chapter 1.
        loader.setChapterCount(3);
        // chapters that an earlier test's reader cached in this JVM
        com.renmelio.common.fastread.doudou.common.util.FileUtils.deleteFolderFile(new java.io.File(CacheManager.getChapterPath("1001", 1)).getParent(), true);

        // With nothing cached the loader can only ask: requestChapter records 1, the status stays
        // loading, and next below returns false because there is no page to turn.
        loader.skipToChapter(1, false);
        assertEquals(PageLoader.STATUS_LOADING, loader.getPageStatus());
        assertEquals(List.of(1), asked);
        assertFalse(loader.next(true, false, null));

        StringBuilder text = new StringBuilder();
        // 120 paragraphs of about twenty characters each are far more than one page, so the
        // chapter must give more than two pages after its title page.
        for (int i = 1; i <= 120; i++) text.append("第").append(i).append("段，火车在傍晚驶进山城，窗外的雾气还没有散。\n");
        CacheManager.getInstance().saveChapterFile("1001", 1, text.toString());
        loader.skipToChapter(1, false);
        assertEquals(PageLoader.STATUS_FINISH, loader.getPageStatus());
        // Position 0 is the chapter's title page; the first turn reaches position 1, which starts
        // with the first paragraph.
        TxtPage head = loader.getCurPage();
        assertEquals(TxtPage.CONTENT_TYPE_TITLE, head.getContentType());
        assertTrue(loader.next(true, false, head));
        TxtPage first = loader.getCurPage();
        assertEquals(1, first.getPosition());
        assertTrue(first.getTextList().toString(), first.getTextList().toString().contains("第1段"));
        int pages = 1;
        while (loader.getPage(1, pages + 1) != null) pages++;
        assertTrue("pages: " + pages, pages > 2);

        // past the chapter's last page: chapter 2 is not cached yet and is asked for
        TxtPage last = loader.getPage(1, pages);
        // The last page is shown first so the loader's current page is the chapter's end, and next
        // crosses into chapter 2.
        loader.onShowPage(last);
        assertTrue(loader.next(true, false, last));
        assertEquals(2, loader.getChapterPos());
        // Chapter 2 is not cached, so the chapter position moves but there is no current page, and
        // chapter 2 is asked for, making the record [1, 2].
        assertNull(loader.getCurPage());
        assertEquals(List.of(1, 2), asked);
        // the turn is given up: chapter 1's last page again
        loader.pageCancel(true);
        assertEquals(1, loader.getChapterPos());
        assertEquals(last, loader.getCurPage());
        // Turning back from chapter 1's title page must return false in this state.
        assertFalse(loader.prev(true, false, loader.getPage(1, 0)));
    }
}
