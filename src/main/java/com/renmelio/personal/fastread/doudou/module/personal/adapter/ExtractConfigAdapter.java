/*
 * Turns a list of withdrawal options into rows, each showing its amount in yuan, which is the
 * item's rmb value divided by 100. Each row also has a withdraw button whose label, colours and
 * click behaviour depend on the user's balance and on the item's type and status. An option is
 * eligible when its type is 0, or its type is 1 with status 1. Eligible options the balance covers
 * get the theme colour and pass their rmb and type to EncashmentActivity.confirmEncashment when
 * tapped. setUserBalance stores a new balance and redraws every row.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.activity.EncashmentActivity;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ExtractConfigBean;

import java.util.List;

public class ExtractConfigAdapter extends BaseQuickAdapter<ExtractConfigBean> {

    /**
     * Kept in the same units as item.rmb and compared with it directly, with no scaling.
     */
    public int mUserBalance;

    public ExtractConfigAdapter(Context context, List<ExtractConfigBean> data,int userBalance) {
        super(context, data);
        this.mUserBalance = userBalance;
    }

    public void setUserBalance(int userBalance){
        this.mUserBalance = userBalance;
        // A full refresh is needed because every row's button text, colour and click result depend
        // on this balance.
        this.notifyDataSetChanged();
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.item_encash_config_layout;
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void convert(BaseViewHolder holder, ExtractConfigBean item, int position) {
        // For rmb 150 the instruction shows "1.50" through the format, while the amount line uses
        // plain float concatenation and shows "1.5". The button shows "提现" when the option is
        // eligible and covered by the balance, and "余额不足" when it is eligible but not covered.
        // Otherwise it shows "未完成" for status 0 and "已提现" for any other status.
        holder.setText(R.id.tv_encash_instructions,"马上提现"+ String.format("%1$.2f",item.rmb/100f)+"元")
                .setText(R.id.tv_encash_money,item.rmb/100f+"元")
                .setText(R.id.encashment, mUserBalance >= item.rmb  && (item.type == 0 || (item.type == 1 && item.status == 1)) ? "提现" : item.type == 0 || (item.type == 1 && item.status == 1) ? "余额不足" : item.status == 0 ? "未完成" : "已提现");

        SuperTextView textView = (SuperTextView) holder.getView(R.id.encashment);
        // The same eligible-and-covered test picks theme versus grey fill, and on the next line
        // white versus grey text.
        textView.setSolid(mContext.getResources().getColor(mUserBalance >= item.rmb  && (item.type == 0 || (item.type == 1 && item.status == 1))?R.color.theme:R.color.color_ececec));
        textView.setTextColor(mContext.getResources().getColor(mUserBalance >= item.rmb  && (item.type == 0 || (item.type == 1 && item.status == 1))?R.color.white:R.color.color_b6b6b6));

        textView.setOnClickListener(v -> {
            // The balance is read when the tap happens, so a later setUserBalance applies even to
            // a row bound earlier.
            if (mUserBalance >= item.rmb  && (item.type == 0 || (item.type == 1 && item.status == 1))){
                // If the host context is anything else, the tap does nothing.
                if (mContext instanceof EncashmentActivity){
                    ((EncashmentActivity)mContext).confirmEncashment(item.rmb,item.type);
                }
            }
        });
    }
}
