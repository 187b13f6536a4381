package com.renmelio.personal.fastread.doudou.module.personal.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.BeansToCashActivity;
import com.renmelio.personal.fastread.doudou.DScreens;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.ThirdService;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The money screens not reached by the other jobs: the withdrawal record, and B's VIP screen. */
@RunWith(RobolectricTestRunner.class)
public class MoneyScreensTest {

    @BeforeClass
    public static void backendFirst() {
        backend.Backend.start();
    }

    @Before
    public void routes() throws Exception {
        backend.Backend.reset();
        DScreens.routeFromThisTestsApplication();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A user whose WeChat takes withdrawals turns beans into 1 yuan, withdraws it, and finds it in the record. */
    @Test
    public void aWithdrawalIsListedInTheRecordWhileInProgress() throws Exception {
        DScreens.logIn("13800000002");
        RetrofitHelper.getInstance().createService(ThirdService.class).bindWxWithdraw("code", "0").blockingFirst();
        Activity cash = DScreens.start(new Intent(RuntimeEnvironment.getApplication(), BeansToCashActivity.class));
        ((RecyclerView) cash.findViewById(R.id.recyler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stvDo).performClick();
        DScreens.latestDialog().findViewById(R.id.vYes).performClick();
        DScreens.steps(20);

        Activity wallet = DScreens.open("/personal/wallet", "tab_index", "1");
        wallet.findViewById(R.id.wallet_encash).performClick();
        Activity amounts = DScreens.next(wallet);
        ((RecyclerView) amounts.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.encashment).performClick();
        DScreens.latestDialog().findViewById(R.id.dialog_sure).performClick();
        DScreens.waitFor(() -> withText(DScreens.latestDialog().getWindow().getDecorView(), "提现申请已提交") != null);

        Activity record = DScreens.open("/personal/enchashment_record");
        List<String> texts = DScreens.texts(record);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("提现记录", "提现审核中", "正在提现中", "1.00")));
        record.finish();
        amounts.finish();
        wallet.finish();
        cash.finish();
    }

    /** B's VIP screen, where D's charge route leads, shows what a VIP gets; its top right opens the trading record of the user D logged in. */
    @Test
    public void theVipScreenShowsItsInterestsAndCards() throws Exception {
        DScreens.logIn("13800000002");
        Activity vip = DScreens.open("/personal/charge_no_ad");
        List<String> texts = DScreens.texts(vip);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("VIP会员", "免广告", "看小说更流畅")));
        ((View) withText(vip.getWindow().getDecorView(), "交易记录").getParent()).performClick();
        Activity record = DScreens.next(vip);
        assertTrue(record instanceof TradingRecordActivity);
        record.finish();
        vip.finish();
    }
}
