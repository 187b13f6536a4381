package com.renmelio.ksgb.fastread.doudou.ui.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyCollectionBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyWalletActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyRecallDialog;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.dialog.MakeMoneyWithdrawDepositDialog;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.ReaderTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * B's make-money screens opened by Intent: the wallet with its withdraw dialogs and the collection
 * books, for user 3 of the backend's data set (a reader with 35 yuan of change).
 */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyWalletJobsTest extends ReaderTestBase {

    @Before
    public void logIn() {
        UserUtils.saveUserId("3");
        MMKVUserManager.getInstance().setLoginState(1);
        MMKVUserManager.getInstance().setLoginBindWechat(false);
    }

    @Test
    public void withdrawingWithNoAccountBoundAsksToBindWeChat() {
        MakeMoneyWalletActivity wallet = start(MakeMoneyWalletActivity.class, new Intent().putExtra("page", 1));
        TextView balance = wallet.findViewById(R.id.wallet_num);
        waitFor(() -> balance.getText().toString().startsWith("35"));
        assertEquals("35.0", balance.getText().toString());

        // the amounts: 10 (20 days of reading first), 30, 50 ...; 30 chosen, then withdraw
        RecyclerView amounts = wallet.findViewById(R.id.encashment_config_recycler);
        waitFor(() -> amounts.getChildCount() == 6);
        amounts.getChildAt(1).performClick();
        wallet.findViewById(R.id.encasHment_sure_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof MakeMoneyWithdrawDepositDialog);

        // a reward video first, then the request: no WeChat bound, so the bind dialog
        confirm.findViewById(R.id.textView_right).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MakeMoneyRecallDialog);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof MakeMoneyRecallDialog);
        assertEquals("账号绑定", ((TextView) bind.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void collectionBooksListTheUsersChannelFirst() {
        MMKVUserManager.getInstance().setLoginReadSex(2);
        MakeMoneyCollectionBookActivity books = start(MakeMoneyCollectionBookActivity.class, new Intent().putExtra("hasSelectTab", 2));
        ViewPager pager = books.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("女频", pager.getAdapter().getPageTitle(0));
        RecyclerView list = books.findViewById(R.id.RecyclerView_collectionBook);
        waitFor(() -> list.getChildCount() > 0);
        assertTrue(list.getChildCount() > 0);
        TextView title = list.getChildAt(0).findViewById(R.id.book_title);
        assertTrue(title.getText().length() > 0);
    }
}
