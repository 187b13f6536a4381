package com.renmelio.ksgb.fastread.doudou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import org.robolectric.annotation.GraphicsMode;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.view.ViewGroup;
import android.view.View;
import android.widget.CompoundButton;
import androidx.recyclerview.widget.RecyclerView;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import android.content.pm.PackageManager;
import org.robolectric.shadows.ShadowActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyWalletActivity;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.ImportBookActivityTest;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneySignDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyNewUserPromptDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyGetTheSuccessDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyCollectionBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserDownLoadCenterActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserHelpFeedbackActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserMessageActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserPersonalInfoActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.dialog.UserCameraBottomDialog;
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
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.fragment.UserFragment;
import com.renmelio.personal.fastread.doudou.DScreens;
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
public class BMainJobsTest {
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
    public void splashAsksPrivacyOnceThenShowsItsAdIntoMainWithFiveTabs() throws Exception {
        AppRunner.grantManifestPermissions();
        UserUtils.saveUserId("0");
        com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager.getInstance().setPhoneDeviceId(""); // a new install: the splash asks the OAID
        // first start: the privacy dialog; agreeing starts the SDKs and registers the device, whose
        // user has no reading preference yet: the user picks one
        SplashScreenActivity first = start(SplashScreenActivity.class, new Intent());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PermissionAlertDialog);
        View agree = DScreens.withText(privacy.getWindow().getDecorView(), "同意");
        assertTrue(agree != null && agree.isShown() && agree.getWidth() > 0 && agree.getHeight() > 0); // the user sees the button to tap
        agree.performClick();
        allowEachPermission(first);
        SexPreferenceChoiceActivity sex = start(SexPreferenceChoiceActivity.class, next(first));
        sex.findViewById(R.id.male_icon).performClick();
        settle();
        while (shadowOf(first).getNextStartedActivity() != null) {
            // the first start's other answers (a failed one opens the main screen too)
        }

        // next start (a new version for this install): no dialog; the user chose, so the main screen opens
        SplashScreenActivity second = start(SplashScreenActivity.class, new Intent());
        assertTrue(ShadowDialog.getLatestDialog() == privacy);
        allowEachPermission(second);
        assertEquals(MainActivity.class.getName(), next(second).getComponent().getClassName());
        settle();
        while (shadowOf(second).getNextStartedActivity() != null) {
            // nothing else opens
        }

        // with the config at hand, the splash ad shows in its container until it ends, then the main screen
        SplashScreenActivity third = start(SplashScreenActivity.class, new Intent());
        allowEachPermission(third);
        ViewGroup ad = third.findViewById(R.id.splash_container);
        waitFor(() -> ad.getChildCount() > 0);
        assertTrue(ad.getChildCount() > 0);
        Intent main = next(third);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity home = start(MainActivity.class, main);
        int[] tabs = {R.id.linearLayout_bookshelf, R.id.linearLayout_bookNest, R.id.linearLayout_bookCity, R.id.linearLayout_makeMoney, R.id.linearLayout_mine};
        Class<?>[] pages = {BookSelfFragment.class, BookNestFragment.class, BookCityFragment.class, MakeMoneyFragment.class, UserFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            settle();
            Fragment page = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            assertTrue("tab " + i, pages[i].isInstance(page) && page.isVisible());
        }

        // back from the background: the hot splash shows its ad and closes when the ad ends
        AdRebootActivity.startSplashPage(home);
        AdRebootActivity reboot = start(AdRebootActivity.class, shadowOf(home).getNextStartedActivity());
        ViewGroup rebootAd = reboot.getMAdContainer();
        waitFor(() -> rebootAd.getChildCount() > 0);
        assertTrue(rebootAd.getChildCount() > 0);
        waitFor(reboot::isFinishing);
        assertTrue(reboot.isFinishing());
    }

    @Test
    public void oneKeyLoginWithoutTheCarrierGoesToThePhoneLoginWhoseUserTheNextStartKeeps() throws Exception {
        AppRunner.grantManifestPermissions();
        FlashLoginActivity flash = start(FlashLoginActivity.class, new Intent());
        Intent login = next(flash);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(flash.isFinishing());

        MMKVUserManager.getInstance().setLoginState(0); // nobody logged in (the user store outlives earlier tests)
        WxLogin.login(flash);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

        // logged in by phone as user 2, then the app's next start: its splash leaves 我的 naming user 2
        DScreens.logIn(start(LoginActivity.class, login), "13800000002");
        SplashScreenActivity splash = start(SplashScreenActivity.class, new Intent());
        allowEachPermission(splash);
        waitFor(splash::isFinishing);
        MainActivity home = start(MainActivity.class, new Intent());
        DScreens.tap(home.findViewById(R.id.linearLayout_mine));
        waitFor(() -> AppRunner.visibleTexts(home).contains("豆豆ID：2"));
        assertTrue(AppRunner.visibleTexts(home).toString(), AppRunner.visibleTexts(home).contains("豆豆ID：2") && !AppRunner.visibleTexts(home).contains("立即登录"));
        // D's home, as the launcher opens it on a device registered before, counts the same log-in on its 我的
        Activity d = start(com.renmelio.home.fastread.doudou.module.activity.AppMainActivity.class, new Intent());
        DScreens.tap(DScreens.withText(d.getWindow().getDecorView(), "我的"));
        DScreens.assertShows(d, "ID：2");
        assertTrue(DScreens.texts(d).toString(), !DScreens.texts(d).contains("立即登录"));
    }

    @Test
    public void userCentreOpensItsScreensAndTheVipChargeStaysUnpaid() throws Exception {
        logInAs("2");
        MainActivity home = start(MainActivity.class, new Intent());
        home.findViewById(R.id.linearLayout_mine).performClick();
        settle();
        View page = home.getSupportFragmentManager().findFragmentByTag("4").getView();
        waitFor(() -> AppRunner.visibleTexts(home).contains("豆豆ID：2"));
        com.renmelio.personal.fastread.doudou.DScreens.assertShows(home, "豆豆ID：2");
        // the user centre keeps the user's info, the bound phone last
        waitFor(() -> "13800000002".equals(MMKVUserManager.getInstance().getMMKV().getString("user_phone", "")));
        assertEquals("13800000002", MMKVUserManager.getInstance().getMMKV().getString("user_phone", ""));

        page.findViewById(R.id.circleImageView_headPic).performClick();
        assertTitle(UserPersonalInfoActivity.class, next(home), "个人资料");
        page.findViewById(R.id.imageView_msg).performClick();
        assertTitle(UserMessageActivity.class, next(home), "消息");

        // VIP charge: paying needs WeChat, which this phone lacks, so nothing is bought
        page.findViewById(R.id.relativeLayout_vipCharge).performClick();
        UserVipChargeActivity vip = start(UserVipChargeActivity.class, next(home));
        vip.findViewById(R.id.textView_pay).performClick();
        assertEquals("您的手机未安装微信,请下载后再试", ShadowToast.getTextOfLatestToast());

        // more services, by their place in the grid: download centre, reading preference, help and feedback
        RecyclerView services = page.findViewById(R.id.recyclerView_moreServices);
        Class<?>[] screens = {UserDownLoadCenterActivity.class, UserReadPreferenceActivity.class, UserHelpFeedbackActivity.class};
        int[] places = {1, 2, 5};
        for (int i = 0; i < places.length; i++) {
            services.findViewHolderForAdapterPosition(places[i]).itemView.performClick();
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }

        // 阅读偏好 shows the stored choice; a tap on 女生's box picks it, and 确定 sends it
        MMKVUserManager.getInstance().setLoginReadSex(1);
        services.findViewHolderForAdapterPosition(2).itemView.performClick();
        UserReadPreferenceActivity preference = start(UserReadPreferenceActivity.class, next(home));
        View decor = preference.getWindow().getDecorView();
        DScreens.texts(preference); // laid out on the phone's window
        CompoundButton man = (CompoundButton) DScreens.withText(decor, "男生"), woman = (CompoundButton) DScreens.withText(decor, "女生");
        assertTrue(man.isSelected() && !woman.isSelected());
        Drawable box = man.getButtonDrawable().getConstantState().newDrawable(); // what a box draws in each one's state
        box.setState(man.getDrawableState());
        Drawable manDrawn = box.getCurrent();
        box.setState(woman.getDrawableState());
        assertNotSame(manDrawn, box.getCurrent());
        DScreens.tap(woman); // the finger taps the box
        waitFor(woman::isSelected);
        assertTrue(woman.isSelected() && !man.isSelected());
        preference.findViewById(R.id.imageView_readConfirm).performClick();
        waitFor(preference::isFinishing); // the backend took the choice
        assertTrue(preference.isFinishing());
        assertEquals("2", MMKVUserManager.getInstance().getLoginReadSex());
        assertTrue(DScreens.backend("user/check?user_id=2").contains("\"sex\":\"2\""));
        backend.Backend.reset(); // the store's user chooses 男 again, for the tests after
    }

    /** A name never changed can be changed: the field takes the cursor, with no wait to be told. */
    @Test
    public void aNameNeverChangedCanBeEdited() {
        logInAs("2");
        UserPersonalInfoActivity info = start(UserPersonalInfoActivity.class, new Intent());
        EditText name = info.findViewById(R.id.editText_nickName);
        waitFor(() -> "星际旅人".contentEquals(name.getText()));
        name.performClick();
        assertTrue(name.isFocusable());
        assertTrue(name.isCursorVisible());
    }

    /** A new head picture: the phone asks for the camera and storage, and once the user allows them the camera sheet opens. */
    @Test
    public void theHeadPicturesSheetOpensOnceThePermissionsAreAllowed() {
        logInAs("2");
        UserPersonalInfoActivity info = start(UserPersonalInfoActivity.class, new Intent());
        EditText name = info.findViewById(R.id.editText_nickName);
        waitFor(() -> "星际旅人".contentEquals(name.getText()));
        info.findViewById(R.id.imageView_personalCamera).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
        assertNotNull(asked);
        // the user allows them in the phone's dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        settle();
        assertNotNull(shown(UserCameraBottomDialog.class));
        for (Intent opened; (opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertTrue(opened.toString(), !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(opened.getAction())); // not sent to the app's settings
        }
    }

    /** The replies tab lists the replies to the user's comments. */
    @Test
    public void theRepliesTabListsARepliedComment() throws Exception {
        backend.Backend.reset();
        DScreens.backend("yd/comment/add?user_id=3&book_id=1002&parent_id=1&content=" + Uri.encode("同感"));
        logInAs("2");
        UserMessageActivity messages = start(UserMessageActivity.class, new Intent().putExtra("CurrentItem", 1));
        waitFor(() -> AppRunner.visibleTexts(messages).contains("同感"));
        assertTrue(AppRunner.visibleTexts(messages).toString(), AppRunner.visibleTexts(messages).contains("夜读者 回复了你在《星海远航》的评论"));
    }

    /** The VIP page lists the packages; paying from the change wants enough of it. */
    @Test
    public void vipPageListsThePackagesAndTheChangeMustCoverOne() {
        logInAs("2");
        UserVipChargeActivity vip = start(UserVipChargeActivity.class, new Intent());
        waitFor(() -> AppRunner.visibleTexts(vip).contains("季卡¥40"));
        assertTrue(AppRunner.visibleTexts(vip).toString(), AppRunner.visibleTexts(vip).containsAll(java.util.Arrays.asList("月卡¥15", "季卡¥40", "15元  立即支付")));
        vip.findViewById(R.id.textView_changePaymentVip).performClick();
        assertEquals("您还没那么多零钱哦~", ShadowToast.getTextOfLatestToast());
    }

    /** 赚钱's 日常任务: each row's 去完成 is drawn as a button whose text reads on its fill. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the fill behind each button, drawn as on screen
    public void eachDailyTaskOffersAGoButtonThatCanBeRead() {
        logInAs("2");
        MMKVUserManager.getInstance().setNewbieGiftBagPopUp(false);
        MainActivity home = start(MainActivity.class, new Intent());
        DScreens.tap(home.findViewById(R.id.linearLayout_makeMoney));
        DScreens.assertShows(home, "日常任务", "每日签到", "阅读10分钟");
        ViewGroup daily = ((View) DScreens.withText(home.getWindow().getDecorView(), "日常任务").getParent()).findViewById(R.id.RecyclerView_taskcontentlist);
        assertEquals(3, daily.getChildCount()); // 每日签到, 阅读10分钟, 看视频领金豆
        for (int i = 0; i < daily.getChildCount(); i++) {
            TextView go = daily.getChildAt(i).findViewById(R.id.status);
            assertEquals("去完成", go.getText().toString());
            int fill = ImportBookActivityTest.panelBehind(go), page = ImportBookActivityTest.panelBehind(daily);
            double contrast = ImportBookActivityTest.contrast(go.getCurrentTextColor(), fill);
            assertTrue("去完成's contrast on its fill: " + contrast, contrast >= 4.5);
            assertTrue("a button on the page", fill != page);
        }
    }

    /** 赚钱's 阅读10分钟: 去完成 opens the reader on the book the user read last (user 2 read 1002, then 1004). */
    @Test
    public void readTenMinutesOpensTheBookReadLast() {
        backend.Backend.reset();
        logInAs("2");
        MMKVUserManager.getInstance().setNewbieGiftBagPopUp(false);
        MainActivity home = start(MainActivity.class, new Intent());
        DScreens.tap(home.findViewById(R.id.linearLayout_makeMoney));
        DScreens.assertShows(home, "阅读10分钟");
        DScreens.tap(DScreens.row(DScreens.withText(home.getWindow().getDecorView(), "阅读10分钟")).findViewById(R.id.status));
        Intent opened = next(home);
        assertEquals(AdBookReaderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1004", opened.getStringExtra("book_id"));
        AdBookReaderActivity reader = start(AdBookReaderActivity.class, opened);
        DScreens.waitFor(() -> DScreens.texts(reader).contains("仙途问道")); // the book's head page, before its first chapter
        List<String> shown = DScreens.texts(reader);
        assertTrue(shown.toString(), shown.contains("少女林溪误入仙门，从杂役弟子一路修行，追寻大道的真相。") && !shown.contains("书籍下线"));
        assertEquals("第一章 山门", reader.pageLoader.getCurPage().getTitle());
    }

    /** 书架: the user's books show their titles, then the "+" tile (its word "+" on its picture, no title, no progress); a tap on it opens 书城. */
    @Test
    public void theShelfEndsWithTheAddTileThatOpensTheBookCity() throws Exception {
        backend.Backend.reset();
        logInAs("2");
        MMKVUserManager.getInstance().setNewbieGiftBagPopUp(false);
        DScreens.backend("bookrack/joinrack?user_id=2&content_id=1001");
        DScreens.backend("bookrack/joinrack?user_id=2&content_id=1002");
        MainActivity home = start(MainActivity.class, new Intent());
        DScreens.tap(home.findViewById(R.id.linearLayout_bookshelf));
        RecyclerView shelf = home.findViewById(R.id.bookCitySelectedRecyclerView_bookCollection);
        DScreens.waitFor(() -> shelf.getLayoutManager().findViewByPosition(2) != null); // after the two books
        assertTrue(DScreens.withText(shelf, "青山旧事").isShown() && DScreens.withText(shelf, "星海远航").isShown());
        View add = shelf.getLayoutManager().findViewByPosition(2);
        assertTrue("the tile after the books shows \"+\" on its picture", add.findViewById(R.id.book_add).isShown() && DScreens.withText(add, "+") == add.findViewById(R.id.book_add));
        assertEquals("", ((TextView) add.findViewById(R.id.book_title)).getText().toString() + ((TextView) add.findViewById(R.id.book_progress)).getText());
        DScreens.tap(add); // 书城 opens
        DScreens.waitFor(() -> home.findViewById(R.id.linearLayout_bookCity).isSelected() && home.getSupportFragmentManager().findFragmentByTag("2").isVisible());
    }

    /** A banner opens its screen once: the reader on a book and chapter (no order given), type 11 the collection books. */
    @Test
    public void aBannerOpensItsScreenOnce() {
        MainActivity home = start(MainActivity.class, new Intent());
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the start opened
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.EventBusBannerJumpBean(1, "1002,1"));
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(AdBookReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1002", reader.getStringExtra("book_id"));
        assertEquals("1", reader.getStringExtra("content_id"));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.EventBusBannerJumpBean(11, ""));
        assertEquals(MakeMoneyCollectionBookActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /** A read push that names a book and its chapter (no order) opens the reader there. */
    @Test
    public void aReadPushWithBookAndChapterOpensTheReaderAtTheChapter() {
        MainActivity home = start(MainActivity.class, new Intent());
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the start opened
        }
        com.renmelio.ksgb.fastread.model.user.MessageBean push = new com.renmelio.ksgb.fastread.model.user.MessageBean();
        push.type = 8;
        push.book_id = "1002,10020002";
        org.greenrobot.eventbus.EventBus.getDefault().post(push);
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertNotNull(reader);
        assertEquals(AdBookReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1002", reader.getStringExtra("book_id"));
        assertEquals("10020002", reader.getStringExtra("content_id"));
        assertEquals(null, reader.getStringExtra("order"));
    }

    private <T extends Activity> void assertTitle(Class<T> type, Intent intent, String title) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = start(type, intent);
        com.renmelio.personal.fastread.doudou.DScreens.assertShows(screen, title);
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
