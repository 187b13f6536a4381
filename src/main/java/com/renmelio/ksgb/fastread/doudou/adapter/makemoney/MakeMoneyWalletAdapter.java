/*
 * Binds the selectable amounts on a wallet screen. Each row prints its value and switches,
 * according to item.isChecked(), between a selected look (gold text, selected background, left
 * icon) and a default look. Position 0 can also carry an activity description and tips, shown only
 * while is_hidden_activity is not 1.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.makemoney;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyWalletBean;

import java.util.List;

public class MakeMoneyWalletAdapter extends BaseQuickAdapter<MakeMoneyWalletBean, BaseViewHolder> {
    /**
     * A value of 1 hides the activity extras on the first row so it looks like every other row;
     * any other value shows them.
     */
    private int is_hidden_activity;

    public MakeMoneyWalletAdapter(int layoutResId, @Nullable List<MakeMoneyWalletBean> data, int is_hidden_activity) {
        super(layoutResId, data);
        this.is_hidden_activity = is_hidden_activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MakeMoneyWalletBean item) {
        View wallet_item_left_icon = helper.findView(R.id.wallet_item_left_icon);
        TextView wallet_item_activity_dec = helper.findView(R.id.wallet_item_activity_dec);
        TextView wallet_item_activity_tips = helper.findView(R.id.wallet_item_activity_tips);
        LinearLayout wallet_item_layout = helper.findView(R.id.wallet_item_layout);
        TextView wallet_num = helper.findView(R.id.wallet_num);
        wallet_num.setText(item.getData());
        // Every branch sets the visibility of the icon, the description and the tips, so a
        // recycled row never keeps views from its last binding.
        if (item.isChecked()) {
            // Only the first position is special. With is_hidden_activity 1, a selected first row
            // looks exactly like a selected later row.
            if (helper.getAdapterPosition() == 0) {
                if (is_hidden_activity == 1) {
                    DisplayUtils.gone(wallet_item_activity_dec, wallet_item_activity_tips);
                    wallet_item_left_icon.setVisibility(View.VISIBLE);
                    wallet_num.setTextColor(getContext().getResources().getColor(R.color.color_FFBC11));
                    wallet_item_layout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_wallet_item_select));
                } else {
                    // A selected first row with the activity on shows the icon, the description
                    // and the tips, and the description takes its selected background.
                    DisplayUtils.visible(wallet_item_left_icon, wallet_item_activity_dec, wallet_item_activity_tips);
                    wallet_num.setTextColor(getContext().getResources().getColor(R.color.color_FFBC11));
                    wallet_item_activity_dec.setBackground(getContext().getResources().getDrawable(R.drawable.wallet_item_activity_select));
                    wallet_item_layout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_wallet_item_select));
                }
            } else {
                DisplayUtils.gone(wallet_item_activity_dec, wallet_item_activity_tips);
                wallet_item_left_icon.setVisibility(View.VISIBLE);
                wallet_num.setTextColor(getContext().getResources().getColor(R.color.color_FFBC11));
                wallet_item_layout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_wallet_item_select));
            }
        } else {
            // Unselected rows drop to dark grey text and the default background.
            if (helper.getAdapterPosition() == 0) {
                if (is_hidden_activity == 1) {
                    DisplayUtils.gone(wallet_item_activity_dec, wallet_item_activity_tips, wallet_item_left_icon);
                    wallet_num.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                    wallet_item_layout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_wallet_item_default));
                } else {
                    // The unselected first row hides the left icon but keeps the description and
                    // tips visible, so the activity text stays on screen even when the row is not
                    // chosen.
                    wallet_item_left_icon.setVisibility(View.GONE);
                    wallet_item_activity_dec.setVisibility(View.VISIBLE);
                    wallet_num.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                    wallet_item_activity_dec.setBackground(getContext().getResources().getDrawable(R.drawable.wallet_item_activity_default));
                    wallet_item_layout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_wallet_item_default));
                    wallet_item_activity_tips.setVisibility(View.VISIBLE);
                }

            } else {
                // Any other unselected row shows just its amount.
                DisplayUtils.gone(wallet_item_activity_dec, wallet_item_left_icon, wallet_item_activity_tips);
                wallet_num.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                wallet_item_layout.setBackground(getContext().getResources().getDrawable(R.drawable.bg_wallet_item_default));
            }
        }
    }
}
