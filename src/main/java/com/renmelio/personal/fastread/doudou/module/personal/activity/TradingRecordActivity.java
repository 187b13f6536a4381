package com.renmelio.personal.fastread.doudou.module.personal.activity;

import a.a.b.b_2;
import a.a.p;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import c.f.b.k;
import c.l_2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.helper.d_2;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.TradingRecordBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Route(path = "/personal/personal_trading_record")
@l_2(a = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0007\u0018\u00002\u00020\u0001:\u0001\rB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\b\u001a\u00020\tH\u0002J\u0012\u0010\n\u001a\u00020\t2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0014R\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", b = {"Lcom/renmelio/personal/fastread/doudou/module/personal/activity/TradingRecordActivity;", "Lcom/renmelio/common/fastread/doudou/base/baseui/BaseActivity;", "()V", "dataList", "", "Lcom/renmelio/personal/fastread/doudou/module/personal/bean/TradingRecordBean;", "mAdapter", "Lcom/renmelio/personal/fastread/doudou/module/personal/activity/TradingRecordActivity$MonthlyMembershipRecordAdapter;", "getData", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "MonthlyMembershipRecordAdapter", "module_personal_center_release"})
public final class TradingRecordActivity extends BaseActivity {
    private MonthlyMembershipRecordAdapter mAdapter;
    private final List<TradingRecordBean> dataList = (List) new ArrayList<>();

    @l_2(a = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u001b\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\b\u0010\n\u001a\u00020\u000bH\u0014J \u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u00022\u0006\u0010\u0011\u001a\u00020\u000bH\u0015R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012", b = {"Lcom/renmelio/personal/fastread/doudou/module/personal/activity/TradingRecordActivity$MonthlyMembershipRecordAdapter;", "Lcom/dl7/recycler/adapter/BaseQuickAdapter;", "Lcom/renmelio/personal/fastread/doudou/module/personal/bean/TradingRecordBean;", "context", "Landroid/content/Context;", "data", "", "(Landroid/content/Context;Ljava/util/List;)V", "df", "Ljava/text/DecimalFormat;", "attachLayoutRes", "", "convert", "", "holder", "Lcom/dl7/recycler/adapter/BaseViewHolder;", "item", "position", "module_personal_center_release"})
    public static final class MonthlyMembershipRecordAdapter extends BaseQuickAdapter<TradingRecordBean> {
        private final DecimalFormat df = new DecimalFormat("\u00a5 0.00");

        @Override
        @SuppressLint({"SetTextI18n"})
        protected void convert(BaseViewHolder baseViewHolder, TradingRecordBean tradingRecordBean, int i) {
            k.b(baseViewHolder, "holder");
            k.b(tradingRecordBean, "item");
            k.a(baseViewHolder.itemView, "holder.itemView");
            TextView textView = (TextView) baseViewHolder.itemView.findViewById(R.id.money);
            k.a(textView, "holder.itemView.money");
            DecimalFormat decimalFormat = this.df;
            String str = tradingRecordBean.getTotal_fee();
            k.a((Object) str, "item.total_fee");
            textView.setText(decimalFormat.format(Float.valueOf(Float.parseFloat(str) / 100)));
            k.a(baseViewHolder.itemView, "holder.itemView");
            textView = (TextView) baseViewHolder.itemView.findViewById(R.id.start_time);
            k.a(textView, "holder.itemView.start_time");
            textView.setText(tradingRecordBean.getStart_time());
            k.a(baseViewHolder.itemView, "holder.itemView");
            textView = (TextView) baseViewHolder.itemView.findViewById(R.id.end_time);
            k.a(textView, "holder.itemView.end_time");
            textView.setText(tradingRecordBean.getEnd_time());
            k.a(baseViewHolder.itemView, "holder.itemView");
            textView = (TextView) baseViewHolder.itemView.findViewById(R.id.pay_type);
            k.a(textView, "holder.itemView.pay_type");
            textView.setText(tradingRecordBean.getPay_type_title());
            k.a(baseViewHolder.itemView, "holder.itemView");
            textView = (TextView) baseViewHolder.itemView.findViewById(R.id.order_no);
            k.a(textView, "holder.itemView.order_no");
            textView.setText(tradingRecordBean.getOrder_no());
            k.a(baseViewHolder.itemView, "holder.itemView");
            textView = (TextView) baseViewHolder.itemView.findViewById(R.id.title);
            k.a(textView, "holder.itemView.title");
            textView.setText(tradingRecordBean.getTitle());
            String flag = tradingRecordBean.getFlag();
            if (flag == null) {
                return;
            }
            switch (flag) {
                case "1":
                    k.a(baseViewHolder.itemView, "holder.itemView");
                    textView = (TextView) baseViewHolder.itemView.findViewById(R.id.imageView2);
                    k.a(textView, "holder.itemView.imageView2");
                    textView.setText((CharSequence) "\u751f\u6548\u4e2d");
                    ((TextView) baseViewHolder.itemView.findViewById(R.id.imageView2)).setTextColor(Color.parseColor("#FF5A41"));
                    return;
                case "2":
                    k.a(baseViewHolder.itemView, "holder.itemView");
                    textView = (TextView) baseViewHolder.itemView.findViewById(R.id.imageView2);
                    k.a(textView, "holder.itemView.imageView2");
                    textView.setText((CharSequence) "\u672a\u751f\u6548");
                    ((TextView) baseViewHolder.itemView.findViewById(R.id.imageView2)).setTextColor(Color.parseColor("#C1C1C1"));
                    return;
                case "3":
                    k.a(baseViewHolder.itemView, "holder.itemView");
                    textView = (TextView) baseViewHolder.itemView.findViewById(R.id.imageView2);
                    k.a(textView, "holder.itemView.imageView2");
                    textView.setText((CharSequence) "\u5df2\u8fc7\u671f");
                    ((TextView) baseViewHolder.itemView.findViewById(R.id.imageView2)).setTextColor(Color.parseColor("#C1C1C1"));
                    return;
                case "0":
                    k.a(baseViewHolder.itemView, "holder.itemView");
                    textView = (TextView) baseViewHolder.itemView.findViewById(R.id.imageView2);
                    k.a(textView, "holder.itemView.imageView2");
                    textView.setVisibility(4);
                    return;
                default:
                    return;
            }
        }

        @Override
        protected int attachLayoutRes() {
            return R.layout.item_trading_record;
        }

        public MonthlyMembershipRecordAdapter(Context context, List<? extends TradingRecordBean> list) {
            super(context, (List<TradingRecordBean>) list);
            k.b(context, "context");
            k.b(list, "data");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_trading_record);
        setTitle((CharSequence) "\u4ea4\u6613\u8bb0\u5f55");
        Activity activity = getActivity();
        if (activity == null) {
            k.a();
        }
        List<TradingRecordBean> list = this.dataList;
        this.mAdapter = new MonthlyMembershipRecordAdapter(activity, list);
        d_2.a(getActivity(), (BetterRecyclerView) findViewById(R.id.recyler_view), false, (RecyclerView.Adapter) this.mAdapter);
        ((EmptyLayout) findViewById(R.id.empty_layout)).setNoDataTip((CharSequence) "\u6ca1\u6709\u4ea4\u6613\u8bb0\u5f55", R.mipmap.ic_monthly_record_empty);
        ((EmptyLayout) findViewById(R.id.empty_layout)).setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public final void onRetry() {
                TradingRecordActivity.this.getData();
            }
        });
        getData();
    }

    private final void getData() {
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        if (emptyLayout != null) {
            emptyLayout.setEmptyStatus(1);
        }
        Object createService = RetrofitHelper.getInstance().createService(PersonCenterService.class);
        k.a(createService, "RetrofitHelper.getInstan\u2026enterService::class.java)");
        ((PersonCenterService) createService).getTradingRecordBean().a(asyncRequest()).a((p) new BaseObserver<List<TradingRecordBean>>() {
            @Override
            public void onResponse(BaseResult<List<TradingRecordBean>> result, List<TradingRecordBean> list, b_2 disposable) {
                if (list != null) {
                    Collection<TradingRecordBean> collection = list;
                    if (!collection.isEmpty()) {
                        EmptyLayout emptyLayout = (EmptyLayout) TradingRecordActivity.this.findViewById(R.id.empty_layout);
                        if (emptyLayout != null) {
                            emptyLayout.setEmptyStatus(4);
                        }
                        TradingRecordActivity.this.dataList.clear();
                        TradingRecordActivity.this.dataList.addAll(collection);
                        MonthlyMembershipRecordAdapter adapter = TradingRecordActivity.this.mAdapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }
                }
                EmptyLayout emptyLayout = (EmptyLayout) TradingRecordActivity.this.findViewById(R.id.empty_layout);
                if (emptyLayout != null) {
                    emptyLayout.setEmptyStatus(3);
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                EmptyLayout emptyLayout = (EmptyLayout) TradingRecordActivity.this.findViewById(R.id.empty_layout);
                if (emptyLayout != null) {
                    emptyLayout.setEmptyStatus(2);
                }
            }
        });
    }
}
