package com.renmelio.ksgb.fastread.doudou.ui.readercore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageMode;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageView;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPage;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B's reader: a book's chapters from the backend, paged, turned, skipped, listed and restyled. */
@RunWith(RobolectricTestRunner.class)
public class AdBookReaderActivityTest extends ReaderTestBase {

    private AdBookReaderActivity open(String bookId, String order) {
        AdBookReaderActivity reader = start(AdBookReaderActivity.class,
                new Intent().putExtra("book_id", bookId).putExtra("order", order).putExtra("book_title", "青山旧事"));
        waitFor(() -> reader.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        return reader;
    }

    private static String text(TxtPage page) {
        StringBuilder b = new StringBuilder(String.valueOf(page.getTitle()));
        for (CharSequence line : page.getTextList()) b.append(line);
        return b.toString();
    }

    @Test
    public void opensAtAChapterTurnsPagesAndChapters() {
        AdBookReaderActivity reader = open("1001", "2");
        PageLoader loader = reader.pageLoader;
        assertEquals(2, loader.getChapterPos());
        assertTrue(text(loader.getCurPage()), text(loader.getCurPage()).contains("老屋的门槛还是那么高"));

        loader.skipToNextPage(true);
        waitFor(() -> loader.getPagePos() > 0 || loader.getChapterPos() == 3);
        assertTrue(loader.getPagePos() > 0 || loader.getChapterPos() == 3);
        loader.skipToPrePage(true);
        waitFor(() -> loader.getPagePos() == 0 && loader.getChapterPos() == 2);
        assertEquals(2, loader.getChapterPos());

        reader.findViewById(R.id.next_chapter).performClick();
        waitFor(() -> loader.getChapterPos() == 3 && loader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertEquals(3, loader.getChapterPos());
        assertTrue(text(loader.getCurPage()).contains("第三章"));
        reader.findViewById(R.id.pre_chapter).performClick();
        waitFor(() -> loader.getChapterPos() == 2 && loader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertEquals(2, loader.getChapterPos());
    }

    @Test
    public void catalogueListsTheChaptersAndOpensOne() {
        AdBookReaderActivity reader = open("1001", "1");
        reader.findViewById(R.id.chapter_layout).performClick();
        DrawerLayout drawer = reader.findViewById(R.id.drawer_layout);
        waitDrawn(reader, () -> drawer.isDrawerOpen(android.view.Gravity.START));
        RecyclerView list = reader.findViewById(R.id.chapterList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals(5, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> reader.pageLoader.getChapterPos() == 4 && reader.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertEquals(4, reader.pageLoader.getChapterPos());
    }

    @Test
    public void settingsChangeFontSizePageModeAndNightStyle() {
        AdBookReaderActivity reader = open("1001", "1");
        PageLoader loader = reader.pageLoader;
        int size = SettingManager.getInstance().getReadFontSize();
        View plus = reader.findViewById(R.id.tvFontsizePlus);
        long now = android.os.SystemClock.uptimeMillis();
        plus.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        plus.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> SettingManager.getInstance().getReadFontSize() > size);
        assertTrue(SettingManager.getInstance().getReadFontSize() > size);
        assertEquals(SettingManager.getInstance().getReadFontSize(), loader.getTextSize());

        for (int mode : new int[]{R.id.page_mode_cover, R.id.page_mode_slide, R.id.page_mode_none, R.id.page_mode_scroll, R.id.page_mode_simulation}) {
            ((RadioGroup) reader.findViewById(R.id.page_mode)).check(mode);
            loader.skipToNextPage(true);
            waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH);
        }
        assertEquals(PageMode.SIMULATION, SettingManager.getInstance().getPageMode());

        int day = loader.getPageStyle().backgroundColor;
        reader.findViewById(R.id.night_layout).performClick();
        assertNotEquals(day, loader.getPageStyle().backgroundColor);
    }

    @Test
    public void dOpensThisReaderByNameAndExtrasAtAChapter() {
        ReaderInputParams params = new ReaderInputParams();
        params.book_id = "1001";
        params.order = "3";
        ReaderJumpConfig.startReaderActivity(RuntimeEnvironment.getApplication(), params);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdBookReaderActivity.class.getName(), intent.getComponent().getClassName());
        AdBookReaderActivity reader = start(AdBookReaderActivity.class, intent);
        waitFor(() -> reader.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertEquals(3, reader.pageLoader.getChapterPos());
    }
}
