/*
 * onCreate builds one service and a grid adapter over mConfigs, then loadData fires two
 * independent requests. One is the balance, which is shown in yuan and handed to the adapter in
 * cents. The other is the list of amounts, which replaces mConfigs. The two can answer in either
 * order, and each refreshes the adapter on its own. confirmEncashment shows a confirm dialog and
 * sends the withdrawal with the chosen way of payment. Success reloads both requests.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.event.UpdateInfoEvent;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.adapter.ExtractConfigAdapter;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ExtractConfigBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.GoldBeanInfo;
import com.renmelio.personal.fastread.doudou.module.personal.bean.WithdrawResult;
import com.renmelio.personal.fastread.doudou.module.personal.dialog.EncashmentDialog;
import com.renmelio.personal.fastread.doudou.module.personal.dialog.EncashmentSuccDialog;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 提现: the amounts that can be withdrawn (app/doudouv41x/extractconfig/applists) against the
 * cash balance; an enabled amount is confirmed, then applied for.
 */
public class EncashmentActivity extends BaseActivity {
    /**
     * Shared with the adapter and refilled in place by the amounts reply.
     */
    private final List<ExtractConfigBean> mConfigs = new ArrayList<>();
    private ExtractConfigAdapter mAdapter;
    private PersonCenterService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encashment);
        setTitle("提现");
        mService = RetrofitHelper.getInstance().createService(PersonCenterService.class);
        // The adapter starts with an empty list and gets the balance only once the balance request
        // answers.
        mAdapter = new ExtractConfigAdapter(this, mConfigs, 0);
        RecyclerViewHelper.initRecyclerViewG(this, (RecyclerView) findViewById(R.id.recycler_view), mAdapter, 3);
        loadData();
    }

    private void loadData() {
        mService.getEncashmentInfo().compose(asyncRequest()).subscribe(new BaseObserver<GoldBeanInfo>() {
            @Override
            public void onResponse(BaseResult<GoldBeanInfo> result, GoldBeanInfo data, Disposable d) {
                // The balance comes in cents; the amounts on offer are in yuan.
                int cents = data == null || TextUtils.isEmpty(data.rmb_balance) ? 0 : Integer.parseInt(data.rmb_balance);
                ((TextView) findViewById(R.id.balance)).setText(String.valueOf(cents / 100f));
                // The adapter receives cents, e.g. "1250" is shown as 12.5 and passed as 1250. An
                // absent or empty balance counts as 0, and a non-numeric one makes parseInt throw
                // inside the callback.
                mAdapter.setUserBalance(cents);
                mAdapter.notifyDataSetChanged();
            }
        });
        mService.getExtractconfig().compose(asyncRequest()).subscribe(new BaseObserver<List<ExtractConfigBean>>() {
            @Override
            public void onResponse(BaseResult<List<ExtractConfigBean>> result, List<ExtractConfigBean> data, Disposable d) {
                // Cleared before the null check, so a null list empties the grid rather than
                // keeping the old amounts.
                mConfigs.clear();
                if (data != null) {
                    mConfigs.addAll(data);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /** An enabled amount (in cents, as the options give it) was tapped: the user confirms it, then the withdrawal is applied for. */
    public void confirmEncashment(float cents, int type) {
        // cents is a float, so this is float division, e.g. 1000 gives 10.0. That same "10.0"
        // appears in the dialog title and in the rmb parameter.
        float rmb = cents / 100;
        EncashmentDialog.show(this, "提现" + rmb + "元", "立即提现", EncashmentDialog.TYPE_CODE_ONE, (dialog, selectWechat) -> {
            // The dialog is closed before the request is sent, so a failure is reported by toast
            // with no dialog left open.
            dialog.dismiss();
            Map<String, String> params = new HashMap<>();
            params.put("rmb", String.valueOf(rmb));
            // type is passed through unchanged from the caller.
            params.put("type", String.valueOf(type));
            // extract_type is "1" when the dialog reports the WeChat choice and "2" otherwise.
            params.put("extract_type", selectWechat ? "1" : "2");
            mService.withdrawApply(params).compose(asyncRequest()).subscribe(new BaseObserver<WithdrawResult>() {
                @Override
                public void onResponse(BaseResult<WithdrawResult> result, WithdrawResult data, Disposable d) {
                    EncashmentSuccDialog.show(EncashmentActivity.this, "提现申请已提交");
                    // Posted so that subscribers can refresh; loadData then requests both the
                    // balance and the amounts again for this screen.
                    EventBus.getDefault().post(new UpdateInfoEvent());
                    loadData();
                }

                @Override
                public void onError(int code, String msg) {
                    // Every failure shows a toast first; only code 2 also opens the binding
                    // screen.
                    ToastUtil.showMessage(msg);
                    if (code == 2) { // no withdrawal account bound yet: on to binding one
                        BindAccountActivity.Companion.actionStart(EncashmentActivity.this);
                    }
                }
            });
        });
    }
}
