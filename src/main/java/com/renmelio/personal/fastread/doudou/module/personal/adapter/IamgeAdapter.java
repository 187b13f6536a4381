/*
 * Shows a list of image Uris, loading each one with Glide into the single ImageView of the item
 * layout; the adapter keeps no state beyond the list held by its base class.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.personal.fastread.doudou.R;

import java.util.List;

public class IamgeAdapter extends BaseQuickAdapter<Uri> {

    public IamgeAdapter(Context context, List<Uri> list) {
        super(context, list);
    }



    @Override
    protected int attachLayoutRes() {
        return R.layout.item_user_iamge_layout;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void convert(BaseViewHolder holder, Uri item, int position) {
        ImageView itemUserImage = holder.getView(R.id.item_user_image);
        Glide.with(itemUserImage).load(item).into(itemUserImage);
    }
}
