package com.renmelio.earn.fastread.doudou.module.makemoney.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.EarnJobsTest;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.BeansToCashActivity;
import com.renmelio.home.fastread.doudou.module.activity.AdSplashActivity;
import com.renmelio.home.fastread.doudou.module.activity.AppMainActivity;
import com.renmelio.host.AppRunner;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.module.personal.activity.AccountManagementActivityKt;
import com.renmelio.personal.fastread.doudou.module.personal.activity.WalletActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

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

    /**
     * 金豆换现金's task opens the wallet on the exchange; a red packet bought there through its confirm
     * (its title on one line, 确定 tapped inside its window) pays 零钱, which the wallet shows on coming
     * back, and the task reports: its reward is there to claim.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn: the lines it takes
    public void theBeansToCashTaskLeadsToAnExchangeThatLetsItReport() throws Exception {
        backend.Backend.reset();
        AppMainActivity home = makeMoneyTab();
        DScreens.routeFromThisTestsApplication();
        DScreens.logIn("13800000002");
        EarnJobsTest.taskButton(home, "金豆换现金").performClick();
        WalletActivity wallet = DScreens.next(home);
        BeansToCashActivity cash = DScreens.next(wallet);
        DScreens.assertShows(cash, "30000", "1元现金红包");
        ((RecyclerView) cash.findViewById(R.id.recyler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stvDo).performClick();
        DScreens.waitFor(() -> DScreens.latestDialog().findViewById(R.id.vYes) != null); // not the loading dialog
        Dialog confirm = DScreens.latestDialog();
        DScreens.steps(5);
        assertEquals(1, ((TextView) confirm.findViewById(R.id.tvTittle)).getLineCount());
        View sure = confirm.findViewById(R.id.vYes);
        assertTrue(DScreens.bounds(confirm.getWindow().getDecorView()).contains(DScreens.bounds(sure)));
        DScreens.tap(sure);
        DScreens.waitFor(() -> DScreens.texts(cash).contains("20000"));

        cash.finish(); // back to the wallet
        ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(wallet), "controller")).pause().resume();
        DScreens.assertShows(wallet, "20000", "1.0");
        assertTrue(DScreens.backend("app/doudouv43x/account/myrmb?user_id=2").contains("\"rmb_balance\":100"));
        DScreens.waitFor(() -> "领取".contentEquals(EarnJobsTest.taskButton(home, "金豆换现金").getText()));
        AccountManagementActivityKt.exitLogin(); // the tests after this one start with the device's user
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
