package com.renmelio.personal.fastread.doudou.module.personal.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.dl7.recycler.helper.RecyclerViewHelper;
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
public final class TradingRecordActivity extends BaseActivity {
    private MonthlyMembershipRecordAdapter mAdapter;
    private final List<TradingRecordBean> dataList = new ArrayList<>();

    public static final class MonthlyMembershipRecordAdapter extends BaseQuickAdapter<TradingRecordBean> {
        private final DecimalFormat df = new DecimalFormat("\u00a5 0.00");

        @Override
        @SuppressLint({"SetTextI18n"})
        protected void convert(BaseViewHolder baseViewHolder, TradingRecordBean tradingRecordBean, int i) {
            Intrinsics.checkParameterIsNotNull(baseViewHolder, "holder");
            Intrinsics.checkParameterIsNotNull(tradingRecordBean, "item");
            Intrinsics.checkExpressionValueIsNotNull(baseViewHolder.itemView, "holder.itemView");
            TextView textView = (TextView) baseViewHolder.itemView.findViewById(R.id.money);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.money");
            DecimalFormat decimalFormat = this.df;
            String totalFee = tradingRecordBean.getTotal_fee();
            Intrinsics.checkExpressionValueIsNotNull(totalFee, "item.total_fee");
            textView.setText(decimalFormat.format(Float.valueOf(Float.parseFloat(totalFee) / 100)));
            Intrinsics.checkExpressionValueIsNotNull(baseViewHolder.itemView, "holder.itemView");
            textView = (TextView) baseViewHolder.itemView.findViewById(R.id.start_time);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.start_time");
            textView.setText(tradingRecordBean.getStart_time());
            Intrinsics.checkExpressionValueIsNotNull(baseViewHolder.itemView, "holder.itemView");
            textView = (TextView) baseViewHolder.itemView.findViewById(R.id.end_time);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.end_time");
            textView.setText(tradingRecordBean.getEnd_time());
            Intrinsics.checkExpressionValueIsNotNull(baseViewHolder.itemView, "holder.itemView");
            textView = (TextView) baseViewHolder.itemView.findViewById(R.id.pay_type);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.pay_type");
            textView.setText(tradingRecordBean.getPay_type_title());
            Intrinsics.checkExpressionValueIsNotNull(baseViewHolder.itemView, "holder.itemView");
            textView = (TextView) baseViewHolder.itemView.findViewById(R.id.order_no);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.order_no");
            textView.setText(tradingRecordBean.getOrder_no());
            Intrinsics.checkExpressionValueIsNotNull(baseViewHolder.itemView, "holder.itemView");
            textView = (TextView) baseViewHolder.itemView.findViewById(R.id.title);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.title");
            textView.setText(tradingRecordBean.getTitle());
            String flag = tradingRecordBean.getFlag();
            if (flag == null) {
                return;
            }
            switch (flag) {
                case "1":
                    Intrinsics.checkExpressionValueIsNotNull(baseViewHolder.itemView, "holder.itemView");
                    textView = (TextView) baseViewHolder.itemView.findViewById(R.id.imageView2);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.imageView2");
                    textView.setText("\u751f\u6548\u4e2d");
                    textView.setVisibility(0);
                    ((TextView) baseViewHolder.itemView.findViewById(R.id.imageView2)).setTextColor(Color.parseColor("#FF5A41"));
                    return;
                case "2":
                    Intrinsics.checkExpressionValueIsNotNull(baseViewHolder.itemView, "holder.itemView");
                    textView = (TextView) baseViewHolder.itemView.findViewById(R.id.imageView2);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.imageView2");
                    textView.setText("\u672a\u751f\u6548");
                    textView.setVisibility(0);
                    ((TextView) baseViewHolder.itemView.findViewById(R.id.imageView2)).setTextColor(Color.parseColor("#C1C1C1"));
                    return;
                case "3":
                    Intrinsics.checkExpressionValueIsNotNull(baseViewHolder.itemView, "holder.itemView");
                    textView = (TextView) baseViewHolder.itemView.findViewById(R.id.imageView2);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.imageView2");
                    textView.setText("\u5df2\u8fc7\u671f");
                    textView.setVisibility(0);
                    ((TextView) baseViewHolder.itemView.findViewById(R.id.imageView2)).setTextColor(Color.parseColor("#C1C1C1"));
                    return;
                case "0":
                    Intrinsics.checkExpressionValueIsNotNull(baseViewHolder.itemView, "holder.itemView");
                    textView = (TextView) baseViewHolder.itemView.findViewById(R.id.imageView2);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.imageView2");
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
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(list, "data");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_trading_record);
        setTitle("\u4ea4\u6613\u8bb0\u5f55");
        Activity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        this.mAdapter = new MonthlyMembershipRecordAdapter(activity, this.dataList);
        RecyclerViewHelper.initRecyclerViewV(getActivity(), (BetterRecyclerView) findViewById(R.id.recyler_view), false, this.mAdapter);
        ((EmptyLayout) findViewById(R.id.empty_layout)).setNoDataTip("\u6ca1\u6709\u4ea4\u6613\u8bb0\u5f55", R.mipmap.ic_monthly_record_empty);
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
        Intrinsics.checkExpressionValueIsNotNull(createService, "RetrofitHelper.getInstan\u2026enterService::class.java)");
        ((PersonCenterService) createService).getTradingRecordBean().compose(asyncRequest()).subscribe((Observer) new BaseObserver<List<TradingRecordBean>>() {
            @Override
            public void onResponse(BaseResult<List<TradingRecordBean>> result, List<TradingRecordBean> list, Disposable disposable) {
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
