/*
 * Renders the purchasable VIP plan cards and styles each one from the plan bean and two
 * adapter-wide values. selectPostion decides which card gets the selected border, and setSelect
 * changes it and redraws every card. isVip, set through setVipType, works with each item's
 * user_type and vip_type to choose which promotional badge is visible. Each card also shows the
 * plan price, a per-month price worked out from vip_type, and a struck-through original price.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.user.UserVipInfoPageBean;

import java.util.List;

public class UserVipMenuQuickAdapter extends BaseQuickAdapter<UserVipInfoPageBean.ViplistBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first card is highlighted until setSelect is called.
     */
    private int selectPostion = 0;
    /**
     * Zero and non-zero take different badge paths for user_type 1 only. Nothing here triggers a
     * redraw, so a new value shows only on the next bind.
     */
    private int isVip;

    public UserVipMenuQuickAdapter(int layoutResId, @Nullable List<UserVipInfoPageBean.ViplistBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserVipInfoPageBean.ViplistBean item) {
        ConstraintLayout linearLayout_buyOnce = (ConstraintLayout) helper.findView(R.id.linearLayout_buyOnce);
        TextView textView_firstCharge = (TextView) helper.findView(R.id.textView_firstCharge);
        TextView vipAnnualFee = (TextView) helper.findView(R.id.textView_vipAnnualFee);
        TextView monthlyCost = (TextView) helper.findView(R.id.textView_monthlyCost);
        TextView totalCostMoney = (TextView) helper.findView(R.id.textView_totalCostMoney);
        TextView textView_originalPrice = (TextView) helper.findView(R.id.textView_originalPrice);

        // Each card compares its own adapter position with the stored selection. Both branches set
        // a background, so a recycled view never keeps the wrong border.
        if (selectPostion == helper.getAdapterPosition()) {
            linearLayout_buyOnce.setBackground(getContext().getResources().getDrawable(R.drawable.user_center_buyvip_select_shape));
        } else {
            linearLayout_buyOnce.setBackground(getContext().getResources().getDrawable(R.drawable.user_center_buyvip_unselect_shape));
        }

        if (item.getUser_type() == 1) {
            // When isVip is 0, vip_type 1 shows the first-charge tag, vip_type 2 hides both
            // badges, and any other vip_type shows the annual badge with whatever text the layout
            // already holds. A non-zero isVip shows the annual badge with discount text and the
            // unannual shape instead.
            if (isVip == 0) {
                if (item.getVip_type()==1){
                    textView_firstCharge.setVisibility(View.VISIBLE);
                    vipAnnualFee.setVisibility(View.GONE);
                }else if (item.getVip_type()==2){
                    textView_firstCharge.setVisibility(View.GONE);
                    vipAnnualFee.setVisibility(View.GONE);
                }else {
                    textView_firstCharge.setVisibility(View.GONE);
                    vipAnnualFee.setVisibility(View.VISIBLE);
                }

            } else {
                textView_firstCharge.setVisibility(View.GONE);
                vipAnnualFee.setVisibility(View.VISIBLE);
                vipAnnualFee.setText("限时8折");
                vipAnnualFee.setBackground(getContext().getResources().getDrawable(R.drawable.user_vip_menu_unannual_fee_shape));
            }
        } else if (item.getUser_type() == 2) {
            textView_firstCharge.setVisibility(View.GONE);
            if (item.getVip_type() ==1){
                vipAnnualFee.setVisibility(View.GONE);
            } else if (item.getVip_type()==2){
                vipAnnualFee.setVisibility(View.GONE);
            }
            else {
                vipAnnualFee.setVisibility(View.VISIBLE);
                vipAnnualFee.setBackground(getContext().getResources().getDrawable(R.drawable.user_vip_menu_annual_fee_shape));
            }
        } else {
            textView_firstCharge.setVisibility(View.GONE);
            vipAnnualFee.setVisibility(View.VISIBLE);
            vipAnnualFee.setText("限时8折");
            vipAnnualFee.setBackground(getContext().getResources().getDrawable(R.drawable.user_vip_menu_unannual_fee_shape));
        }

        // vip_type 1 is treated as monthly, 2 as quarterly and anything else as yearly. The
        // per-month figure divides the present price by 1, 3 or 12; for example, a quarterly price
        // of 36 shows 36 / 3 = 12.
        if (item.getVip_type() ==1){
            totalCostMoney.setText("月卡¥" + item.getPresent_price());
            monthlyCost.setText(item.getPresent_price() + "");
        } else if (item.getVip_type()==2){
            totalCostMoney.setText("季卡¥" + item.getPresent_price());
            monthlyCost.setText((item.getPresent_price() / 3) + "");
        }
        else {
            totalCostMoney.setText("年卡¥" + item.getPresent_price());
            monthlyCost.setText((item.getPresent_price() / 12) + "");
        }


        // setFlags replaces all of the paint's flags with the strike-through flag alone.
        // Anti-aliasing is therefore turned back on right after it.
        textView_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView_originalPrice.getPaint().setAntiAlias(true);
        textView_originalPrice.setText("原价" + item.getOriginal_price() + "元");
    }

    /**
     * Every card is redrawn because both the old and the new selected cards must change their
     * borders.
     */
    public void setSelect(int selectPostion) {
        this.selectPostion = selectPostion;
        notifyDataSetChanged();
    }

    public void setVipType(int vip) {
        isVip = vip;
    }
}
