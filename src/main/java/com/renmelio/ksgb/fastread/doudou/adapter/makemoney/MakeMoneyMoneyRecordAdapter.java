/*
 * Binds one money-change record per list row. The amount gets its sign from change_type, the
 * description comes from the record type, and a coloured badge or a vip marker reflects the review
 * status. Everything is read from the row bean in convert, and the adapter keeps no state of its
 * own.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.makemoney;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyMyMoneyrecordBean;

import java.util.List;

public class MakeMoneyMoneyRecordAdapter extends BaseQuickAdapter<MakeMoneyMyMoneyrecordBean.RowsBean, BaseViewHolder> {

    public MakeMoneyMoneyRecordAdapter(int layoutResId, @Nullable List<MakeMoneyMyMoneyrecordBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MakeMoneyMyMoneyrecordBean.RowsBean item) {
        TextView tvContent = helper.findView(R.id.tvContent);
        TextView tvStatus = helper.findView(R.id.tvStatus);
        TextView tvAmount = helper.findView(R.id.tvAmount);
        // A change_type of 0 is shown as income and any other value as spending. money_change is
        // printed as given, so a change of 1.5 reads "+1.5元" with change_type 0 and "-1.5元" with
        // change_type 1.
        if (item.change_type == 0) {
            tvAmount.setText("+" + item.money_change + "元");
        } else {
            tvAmount.setText("-" + item.money_change + "元");
        }
        helper.setText(R.id.tvDate, item.add_time);
        // Types 2 and 8 show the keyword that comes with the record. Types 1, 4, 5, 6 and 7 map to
        // fixed labels, such as withdrawal or inviting a friend.
        switch (item.type) {
            case 8:
            case 2:
                tvContent.setText(item.keyword);
                break;
            case 1:
                tvContent.setText("金豆兑换零钱");
                break;
            case 4:
                tvContent.setText("提现");
                break;
            case 5:
                tvContent.setText("邀请好友");
                break;
            case 6:
                tvContent.setText("提现审核未通过返零钱");
                break;
            case 7:
                tvContent.setText("零钱开通会员");
                break;
        }

        // Rows are recycled, so the badge is made visible and the vip view hidden first, and each
        // status that needs no badge hides it again.
        tvStatus.setVisibility(View.VISIBLE);
        helper.setGone(R.id.vip, true);
        // Statuses 1 to 3 set the badge text and both of its colours, so each review state
        // overrides whatever colours the recycled view carried. Statuses 4 and 8 swap the badge
        // for the vip view, and status 0 shows neither.
        switch (item.status) {
            case 0:
                tvStatus.setVisibility(View.GONE);
                break;
            case 1://审核中
                tvStatus.setText("审核中");
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.color_fc9600));
                tvStatus.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFF9E6));
                break;
            case 2://审核成功
                tvStatus.setText("审核成功");
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.color_00CF7A));
                tvStatus.setBackgroundColor(getContext().getResources().getColor(R.color.color_e1f9ef));

                break;
            case 3://审核未通过
                tvStatus.setText("审核未通过");
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.color_ff5a41));
                tvStatus.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffebe9));

                break;
            case 4:
            case 8:
                tvStatus.setVisibility(View.GONE);
                helper.setVisible(R.id.vip, true);
                break;
        }
    }
}
