/*
 * Covers the download module against the local backend: the chapter picker for a user with no
 * beans and one with enough, the paid download run by DownloadBookService, opening the result in
 * the reader, and the download centre's tabs, space figures and clearing after recreation. Screens
 * start through ARouter routes and are taken with DScreens, reset around each test. Each picker
 * test registers a new backend user and sets its local bean balance.
 */
package com.renmelio.download.fastread.doudou.module.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.person.UserData;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.download.fastread.doudou.R;
import com.renmelio.download.fastread.doudou.module.download.activity.DownLoadCenterActivity;
import com.renmelio.download.fastread.doudou.module.download.activity.DownLoadChapterActivity;
import com.renmelio.download.fastread.doudou.module.download.service.DownloadBookService;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** Downloads: choosing a book's chapters, paying beans for them and downloading them, and the download centre. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /**
     * Started once before any test, since every route and service call below goes to it.
     */
    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    /**
     * Each test first points DScreens at this run's application, so screens its routes start can
     * be taken with DScreens.next.
     */
    @Before
    public void routeFromThisTestsApplication() throws Exception {
        DScreens.routeFromThisTestsApplication();
    }

    @After
    public void closeScreens() throws Exception {
        DScreens.closeScreens();
    }

    /**
     * A null key picks the route-only overload; otherwise one string extra is passed. The started
     * screen comes back from DScreens.next.
     */
    private static Activity open(String route, String key, String value) throws Exception {
        if (key == null) {
            ARouterUtils.toActivity(route);
        } else {
            ARouterUtils.toActivity(route, key, value);
        }
        return DScreens.next(null);
    }

    /** A user without beans: the chapters are priced, and the button sends them to earn beans. */
    @Test
    public void chapterGroupsAreListedPricedAndTooDearWithoutBeans() throws Exception {
        // Registers a new device user on the backend and stores its id, so the test acts as a
        // fresh account.
        UserUtils.saveUserId(newUser().user_id);
        // The picker prices against this local balance; 0 makes any selection too dear.
        MMKVUserManager.getInstance().setLoginBeans("0");
        Activity screen = open("/download/download_chapter", "book_id", "1001");
        assertTrue(screen instanceof DownLoadChapterActivity);
        ListView list = screen.findViewById(R.id.list_container);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the single row expands the book's chapter group, growing the adapter from 1 to
        // 6 rows.
        list.performItemClick(null, 0, 0);
        assertEquals(6, list.getAdapter().getCount());
        TextView submit = screen.findViewById(R.id.submit_download);
        assertEquals("请选择要下载的章节", submit.getText().toString());
        assertTrue(!submit.isEnabled());

        TextView selectAll = (TextView) findText(screen, "全选");
        selectAll.performClick();
        assertEquals("取消全选", selectAll.getText().toString());
        assertEquals("已选5章", ((TextView) screen.findViewById(R.id.select_chapter_count)).getText().toString());
        // Five chapters cost 50 beans against a balance of 0, so the button switches to the
        // not-enough-beans message instead of starting a download.
        assertEquals("需要50金豆，剩余0金豆", ((TextView) screen.findViewById(R.id.beans_count)).getText().toString());
        assertEquals("金豆不足，快去赚钱吧！", submit.getText().toString());
        submit.performClick();
        // The click then starts an activity, not a download; its intent names the main activity
        // with tab_index 3 as a string extra.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.renmelio.home.fastread.doudou.module.activity.AppMainActivity", next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("tab_index"));
    }

    /** A user with beans pays for the chapters; the download service writes them, the screen reports success and the centre lists the book. */
    @Test
    public void paidDownloadTakesTheBeansAndWritesTheChapters() throws Exception {
        PersonCenterService service = RetrofitHelper.getInstance().createService(PersonCenterService.class);
        UserUtils.saveUserId(newUser().user_id);
        // Claims the new-user gift on the backend so the account has beans, then reads the balance
        // back instead of assuming the gift's size.
        service.getRookieGift(new HashMap<>()).blockingFirst();
        int beans = beans(service);
        // Mirrors the server balance locally, since the screen prices the selection against the
        // local value.
        MMKVUserManager.getInstance().setLoginBeans(String.valueOf(beans));
        Activity screen = open("/download/download_chapter", "book_id", "1002");
        ListView list = screen.findViewById(R.id.list_container);
        list.performItemClick(null, 0, 0);
        findText(screen, "全选").performClick();
        TextView submit = screen.findViewById(R.id.submit_download);
        assertEquals("开始下载", submit.getText().toString());
        submit.performClick();
        // Robolectric does not run started services by itself, so each of up to 300 rounds steps
        // the app once and, if a service start was recorded, builds DownloadBookService with that
        // intent and delivers one start command; the loop ends when the button reads 开始阅读.
        for (int i = 0; i < 300 && !"开始阅读".contentEquals(submit.getText()); i++) {
            AppRunner.step();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null) {
                Robolectric.buildService(DownloadBookService.class, started).create().startCommand(0, 1);
            }
        }
        assertEquals("开始阅读", submit.getText().toString());
        // Book 1002's four chapters cost 40 beans: the server balance and its local copy must both
        // drop by exactly that, and orders 1 to 4 must each have a cached file.
        assertEquals(beans - 40, beans(service));
        assertEquals(String.valueOf(beans - 40), MMKVUserManager.getInstance().getLoginBeans());
        for (int order = 1; order <= 4; order++) {
            assertNotNull(CacheManager.getInstance().getDownloadChapterFile("1002", order));
        }
        // B's reader binds the AI voice's player while the speech engine reads (an earlier test's voice may): the system runs it
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, com.renmelio.ksgb.fastread.doudou.ui.reader.ai.AiPlayerService.class),
                new android.content.ComponentName(app, com.renmelio.ksgb.fastread.doudou.ui.reader.ai.AiPlayerService.class),
                Robolectric.buildService(com.renmelio.ksgb.fastread.doudou.ui.reader.ai.AiPlayerService.class).create().get().onBind(null));
        // the first reader since the app started: no reader page has had its size yet
        com.renmelio.ksgb.fastread.doudou.ui.readercore.page.DisPlayParams.INSTANCE.setDisplayHeight(0);
        submit.performClick(); // 开始阅读: B's reader opens the downloaded book
        // The reader's start intent is taken from the shadow application and launched through
        // DScreens; the test then waits for its page loader to report STATUS_FINISH.
        com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity reader = DScreens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        DScreens.waitFor(() -> reader.pageLoader.getPageStatus() == com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader.STATUS_FINISH);
        assertEquals(com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader.STATUS_FINISH, reader.pageLoader.getPageStatus());
        // Reopens the centre after the download; its texts must include the book's title and a
        // line starting with the four-chapter count.
        List<String> centre = AppRunner.visibleTexts(open("/download/download_center", null, null));
        assertTrue(centre.toString(), centre.contains("星海远航"));
        assertTrue(centre.toString(), centre.stream().anyMatch(t -> t.startsWith("已下载4章节")));
    }

    private static UserBean newUser() throws Exception {
        return RetrofitHelper.getInstance().createService(PersonCenterService.class).registerByDeviceId(new HashMap<>()).blockingFirst().data();
    }

    /**
     * beans_balance arrives as a string, so parseInt throws on a non-numeric value.
     */
    private static int beans(PersonCenterService service) throws Exception {
        UserData data = service.getUserBaseInfo(new HashMap<>()).blockingFirst().data();
        return Integer.parseInt(data.account_info.beans_balance);
    }

    @Test
    public void downloadCentreShowsItsTabsAndTheFreeSpace() throws Exception {
        // Opened without an extra; the space lines are checked by prefix only, since their figures
        // depend on the machine.
        Activity screen = open("/download/download_center", null, null);
        assertTrue(screen instanceof DownLoadCenterActivity);
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("章节下载") && texts.contains("外部下载"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("剩余：")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("已用：")));
    }

    /** The centre recreated (a phone turned): 清空, confirmed, still deletes the downloaded chapters. */
    @Test
    public void clearAfterTheCentreIsRecreatedDeletesTheChapters() throws Exception {
        // Built with a controller instead of the router so the test can recreate it.
        org.robolectric.android.controller.ActivityController<DownLoadCenterActivity> centre = Robolectric.buildActivity(DownLoadCenterActivity.class).setup();
        // The file is saved and confirmed present first, so the final null proves the clear
        // deleted it.
        CacheManager.getInstance().saveDownloadChapterFile("1003", 1, "第一章的正文");
        assertNotNull(CacheManager.getInstance().getDownloadChapterFile("1003", 1));
        // recreate destroys and rebuilds the activity; the new instance is used because the old
        // one's views no longer belong to a live screen.
        Activity screen = centre.recreate().get();
        DScreens.steps(20);
        findText(screen, "清空").performClick();
        DScreens.withText(DScreens.latestDialog().getWindow().getDecorView(), "删除").performClick();
        assertEquals(null, CacheManager.getInstance().getDownloadChapterFile("1003", 1));
    }

    /**
     * Breadth-first search from the decor view: poll takes from the head while children join the
     * tail, so a shallower match wins over a deeper one, and the lower index wins among siblings.
     * The text must match exactly.
     */
    private static android.view.View findText(Activity activity, String text) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        // An AssertionError makes a missing view a test failure that names the text.
        throw new AssertionError("no view shows " + text);
    }
}
