/*
 * Shows photos the user can pick as feedback screenshots: each row loads the image at the item's
 * file name with Glide and mirrors the item's isCheck flag on the checkbox view.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.user.UserPhotoPickerBean;

import java.util.List;

/**
 * desc : 服务反馈 上传截屏图片
 */
public class UserPhotoPickerQuickAdapter extends BaseQuickAdapter<UserPhotoPickerBean.ListBean, BaseViewHolder> {
    public UserPhotoPickerQuickAdapter(int layoutResId, @Nullable List<UserPhotoPickerBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserPhotoPickerBean.ListBean item) {
        View checkBox = helper.getView(R.id.imageView_photoCheckBox);
        // Selection is shown through setSelected rather than a checked state, so the row reflects
        // isCheck each time it is bound.
        checkBox.setSelected(item.isCheck());
        ImageView imageView = (ImageView) helper.getView(R.id.imageView_photo);
        Glide.with(getContext()).load(item.getFileName()).into(imageView);
    }
}
