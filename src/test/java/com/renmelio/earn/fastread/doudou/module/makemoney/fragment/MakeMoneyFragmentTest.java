package com.renmelio.earn.fastread.doudou.module.makemoney.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.home.fastread.doudou.module.activity.AdSplashActivity;
import com.renmelio.home.fastread.doudou.module.activity.AppMainActivity;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.DScreens;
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

/** The make-money tab, opened from the app's start: its tasks and the week's sign-in from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyFragmentTest {

    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Before
    public void userGrantsPermissions() throws Exception {
        AppRunner.grantManifestPermissions();
    }

    static AppMainActivity makeMoneyTab() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("doudou://open?jump_url="
                + Uri.encode("client://renmelio/main?tab_index=3")))
                .setClass(RuntimeEnvironment.getApplication(), AdSplashActivity.class);
        AppMainActivity home = PersonCenterFragmentTest.home(intent);
        for (int i = 0; i < 50; i++) {
            AppRunner.step();
        }
        return home;
    }

    @Test
    public void makeMoneyTabShowsTasksAndSignIn() {
        AppMainActivity home = makeMoneyTab();
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MakeMoneyFragment));
        // the week's sign-in strip and the task list, as the backend's data set has them
        List<String> shown = Arrays.asList("+10", "1天", "+100", "7天+", "阅读10分钟", "看视频领金豆", "分享好书", "开启签到提醒", "邀请好友", "新手红包", "去完成");
        for (int i = 0; i < 300 && !AppRunner.visibleTexts(home).containsAll(shown); i++) {
            AppRunner.step();
        }
        assertTrue(AppRunner.visibleTexts(home).toString(), AppRunner.visibleTexts(home).containsAll(shown));
    }

    /** The tab's first visit walks through sign-in, beans, cash-out, apprentices and tasks: a page a tap. */
    @Test
    public void newbieGuideShowsItsPagesOneTapEach() throws Exception {
        // MMKV's stores outlive a test in this JVM: forget that an earlier test saw the guide
        java.lang.reflect.Field stores = com.tencent.mmkv.MMKV.class.getDeclaredField("sInstances");
        stores.setAccessible(true);
        for (Object store : ((java.util.Map<?, ?>) stores.get(null)).values()) {
            ((com.tencent.mmkv.MMKV) store).removeValueForKey(MMKVUserManager.KEY_FIRST_DO_TASK + "make_money_guide");
        }
        ViewGroup content = makeMoneyTab().findViewById(android.R.id.content);
        int pages = 0;
        for (int i = 0; i < 300 && pages < 5; i++) { // the guide comes once the tab's tasks have answered
            pages += tapGuide(content);
        }
        for (int i = 0; i < 20; i++) { // and no page after the fifth
            pages += tapGuide(content);
        }
        assertEquals(5, pages);
    }

    /** Taps the guide's page if one is on top (1, else 0), then lets a step run. */
    private static int tapGuide(ViewGroup content) {
        View top = content.getChildAt(content.getChildCount() - 1);
        boolean guide = top.getBackground() instanceof ColorDrawable && ((ColorDrawable) top.getBackground()).getColor() == 0xB3000000;
        if (guide) {
            top.performClick();
        }
        AppRunner.step();
        return guide ? 1 : 0;
    }

    /** Home's image loads (the daily popup) would answer into the next test: stop them with this one. */
    @After
    public void stopImageLoads() {
        com.bumptech.glide.Glide.tearDown();
    }

    @After
    public void closeScreens() throws Exception {
        DScreens.closeScreens();
    }
}
