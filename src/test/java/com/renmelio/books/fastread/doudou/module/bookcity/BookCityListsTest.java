/*
 * Robolectric tests that open the book city's list screens through their ARouter routes and check
 * the books, topics and filters they show against the backend started once for the class. Before
 * each test, ARouter's static context is pointed at that test's Application. The open helper then
 * routes, takes the intent that the routing started, builds that activity and steps the app so its
 * first loads can arrive. The listed helper reads a screen's list from its adapter, while the
 * other checks read the texts on screen; every test ends by closing its screens.
 */
package com.renmelio.books.fastread.doudou.module.bookcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.DScreens;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The book city's lists, opened by their routes as its cards and headers open them: books from the backend. */
@RunWith(RobolectricTestRunner.class)
public class BookCityListsTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the whole class, before any test routes a screen that asks it for data.
        backend.Backend.start();
    }

    /** ARouter is set up once in the JVM; each test has its own Application to start screens from. */
    @Before
    public void routeFromThisTestsApplication() throws Exception {
        // The field is static, so it is set with a null receiver; without this, routing would
        // start screens from the previous test's Application, and this test's shadow would record
        // no intent.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /**
     * The cast of the class loaded by name to an Activity class is unchecked, hence the
     * suppression.
     */
    @SuppressWarnings("unchecked")
    static Activity open(String route, String... keyValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        // keyValues alternate key and value, e.g. ("type", "1", "title", "新书") gives {type=1,
        // title=新书}; an odd count throws at keyValues[i + 1], and a repeated key keeps its last
        // value.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        ARouterUtils.toActivity(route, params);
        // Under Robolectric the routed start is only recorded on the shadow application; if the
        // route started nothing, next is null and the following line throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() takes the built activity through create, start and resume, so its views and
        // first requests exist before it is returned.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        // A fixed thirty steps let the first answers land; checks that need later answers still
        // wait on their own through DScreens.waitFor.
        for (int i = 0; i < 30; i++) {
            AppRunner.step();
        }
        return activity;
    }

    /**
     * Assumes the RecyclerView's adapter is a BaseQuickAdapter; any other adapter makes the cast
     * throw.
     */
    private static List<?> listed(Activity screen, int recyclerId) {
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(recyclerId);
        return ((com.dl7.recycler.adapter.BaseQuickAdapter<?>) list.getAdapter()).getData();
    }

    @Test
    public void newBooksListNewestFirst() throws Exception {
        Activity screen = open("/book/new_book_or_attract", "type", "1", "title", "新书");
        List<String> texts = AppRunner.visibleTexts(screen);
        // indexOf gives -1 for a missing title, so the >= 0 check makes sure 深空信号 is shown, and a
        // missing 铁骑长歌 fails the ordering check.
        assertTrue(texts.toString(), texts.indexOf("深空信号") >= 0 && texts.indexOf("深空信号") < texts.indexOf("铁骑长歌"));
    }

    @Test
    public void popularBooksListMostReadFirst() throws Exception {
        Activity screen = open("/book/new_book_or_attract", "type", "zhongjiyouhuo", "title", "终极诱惑");
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.indexOf("星海远航") >= 0 && texts.indexOf("星海远航") < texts.indexOf("铁骑长歌"));
    }

    @Test
    public void classBookListHoldsTheCategorysBooks() throws Exception {
        Activity screen = open("/book/sub_category_list", "title", "科幻", "category_id_1", "2");
        List<?> books = listed(screen, com.renmelio.books.fastread.doudou.R.id.recycler_view);
        assertEquals(3, books.size());
        assertEquals("星海远航", ((BookInfo) books.get(0)).book_title);
        // each sub-category once; the status row's 连载 keeps the books still being written
        DScreens.waitFor(() -> DScreens.texts(screen).contains("星际文明"));
        assertEquals(1, java.util.Collections.frequency(DScreens.texts(screen), "星际文明"));
        View serial = DScreens.withText(screen.getWindow().getDecorView(), "连载");
        while (!(serial.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) serial = (View) serial.getParent();
        assertTrue("a chip one line high: " + serial.getHeight() + " px", serial.getHeight() > 0 && serial.getHeight() < 150);
        // The chip's RecyclerView's parent is taken as the status row, so 全部 is searched only
        // there and not in the sub-category row.
        View statusRow = (View) serial.getParent().getParent();
        serial.performClick();
        // Waiting on both texts makes sure the filtered answer has replaced the list, not merely
        // added to it.
        DScreens.waitFor(() -> DScreens.texts(screen).contains("星门之外") && !DScreens.texts(screen).contains("星海远航"));
        assertTrue(DScreens.texts(screen).toString(), DScreens.texts(screen).containsAll(java.util.Arrays.asList("星门之外", "深空信号")));
        // the status row's 全部 brings back all the books
        View all = DScreens.withText(statusRow, "全部");
        assertTrue("a tappable 全部 beside 连载", all != null && all.getWidth() > 0);
        all.performClick();
        DScreens.waitFor(() -> DScreens.texts(screen).contains("星海远航"));
        assertEquals(3, listed(screen, com.renmelio.books.fastread.doudou.R.id.recycler_view).size());
        // a sub-category's chip keeps that sub-category's books (科幻 has two: 星际文明 and 宇宙探索)
        View sub = DScreens.withText(screen.getWindow().getDecorView(), "星际文明");
        while (!(sub.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) sub = (View) sub.getParent();
        sub.performClick();
        // Both conditions together separate the sub-category's answer (two books) from the
        // unfiltered three still on screen.
        DScreens.waitFor(() -> listed(screen, com.renmelio.books.fastread.doudou.R.id.recycler_view).size() == 2 && DScreens.texts(screen).contains("星门之外"));
        assertTrue(DScreens.texts(screen).toString(), DScreens.texts(screen).containsAll(java.util.Arrays.asList("星海远航", "星门之外")));
        assertFalse(DScreens.texts(screen).toString(), DScreens.texts(screen).contains("深空信号"));
    }

    @Test
    public void bookMenuDetailListsItsBooks() throws Exception {
        Activity screen = open("/book/book_menu_vertical_detail", "title", "书单", "id", "1");
        DScreens.assertShows(screen, "都市书单");
        List<?> books = listed(screen, com.renmelio.books.fastread.doudou.R.id.recyler_view);
        assertFalse(books.isEmpty());
    }

    @Test
    public void topicListShowsTheTopics() throws Exception {
        Activity screen = open("/book/topic_list_all");
        List<?> topics = listed(screen, com.renmelio.books.fastread.doudou.R.id.recyler_view);
        assertFalse(topics.isEmpty());
        // The first topic arrives in a BookInfo whose title field, not book_title, carries the
        // topic's name.
        assertEquals("都市书单", ((BookInfo) topics.get(0)).title);
        List<String> texts = com.renmelio.personal.fastread.doudou.DScreens.texts(screen);
        assertTrue(texts.toString(), texts.contains("都市书单"));
    }

    @Test
    public void topicsScreenShowsItsBannerAndTopics() throws Exception {
        Activity screen = open("/book/topic_list");
        List<?> topics = listed(screen, com.renmelio.books.fastread.doudou.R.id.recyler_view);
        assertFalse(topics.isEmpty());
        // its header: C's banner of the topic activities
        assertEquals(View.VISIBLE, screen.findViewById(com.renmelio.ksgb.fastread.doudou.R.id.banner).getVisibility());
    }

    /** Opened offline, the topics screen says so; back online, a tap on it lists the topics. */
    @Test
    public void topicsScreenOpenedOfflineListsTheTopicsOnATapOnceOnline() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored; a null active network is how the
        // screen sees being offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Activity screen = open("/book/topic_list");
        String offline = screen.getString(com.renmelio.common.fastread.doudou.R.string.empty_net_error_tip);
        // The offline tip is read from the string resource rather than written out, so the check
        // follows the app's own wording.
        DScreens.assertShows(screen, offline);
        shadowOf(network).setActiveNetworkInfo(online);
        // The tap on the tip itself is what asks again, now with the network restored.
        DScreens.tap(DScreens.withText(screen.getWindow().getDecorView(), offline));
        DScreens.assertShows(screen, "都市书单");
    }

    @Test
    public void finishedListShowsTheSitesFinishedBooksAndSwitchesSite() throws Exception {
        Activity screen = open("/book/finished");
        // its head, the male site's popular finished books, and its finished books below
        // both answered, before any swipe: a late answer would undo the switch
        DScreens.waitFor(() -> java.util.Collections.frequency(DScreens.texts(screen), "星海远航") == 2);
        DScreens.assertShows(screen, "人气完本", "星海远航", "铁骑长歌");
        List<String> texts = DScreens.texts(screen);
        assertFalse(texts.toString(), texts.contains("锦绣良缘") || texts.contains("青山旧事"));
        // the title bar's switch turns the head and the list to the female site
        ((com.renmelio.common.fastread.doudou.common.view.TitlebarView) screen.findViewById(com.renmelio.books.fastread.doudou.R.id.title))
                .getRightContainer().getChildAt(0).performClick();
        // The switch must replace both the head and the list, so the male site's 星海远航 has to
        // disappear as 锦绣良缘 appears.
        DScreens.waitFor(() -> DScreens.texts(screen).contains("锦绣良缘") && !DScreens.texts(screen).contains("星海远航"));
        texts = DScreens.texts(screen);
        assertTrue(texts.toString(), texts.contains("锦绣良缘"));
        assertFalse(texts.toString(), texts.contains("星海远航"));
    }

    /**
     * Closing the screens after each test keeps one test's activities and pending answers out of
     * the next.
     */
    @After
    public void closeScreens() throws Exception {
        DScreens.closeScreens();
    }
}
