package com.renmelio.personal.fastread.doudou.module.personal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renmelio.home.fastread.doudou.module.activity.AdSplashActivity;
import com.renmelio.home.fastread.doudou.module.activity.AppMainActivity;
import com.renmelio.home.fastread.doudou.module.activity.SexPreferenceChoiceActivity;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.doudou.module.personal.activity.FeedbackActivity;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.module.personal.activity.WalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

/** The personal tab, opened from the app's start: the device user from the backend. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterFragmentTest {

    @BeforeClass
    public static void startBackend() {
        // Backend.start returns at once if the server already runs in this JVM, so each test class
        // can call it safely.
        backend.Backend.start();
    }

    @Before
    public void userGrantsPermissions() throws Exception {
        // Grants the permissions the manifest declares before each test, as a user on a device who
        // has already allowed them.
        AppRunner.grantManifestPermissions();
    }

    /** Runs the start to home; a new device first picks a reading preference, as a user would. */
    public static AppMainActivity home(Intent intent) {
        // The runner's printed trace goes into a buffer that is never read, which keeps the test
        // output quiet.
        AppRunner runner = new AppRunner(new PrintStream(new ByteArrayOutputStream()));
        Activity last = runner.run(intent);
        // Picking male lets the start move on. The next activity is read first from the
        // application's shadow and, if none was recorded there, from the preference screen's own
        // shadow.
        if (last instanceof SexPreferenceChoiceActivity) {
            last.findViewById(com.renmelio.home.fastread.doudou.R.id.male_icon).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            last = runner.run(next != null ? next : shadowOf(last).getNextStartedActivity());
        }
        // If the start ends anywhere but home, this cast fails the test with a ClassCastException.
        return (AppMainActivity) last;
    }

    @Test
    public void personalTabShowsTheUser() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("doudou://open?jump_url="
                + Uri.encode("client://renmelio/main?tab_index=4")))
                .setClass(RuntimeEnvironment.getApplication(), AdSplashActivity.class);
        AppMainActivity home = home(intent);
        // the user's id and counts, once the user's info has answered
        java.util.function.Predicate<List<String>> user = texts -> texts.stream().anyMatch(t -> t.matches("ID：\\d+"))
                && texts.containsAll(Arrays.asList("粉丝  0", "关注  0", "获赞  0"));
        // Steps the app at most 300 times. The loop stops as soon as an ID line shows digits after
        // ID： and all three counts read zero.
        for (int i = 0; i < 300 && !user.test(AppRunner.visibleTexts(home)); i++) {
            AppRunner.step();
        }
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PersonCenterFragment));
        // On failure, the visible texts become the assertion's message.
        assertTrue(AppRunner.visibleTexts(home).toString(), user.test(AppRunner.visibleTexts(home)));
    }

    private static AppMainActivity personalTab() throws Exception {
        AppMainActivity home = home(new Intent(Intent.ACTION_VIEW, Uri.parse("doudou://open?jump_url="
                + Uri.encode("client://renmelio/main?tab_index=4")))
                .setClass(RuntimeEnvironment.getApplication(), AdSplashActivity.class));
        DScreens.routeFromThisTestsApplication();
        return home;
    }

    /** The grid shows both its rows on the tab, with no swipe inside it. */
    @Test
    public void theGridShowsItsSecondRowAtOnce() throws Exception {
        AppMainActivity home = personalTab();
        // 提现 appearing marks that the grid has been built. Only then are its five other labels
        // checked, all at once and with no swipe.
        DScreens.waitFor(() -> AppRunner.visibleTexts(home).contains("提现"));
        assertTrue(AppRunner.visibleTexts(home).toString(), AppRunner.visibleTexts(home).containsAll(Arrays.asList("阅读偏好", "我的勋章", "我的圈子", "帮助反馈", "在线客服")));
    }

    /** The tab's 提现 row opens the wallet on its 提现 (change) tab for a logged-in user. */
    @Test
    public void encashmentRowOpensTheWalletsChangeTab() throws Exception {
        AppMainActivity home = personalTab();
        DScreens.logIn("13800000002");
        home.findViewById(R.id.encashment).performClick();
        Activity wallet = DScreens.next(home);
        assertTrue(wallet instanceof WalletActivity);
        // A visible change list means the wallet opened on its change tab.
        assertEquals(android.view.View.VISIBLE, wallet.findViewById(R.id.wallet_change_list).getVisibility());
    }

    /** A nickname changed in the user's info screen (B's, on D's route) shows on the tab. */
    @Test
    public void aNewNicknameShowsOnTheTab() throws Exception {
        AppMainActivity home = personalTab();
        DScreens.logIn("13800000002");
        // The data set's nickname must show before the edit, so the later check sees a real
        // change.
        DScreens.assertShows(home, "星际旅人");
        // The rename is kept in the backend's store. The finally block resets the store whether
        // the test passes or fails, so later tests see the shipped name.
        try {
            home.findViewById(R.id.user_name_layout).performClick();
            Activity info = DScreens.next(home);
            EditText name = info.findViewById(com.renmelio.ksgb.fastread.doudou.R.id.editText_nickName);
            // Waits until the info screen has filled in the current name before typing over it.
            DScreens.waitFor(() -> "星际旅人".contentEquals(name.getText()));
            name.setText("林间小鹿");
            // The keyboard's done action is what submits the new nickname.
            name.onEditorAction(EditorInfo.IME_ACTION_DONE);
            DScreens.waitFor(() -> "修改昵称成功~".equals(ShadowToast.getTextOfLatestToast()));
            DScreens.assertShows(home, "林间小鹿");
        } finally {
            backend.Backend.reset();
        }
    }

    /** 帮助反馈's link, as the grid builds it, opens the feedback screen. */
    @Test
    public void helpAndFeedbacksLinkOpensTheFeedbackScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The link is the base jump URL followed by the help_feedback string, both from this
        // module's resources.
        UrlRouter.from(app).jump(app.getString(R.string.base_jump_url) + app.getString(R.string.help_feedback));
        Intent link = shadowOf(app).getNextStartedActivity();
        // Resolving the started intent through the package manager names its target class without
        // running the feedback screen.
        assertEquals(FeedbackActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    /** Home starts /personal/init_config, which records the launch with the backend. */
    @Test
    public void homeRecordsTheLaunchThroughInitConfig() {
        // The store keeps launches from earlier tests in this JVM, so the count is compared with
        // its value now rather than with zero.
        int before = backend.Backend.logged("app/userstart/add");
        home(AppRunner.launcherIntent());
        for (int i = 0; i < 300 && backend.Backend.logged("app/userstart/add") == before; i++) {
            AppRunner.step();
        }
        assertTrue(backend.Backend.logged("app/userstart/add") > before);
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
