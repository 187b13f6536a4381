package com.renmelio.earn.fastread.doudou.module.makemoney.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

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

    @Test
    public void makeMoneyTabShowsTasksAndSignIn() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("doudou://open?jump_url="
                + Uri.encode("client://renmelio/main?tab_index=3")))
                .setClass(RuntimeEnvironment.getApplication(), AdSplashActivity.class);
        AppMainActivity home = PersonCenterFragmentTest.home(intent);
        for (int i = 0; i < 50; i++) {
            AppRunner.step();
        }
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MakeMoneyFragment));
        List<String> texts = AppRunner.visibleTexts(home);
        // the week's sign-in strip and the task list, as the backend's data set has them
        assertTrue(texts.containsAll(Arrays.asList("+10", "1天", "+100", "7天+")));
        assertTrue(texts.containsAll(Arrays.asList("每日签到", "阅读10分钟", "看视频领金豆", "分享好书", "绑定手机", "去完成")));
    }

    /** Home's image loads (the daily popup) would answer into the next test: stop them with this one. */
    @After
    public void stopImageLoads() {
        com.bumptech.glide.Glide.tearDown();
    }
}
