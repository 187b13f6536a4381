/*
 * Binds each sign-in day entry to one list row: its title, its coin amount with a coin suffix, and
 * one of two looks picked by the entry's is_sign_in flag. The holder supplies the row's child
 * views by id, and all styling is applied here on each bind.
 */
package com.renmelio.ksgb.fastread.module.signin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.CommonAdapter;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.ViewHolder;
import com.renmelio.ksgb.fastread.module.signin.bean.SignInBean;

import java.util.List;

public class SignInAdapter extends CommonAdapter<SignInBean> {

    public SignInAdapter(Context context, int layoutId, List<SignInBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SignInBean item, int position) {

        TextView mTitle=((TextView) holder.getView(R.id.tv_title));
        mTitle.setText(item.title);

        TextView mCoin=((TextView) holder.getView(R.id.tv_coin));
        // The coin value is joined to the fixed suffix text, so a coin of 10 shows as 10 followed
        // by the suffix.
        mCoin.setText(item.coin+"金币");

        TextView mSign=( (TextView)holder.getView(R.id.tv_is_sign));
        TextView mSignInYes=( (TextView)holder.getView(R.id.tv_sign_yes));
        LinearLayout mSignBg=((LinearLayout) holder.getView(R.id.lin_sign_bg));
        // Only 0 counts as not signed in, and any other value takes the signed-in branch. Both
        // branches set the same five properties because row views are reused, so a recycled row
        // must not keep the other state's visibility or colours.
        if(item.is_sign_in==0){//未签到
            mSignInYes.setVisibility(View.GONE);
            mSign.setBackgroundResource(R.mipmap.ic_sign_coin);
            mSignBg.setBackgroundColor(Color.parseColor("#f8f8f8"));
            mTitle.setTextColor(Color.parseColor("#999999"));
            mCoin.setTextColor(Color.parseColor("#666666"));
        }else {
            mSignInYes.setVisibility(View.VISIBLE);
            mSign.setBackgroundResource(R.mipmap.ic_sign_coin_yes);
            // setBackgroundResource replaces the plain colour the other branch sets.
            mSignBg.setBackgroundResource(R.mipmap.ic_sign_item_bg);
            mTitle.setTextColor(Color.parseColor("#e5e5e5"));
            mCoin.setTextColor(Color.parseColor("#e5e5e5"));
        }
    }
}
