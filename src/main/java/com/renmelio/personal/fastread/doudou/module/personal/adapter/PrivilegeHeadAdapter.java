/*
 * Shows the row of VIP privilege icons above the content banners. setData pads the list with two
 * blank beans at each end, so three privileges become seven rows, which lets the outer real icons
 * be scrolled toward the middle. Blank beans have no icon URL, so their icon is hidden but still
 * takes up space.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipInterestsBean;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeHeadAdapter extends BaseQuickAdapter<VipInterestsBean> {



    public PrivilegeHeadAdapter(Context context, List<VipInterestsBean> list) {
        super(context, list);
    }

    /**
     * Inserting at index 0 twice puts two placeholders in front; on the non-null path the list is
     * cleared in place rather than replaced.
     */
    public void setData(List<VipInterestsBean> list) {
        if (list == null) {
            mData = new ArrayList<>();
        }else {
            mData.clear();
        }
        mData.add(0,new VipInterestsBean());
        mData.add(0,new VipInterestsBean());

        if (list != null) {
            mData.addAll(list);
        }
        mData.add(new VipInterestsBean());
        mData.add(new VipInterestsBean());
        notifyDataSetChanged();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_privilege_head;
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void convert(BaseViewHolder holder, VipInterestsBean item, int position) {
        // The image is requested even for placeholders with no URL; the visibility check below
        // then hides the view.
        GlideImageLoader.load(item.icon_url, (ImageView) holder.getView(R.id.icon_cover));
        // Logs the current time on every bind, under a tag longer than the limit that the lint
        // suppression above allows.
        Log.e("currentTimeMillis : position" ,""+System.currentTimeMillis());
        if (TextUtils.isEmpty(item.icon_url)) {
            DisplayUtils.invisible(holder.getView(R.id.icon_cover));
        } else {
            DisplayUtils.visible(holder.getView(R.id.icon_cover));
        }
    }
}
