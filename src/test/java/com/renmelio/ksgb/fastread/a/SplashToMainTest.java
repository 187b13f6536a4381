package com.renmelio.ksgb.fastread.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.module.home.activity.DynamicOperActivity;
import com.renmelio.ksgb.fastread.module.home.activity.SexSelectActivity;
import com.renmelio.ksgb.fastread.module.home.activity.SplashActivity;
import com.renmelio.ksgb.fastread.module.home.activity.SplashActivity5000001;
import com.renmelio.ksgb.fastread.module.home.fragment.BookShelfFragment5000001;
import com.renmelio.ksgb.fastread.module.home.fragment.MessageFragment;
import com.renmelio.ksgb.fastread.module.home.fragment.PersonFragment5000001;
import com.renmelio.ksgb.fastread.module.home.fragment.RoflFragment5000001;
import com.renmelio.ksgb.fastread.module.home.fragment.SelectedFragment5000001;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.personal.fastread.doudou.DScreens;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A's start: splash, sex selection on the first launch, the cached promo, then the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class SplashToMainTest extends ATestBase {

    @Test
    public void firstLaunchChoosesSexThenOpensMain() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        Intent sex = nextStarted(splash);
        assertEquals(SexSelectActivity.class.getName(), sex.getComponent().getClassName());
        assertEquals("0", sex.getStringExtra("scene"));

        SexSelectActivity select = start(SexSelectActivity.class, sex);
        for (int id : new int[]{R.id.male_icon, R.id.female_icon}) {
            ImageView choice = select.findViewById(id);
            assertTrue(choice.isShown() && choice.getDrawable() != null && choice.getHeight() > 0); // the user sees each choice
        }
        DScreens.tap(select.findViewById(R.id.female_icon));
        Intent main = nextStarted(select);
        assertEquals(AppMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2", SettingManager.getInstance().getSelectSex());
    }

    @Test
    public void channelSplashAlsoLeadsToSexSelection() {
        SplashActivity5000001 splash = start(SplashActivity5000001.class, new Intent());
        assertEquals(SexSelectActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void skippingTheChannelSplashOpensOneScreen() {
        com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigs.upAdConfig(new ArrayList<>()); // no splash ad: a 3 s wait, which 跳过 cuts short
        SplashActivity5000001 splash = start(SplashActivity5000001.class, new Intent());
        DScreens.tap(splash.findViewById(R.id.skip_layout));
        assertEquals(SexSelectActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        for (int i = 0; i < 4; i++) settle(); // past the 3 s
        assertEquals(null, org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchShowsThePromoTheServerSentAndATapOpensItsBook() {
        StorageUtils.setPreference(RuntimeEnvironment.getApplication(), "config", "is_first_launch_app", false);
        DiskLruCacheUtils.put(SplashActivity.SPLASH_KEY, new ArrayList<BannerItem>()); // no promo from an earlier launch
        SplashActivity first = start(SplashActivity.class, new Intent());
        assertEquals(AppMainActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        // that launch fetched the promos for the next one
        Type promos = new TypeToken<ArrayList<BannerItem>>() {}.getType();
        waitFor(() -> !((List<?>) DiskLruCacheUtils.get(SplashActivity.SPLASH_KEY, promos)).isEmpty());
        SplashActivity later = start(SplashActivity.class, new Intent());
        Intent oper = nextStarted(later);
        assertEquals(DynamicOperActivity.class.getName(), oper.getComponent().getClassName());

        DynamicOperActivity shown = start(DynamicOperActivity.class, oper);
        DScreens.tap(shown.findViewById(R.id.dynamic_root));
        assertEquals("1002", nextStarted(shown).getStringExtra("book_id"));
        DScreens.tap(shown.findViewById(R.id.skip));
        assertEquals(AppMainActivity.class.getName(), nextStarted(shown).getComponent().getClassName());
    }

    @Test
    public void laterLaunchOpensMainWithItsFiveTabs() {
        StorageUtils.setPreference(RuntimeEnvironment.getApplication(), "config", "is_first_launch_app", false);
        DiskLruCacheUtils.put(SplashActivity.SPLASH_KEY, new ArrayList<BannerItem>()); // no promo from an earlier launch
        SplashActivity splash = start(SplashActivity.class, new Intent());
        Intent main = nextStarted(splash);
        assertEquals(AppMainActivity.class.getName(), main.getComponent().getClassName());

        AppMainActivity home = start(AppMainActivity.class, main);
        Class<?>[] tabs = {BookShelfFragment5000001.class, SelectedFragment5000001.class, RoflFragment5000001.class,
                MessageFragment.class, PersonFragment5000001.class};
        for (int i = 0; i < tabs.length; i++) {
            home.switchTab(i);
            settle();
            Fragment shown = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (!f.isHidden() && f.getView() != null && f.getView().getVisibility() == View.VISIBLE) {
                    shown = f;
                }
            }
            assertTrue("tab " + i, tabs[i].isInstance(shown));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn: the 编辑 labels' size
    public void shelfTabListsEachOfTheUsersBooks() throws Exception {
        waitFor(() -> !UserUtils.getUserId().isEmpty()); // the app's start registers the device as a user: its answer lands before the test names its own
        UserUtils.saveUserId("31");
        DScreens.backend("yd/bookcase/add?user_id=31&book_id=1001");
        DScreens.backend("yd/bookcase/add?user_id=31&book_id=1002");
        DScreens.backend("app/doudouv42x/bookcase/add?user_id=31&book_id=1&book_type=2"); // a book list the same user collected in D
        // the shelf without ads: an earlier test's ad config stays in the process
        com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigs.upAdConfig(new java.util.ArrayList<>());
        AppMainActivity home = start(AppMainActivity.class, new Intent());
        home.switchTab(0);
        DScreens.assertShows(home, "青山旧事", "星海远航");
        assertEquals(2, java.util.Collections.frequency(DScreens.texts(home), "未阅读")); // a tile for each book, none for the list

        // a long press on a book opens 编辑 mode; a finger on its check box chooses it, and 删除(1) takes it off the shelf
        View book = DScreens.row(DScreens.withText(home.getWindow().getDecorView(), "青山旧事"));
        DScreens.drag(book, 0);
        DScreens.assertShows(home, "全选", "取消");
        for (String label : new String[]{"全选", "取消"}) { // each label drawn inside the part of its box the title bar shows
            android.widget.TextView button = (android.widget.TextView) DScreens.withText(home.getWindow().getDecorView(), label);
            android.graphics.Rect box = new android.graphics.Rect();
            button.getGlobalVisibleRect(box);
            android.graphics.Paint.FontMetrics font = button.getPaint().getFontMetrics();
            assertTrue(label + " in " + box, button.getPaint().measureText(label) + button.getTotalPaddingLeft() + button.getTotalPaddingRight() <= box.width()
                    && font.descent - font.ascent + button.getTotalPaddingTop() + button.getTotalPaddingBottom() <= box.height());
        }
        DScreens.tap(book.findViewById(R.id.checkbox));
        DScreens.assertShows(home, "删除(1)");
        assertTrue(((android.widget.CheckBox) DScreens.row(DScreens.withText(home.getWindow().getDecorView(), "青山旧事")).findViewById(R.id.checkbox)).isChecked());
        DScreens.tap(DScreens.withText(home.getWindow().getDecorView(), "删除(1)"));
        DScreens.waitFor(() -> !DScreens.texts(home).contains("青山旧事"));
        assertFalse(DScreens.backend("yd/bookcase/lists?user_id=31").contains("青山旧事"));

        // the shelf ends with the "+" entry: a white "+" on blue, and a finger on it opens 书城
        View add = ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.recyler_view)).getLayoutManager().findViewByPosition(2); // after the header and the book left
        android.graphics.Bitmap plus = ((android.graphics.drawable.BitmapDrawable) add.findViewById(R.id.cover).getBackground()).getBitmap();
        assertTrue("the \"+\" entry shows a white \"+\" on blue", plus.getPixel(plus.getWidth() / 2, plus.getHeight() / 2) == 0xFFFFFFFF && plus.getPixel(0, 0) == 0xFF6173D8);
        DScreens.tap(add); // 书城 opens
        DScreens.waitFor(() -> home.getCurTabIndex() == 1);
    }

    /** A web page's script that takes a book off the shelf (JsBridge): the book leaves the shelf tab. */
    @Test
    public void aBookThatAPagesScriptDeletesLeavesTheShelfTab() throws Exception {
        waitFor(() -> !UserUtils.getUserId().isEmpty()); // the app's start registers the device as a user: its answer lands before the test names its own
        UserUtils.saveUserId("33");
        DScreens.backend("yd/bookcase/add?user_id=33&book_id=1001");
        DScreens.backend("yd/bookcase/add?user_id=33&book_id=1002");
        com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigs.upAdConfig(new java.util.ArrayList<>());
        AppMainActivity home = start(AppMainActivity.class, new Intent());
        home.switchTab(0);
        DScreens.assertShows(home, "青山旧事", "星海远航");
        new com.renmelio.ksgb.fastread.module.home.fragment.JsBridge(home).deleteFromBookShelf("1001");
        DScreens.waitFor(() -> !DScreens.texts(home).contains("青山旧事"));
        DScreens.assertShows(home, "星海远航");
    }

    /**
     * A's shelf page kept while its view goes (as a pager or the back stack keeps it): the shelf
     * the backend answers then is still taken, as the reader's add-to-shelf offer reads it.
     */
    @Test
    public void shelfPageWhoseViewWentBeforeTheAnswersStillTakesTheShelf() throws Exception {
        waitFor(() -> !UserUtils.getUserId().isEmpty()); // the app's start registers the device as a user: its answer lands before the test names its own
        UserUtils.saveUserId("32");
        DScreens.backend("yd/bookcase/add?user_id=32&book_id=1001");
        SettingManager.getInstance().saveShelfInfos(new ArrayList<>());
        androidx.appcompat.app.AppCompatActivity host = start(androidx.appcompat.app.AppCompatActivity.class, new Intent());
        com.renmelio.ksgb.fastread.module.home.fragment.BookShelfFragment shelf = new com.renmelio.ksgb.fastread.module.home.fragment.BookShelfFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shelf).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(shelf).commitNow(); // the user moves on before the backend answers
        waitFor(() -> !com.renmelio.ksgb.fastread.common.util.Utils.isEmptyList(SettingManager.getInstance().getShelfInfos()));
        assertFalse(com.renmelio.ksgb.fastread.common.util.Utils.isEmptyList(SettingManager.getInstance().getShelfInfos()));
        assertEquals("1001", SettingManager.getInstance().getShelfInfos().get(0).book_id);
    }

    /**
     * The reader-entry flavour (bool switch_reader_entry, false in this build) starts on the book
     * bundled in assets/local_book, and leaving the reader leads home.
     */
    @Test
    public void readerEntryFlavourOpensTheBundledBookThenHome() throws Exception {
        assertFalse(Constants.SWITCH_READER_ENTRY);
        setReaderEntry(true);
        try {
            SplashActivity splash = start(SplashActivity.class, new Intent());
            Intent reader = nextStarted(splash);
            assertEquals("1001", reader.getStringExtra("book_id"));
            assertEquals("true", reader.getStringExtra("jump_to_home"));
            Activity read = start(Class.forName(reader.getComponent().getClassName()).asSubclass(Activity.class), reader);
            read.onBackPressed();
            assertEquals(AppMainActivity.class.getName(), nextStarted(read).getComponent().getClassName());
        } finally {
            setReaderEntry(false);
            // The chapter cache outlives the test: leave no chapters of the book for the reader tests.
            settle();
            File[] cached = new File(CacheManager.getInstance().getPathDataTxt() + "1001").listFiles();
            for (File chapter : cached == null ? new File[0] : cached) {
                chapter.delete();
            }
        }
    }

    /** The switch is a build-time resource read once into a constant: only a test can turn it. */
    private static void setReaderEntry(boolean on) throws ReflectiveOperationException {
        Field f = Constants.class.getField("SWITCH_READER_ENTRY");
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        unsafe.putBoolean(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), on);
    }
}
