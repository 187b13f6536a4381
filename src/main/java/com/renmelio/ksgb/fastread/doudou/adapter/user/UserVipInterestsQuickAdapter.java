/*
 * Shows the VIP benefit list as a grid or list of rows. Each item is only a drawable resource id
 * for the row's icon, while the title and subtitle come from a fixed table keyed by the row's
 * adapter position.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;

import java.util.List;

public class UserVipInterestsQuickAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Passes the row layout and the icon list straight to the base adapter; the list may be null.
     */
    public UserVipInterestsQuickAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer imgRes) {
        ((ImageView) helper.findView(R.id.img_icon)).setImageResource(imgRes);
        // The text depends on position and not on the item, so the order of icons in the data list
        // must match the order of cases here. Positions past 6 get only the icon, and no branch
        // sets their text.
        switch (helper.getAdapterPosition()) {
            case 0:
                helper.setText(R.id.title, "免广告")
                        .setText(R.id.short_title, "看小说更流畅");
                break;
            case 1:
                helper.setText(R.id.title, "自动阅读")
                        .setText(R.id.short_title, "自动阅读");
                break;
            case 2:
                helper.setText(R.id.title, "听书不限时")
                        .setText(R.id.short_title, "看小说更流畅");
                break;
            case 3:
                helper.setText(R.id.title, "优先提现")
                        .setText(R.id.short_title, "赚钱更快捷");
                break;
            case 4:
                helper.setText(R.id.title, "会员背景")
                        .setText(R.id.short_title, "会员专属背景");
                break;
            case 5:
                helper.setText(R.id.title, "畅听有声")
                        .setText(R.id.short_title, "有声小说免费");
                break;
            case 6:
                helper.setText(R.id.title, "专属客服")
                        .setText(R.id.short_title, "专属贴心服务");
                break;
        }
    }
}
