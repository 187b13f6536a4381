package com.renmelio.personal.fastread.doudou.module.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.ThirdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The money screens not reached by the other jobs: the withdrawal record, and B's VIP screen. */
@RunWith(RobolectricTestRunner.class)
public class MoneyScreensTest extends DScreens.Base {

    /** A user whose WeChat takes withdrawals turns beans into 1 yuan, withdraws it, and finds it in the record. */
    @Test
    public void aWithdrawalIsListedInTheRecordWhileInProgress() throws Exception {
        DScreens.logIn("13800000002");
        RetrofitHelper.getInstance().createService(ThirdService.class).bindWxWithdraw("code", "0").blockingFirst();
        DScreens.beansToCash();

        Activity wallet = DScreens.open("/personal/wallet", "tab_index", "1");
        wallet.findViewById(R.id.wallet_encash).performClick();
        Activity amounts = DScreens.next(wallet);
        ((RecyclerView) amounts.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.encashment).performClick();
        DScreens.latestDialog().findViewById(R.id.dialog_sure).performClick();
        DScreens.waitFor(() -> DScreens.withText(DScreens.latestDialog().getWindow().getDecorView(), "提现申请已提交") != null);

        Activity record = DScreens.open("/personal/enchashment_record");
        DScreens.assertShows(record, "提现记录", "提现审核中", "正在提现中", "1.00");
        // the wallet's change lists it taken once: one minus sign
        DScreens.assertShows(DScreens.open("/personal/wallet", "tab_index", "1"), "- 1.00元");
        Activity change = DScreens.open("/personal/cash_record");
        DScreens.assertShows(change, "- 1.00");
        // its rows span the screen's width
        assertEquals(change.getWindow().getDecorView().getWidth(), change.findViewById(R.id.recyler_view).getWidth());
    }

    /** B's VIP screen, where D's charge route leads, shows what a VIP gets; its top right opens the trading record of the user D logged in. */
    @Test
    public void theVipScreenShowsItsInterestsAndCards() throws Exception {
        DScreens.logIn("13800000002");
        Activity vip = DScreens.open("/personal/charge_no_ad");
        DScreens.assertShows(vip, "VIP会员", "免广告", "看小说更流畅");
        ((View) DScreens.withText(vip.getWindow().getDecorView(), "交易记录").getParent()).performClick();
        Activity record = DScreens.next(vip);
        assertTrue(record instanceof TradingRecordActivity);
    }
}
