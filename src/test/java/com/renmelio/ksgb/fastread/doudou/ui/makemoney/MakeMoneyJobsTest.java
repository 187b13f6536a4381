package com.renmelio.ksgb.fastread.doudou.ui.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.MakeMoneyHttpClient;
import com.renmelio.ksgb.fastread.commonlib.utils.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyCollectionBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyH5Activity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyWalletActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyNoCanGetNewUserPromptDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyRecallDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyWithdrawDepositDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyWithdrawalSuccessDialog;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyGetTheSuccessDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyNewUserPromptDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneySignDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyTaskDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.fragment.MakeMoneyFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * B's make-money tab (MakeMoneyFragment, hosted by a plain activity as B's MainActivity hosts it) on
 * the backend stand-in: the sign-in strip, the sign-in reminder task (an event in the
 * calendar) with its reward claimed, the bind-phone task's H5 page, the new-user dialogs; the
 * wallet with its withdraw dialogs and change record, the collection books; D's log-in seen by B.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyJobsTest extends ReaderTestBase {
    private FragmentActivity host;
    private MakeMoneyFragment fragment;

    @Before
    public void logIn() {
        UserUtils.saveUserId("1");
        MMKVUserManager.getInstance().setLoginState(1);
    }

    private void openTab() {
        host = start(FragmentActivity.class, new Intent());
        fragment = new MakeMoneyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void signInStripSignsInForTodaysBeans() {
        MMKVUserManager.getInstance().setNewbieGiftBagPopUp(false);
        openTab();
        View root = fragment.getView();
        RecyclerView strip = list(root, R.id.recyclerView_sign_in_list);
        waitFor(() -> strip.getAdapter() != null && strip.getChildCount() == 7);
        assertEquals(7, strip.getAdapter().getItemCount());
        assertEquals("今日可领8金豆", ((TextView) root.findViewById(R.id.tommorrow_beans)).getText().toString());
        TextView beans = root.findViewById(R.id.textView_mybean);
        waitFor(() -> beans.getText().toString().matches("\\d+"));
        int before = Integer.parseInt(beans.getText().toString());

        DScreens.tap(strip.getChildAt(0));
        waitFor(() -> latest() instanceof MakeMoneySignDialog && latest().isShowing());
        assertTrue(latest() instanceof MakeMoneySignDialog);
        int award = Integer.parseInt(((TextView) latest().findViewById(R.id.award)).getText().toString());
        assertEquals(8, award); // the award the strip named for today
        // the index comes back signed: tomorrow's beans, and the balance has the award named
        waitFor(() -> ((TextView) root.findViewById(R.id.tommorrow_beans)).getText().toString().startsWith("明日"));
        assertEquals("明日可领18金豆", ((TextView) root.findViewById(R.id.tommorrow_beans)).getText().toString());
        waitFor(() -> !String.valueOf(before).equals(beans.getText().toString()));
        assertEquals(before + award, Integer.parseInt(beans.getText().toString()));
        // the day's tasks, loaded again by a pull: 每日签到 is done
        DScreens.tap(latest().findViewById(R.id.dialog_sure));
        DScreens.drag(root.findViewById(R.id.SmartRefreshLayout), 600);
        RecyclerView day = list(root, R.id.recyclerView_TaskList).getChildAt(0).findViewById(R.id.RecyclerView_taskcontentlist);
        waitFor(() -> day.getChildCount() == 3 && status(day, 0).equals("已完成"));
        assertEquals("已完成", status(day, 0));
    }

    @Test
    public void choosingTheTabSignsTheDayInByItself() {
        MMKVUserManager.getInstance().setNewbieGiftBagPopUp(false);
        openTab();
        // as B's MainActivity does when the make-money tab is chosen
        fragment.setRefresh(2);
        waitFor(() -> latest() instanceof MakeMoneySignDialog);
        assertTrue(latest().isShowing());
        TextView tomorrow = fragment.getView().findViewById(R.id.tommorrow_beans);
        waitFor(() -> tomorrow.getText().toString().startsWith("明日"));
        assertEquals("明日可领18金豆", tomorrow.getText().toString());
    }

    /** The system's calendar, as a device has it: calendars, events and reminders kept in lists. */
    public static class DeviceCalendar extends ContentProvider {
        static final List<ContentValues> calendars = new ArrayList<>();
        static final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            calendars.clear();
            events.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            for (int i = 0; i < calendars.size(); i++) cursor.addRow(new Object[]{i + 1});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> table = uri.getPath().startsWith("/calendars") ? calendars : events;
            table.add(values);
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), table.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void calendarReminderTaskAddsTheReminderAndItsBeansAreClaimedAndDoubledByAVideo() {
        ADConfigs.updateAdConfig();
        waitFor(ADConfigs::hasAdConfig);
        MMKVUserManager.getInstance().setNewbieGiftBagPopUp(false);
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        // the task list that B's splash keeps for reporting tasks done
        MakeMoneyHttpClient.getInstance().appTasklist(host());
        waitFor(() -> DiskLruCacheUtils.get("app_task_list", Object.class) != null);
        openTab();
        RecyclerView tasks = list(fragment.getView(), R.id.recyclerView_TaskList);
        waitFor(() -> tasks.getChildCount() == 2);
        // the second group is the new user's tasks: invite, bind the phone, the sign-in reminder
        RecyclerView fresh = tasks.getChildAt(1).findViewById(R.id.RecyclerView_taskcontentlist);
        waitFor(() -> fresh.getChildCount() == 3);
        fresh.getChildAt(2).performClick();
        assertEquals(1, DeviceCalendar.events.stream().filter(e -> e.containsKey(CalendarContract.Events.RRULE)).count());
        ContentValues event = DeviceCalendar.events.get(0);
        assertEquals("豆仔喊你签到啦~连续签到金豆奖励更丰富哦！", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("FREQ=DAILY", event.getAsString(CalendarContract.Events.RRULE));

        // the task is done: its row offers the reward, a tap claims it
        waitFor(() -> fresh.getChildCount() == 3 && status(fresh, 2).equals("立即领取"));
        assertEquals("立即领取", status(fresh, 2));
        TextView beans = fragment.getView().findViewById(R.id.textView_mybean);
        waitFor(() -> beans.getText().toString().matches("\\d+"));
        String before = beans.getText().toString();
        fresh.getChildAt(2).performClick();
        waitFor(() -> latest() instanceof MakeMoneyTaskDialog);
        assertTrue(latest().isShowing());
        waitFor(() -> !before.equals(beans.getText().toString()));
        assertEquals(Integer.parseInt(before) + 20, Integer.parseInt(beans.getText().toString()));

        // the claim's dialog offers the task's extra beans for a reward video (B's position 24)
        TextView extra = latest().findViewById(R.id.extra_info);
        assertEquals("观看视频再领20金豆", extra.getText().toString());
        extra.performClick();
        waitFor(() -> Integer.parseInt(beans.getText().toString()) == Integer.parseInt(before) + 40);
        assertEquals(Integer.parseInt(before) + 40, Integer.parseInt(beans.getText().toString()));
    }

    @Test
    public void videoTaskIsDoneByWatchingAndEachViewingIsClaimed() {
        MMKVUserManager.getInstance().setNewbieGiftBagPopUp(false);
        ADConfigs.updateAdConfig();
        waitFor(ADConfigs::hasAdConfig);
        openTab();
        RecyclerView tasks = list(fragment.getView(), R.id.recyclerView_TaskList);
        waitFor(() -> tasks.getChildCount() == 2);
        // the first group is the day's tasks: sign in, read, watch a video (B's position 11)
        RecyclerView day = tasks.getChildAt(0).findViewById(R.id.RecyclerView_taskcontentlist);
        waitFor(() -> day.getChildCount() == 3);
        day.getChildAt(2).performClick();
        waitFor(() -> day.getChildCount() == 3 && status(day, 2).equals("立即领取"));
        assertEquals("立即领取", status(day, 2));
        TextView beans = fragment.getView().findViewById(R.id.textView_mybean);
        waitFor(() -> beans.getText().toString().matches("\\d+"));
        String before = beans.getText().toString();
        afterASecond();
        day.getChildAt(2).performClick();
        waitFor(() -> latest() instanceof MakeMoneyTaskDialog);
        waitFor(() -> !before.equals(beans.getText().toString()));
        assertEquals(Integer.parseInt(before) + 30, Integer.parseInt(beans.getText().toString()));
    }

    private static String status(RecyclerView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.status)).getText().toString();
    }

    private static android.content.Context host() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void bindPhoneTaskOpensItsH5Page() {
        MMKVUserManager.getInstance().setNewbieGiftBagPopUp(false);
        openTab();
        RecyclerView tasks = list(fragment.getView(), R.id.recyclerView_TaskList);
        waitFor(() -> tasks.getChildCount() == 2);
        // the second group is the new user's tasks: invite, bind the phone (an H5 page), the reminder
        RecyclerView fresh = tasks.getChildAt(1).findViewById(R.id.RecyclerView_taskcontentlist);
        waitFor(() -> fresh.getChildCount() == 3);
        fresh.getChildAt(1).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MakeMoneyH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("47", next.getStringExtra("task_type"));
        MakeMoneyH5Activity h5 = start(MakeMoneyH5Activity.class, next);
        WebView page = h5.findViewById(R.id.webview);
        assertEquals(next.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        assertTrue(next.getStringExtra("url").contains("sign="));
    }

    @Test
    public void newUserDialogGivesTheGiftOnce() {
        MMKVUserManager.getInstance().setNewbieGiftBagPopUp(true);
        openTab();
        waitFor(() -> latest() instanceof MakeMoneyNewUserPromptDialog);
        Dialog prompt = latest();
        assertTrue(prompt instanceof MakeMoneyNewUserPromptDialog);
        prompt.findViewById(R.id.dialog_sure).performClick();
        // the gift is taken: the success dialog, and the tab asks no more
        waitFor(() -> latest() instanceof MakeMoneyGetTheSuccessDialog);
        assertTrue(latest().isShowing());

        // asked again once it is taken: the backend refuses, no prompt, and the tab stops asking
        Dialog success = latest();
        MMKVUserManager.getInstance().setNewbieGiftBagPopUp(true);
        openTab();
        waitFor(() -> !MMKVUserManager.getInstance().getNewbieGiftBagPopUp());
        assertFalse(MMKVUserManager.getInstance().getNewbieGiftBagPopUp());
        assertSame(success, latest());
    }

    @Test
    public void newUserGiftTakenOnAnotherScreenIsRefusedWithItsDialog() {
        MMKVUserManager.getInstance().setNewbieGiftBagPopUp(true);
        openTab();
        waitFor(() -> latest() instanceof MakeMoneyNewUserPromptDialog);
        Dialog first = latest();
        // the tab opened again while the gift is still offered
        MMKVUserManager.getInstance().setNewbieGiftBagPopUp(true);
        openTab();
        waitFor(() -> latest() instanceof MakeMoneyNewUserPromptDialog && latest() != first);
        Dialog second = latest();
        first.findViewById(R.id.dialog_sure).performClick();
        waitFor(() -> latest() instanceof MakeMoneyGetTheSuccessDialog);
        second.findViewById(R.id.dialog_sure).performClick();
        waitFor(() -> latest() instanceof MakeMoneyNoCanGetNewUserPromptDialog);
        assertTrue(latest() instanceof MakeMoneyNoCanGetNewUserPromptDialog && latest().isShowing());
    }

    /** Lets the wallet's one-second guard against repeated taps pass. */
    private static void afterASecond() {
        for (int i = 0; i < 11; i++) AppRunner.step();
    }

    @Test
    public void walletWithdrawsAfterTheVideoOnceWeChatIsBoundAndListsTheWithdrawal() throws Exception {
        // user 3 of the backend's data set: 35 yuan of change, no withdrawal account
        UserUtils.saveUserId("3");
        MMKVUserManager.getInstance().setLoginState(1);
        MMKVUserManager.getInstance().setLoginBindWechat(false);
        // B's ad positions, as B's start fetches them (the withdrawal's reward video is position 9)
        ADConfigs.updateAdConfig();
        waitFor(ADConfigs::hasAdConfig);
        MakeMoneyWalletActivity wallet = start(MakeMoneyWalletActivity.class, new Intent().putExtra("page", 1));
        TextView balance = wallet.findViewById(R.id.wallet_num);
        waitFor(() -> balance.getText().toString().startsWith("35"));
        assertEquals("35.0", balance.getText().toString());

        // the amounts: 10 (chosen first, for 20 days of reading), 30, 50 ..., once both of the wallet's asks for the
        // change (its start's and its page's) are answered: each answer lays them out anew with 10 chosen
        RecyclerView amounts = wallet.findViewById(R.id.encashment_config_recycler);
        DScreens.waitFor(() -> amounts.getChildCount() == 6 && ShadowLog.getLogsForTag("MakeMoneyWalletActivity").stream()
                .filter(log -> log.msg.startsWith("setLooseChangeRecycler")).count() == 2);
        View withdraw = wallet.findViewById(R.id.encasHment_sure_layout);
        withdraw.performClick();
        assertEquals("提现还需连续阅读20天", ShadowToast.getTextOfLatestToast());

        // 50: more than the change
        amounts.getChildAt(2).performClick();
        afterASecond();
        withdraw.performClick();
        assertEquals("您还没有那么多零钱哦，快去做任务赚钱吧~", ShadowToast.getTextOfLatestToast());

        // 30: confirmed, a reward video, then the request: no account bound, so the bind dialog, and
        // binding needs WeChat, which this phone lacks
        amounts.getChildAt(1).performClick();
        afterASecond();
        withdraw.performClick();
        assertTrue(latest() instanceof MakeMoneyWithdrawDepositDialog);
        latest().findViewById(R.id.textView_right).performClick();
        waitFor(() -> latest() instanceof MakeMoneyRecallDialog);
        assertTrue(String.valueOf(latest()), latest() instanceof MakeMoneyRecallDialog);
        assertEquals("账号绑定", ((TextView) latest().findViewById(R.id.title)).getText().toString());
        latest().findViewById(R.id.dialog_sure).performClick();
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

        // the user's WeChat bound on another phone: the withdrawal goes through
        DScreens.backend("user/checkBindingWeChat?user_id=3&code=wx3");
        amounts.getChildAt(1).performClick();
        afterASecond();
        withdraw.performClick();
        latest().findViewById(R.id.textView_right).performClick();
        waitFor(() -> latest() instanceof MakeMoneyWithdrawalSuccessDialog);
        assertTrue(latest().isShowing());
        waitFor(() -> balance.getText().toString().equals("5.0"));
        assertEquals("5.0", balance.getText().toString());

        // the change record lists it, under review
        MakeMoneyWalletActivity again = start(MakeMoneyWalletActivity.class, new Intent().putExtra("page", 1));
        waitFor(() -> AppRunner.visibleTexts(again).contains("-30.00元"));
        DScreens.assertShows(again, "提现", "-30.00元", "审核中");
    }

    @Test
    public void walletOffersTheCollectionBooksForASmallChange() {
        // user 1: no change, so the change page shows the entrance to the collection books
        MakeMoneyWalletActivity wallet = start(MakeMoneyWalletActivity.class, new Intent().putExtra("page", 1));
        waitFor(() -> ((TextView) wallet.findViewById(R.id.wallet_num)).getText().toString().equals("0.0"));
        View entrance = wallet.findViewById(R.id.collectbook_entrance);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        entrance.performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MakeMoneyCollectionBookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("hasSelectTab", 0));
    }

    @Test
    public void walletOpenedOnTheBeansOffersTheCollectionBooksOnceSwipedToTheChange() {
        MakeMoneyWalletActivity wallet = start(MakeMoneyWalletActivity.class, new Intent().putExtra("page", 0));
        ((ViewPager) wallet.findViewById(R.id.viewPager)).setCurrentItem(1); // the user swipes to 我的零钱
        waitFor(() -> ((TextView) wallet.findViewById(R.id.wallet_num)).getText().toString().equals("0.0"));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.collectbook_entrance).getVisibility());
    }

    @Test
    public void collectionBooksListTheUsersChannelFirstAndEachTabItsChannel() {
        MMKVUserManager.getInstance().setLoginReadSex(2);
        MakeMoneyCollectionBookActivity books = start(MakeMoneyCollectionBookActivity.class, new Intent().putExtra("hasSelectTab", 2));
        ViewPager pager = books.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("女频", pager.getAdapter().getPageTitle(0));
        RecyclerView list = books.findViewById(R.id.RecyclerView_collectionBook);
        waitFor(() -> list.getChildCount() > 0);
        // the female channel's books of the data set, most read first
        assertEquals(3, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.book_title);
        assertEquals("仙途问道", title.getText().toString());
        // the other tab lists the male channel's books (the tab's channel, not the reader's)
        RecyclerView male = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.RecyclerView_collectionBook);
        waitFor(() -> male.getChildCount() > 0);
        assertEquals("星海远航", ((TextView) male.getChildAt(0).findViewById(R.id.book_title)).getText().toString());
        MMKVUserManager.getInstance().setLoginReadSex(1); // back to the default channel
    }

    @Test
    public void dsLogInIsTheUserOfBsTab() throws Exception {
        MMKVUserManager.getInstance().setNewbieGiftBagPopUp(false);
        // D's phone log-in: user 2 of the backend's data set, with 30000 beans
        DScreens.logIn("13800000002");
        DScreens.closeScreens();
        assertEquals("2", UserUtils.getUserId());
        openTab();
        TextView beans = fragment.getView().findViewById(R.id.textView_mybean);
        waitFor(() -> beans.getText().toString().equals("30000"));
        assertEquals("30000", beans.getText().toString());
    }
}
