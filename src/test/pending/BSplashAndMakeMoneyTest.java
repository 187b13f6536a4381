package com.renmelio.ksgb.fastread.doudou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import android.content.pm.PackageManager;
import org.robolectric.shadows.ShadowActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyWalletActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneySignDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyNewUserPromptDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyGetTheSuccessDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyCollectionBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserDownLoadCenterActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserHelpFeedbackActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserMessageActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserPersonalInfoActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserReadPreferenceActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.renmelio.home.fastread.doudou.module.activity.SexPreferenceChoiceActivity;
import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.BookCityFragment;
import com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment.BookNestFragment;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment.BookSelfFragment;
import com.renmelio.ksgb.fastread.doudou.ui.login.AdRebootActivity;
import com.renmelio.ksgb.fastread.doudou.ui.login.PermissionAlertDialog;
import com.renmelio.ksgb.fastread.doudou.ui.login.SplashScreenActivity;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.login.thirdLogin.WxLogin;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.fragment.MakeMoneyFragment;
import com.renmelio.ksgb.fastread.doudou.ui.user.fragment.UserFragment;
import com.renmelio.personal.fastread.doudou.module.login.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** B's start, main screen, login, user centre and make money, each as a user goes through it. */
@RunWith(RobolectricTestRunner.class)
public class BSplashAndMakeMoneyTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    @Before
    public void routeFromThisTestsApplication() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        Glide.tearDown();
        MMKVUserManager.getInstance().setLoginState(0);
        UserUtils.saveUserId("0");
    }

    @Test
    public void oneKeyLoginWithoutTheCarrierGoesToThePhoneLoginAndWeChatNeedsItsApp() throws Exception {
        AppRunner.grantManifestPermissions();
        FlashLoginActivity flash = start(FlashLoginActivity.class, new Intent());
        Intent login = next(flash);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(flash.isFinishing());

        WxLogin.login(flash);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void makeMoneyGivesTheNewUserGiftSignsInListsTasksAndOpensTheWallet() throws Exception {
        logInAs("21");
        MainActivity home = start(MainActivity.class, new Intent());
        home.findViewById(R.id.linearLayout_makeMoney).performClick();
        settle();
        View page = home.getSupportFragmentManager().findFragmentByTag("3").getView();

        // entering the tab signs the day in (its beans in a dialog) and offers the new user's gift once;
        // taking it shows its success
        waitFor(() -> shown(MakeMoneyNewUserPromptDialog.class) != null && shown(MakeMoneySignDialog.class) != null);
        assertNotNull(shown(MakeMoneySignDialog.class));
        Dialog gift = shown(MakeMoneyNewUserPromptDialog.class);
        assertNotNull(gift);
        gift.findViewById(R.id.dialog_sure).performClick();
        waitFor(() -> shown(MakeMoneyGetTheSuccessDialog.class) != null);
        assertNotNull(shown(MakeMoneyGetTheSuccessDialog.class));

        // the task store by kind and the week's sign-in strip
        waitFor(() -> AppRunner.visibleTexts(home).contains("阅读10分钟"));
        assertTrue(AppRunner.visibleTexts(home).toString(), AppRunner.visibleTexts(home).contains("阅读10分钟"));
        RecyclerView days = page.findViewById(R.id.recyclerView_sign_in_list);
        assertEquals(7, days.getAdapter().getItemCount());
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();

        // the wallet's change: nothing to withdraw yet; its collection of books lists the backend's books
        page.findViewById(R.id.textView_looseChange).performClick();
        MakeMoneyWalletActivity wallet = start(MakeMoneyWalletActivity.class, next(home));
        wallet.findViewById(R.id.encasHment_sure_layout).performClick();
        assertEquals("您还没有那么多零钱哦，快去做任务赚钱吧~", ShadowToast.getTextOfLatestToast());
        wallet.findViewById(R.id.collectbook_entrance).performClick();
        MakeMoneyCollectionBookActivity books = start(MakeMoneyCollectionBookActivity.class, next(wallet));
        waitFor(() -> AppRunner.visibleTexts(books).contains("星海远航"));
        assertTrue(AppRunner.visibleTexts(books).toString(), AppRunner.visibleTexts(books).contains("星海远航"));
    }

    private <T extends Activity> void assertTitle(Class<T> type, Intent intent, String title) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = start(type, intent);
        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).contains(title));
    }

    /** The splash asks for its three permissions one after another; the user allows each. */
    private static void allowEachPermission(SplashScreenActivity splash) {
        ShadowActivity.PermissionsRequest last = null;
        for (int asked = 0; asked < 3; asked++) {
            ShadowActivity.PermissionsRequest before = last;
            waitFor(() -> shadowOf(splash).getLastRequestedPermission() != before);
            last = shadowOf(splash).getLastRequestedPermission();
            assertTrue(last != before);
            splash.onRequestPermissionsResult(last.requestCode, last.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
    }

    /** As B's login leaves it: the user's id and the logged-in state. */
    private static void logInAs(String userId) {
        UserUtils.saveUserId(userId);
        MMKVUserManager.getInstance().setLoginState(1);
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) return d;
        return null;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
        started.add(controller);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    /** The next screen the activity opens, waiting for its requests and ads. */
    private static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        // the phone's permission prompts are answered by allowEachPermission
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        assertNotNull(next[0]);
        assertNotNull(next[0].toString(), next[0].getComponent());
        return next[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            AppRunner.step();
        }
    }

    private static void settle() {
        for (int i = 0; i < 10; i++) {
            AppRunner.step();
        }
    }
}
