/*
 * Exercises the paged reader under Robolectric: most tests open AdBookReaderActivity with book_id
 * and order extras, wait until its PageLoader reports STATUS_FINISH, then drive it through
 * PageLoader calls, view clicks, raw touches or ReaderJumpConfig intents. They check chapter and
 * page positions, the settings SettingManager persists, toasts, dialogs and the activities
 * started. Backend answers arrive asynchronously, so every check first polls with waitFor, or with
 * waitDrawn where the result depends on a drawn frame. Settings, MMKV stores and cached comments
 * outlive a test, so some tests clear what they wrote, and @After closes any screens still open.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.home.fastread.doudou.module.activity.AppMainActivity;
import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.BookReaderCommentFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.ReaderShareDialog;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageMode;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageView;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPage;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.ReadTime;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.PersonCenterFragmentTest;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B's reader: a book's chapters from the backend, paged, turned, skipped, listed and restyled. */
@RunWith(RobolectricTestRunner.class)
public class AdBookReaderActivityTest extends ReaderTestBase {

    /**
     * Starts the reader on a book and chapter order, both given as strings, with a fixed title,
     * and returns only once the loader has finished laying out pages, so callers can read
     * positions and the current page at once.
     */
    private AdBookReaderActivity open(String bookId, String order) {
        AdBookReaderActivity reader = start(AdBookReaderActivity.class,
                new Intent().putExtra("book_id", bookId).putExtra("order", order).putExtra("book_title", "青山旧事"));
        waitFor(() -> reader.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        return reader;
    }

    @After
    public void closeHome() throws Exception {
        // Closes whatever screens the test left open, such as the home screen the shelf test
        // launches, so they don't carry into the next test.
        DScreens.closeScreens();
    }

    /**
     * Joins the title and all text lines with no separators, so contains() can match a phrase that
     * spans lines; String.valueOf makes a null title the text "null" instead of throwing.
     */
    private static String text(TxtPage page) {
        StringBuilder b = new StringBuilder(String.valueOf(page.getTitle()));
        for (CharSequence line : page.getTextList()) b.append(line);
        return b.toString();
    }

    @Test
    public void opensAtAChapterTurnsPagesAndChapters() {
        AdBookReaderActivity reader = open("1001", "2");
        PageLoader loader = reader.pageLoader;
        // Order "2" opens chapterPos 2, so the intent's order and the loader's chapter position
        // share one numbering.
        assertEquals(2, loader.getChapterPos());
        assertTrue(text(loader.getCurPage()), text(loader.getCurPage()).contains("老屋的门槛还是那么高"));

        loader.skipToNextPage(true);
        // A page turn can move within chapter 2 or, if chapter 2 fits on one page, into chapter 3;
        // the condition accepts either outcome.
        waitFor(() -> (loader.getPagePos() > 0 || loader.getChapterPos() == 3) && loader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertTrue(loader.getPagePos() > 0 || loader.getChapterPos() == 3);
        // In either case, one page back must return to page 0 of chapter 2.
        loader.skipToPrePage(true);
        waitFor(() -> loader.getPagePos() == 0 && loader.getChapterPos() == 2);
        assertEquals(2, loader.getChapterPos());

        // The chapter buttons load the new chapter asynchronously, so the poll waits for both the
        // new position and STATUS_FINISH.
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
        // The drawer's open state is polled with waitDrawn, letting frames draw while it opens.
        waitDrawn(reader, () -> drawer.isDrawerOpen(android.view.Gravity.START));
        RecyclerView list = reader.findViewById(R.id.chapterList);
        // Book 1001 holds five chapters, which is also why opening order "5" later lands on the
        // last one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals(5, list.getAdapter().getItemCount());
        // Without a measure and layout pass the list has no view holders and
        // findViewHolderForAdapterPosition returns null, so it is laid out in a fixed 600 by 2000
        // box first.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Adapter position 3 is the fourth row, which opens chapter 4: rows count from 0 while
        // chapter positions count from 1.
        waitFor(() -> reader.pageLoader.getChapterPos() == 4 && reader.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertEquals(4, reader.pageLoader.getChapterPos());
    }

    @Test
    public void theTopBarBookmarksThePageAndTheCatalogueListsTheMark() {
        AdBookReaderActivity reader = open("1001", "2");
        reader.toggleReadBar(false); // a tap on the page shows the bars
        View bookmark = reader.findViewById(R.id.read_operation_addbook);
        assertTrue(bookmark.isShown());
        // The toast is read right after the click, so the bookmark is saved and announced within
        // the click itself.
        bookmark.performClick();
        assertEquals("添加书签成功", ShadowToast.getTextOfLatestToast());

        reader.findViewById(R.id.chapter_layout).performClick();
        DrawerLayout drawer = reader.findViewById(R.id.drawer_layout);
        waitDrawn(reader, () -> drawer.isDrawerOpen(android.view.Gravity.START));
        // The mark tab switches the drawer from the chapter list to the bookmarks; the one mark
        // added above is expected.
        reader.findViewById(R.id.mark).performClick();
        RecyclerView marks = reader.findViewById(R.id.mark_recycle_view);
        waitFor(() -> marks.getAdapter() != null && marks.getAdapter().getItemCount() == 1);
        marks.measure(0, 0);
        marks.layout(0, 0, 600, 2000);
        TextView mark = marks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMarkItem);
        // The mark's label begins with the chapter it was taken in, chapter 2 from the open order.
        assertTrue(mark.getText().toString(), mark.getText().toString().startsWith("第2章"));
    }

    @Test
    public void leavingABookNotOnTheShelfAsksToAddItAndTheDialogLetsTheReaderGo() {
        SettingManager.getInstance().saveReaderGuide(false); // the reader's guide was seen before
        AdBookReaderActivity reader = open("1001", "2");
        // The book was never added to the shelf, so back shows a dialog instead of finishing right
        // away.
        reader.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("加入书架", ((TextView) ask.findViewById(R.id.confirm)).getText().toString());
        // Confirming adds the book and the activity then finishes; the poll allows for the add's
        // answer arriving later.
        ask.findViewById(R.id.confirm).performClick();
        waitFor(reader::isFinishing);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void settingsChangeFontSizePageModeBrightnessAndNightStyle() {
        AdBookReaderActivity reader = open("1001", "1");
        PageLoader loader = reader.pageLoader;
        // The size is read before the change so the increase can be measured against it.
        int size = SettingManager.getInstance().getReadFontSize();
        reader.toggleReadBar(false); // the menu's settings tab opens the pages of settings
        reader.findViewById(R.id.setting_layout).performClick();
        waitFor(() -> reader.findViewById(R.id.tvFontsizePlus) != null && reader.findViewById(R.id.page_mode) != null);
        View plus = reader.findViewById(R.id.tvFontsizePlus);
        long now = android.os.SystemClock.uptimeMillis();
        // The plus button is driven by a raw DOWN then UP at (1,1), 50 ms apart, as a finger's
        // press would be.
        plus.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        plus.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> SettingManager.getInstance().getReadFontSize() > size);
        assertTrue(SettingManager.getInstance().getReadFontSize() > size);
        // The loader's text size must match the saved size, so the change reached the page layout
        // and not just the setting.
        assertEquals(SettingManager.getInstance().getReadFontSize(), loader.getTextSize());

        // Simulation is checked last, so the assertion after the loop checks the last mode chosen
        // was persisted.
        for (int mode : new int[]{R.id.page_mode_cover, R.id.page_mode_slide, R.id.page_mode_none, R.id.page_mode_scroll, R.id.page_mode_simulation}) {
            ((RadioGroup) reader.findViewById(R.id.page_mode)).check(mode);
            // Positions are recorded before each turn; the turn passes whether it moves to a new
            // page or into the next chapter.
            int page = loader.getPagePos(), chapter = loader.getChapterPos();
            loader.skipToNextPage(true); // each animation turns the page
            waitFor(() -> loader.getPageStatus() == PageLoader.STATUS_FINISH && (loader.getPagePos() != page || loader.getChapterPos() != chapter));
            assertTrue(loader.getPagePos() != page || loader.getChapterPos() != chapter);
        }
        assertEquals(PageMode.SIMULATION, SettingManager.getInstance().getPageMode());

        int light = SettingManager.getInstance().getReadBrightness();
        reader.findViewById(R.id.brightness_minus).performClick();
        assertEquals(light - 1, SettingManager.getInstance().getReadBrightness());
        // The saved brightness is an integer, while the window takes it divided by 100: for
        // example, 50 minus one gives 49 saved and 0.49 on the window, within 0.001.
        assertEquals((light - 1) / 100f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        // Night mode is detected as a change of the page style's background colour.
        int day = loader.getPageStyle().backgroundColor;
        reader.findViewById(R.id.night_layout).performClick();
        assertNotEquals(day, loader.getPageStyle().backgroundColor);
    }

    @Test
    public void dOpensThisReaderByNameAndExtrasAtAChapter() {
        SettingManager.getInstance().saveReaderGuide(false); // the reader's guide was seen before
        ReaderInputParams params = new ReaderInputParams();
        params.book_id = "1001";
        params.order = "3";
        params.auto_read_book = true; // as D's make-money task "read automatically" asks
        // startReaderActivity starts from the application context; the intent is taken from the
        // application's shadow and the activity built from it by hand, so the extras
        // ReaderJumpConfig sets are the ones tested.
        ReaderJumpConfig.startReaderActivity(RuntimeEnvironment.getApplication(), params);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdBookReaderActivity.class.getName(), intent.getComponent().getClassName());
        AdBookReaderActivity reader = start(AdBookReaderActivity.class, intent);
        // a reader who is not VIP is offered the reward video that unlocks auto-read
        waitFor(() -> reader.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH
                && reader.getSupportFragmentManager().findFragmentByTag("NoAdHintFragment:type:2") != null);
        // Order "3" from the params opens chapter 3, as a direct "order" extra does.
        assertEquals(3, reader.pageLoader.getChapterPos());
        assertNotNull(reader.getSupportFragmentManager().findFragmentByTag("NoAdHintFragment:type:2"));
    }

    @Test
    public void aPaidChapterIsNotGivenToAReaderWhoHasNotPaid() {
        // The book opens on chapter 2, and the next-chapter tap asks for chapter 3.
        AdBookReaderActivity reader = open("1006", "2"); // the backend's store marks chapter 3 paid
        reader.findViewById(R.id.next_chapter).performClick();
        // the backend refuses its text (91000): the reader says so and shows no page of it
        waitFor(() -> "购买后方可阅读".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("购买后方可阅读", ShadowToast.getTextOfLatestToast());
        // The loader still moves to chapter 3 and shows the error container in place of its text.
        assertEquals(3, reader.pageLoader.getChapterPos());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.err_handle_container).getVisibility());
        // Nothing of the refused chapter is cached, so a later open cannot read it from disk.
        assertNull(CacheManager.getInstance().getChapterFile("1006", 3));
    }

    @Test
    public void continueReadingOpensTheChapterWhereTheReaderLeft() {
        AdBookReaderActivity reader = open("1001", "2");
        reader.findViewById(R.id.next_chapter).performClick();
        waitFor(() -> reader.pageLoader.getChapterPos() == 3 && reader.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        // The params name no order; the new reader must recover chapter 3, where the first reader
        // left off.
        ReaderInputParams params = new ReaderInputParams(); // as the book detail's 继续阅读 asks
        params.book_id = "1001";
        params.continue_read = true;
        ReaderJumpConfig.startReaderActivity(RuntimeEnvironment.getApplication(), params);
        AdBookReaderActivity again = start(AdBookReaderActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(() -> again.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH);
        assertEquals(3, again.pageLoader.getChapterPos());
    }

    @Test
    public void theSettingsThemeListShowsTheBackgroundsAndOneIsChosen() {
        AdBookReaderActivity reader = open("1001", "1");
        reader.toggleReadBar(false);
        reader.findViewById(R.id.setting_layout).performClick();
        waitFor(() -> reader.findViewById(R.id.gvTheme) != null);
        RecyclerView themes = reader.findViewById(R.id.gvTheme);
        assertNotNull(themes.getLayoutManager());
        // A wide, short 2000 by 200 box lays out every theme at once, so each style gets a child
        // and a clickable holder.
        themes.measure(0, 0);
        themes.layout(0, 0, 2000, 200);
        assertTrue(themes.getChildCount() >= PageStyles.getPageStyleList().size());
        // Clicking row 2 must make style 2 current and give the loader that style's background
        // colour.
        themes.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, PageStyles.getCurrentPageStyleIndex());
        assertEquals(PageStyles.getStyle(2).backgroundColor, reader.pageLoader.getPageStyle().backgroundColor);
    }

    @Test
    @Config(instrumentedPackages = "com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ReadTimeReport") // its clock is Robolectric's
    public void aMinuteOfReadingIsReportedAndPaysGoldBeans() {
        AdBookReaderActivity reader = open("1001", "1");
        ReadTime beans = reader.findViewById(R.id.countdown_view);
        CircleProgressBar circle = beans.findViewById(R.id.progress_bar);
        // the tick is RxJava's periodic task, which times its next delay by the real clock: on the idled looper its
        // ticks fall at no fixed fake seconds (sparser the faster the machine), so the test reads until the minute is paid
        int seen = 0;
        boolean grew = false;
        // At most 300 one-second steps, five fake minutes, and the loop stops as soon as any beans
        // are paid.
        for (int i = 0; i < 300 && beans.getGoldenBeans() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppRunner.step();
            // For example, readings 0, 20, 45: at 20 the seen value is still 0, so nothing counts;
            // at 45 seen is 20, so grew turns true.
            grew |= seen > 0 && circle.getProgress() > seen;
            seen = circle.getProgress();
        }
        assertTrue(grew); // the circle filled with the seconds read
        // The minute's pay must arrive as 10 beans, and the view's counter text must show the same
        // number.
        assertEquals(10, beans.getGoldenBeans()); // the backend's beans for a minute's reading
        assertEquals("10", ((TextView) beans.findViewById(R.id.golden_beans_num)).getText().toString());
    }

    @Test
    public void aParagraphCommentIsWrittenInTheParagraphSheet() {
        // A logged-in user 1 is set up so the sheet can send a comment; the login state is cleared
        // again at the end.
        UserUtils.saveUserId("1");
        MMKVUserManager.getInstance().setLoginState(1);
        AdBookReaderActivity reader = open("1002", "4"); // the backend's store holds a comment on this chapter's third paragraph
        // the sheet a paragraph's comment badge opens
        BookReaderCommentFragment sheet = new BookReaderCommentFragment();
        Bundle arguments = new Bundle();
        arguments.putString(BookReaderCommentFragment.BOOK_ID, "1002");
        arguments.putString(BookReaderCommentFragment.CONTENT_ID, "10020004");
        arguments.putString(BookReaderCommentFragment.PARAGRAPH_INDEX, "3");
        arguments.putString(BookReaderCommentFragment.PARAGRAPH, "那句话的意思是：欢迎回家。");
        sheet.setArguments(arguments);
        sheet.show(reader.getSupportFragmentManager(), "BookReaderCommentDialogFragment");
        // The count comes from the backend's stored comment, so it is awaited after the sheet's
        // view exists.
        waitFor(() -> sheet.getView() != null && "1条段评".contentEquals(((TextView) sheet.requireView().findViewById(R.id.comment_count)).getText()));
        assertEquals("1条段评", ((TextView) sheet.requireView().findViewById(R.id.comment_count)).getText().toString());

        // Tapping the sheet's input opens a separate dialog with its own input and send button.
        sheet.requireView().findViewById(R.id.comment_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.comment_input)).setText("回家真好");
        input.findViewById(R.id.send).performClick();
        // After the send, the sheet's count must rise from one to two.
        waitFor(() -> "2条段评".contentEquals(((TextView) sheet.requireView().findViewById(R.id.comment_count)).getText()));
        assertEquals("2条段评", ((TextView) sheet.requireView().findViewById(R.id.comment_count)).getText().toString());
        // the page's badge for that paragraph counts the new comment too
        waitFor(() -> SettingManager.getInstance().getBookChapterComment("1002", "10020004") != null
                && !SettingManager.getInstance().getBookChapterComment("1002", "10020004").isEmpty()
                && "2".equals(SettingManager.getInstance().getBookChapterComment("1002", "10020004").get(0).total_comment_num));
        // SettingManager's cached comment list for this chapter is updated as well, so its first
        // entry now totals "2".
        assertEquals("2", SettingManager.getInstance().getBookChapterComment("1002", "10020004").get(0).total_comment_num);
        MMKVUserManager.getInstance().setLoginState(0);
        // the counts are kept on disk, which outlives the test: the next test's backend holds the shipped comment alone
        SettingManager.getInstance().setBookChapterComment("1002", "10020004", java.util.Collections.emptyList());
    }

    @Test
    public void pastTheLastChapterComesThePrivateRecommendation() {
        // Starts on the last chapter and turns pages, up to 30 times, until the reader starts
        // another activity.
        AdBookReaderActivity reader = open("1001", "5");
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            reader.pageLoader.skipToNextPage(true);
            // peekNextStartedActivity leaves the intent queued; the next line's
            // getNextStartedActivity then takes it.
            waitFor(() -> shadowOf(reader).peekNextStartedActivity() != null);
            next = shadowOf(reader).getNextStartedActivity();
        }
        assertEquals(PrivateRecommendationActivity.class.getName(), next.getComponent().getClassName());
        PrivateRecommendationActivity recommendation = start(PrivateRecommendationActivity.class, next);
        ViewPager books = recommendation.findViewById(R.id.viewpager);
        TextView chapter = recommendation.findViewById(R.id.chapter_content);
        // The recommendation screen loads its books and chapter text asynchronously, so both are
        // polled.
        waitFor(() -> books.getAdapter().getCount() > 0 && chapter.getText().length() > 0);
        assertTrue(books.getAdapter().getCount() > 0);
        assertTrue(chapter.getText().length() > 0);
    }

    @Test
    public void aReturningReaderSharesTheBookOnAPlatform() {
        SettingManager.getInstance().saveReaderGuide(false); // the reader's guide was seen before
        // With auto_share_book set on a direct intent, the reader opens its share dialog on its
        // own.
        start(AdBookReaderActivity.class, new Intent().putExtra("book_id", "1001").putExtra("order", "1").putExtra("auto_share_book", true));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReaderShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ReaderShareDialog && share.isShowing());
        // The first child of the dialog's content is the row of platforms, and its first entry is
        // the one tapped.
        ViewGroup platforms = (ViewGroup) ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("微信", ((TextView) platforms.getChildAt(0)).getText().toString());
        platforms.getChildAt(0).performClick(); // the share stand-in answers as a phone without WeChat
        // After the tap the dialog is dismissed.
        assertFalse(share.isShowing());
    }

    @Test
    public void theShareTasksReaderGuidesToTheShareAndOpensTheShareSheet() throws Exception {
        // MMKV's stores outlive a test in this JVM: the guide comes on the task's first reader
        java.lang.reflect.Field stores = com.tencent.mmkv.MMKV.class.getDeclaredField("sInstances");
        stores.setAccessible(true);
        for (Object store : ((java.util.Map<?, ?>) stores.get(null)).values()) {
            ((com.tencent.mmkv.MMKV) store).removeValueForKey(MMKVUserManager.KEY_FIRST_DO_TASK + "day_task_share");
        }
        ReaderInputParams params = new ReaderInputParams(); // as D's make-money task "share a book" asks
        params.book_id = "1001";
        params.auto_share_book = true;
        params.task_id = "4";
        // The task sign is the suffix of the key cleared above, so this launch counts as the
        // task's first.
        params.task_sign = "day_task_share";
        ReaderJumpConfig.startReaderActivity(RuntimeEnvironment.getApplication(), params);
        AdBookReaderActivity reader = start(AdBookReaderActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ViewGroup content = reader.findViewById(android.R.id.content);
        // The guide is detected by its image view under the content, and the content's last child
        // is taken as the overlay added over the reader.
        waitFor(() -> content.findViewById(R.id.iv) != null); // the task's guide over the reader
        View guide = content.getChildAt(content.getChildCount() - 1);
        assertNotNull(guide.findViewById(R.id.iv));
        guide.performClick(); // a tap on the guide closes it, then the share sheet opens
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReaderShareDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReaderShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theMenusMoreOpensTheBooksDetail() {
        AdBookReaderActivity reader = open("1001", "1");
        reader.toggleReadBar(false); // a tap on the page shows the bars
        View more = reader.findViewById(R.id.more_click);
        assertTrue(more.isShown());
        more.performClick(); // 更多 opens its panel
        // The book-detail row is found by its text in the window's view tree.
        View details = com.renmelio.personal.fastread.doudou.DScreens.withText(reader.getWindow().getDecorView(), "书籍详情");
        assertTrue(details.isShown());
        details.performClick();
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(com.renmelio.ksgb.fastread.doudou.ui.reader.ReadBookDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen reads its book as "BookId", a different key from the reader's
        // "book_id".
        assertEquals("1001", next.getStringExtra("BookId"));
    }

    @Test
    public void theMenusMoreAddsTheBookToTheShelf() throws Exception {
        SettingManager.getInstance().saveReaderGuide(false); // the reader's guide was seen before
        // one user for both generations, as D's login saves it (earlier tests set B's alone)
        com.renmelio.common.fastread.doudou.common.business.utils.UserUtils.saveUserId(RuntimeEnvironment.getApplication(), "1");
        // Home is launched first and its shelf opened, then the book city, so the shelf's list
        // later has to reflect the new book.
        AppMainActivity home = PersonCenterFragmentTest.home(AppRunner.launcherIntent());
        home.findViewById(R.id.shu_jia).performClick(); // home's shelf, looked at, then the book city
        home.findViewById(R.id.shu_cheng).performClick();
        AdBookReaderActivity reader = open("1001", "1");
        // Precondition: the book is not yet on the shelf, so the add below is what puts it there.
        assertFalse(SettingManager.getInstance().isInShelf("1001"));
        reader.toggleReadBar(false); // a tap on the page shows the bars
        reader.findViewById(R.id.more_click).performClick(); // 更多 opens its panel
        View decor = reader.getWindow().getDecorView();
        com.renmelio.personal.fastread.doudou.DScreens.texts(reader); // the panel laid out on the phone's window
        View row = com.renmelio.personal.fastread.doudou.DScreens.withText(decor, "加入书架");
        assertTrue(row.isShown());
        DScreens.tap(row); // the finger taps the row's text
        waitFor(() -> SettingManager.getInstance().isInShelf("1001")); // the backend's answer puts it on the reader's shelf
        assertTrue(SettingManager.getInstance().isInShelf("1001"));
        assertEquals("加入书架成功", ShadowToast.getTextOfLatestToast());
        // A successful add also closes the more panel, so its row is no longer shown.
        assertFalse(row.isShown()); // the panel closed
        reader.onBackPressed(); // back home, where 书架 lists the book
        home.findViewById(R.id.shu_jia).performClick();
        // The shelf fragment is found by its tag "书架" in home's fragment manager.
        View shelf = home.getSupportFragmentManager().findFragmentByTag("书架").requireView().findViewById(R.id.recyler_view);
        // Both home's texts and the shelf's list must show the book's title before the final
        // assertion runs.
        waitFor(() -> DScreens.texts(home).contains("青山旧事") && DScreens.withText(shelf, "青山旧事") != null);
        assertNotNull(DScreens.withText(shelf, "青山旧事"));
    }

    @Test
    public void theTopBarsShareOpensTheShareSheet() {
        SettingManager.getInstance().saveReaderGuide(false); // the reader's guide was seen before
        AdBookReaderActivity reader = open("1001", "1");
        reader.toggleReadBar(false); // a tap on the page shows the bars
        TextView share = reader.findViewById(R.id.share);
        // The top bar's share entry is identified by its label before it is tapped.
        assertEquals("分享", share.getText().toString());
        share.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReaderShareDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReaderShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theChaptersParagraphCommentsComeWithItsPages() {
        // Opening chapter 4 triggers a request for that chapter's paragraph comments.
        AdBookReaderActivity reader = open("1002", "4"); // the backend's store holds a comment on this chapter's third paragraph
        // the page shown asks for its chapter's paragraph comments (Robolectric shows a page only when drawn)
        waitDrawn(reader, () -> SettingManager.getInstance().getBookChapterComment("1002", "10020004") != null
                && !SettingManager.getInstance().getBookChapterComment("1002", "10020004").isEmpty());
        List<BookCommentBean> comments = SettingManager.getInstance().getBookChapterComment("1002", "10020004");
        // The stored list holds one comment, on paragraph "3", with a total count of "1".
        assertEquals(1, comments.size());
        assertEquals("3", comments.get(0).paragraph_index);
        assertEquals("1", comments.get(0).total_comment_num); // the paragraph's badge shows this count
        // the chapter's most liked paragraph comment closes its last page, with that paragraph's count
        PageLoader loader = reader.pageLoader;
        // The loop turns at most 20 pages and stops once the chapter leaves 4 or the hot-comment
        // block appears.
        for (int i = 0; i < 20 && loader.getChapterPos() == 4 && !com.renmelio.personal.fastread.doudou.DScreens.texts(reader).contains("本段热评"); i++) {
            int page = loader.getPagePos();
            loader.skipToNextPage(true);
            // The poll waits until the page or chapter changes, so each turn is drawn before texts
            // are read again.
            waitDrawn(reader, () -> loader.getPagePos() != page || loader.getChapterPos() != 4);
        }
        // The last page must show the hot-comment heading, the paragraph's count and the writer's
        // name.
        com.renmelio.personal.fastread.doudou.DScreens.assertShows(reader, "本段热评", "1条评论", "夜读者"); // and its writer
    }
}
