/*
 * Drives generation C from the splash screen to its main screen and through its five tabs,
 * checking each tab's fragment and its selected tab-bar button. It then checks the book city's
 * male and female pages and the discover tab's book lists against the backend's data. Every
 * activity is built through start or added to started, so closeScreens can tear it down, and Glide
 * is reset after each test. waitFor and settle advance the app through AppRunner.step: settle
 * always runs ten steps, while waitFor stops early once its condition holds.
 */
package com.renmelio.ksgb.fastread.doudou.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.renmelio.books.fastread.doudou.module.book.fragment.AdBookShelfFragment;
import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.view.AdSelectedSixLayout;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.view.AdSelectedThreeLayout;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.view.AdSelectedTwoLayout;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.view.IRefresh;
import com.renmelio.ksgb.fastread.doudou.module.home.fragment.AdBookCityFragment;
import com.renmelio.ksgb.fastread.doudou.module.home.fragment.FindFragment;
import com.renmelio.ksgb.fastread.doudou.module.home.fragment.MakeMoneyFragment;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.PersonCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * C's start: the splash (permissions granted, no splash ad) opens C's main screen, whose five tabs
 * show the shelf, the book city with the backend's books, make money, discover with its book
 * lists, and the personal centre.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSplashActivityTest {
    /**
     * Controllers of the activities a test builds, in build order; closeScreens pauses, stops and
     * destroys each one.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    /** ARouter is set up once in the JVM: D's shelf and personal tabs route from this test's Application. */
    @Before
    public void routeFromThisTestsApplication() throws Exception {
        // Sets the static context field inside ARouter's internal launcher class by reflection;
        // without it, routes would resolve from the Application of an earlier test in the same
        // JVM.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            try {
                // A screen the app has already finished or destroyed throws here; the exception is
                // swallowed so the remaining controllers and Glide still get torn down.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        Glide.tearDown();
    }

    @Test
    public void splashOpensMainWithItsFiveTabs() throws Exception {
        AppRunner.grantManifestPermissions();
        AdSplashActivity splash = start(AdSplashActivity.class, new Intent());
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the intent it polled; getNextStartedActivity
        // consumes the intent, so it must be kept on the first non-null read.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(AppMainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());

        AppMainActivity main = start(AppMainActivity.class, next[0]);
        // Index i of this array must match the tab that switchTab(i) selects and the i-th child of
        // the tab bar.
        Class<?>[] tabs = {AdBookShelfFragment.class, AdBookCityFragment.class, MakeMoneyFragment.class,
                FindFragment.class, PersonCenterFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.switchTab(i);
            settle();
            assertTrue("tab " + i, tabs[i].isInstance(shown(main)));
            assertTrue("tab bar " + i, main.findViewById(com.renmelio.ksgb.fastread.doudou.R.id.rg_tab) != null
                    && ((ViewGroup) main.findViewById(com.renmelio.ksgb.fastread.doudou.R.id.rg_tab)).getChildAt(i).isSelected());
        }

        // The book city's selected page lists the backend's books of the reader's site (male by
        // default): each section in the module view of its type, the finished classics only
        // finished books.
        main.switchTab(AppMainActivity.TAB_BOOK_CITY);
        settle();
        View city = shown(main).getView();
        // Only the finished-classics section is waited on; the other two sections are checked
        // right after it without waiting.
        waitFor(() -> module(city, "完结经典") != null);
        assertTrue(module(city, "全站畅读") instanceof AdSelectedSixLayout && hasText(module(city, "全站畅读"), "星海远航"));
        assertTrue(module(city, "精选好书") instanceof AdSelectedTwoLayout && hasText(module(city, "精选好书"), "青山旧事"));
        assertTrue(module(city, "完结经典") instanceof AdSelectedThreeLayout && hasText(module(city, "完结经典"), "星海远航"));
        assertFalse(hasText(module(city, "完结经典"), "青山旧事"));

        // The female page shows the female site's sections.
        AdBookCityFragment bookCity = (AdBookCityFragment) shown(main);
        bookCity.switchTab(AdBookCityFragment.TYPE_TAB_FEMALE);
        settle();
        // The child fragment list is indexed by the tab constant, which assumes the page fragments
        // were added in tab order.
        View female = bookCity.getChildFragmentManager().getFragments().get(AdBookCityFragment.TYPE_TAB_FEMALE).getView();
        waitFor(() -> module(female, "架空历史") != null);
        assertTrue(hasText(module(female, "架空历史"), "仙途问道"));
        // The female page must not contain the male site's book anywhere in its view tree, not
        // just in one section.
        assertFalse(hasText(female, "星海远航"));

        // Discover lists the backend's book lists (one a category).
        main.switchTab(AppMainActivity.TAB_FIND);
        settle();
        View find = shown(main).getView();
        waitFor(() -> hasText(find, "都市书单"));
        assertTrue(hasText(find, "都市书单"));
    }

    /**
     * Pulled up at its end, the female page jumps to the male one half a second later; a user who
     * leaves the screen within that half second leaves it without a crash.
     */
    @Test
    public void leavingRightAfterThePullUpJumpLeavesQuietly() throws Exception {
        AppRunner.grantManifestPermissions();
        ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppMainActivity.class));
        started.add(controller);
        AppMainActivity main = controller.setup().get();
        main.switchTab(AppMainActivity.TAB_BOOK_CITY);
        settle();
        AdBookCityFragment bookCity = (AdBookCityFragment) shown(main);
        bookCity.switchTab(AdBookCityFragment.TYPE_TAB_FEMALE);
        settle();
        View female = bookCity.getChildFragmentManager().getFragments().get(AdBookCityFragment.TYPE_TAB_FEMALE).getView();
        waitFor(() -> module(female, "架空历史") != null);
        // Scrolling to the last item puts the list at its end, which the pull-up load needs.
        androidx.recyclerview.widget.RecyclerView list = female.findViewById(com.renmelio.ksgb.fastread.doudou.R.id.recyler_view_bottom);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // the page slides in as the screen's frames are drawn
        View decor = main.getWindow().getDecorView();
        // Drawing the decor view into an off-screen bitmap runs the frame's animations; the loop
        // ends when the list's left edge reaches x 0 in the window, meaning the page has finished
        // sliding in.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        int[] at = new int[2];
        waitFor(() -> {
            decor.draw(new android.graphics.Canvas(frame));
            list.getLocationInWindow(at);
            return at[0] == 0;
        });
        // A negative drag of half the page height is an upward pull at the list's end, which must
        // start the refresh layout's load-more.
        com.renmelio.personal.fastread.doudou.DScreens.drag(list, -female.getHeight() / 2f);
        assertTrue(((com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) female.findViewById(com.renmelio.ksgb.fastread.doudou.R.id.swipe_refresh)).isLoadingMore());
        controller.pause().stop().destroy(); // the user leaves at once
        settle(); // the half second passes
        assertTrue(main.isDestroyed());
    }

    /**
     * Returns the first fragment, in the manager's order, that is not hidden and whose view exists
     * and is VISIBLE; returns null if none is.
     */
    private static Fragment shown(AppMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null && f.getView().getVisibility() == View.VISIBLE) {
                return f;
            }
        }
        return null;
    }

    /** The book city's module view (C's IRefresh) that shows the section of this name. */
    private static View module(View view, String section) {
        // The search is depth-first, so the outermost IRefresh view containing the section title
        // wins and a nested IRefresh below it is never returned.
        if (view instanceof IRefresh && hasText(view, section)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = module(((ViewGroup) view).getChildAt(i), section);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so spanned text matches too;
        // only whole-text matches count, not substrings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass changes the passed intent in place and points it at type on the test's
        // Application, whatever component it carried before.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
        started.add(controller);
        return controller.setup().get();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Runs at most 150 steps; unlike GenerationC.waitFor, there is no sleep and no failure on
        // timeout, so the caller's next assertion is what fails.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            AppRunner.step();
        }
    }

    private static void settle() {
        // Runs a fixed ten steps with no condition, used after a tab switch or teardown to let
        // posted work and fragment transactions run.
        for (int i = 0; i < 10; i++) {
            AppRunner.step();
        }
    }
}
