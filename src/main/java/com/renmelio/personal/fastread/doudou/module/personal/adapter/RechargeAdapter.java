/*
 * Shows recharge packages as images, where the selected package uses its selected-state image and
 * the rest use their default image. The selection is a plain position, defaulting to the first
 * item, and setSelectPosition redraws the list. Two private helpers format an ad-free label and a
 * coin label from a PayConfig.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.PayConfig;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<PayConfig> {
    /**
     * Position 0 is selected from the start, even before the user taps anything.
     */
    private int mSelectPosition = 0;

    public RechargeAdapter(Context context, List<PayConfig> list) {
        super(context, list);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.layout_pay_config_item;
    }


    @Override
    protected void convert(BaseViewHolder holder, PayConfig item, int position) {
        ImageView imageView = holder.getView(R.id.pay_charge_item_layout);
        if (mSelectPosition == position){
            Glide.with(mContext).load(item.img_url_selected).into(imageView);
        }else {
            Glide.with(mContext).load(item.img_url_default).into(imageView);
        }
    }

    public void setSelectPosition(int position) {
        mSelectPosition = position;
        // A full redraw is used so that both the old and the new selected rows swap images.
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }


    private String getNoAdText(PayConfig payConfig) {
        // A pay_day of "-1" means the package has no time limit; any other value is shown as a
        // number of days, for example "30" gives "免广告30天".
        if (TextUtils.equals("-1", payConfig.pay_day)) {
            return "永久免广告";
        } else {
            return "免广告" + payConfig.pay_day + "天";
        }
    }


    private String getCoinText(PayConfig payConfig) {
        // Each fee is multiplied by the rate: pay_fee "6", give_fee "2" and pay_rate "100" give
        // "600+200金币"; any non-numeric field throws NumberFormatException.
        return Integer.parseInt(payConfig.pay_fee) * Integer.parseInt(payConfig.pay_rate)
                + "+" + Integer.parseInt(payConfig.give_fee) * Integer.parseInt(payConfig.pay_rate)
                + "金币";
    }


}
