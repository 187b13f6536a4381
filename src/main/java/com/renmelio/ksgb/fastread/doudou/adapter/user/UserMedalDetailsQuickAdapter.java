/*
 * Draws a category's medals one row each. convert loads the medal picture by URL through
 * GlideImageLoader and writes the medal's name and how it is earned into two text views.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.model.user.UserCategoryMedalInfoBean;

import android.app.Activity;
import android.widget.ImageView;

import java.util.List;

/**
 * The medals of a category: picture, name and how it is earned.
 */
public class UserMedalDetailsQuickAdapter extends BaseQuickAdapter<UserCategoryMedalInfoBean.RowsBean, BaseViewHolder> {
    /**
     * The caller's layout must hold imageView_medal, textView_medalName and textView_medalInfo,
     * the three views convert looks up.
     */
    public UserMedalDetailsQuickAdapter(int layoutResId, @Nullable List<UserCategoryMedalInfoBean.RowsBean> data, Activity activity) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserCategoryMedalInfoBean.RowsBean item) {
        // The image view is cast from getView, so the layout's imageView_medal must be an
        // ImageView or the cast fails.
        GlideImageLoader.load(item.medal_img, (ImageView) helper.getView(R.id.imageView_medal));
        helper.setText(R.id.textView_medalName, item.medal_name)
                .setText(R.id.textView_medalInfo, item.medal_info);
    }
}
