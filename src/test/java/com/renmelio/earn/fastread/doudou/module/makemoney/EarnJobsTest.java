/*
 * Exercises the make-money module's screens through their routes against the backend, logging in
 * as the data set's reader where a test needs that account. Each test opens a screen with
 * DScreens, acts on its views or dialogs, then waits or asserts on texts, toasts, dialogs or
 * backend data; per-test setup comes from DScreens.Base. Balances are checked as on-screen text:
 * 30000 beans before acting, 30010 after signing in, 20000 after one cash red packet.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.TaskBean;
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.ApprenticeActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.BeansToCashActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.BeansToGiftDetailActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.GainActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.GainDetailActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.GainUpdataActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.app.MakeMoneyActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.SuccessfullyReceivedRewardDialog;
import com.renmelio.earn.fastread.doudou.module.makemoney.share.ShareDialog;
import com.renmelio.host.AppRunner;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.MakeMoneyJobsTest;
import com.renmelio.personal.fastread.doudou.module.personal.activity.NewGiftsActivity;
import com.renmelio.personal.fastread.doudou.DScreens;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Make money's own screens, by their routes: rankings, friends, beans to gifts, the gains with a
 * card's use and a prize's delivery. The reader is user 2 of the backend's data set (a card and a
 * phone-credit prize among the gains).
 */
@RunWith(RobolectricTestRunner.class)
public class EarnJobsTest extends DScreens.Base {

    private static void assertShows(Activity screen, String... texts) {
        DScreens.assertShows(screen, texts);
    }

    @Test
    public void rankingShowsTheReadersPlaceOnBothBoards() throws Exception {
        DScreens.logIn("13800000002");
        Activity ranking = DScreens.open("/makemoney/ranking");
        assertShows(ranking, "星际旅人", "分钟", "阅读大神榜", "零钱富豪榜");
        // String.matches must match the whole text: the rank label, a colon, one space, then one
        // or more digits.
        assertTrue(DScreens.texts(ranking).stream().anyMatch(t -> t.matches("当前排名: \\d+")));
        DScreens.assertShows(ranking, "夜读者");

        ((ViewPager) ranking.findViewById(R.id.viewpager)).setCurrentItem(1);
        DScreens.steps(10);
        // After the pager moves to its second board (item 1), that board must show the currency
        // unit and a zero amount.
        assertShows(ranking, "元", "0.00");
    }

    @Test
    public void anInvitedReaderIsAmongTheInvitersFriends() throws Exception {
        // A new reader enters the code INV2 before the test logs in as the inviter, so the friends
        // list has someone to show.
        Activity invitation = DScreens.open("/personal/login_in_new_user");
        ((EditText) invitation.findViewById(R.id.etInvitationCode)).setText("INV2");
        invitation.findViewById(R.id.stvYes).performClick();
        DScreens.waitFor(() -> "邀请码已通过".equals(ShadowToast.getTextOfLatestToast()));

        DScreens.logIn("13800000002");
        Activity friends = DScreens.open("/make_money/my_friends");
        // The invited reader appears with a name starting with 书友, a zero contribution and a
        // recall button.
        assertTrue(DScreens.texts(friends).stream().anyMatch(t -> t.startsWith("书友")));
        assertShows(friends, "总贡献：0元", "召回");

        // the friend hasn't read today: calling them back asks first (a common dialog), then sends
        RecyclerView list = friends.findViewById(R.id.recycle_view);
        // Row 0's recall button opens a confirmation dialog; only its confirm button sends the
        // message.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.zhao_hui).performClick();
        DScreens.latestDialog().findViewById(R.id.dialog_sure).performClick();
        DScreens.waitFor(() -> "消息发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the message is sent, no recall button text remains on the screen.
        assertTrue(!DScreens.texts(friends).contains("召回"));
    }

    @Test
    public void beansToGiftListsGiftsAndOpensOnesDetail() throws Exception {
        Activity gifts = DScreens.open("/make_money/beans_to_gift");
        assertShows(gifts, "3天会员卡", "3000", "7天免广告卡");
        RecyclerView list = gifts.findViewById(R.id.recyler_view);
        // Row 0 is the 3天会员卡 gift; clicking the row itself, not a button in it, opens its detail.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        BeansToGiftDetailActivity detail = DScreens.next(gifts);
        assertShows(detail, "3天会员卡", "3000", "3天会员：免广告，会员书免费读");
    }

    /** The beans in a gift's title bar tell what they are for; "去赚金豆" opens make money's own screen on its tasks. */
    @Test
    public void theBeansOfAGiftLeadToMakeMoneysScreen() throws Exception {
        Activity gifts = DScreens.open("/make_money/beans_to_gift");
        DScreens.texts(gifts);
        ((RecyclerView) gifts.findViewById(R.id.recyler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        BeansToGiftDetailActivity detail = DScreens.next(gifts);
        ((View) detail.getMBeansTv().getParent()).performClick();
        ((AlertDialog) DScreens.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the dialog opened from the beans' parent view starts MakeMoneyActivity, whose
        // task list must offer 阅读10分钟 with 去完成.
        Activity makeMoney = DScreens.next(null);
        assertTrue(makeMoney instanceof MakeMoneyActivity);
        assertShows(makeMoney, "阅读10分钟", "去完成");
    }

    /** The action button (去完成, 领取) of the task with this title on make money's screen, once the list has answered. */
    public static TextView taskButton(Activity earn, String title) {
        // Asserts the title is shown first, then scans llTasks' rows in order, comparing each
        // row's tvTaskTitle exactly and returning that row's tvTaskAction.
        assertShows(earn, title);
        ViewGroup tasks = earn.findViewById(R.id.llTasks);
        for (int i = 0; i < tasks.getChildCount(); i++) {
            if (title.contentEquals(((TextView) tasks.getChildAt(i).findViewById(R.id.tvTaskTitle)).getText())) {
                return tasks.getChildAt(i).findViewById(R.id.tvTaskAction);
            }
        }
        // Reached when the title is visible but in no task row; a caller's performClick then
        // throws a NullPointerException.
        return null;
    }

    /** The strip's first day is the streak's: its beans are what the dialog says and what is paid. */
    @Test
    public void signingInPaysTheStreaksFirstDay() throws Exception {
        DScreens.logIn("13800000002");
        Activity earn = DScreens.open("/make_money/make_money_activity");
        // Before signing in, the screen shows a balance of 30000, a one-day streak and +10 for the
        // first day.
        assertShows(earn, "30000", "1天", "+10");
        earn.findViewById(R.id.tvSign).performClick();
        DScreens.waitFor(() -> DScreens.latestDialog() instanceof SuccessfullyReceivedRewardDialog);
        assertEquals("10", ((TextView) DScreens.latestDialog().findViewById(R.id.num)).getText().toString());
        // The dialog's num must read 10, and the balance must rise to 30010 with the sign button
        // reading 已签到.
        assertShows(earn, "30010", "已签到");
    }

    /** D's tasks lead where their signs do: the invitation page and the new user's gift, whose receipt marks its task done. */
    @Test
    public void tasksOpenTheInvitePageAndTheNewUsersGift() throws Exception {
        DScreens.logIn("13800000002");
        Activity earn = DScreens.open("/make_money/make_money_activity");
        // Each task click starts a screen taken with DScreens.next(earn): the invite task opens
        // ApprenticeActivity, the new-user task NewGiftsActivity.
        taskButton(earn, "邀请好友").performClick();
        assertTrue(DScreens.next(earn) instanceof ApprenticeActivity);
        taskButton(earn, "新手红包").performClick();
        Activity gift = DScreens.next(earn);
        assertTrue(gift instanceof NewGiftsActivity);
        gift.findViewById(R.id.result_button).performClick();
        DScreens.waitFor(gift::isFinishing);
        // Claiming the gift finishes that screen; back on make money's screen, the new-user task's
        // button must change to 已完成.
        DScreens.waitFor(() -> "已完成".contentEquals(taskButton(earn, "新手红包").getText()));
    }

    /** The video task shows a reward video, and the viewing counts toward the task. */
    @Test
    public void theVideoTaskCountsAViewing() throws Exception {
        DScreens.logIn("13800000002");
        Activity earn = DScreens.open("/make_money/make_money_activity");
        taskButton(earn, "看视频领金豆").performClick();
        // Waits on the backend, not the screen: the watch-video task's record must show one
        // completed viewing.
        DScreens.waitFor(() -> viewings().contains("\"task_complated_num\":1"));
    }

    private static String viewings() {
        try {
            String tasks = DScreens.backend("app/doudouv43x/apptask/lists?user_id=2");
            // Keeps the response from the first task_watch_ad_video onward, so the caller's
            // contains check can match only that task or later ones; a missing key makes indexOf
            // return -1 and substring throw, which is rethrown unchecked.
            return tasks.substring(tasks.indexOf("task_watch_ad_video"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reminder task adds the calendar event; the done task's beans are claimed through its reward dialog. */
    @Test
    public void theReminderTaskIsDoneThenClaimed() throws Exception {
        AppRunner.grantManifestPermissions();
        // Registers the test's calendar provider under the com.android.calendar authority, after
        // granting the manifest permissions, so the reminder task's calendar write reaches a
        // provider.
        Robolectric.setupContentProvider(MakeMoneyJobsTest.DeviceCalendar.class, "com.android.calendar");
        DScreens.logIn("13800000002");
        Activity earn = DScreens.open("/make_money/make_money_activity");
        taskButton(earn, "开启签到提醒").performClick();
        // The first click sets the reminder and turns the button into 领取; the second opens the
        // reward dialog, whose vGetReward claims the beans.
        DScreens.waitFor(() -> "领取".contentEquals(taskButton(earn, "开启签到提醒").getText()));
        taskButton(earn, "开启签到提醒").performClick();
        DScreens.latestDialog().findViewById(R.id.vGetReward).performClick();
        DScreens.waitFor(() -> "领取成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After the claim, the balance reads 30020 and the task 已完成.
        assertShows(earn, "30020", "已完成");
    }

    /** Hears the app's task events: a reported task posts one. */
    public static class TaskEvents {
        /**
         * Filled by EventBus on delivery and read by the test's waitFor.
         */
        final List<TaskEvent> heard = new ArrayList<>();

        @Subscribe
        public void on(TaskEvent event) {
            heard.add(event);
        }
    }

    /** The share task opens the invitation page; sharing to WeChat (the stand-in has no app) reports the task. */
    @Test
    public void sharingTheInvitationReportsTheShareTask() throws Exception {
        DScreens.logIn("13800000002");
        Activity host = DScreens.open("/make_money/beans_to_gift");
        // A task bean built by hand, id 4 and sign share, is passed to actionStart so the
        // invitation page opens as that task.
        TaskBean share = new TaskBean();
        share.task_id = "4";
        share.task_sign = "share";
        ApprenticeActivity.actionStart(host, share);
        Activity invite = DScreens.next(host);
        assertShows(invite, "INV2");
        invite.findViewById(R.id.invite_share).performClick();
        DScreens.waitFor(() -> DScreens.latestDialog() instanceof ShareDialog);
        android.app.Dialog dialog = DScreens.latestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        TaskEvents events = new TaskEvents();
        // Registered just before the share click so only events the share posts are heard, and
        // unregistered once one arrives.
        EventBus.getDefault().register(events);
        dialog.findViewById(R.id.wechat).performClick();
        // The click itself dismisses the dialog, before any task event needs to have arrived.
        assertFalse(dialog.isShowing());
        DScreens.waitFor(() -> !events.heard.isEmpty());
        EventBus.getDefault().unregister(events);
    }

    /** 金豆换现金 by its route (make money's task reaches it through the wallet: MakeMoneyFragmentTest). */
    @Test
    public void beansBuyACashRedPacketWhileTheyLast() throws Exception {
        DScreens.logIn("13800000002");
        BeansToCashActivity cash = DScreens.open("/make_money/beans_to_cash");
        assertShows(cash, "30000", "1元现金红包", "10000金豆", "兑换", "5元现金红包", "赚金豆");
        RecyclerView list = cash.findViewById(R.id.recyler_view);
        // Row 0 is the 1元 red packet at 10000 beans; its exchange button opens a confirmation
        // whose vYes buys it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stvDo).performClick();
        DScreens.latestDialog().findViewById(R.id.vYes).performClick();
        DScreens.steps(20);
        // 30000 less 10000 leaves 20000 beans, and the packet's stock line reads 剩余：99个.
        assertShows(cash, "20000", "剩余：99个");
    }

    private static GainActivity gains() throws Exception {
        DScreens.logIn("13800000002");
        Activity host = DScreens.open("/make_money/beans_to_gift");
        // Reaches the gains screen through the IMakeMoneyService router service, started from the
        // gifts screen, instead of through a route.
        ARouter.getInstance().navigation(IMakeMoneyService.class).activityGain(host);
        GainActivity gains = DScreens.next(host);
        // Every gains test starts from this list: the card still 未使用 and the phone-credit prize
        // with its 修改 button.
        assertShows(gains, "3天会员卡", "未使用", "10元话费卡", "修改");
        return gains;
    }

    @Test
    public void aGainedCardIsUsedFromItsDetail() throws Exception {
        GainActivity gains = gains();
        RecyclerView list = gains.findViewById(R.id.recycler_view);
        // Row 0 is the card; its clItem opens GainDetailActivity, where 去使用 uses it and its state
        // turns to 已使用.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clItem).performClick();
        GainDetailActivity detail = DScreens.next(gains);
        assertShows(detail, "3天会员卡", "去使用");
        detail.findViewById(R.id.stvUseTicket).performClick();
        DScreens.steps(20);
        assertShows(detail, "已使用");

        // the personal centre's trading record lists the days the card gave, in force
        assertShows(DScreens.open("/personal/personal_trading_record"), "3天会员", "生效中", "礼品卡", "¥ 0.00");
    }

    @Test
    public void aPrizesDeliveryIsGiven() throws Exception {
        GainActivity gains = gains();
        RecyclerView list = gains.findViewById(R.id.recycler_view);
        // Row 1 is the prize; its state button opens GainUpdataActivity for the delivery phone
        // number.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.stvState).performClick();
        GainUpdataActivity delivery = DScreens.next(gains);
        assertShows(delivery, "10");
        delivery.findViewById(R.id.dialog_sure).performClick();
        // Submitting the phone field as first shown is refused with a toast and the screen stays
        // open; a valid number then finishes the screen with the 修改成功 toast.
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) delivery.findViewById(R.id.dialog_edit_phone)).setText("13800000002");
        delivery.findViewById(R.id.dialog_sure).performClick();
        DScreens.waitFor(delivery::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
