package com.renmelio.home.fastread.doudou.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;

import com.renmelio.common.fastread.doudou.common.business.event.BindDeviceEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.DScreens;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * The app's start as the start command runs it: D's splash, then home, or the screen a new user
 * is sent to first.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSplashActivityTest {

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    @Before
    public void userGrantsPermissions() throws Exception {
        AppRunner.grantManifestPermissions();
    }

    private static Activity run(Intent intent) {
        return new AppRunner(new PrintStream(new ByteArrayOutputStream())).run(intent);
    }

    @Test
    public void launcherHandsOverToHomeWithItsTabBar() {
        Activity last = run(AppRunner.launcherIntent());
        assertTrue(last instanceof AppMainActivity);
        DScreens.assertShows(last, "书架", "发现", "书城", "赚钱", "我的");
    }

    @Test
    public void deepLinkInTheLaunchIntentOpensTheTabItNames() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("doudou://open?jump_url="
                + Uri.encode("client://renmelio/main?tab_index=4")))
                .setClass(RuntimeEnvironment.getApplication(), AdSplashActivity.class);
        // The registered device is a new user: it picks a reading preference, then the link opens.
        AppMainActivity home = com.renmelio.personal.fastread.doudou.module.personal.fragment.PersonCenterFragmentTest.home(intent);
        assertEquals(4, home.getCurTabKey());
    }

    @Test
    public void anOutsideLinkReachesTheSplashAndOpensTheTabItNames() {
        // the system delivers it: no screen is named, the manifest's filters choose
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("doudou://open?jump_url=" + Uri.encode("client://renmelio/main?tab_index=3")));
        AppMainActivity home = com.renmelio.personal.fastread.doudou.module.personal.fragment.PersonCenterFragmentTest.home(intent);
        assertEquals(3, home.getCurTabKey());
    }

    @Test
    public void anOutsideLinkToHomeOpensTheTabItNames() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("client://renmelio/main?tab_index=3"));
        AppMainActivity home = com.renmelio.personal.fastread.doudou.module.personal.fragment.PersonCenterFragmentTest.home(intent);
        assertEquals(3, home.getCurTabKey());
    }

    @Test
    public void withoutNetworkALoggedInUserGetsNoSplashAd() {
        UserUtils.saveUserId("7");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppRunner runner = new AppRunner(new PrintStream(new ByteArrayOutputStream()));
        Activity last = runner.run(AppRunner.launcherIntent());
        AdSplashActivity splash = (AdSplashActivity) runner.screens.get(0);
        assertEquals(0, ((ViewGroup) splash.findViewById(com.renmelio.home.fastread.doudou.R.id.splash_container)).getChildCount());
        assertTrue(last instanceof AppMainActivity);
    }

    @Test
    public void aNewUserChoosesAReadingPreferenceBeforeHome() {
        AppRunner runner = new AppRunner(new PrintStream(new ByteArrayOutputStream()));
        Intent launch = AppRunner.launcherIntent();
        // The device registration (personal's BindHelper) answers while the splash waits.
        RuntimeEnvironment.getApplication().getMainExecutor().execute(() -> EventBus.getDefault().post(new BindDeviceEvent()));
        Activity last = runner.run(launch);
        assertTrue(runner.screens.stream().anyMatch(a -> a instanceof SexPreferenceChoiceActivity));
        SexPreferenceChoiceActivity choice = (SexPreferenceChoiceActivity) runner.screens.stream()
                .filter(a -> a instanceof SexPreferenceChoiceActivity).findFirst().get();
        // B's client sends the choice on its io scheduler: run it here, so that its answer has come when the click returns
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            choice.findViewById(com.renmelio.home.fastread.doudou.R.id.female_icon).performClick();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        assertTrue(choice.isFinishing());
        AppRunner.step(); // the answer is read on the main thread (one B cannot read would turn the choice to 1): the choice stays
        assertEquals("2", MMKVUserManager.getInstance().getLoginReadSex()); // the site of B's requests
        assertEquals("2", MMKVUserManager.getInstance().getLoginSex()); // the site of D's requests: the female book city
    }

    /** After the start's version check finds this install current, the every-day dialog shows on home (once a day). */
    @Test
    public void aCurrentInstallSeesTheEveryDayDialogAfterItsStart() {
        backend.Backend.reset(); // the backend offers the day's popup once a day
        com.tencent.mmkv.MMKV.defaultMMKV().removeValueForKey("every_day_dialog");
        Activity last = run(AppRunner.launcherIntent());
        assertTrue(last instanceof AppMainActivity);
        java.util.function.Supplier<android.app.Dialog> everyDay = () -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(com.renmelio.personal.fastread.doudou.R.id.ivContent) != null).findFirst().orElse(null);
        DScreens.waitFor(() -> everyDay.get() != null);
    }

    /** MMKV's stores outlive a test: the girls' site would turn the next tests' book city to the girls' books. */
    @After
    public void boysSiteAgain() {
        MMKVUserManager.getInstance().setLoginSex("1");
        MMKVUserManager.getInstance().setLoginReadSex("1");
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
