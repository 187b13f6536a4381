/*
 * Adapter that renders recharge records in a list. Each row gets a payment-source icon chosen by
 * pay_type, the creation date, the amount with a 元 suffix, and a coin-info label chosen by
 * business_type.
 */
package com.renmelio.personal.fastread.doudou.module.login.adapter;

import android.content.Context;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.login.bean.ChargeBean;

import java.util.List;

public class ChargeAdapter extends BaseQuickAdapter<ChargeBean> {

    public ChargeAdapter(Context context) {
        super(context);
    }

    public ChargeAdapter(Context context, List<ChargeBean> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_charge_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChargeBean item, int position) {
        // pay_type is parsed from a string, and Integer.valueOf throws NumberFormatException if it
        // is not numeric. Only 5 and 6 set an icon. Any other value leaves source_icon as it was.
        switch(Integer.valueOf(item.pay_type)) {
            case 5:
                holder.setImageResource(R.id.source_icon, R.mipmap.ic_wechat);
                break;
            case 6:
                holder.setImageResource(R.id.source_icon,R.mipmap.ic_alipay);
                break;
        }
        holder.setText(R.id.date,item.create_time).setText(R.id.rmb,item.total_fee+"元");
        // For business_type 0 the label is the coin count, so coin 100 gives "+100金币". Types 1 and
        // 2 get fixed labels. Type 3 and any other value leave coin_info unchanged.
        if(item.business_type == 0) {
            holder.setText(R.id.coin_info,"+"+item.coin+"金币");
        } else if(item.business_type == 1) {
            holder.setText(R.id.coin_info,"包天");
        } else if(item.business_type == 2) {
            holder.setText(R.id.coin_info,"免广告");
        } else if(item.business_type == 3) {

        }
    }
}
