/*
 * Binds gain items into item_gain and wires two click targets on each row. type_id picks the row
 * background. Types "5", "6" and "7" are activity rows: a click on the whole row does nothing, and
 * while status is not "2" their state button reads "修改" and hands the item to the fragment's
 * updateInfo. Other rows show a status label, and a row click opens GainDetailActivity after the
 * fragment records the position and, for status "0", the gain id. The fragment is called only
 * while it is added.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.earn.fastread.doudou.R;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.GainDetailActivity;
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.GainBean;
import com.renmelio.earn.fastread.doudou.module.makemoney.fragment.GainFragment;

import java.util.List;

public class GainAdapter extends BaseQuickAdapter<GainBean> {

    /**
     * May be null; every use checks it, and isAdded, first.
     */
    GainFragment mGainFragment;

    public GainAdapter(Context context, List<GainBean> data, GainFragment gainFragment) {
        super(context, data);
        mGainFragment = gainFragment;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_gain;
    }

    @Override
    protected void convert(BaseViewHolder holder, GainBean item, int position) {
        View vItem = holder.getView(R.id.clItem);
        // A switch on a String throws NullPointerException when that string is null, so type_id
        // must be set; any unmatched value gets the default background.
        switch (item.type_id) {
            case "5":
                vItem.setBackgroundResource(R.mipmap.ic_gain_yunnan);
                break;
            case "6":
                vItem.setBackgroundResource(R.mipmap.ic_gain_jingdong_card);
                break;
            case "3":
                vItem.setBackgroundResource(R.mipmap.ic_gain_bg2);
                break;
            case "7":
                vItem.setBackgroundResource(R.mipmap.ic_gain_prepaid_phone_cards);
                break;
            default:
                vItem.setBackgroundResource(R.mipmap.ic_gain_bg);
                break;
        }
        // The listener is replaced on every bind, so a reused row does not keep the previous
        // item's click handler.
        vItem.setOnClickListener(view -> {
            if (TextUtils.equals(item.type_id, "5")
                    || TextUtils.equals(item.type_id, "6")
                    || TextUtils.equals(item.type_id, "7")) {
                return;
            } else {
                if (mGainFragment != null && mGainFragment.isAdded()) {
                    mGainFragment.recordPosition();
                    // Only an unused item (status "0") passes its id to the fragment;
                    // recordPosition runs for any status.
                    if ("0".equals(item.status)) {
                        mGainFragment.setGainId(item.id);
                    }
                }
                GainDetailActivity.Companion.actionStart(mContext, item);
            }

        });

        // The listener is cleared and the view hidden first because holders are reused; each
        // branch below turns on only what it needs.
        SuperTextView stateView = holder.getView(R.id.stvState);
        stateView.setOnClickListener(null);
        DisplayUtils.gone(stateView);
        if (TextUtils.equals(item.type_id, "5")
                || TextUtils.equals(item.type_id, "6")
                || TextUtils.equals(item.type_id, "7")) {
            DisplayUtils.visible(holder.getView(R.id.activity_state));
            // Status "2" shows "结束", and anything else shows "活动".
            holder.setText(R.id.activity_state, TextUtils.equals(item.status, "2") ? "结束" : "活动");
            if (!TextUtils.equals(item.status, "2")) {
                DisplayUtils.visible(stateView);
                stateView.setText("修改");
                stateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGainFragment != null && mGainFragment.isAdded()) {
                            mGainFragment.updateInfo(item);
                        }
                    }
                });

            }
            // Activity rows use white text for the name and time and a white button with dark
            // text.
            holder.setTextColor(R.id.tvName, mContext.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tvTime, mContext.getResources().getColor(R.color.white));
            stateView.setTextColor(mContext.getResources().getColor(R.color.color_7c6031));
            stateView.setSolid(mContext.getResources().getColor(R.color.white));
        } else {
            holder.setTextColor(R.id.tvName, mContext.getResources().getColor(R.color.color_7c6031));
            holder.setTextColor(R.id.tvTime, mContext.getResources().getColor(R.color.color_7c6031));
            DisplayUtils.visible(stateView);
            DisplayUtils.gone(holder.getView(R.id.activity_state));
            // status must be non-null here as well; a value outside "0" to "2" matches no case, so
            // the button's text and colors are not set on this bind.
            switch (item.status) {
                case "0": {
                    stateView.setText("未使用");
                    stateView.setTextColor(Color.parseColor("#7C6031"));
                    stateView.setSolid(Color.WHITE);
                }
                break;
                case "1": {
                    stateView.setText("已使用");
                    stateView.setTextColor(Color.parseColor("#B39E75"));
                    stateView.setSolid(Color.parseColor("#ffe6d5b4"));
                }
                break;
                case "2": {
                    stateView.setText("已过期");
                    stateView.setTextColor(Color.parseColor("#B39E75"));
                    stateView.setSolid(Color.parseColor("#ffe6d5b4"));
                }
                break;
            }
        }

        holder.setText(R.id.tvName, item.title);
        holder.setText(R.id.tvTime, "有效期：" + item.end_time);

        // The top divider appears only above the first row, and is hidden on every other row
        // because views are reused.
        if (position == 0) {
            holder.getView(R.id.vTopDivider).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.vTopDivider).setVisibility(View.GONE);
        }
    }
}
