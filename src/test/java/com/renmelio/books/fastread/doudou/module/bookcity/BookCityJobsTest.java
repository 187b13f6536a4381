package com.renmelio.books.fastread.doudou.module.bookcity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.renmelio.books.fastread.doudou.module.bookcity.fragment.BookCityFragment;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.BookCitySelectedFragment;
import com.renmelio.home.fastread.doudou.module.activity.AdSplashActivity;
import com.renmelio.home.fastread.doudou.module.activity.AppMainActivity;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.PersonCenterFragmentTest;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D's book city, from the app's start: home's book-city and discover tabs and the lists they open. */
@RunWith(RobolectricTestRunner.class)
public class BookCityJobsTest {

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        AppRunner.grantManifestPermissions();
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    static AppMainActivity homeOnTab(int tab) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("doudou://open?jump_url="
                + Uri.encode("client://renmelio/main?tab_index=" + tab)))
                .setClass(RuntimeEnvironment.getApplication(), AdSplashActivity.class);
        AppMainActivity home = PersonCenterFragmentTest.home(intent);
        for (int i = 0; i < 60; i++) {
            AppRunner.step();
        }
        return home;
    }

    @Test
    public void bookCityTabShowsSelectedPageAndUserClassifies() {
        AppMainActivity home = homeOnTab(2);
        BookCityFragment city = (BookCityFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BookCityFragment).findFirst().get();
        assertTrue(city.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BookCitySelectedFragment));
        List<String> texts = AppRunner.visibleTexts(home);
        // the pager's titles (selected, audio books, the user's categories) and the selected page's cards
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("精选", "有声")));
        assertTrue(texts.toString(), texts.contains("主编力荐"));
    }

    /** Home's image loads (the daily popup) would answer into the next test: stop them with this one. */
    @After
    public void stopImageLoads() {
        com.bumptech.glide.Glide.tearDown();
    }
}
