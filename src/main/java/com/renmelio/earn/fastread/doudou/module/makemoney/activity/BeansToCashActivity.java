/*
 * Loads the exchange settings first and the user's bean balance second, and the adapter redraws
 * only after the balance, so the rows appear with both the open state and the count. A row's
 * button calls changeBeansToCash. It confirms and exchanges; on success it records the exchange in
 * MMKVDefaultManager, posts TaskEvent and loads everything again. A failed exchange offers a retry
 * that starts again from the confirm dialog.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.person.UserData;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.adapter.BeansToCashAdapter;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.BeansToCashBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.DialogCreator;
import com.renmelio.earn.fastread.doudou.module.makemoney.presenter.MakeMoneyPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 金豆换现金: cash red packets bought with beans while the day's exchange is open. It works with
 * BeansToCashAdapter (rows, their buttons) and DialogCreator's beans-to-cash dialogs. The wallet
 * opens it for make money's task setting_bean_to_money, which an exchange done here lets report.
 */
@Route(path = "/make_money/beans_to_cash")
public class BeansToCashActivity extends BaseActivity {
    /**
     * These are the adapter's own rows, refilled in place by loadData.
     */
    private final List<BeansToCashBean.Item> mItems = new ArrayList<>();
    private BeansToCashAdapter mAdapter;
    private MakeMoneyPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beans_to_cash);
        setTitle("金豆换现金");
        mPresenter = new MakeMoneyPresenter(lifeCyclerSubject);
        mAdapter = new BeansToCashAdapter(this, mItems);
        RecyclerViewHelper.initRecyclerViewV(this, (RecyclerView) findViewById(R.id.recyler_view), mAdapter);
        findViewById(R.id.rules).setOnClickListener(v -> DialogCreator.showBeansToCashRulesDialog(this));
        loadData();
    }

    private void loadData() {
        mPresenter.getBeansToCash(new INetCommCallback<BeansToCashBean>() {
            @Override
            public void onResponse(BeansToCashBean data) {
                // open: the conditions are met and the exchange hours are on; else the rows say why not
                mAdapter.needFullSign = data.unclock == 0;
                // Example: with start 10 and end 22, a cur_time of 15 opens the exchange and 22
                // does not, since the end is excluded. An unclock other than 0 or 1 leaves both
                // flags false.
                mAdapter.open = data.unclock == 1 && data.cur_time >= data.exchange_start_time && data.cur_time < data.exchange_end_time;
                // Rows are replaced here but not redrawn until loadBeans runs; a null config
                // leaves no rows.
                mItems.clear();
                if (data.config != null) {
                    mItems.addAll(data.config);
                }
                loadBeans();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the old rows and flags stay.
                ToastUtil.showMessage(msg);
            }
        });
    }

    /** The user's beans decide which packets can be bought. */
    private void loadBeans() {
        ARouter.getInstance().navigation(IPersonService.class).getUserInfo(new INetCommCallback<UserData>() {
            @Override
            public void onResponse(UserData data) {
                // Missing user data or missing account info is read as no balance.
                String beans = data == null || data.account_info == null ? null : data.account_info.beans_balance;
                // Example: "1200" gives 1200; null, "" or "-5" give 0, since isDigitsOnly rejects
                // the sign.
                int num = TextUtils.isEmpty(beans) || !TextUtils.isDigitsOnly(beans) ? 0 : Integer.parseInt(beans);
                ((TextView) findViewById(R.id.beans)).setText(String.valueOf(num));
                // The count is set before the redraw, so the rows draw with it.
                mAdapter.setCurNum(num);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // A failed balance request still redraws, so the new rows show with the count set
                // earlier.
                mAdapter.notifyDataSetChanged();
            }
        }, false);
    }

    /** A row's button: confirm, exchange, then the result (a failure offers to try again). */
    public void changeBeansToCash(String id, int needPrice, int rmb) {
        // The exchange request runs only from the confirm dialog's callback.
        DialogCreator.showBeansToCashConfirmDialog(this, rmb, () -> mPresenter.changeBeansToCash(id, new INetCommCallback<String>() {
            @Override
            public void onResponse(String result) {
                DialogCreator.showBeansToCashSuccessDialog(BeansToCashActivity.this, rmb);
                // loadData afterwards reloads the settings and the balance, so the spent beans
                // show.
                MMKVDefaultManager.getInstance().setupBeansToCash(true);
                EventBus.getDefault().post(new TaskEvent());
                loadData();
            }

            @Override
            public void onError(int code, String msg) {
                // Retry calls changeBeansToCash again, so the confirm dialog appears again before
                // the next request.
                DialogCreator.showBeansToCashRetryDialog(BeansToCashActivity.this, msg, () -> changeBeansToCash(id, needPrice, rmb));
            }
        }));
    }
}
