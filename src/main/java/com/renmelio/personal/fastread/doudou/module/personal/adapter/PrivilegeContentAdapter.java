/*
 * Shows VIP privilege banners, each an image that opens its own jump URL. setData always adds one
 * blank placeholder bean at each end of the list, so n privileges become n+2 rows. The
 * placeholders have no image URL, so they keep their space but show nothing and ignore taps.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipInterestsBean;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeContentAdapter extends BaseQuickAdapter<VipInterestsBean> {


    public PrivilegeContentAdapter(Context context, List<VipInterestsBean> list) {
        super(context, list);
    }

    /**
     * With a null list the adapter gets a fresh empty list; otherwise it clears its current list
     * in place, which also empties any list the caller still holds if it is the one given to the
     * constructor.
     */
    public void setData(List<VipInterestsBean> list) {
        if (list == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        mData.add(0, new VipInterestsBean());
        if (list != null) {
            mData.addAll(list);
        }
        mData.add(new VipInterestsBean());
        notifyDataSetChanged();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_privilege_content;
    }

    @Override
    protected void convert(BaseViewHolder holder, VipInterestsBean item, int position) {

        if (TextUtils.isEmpty(item.img_url)) {
            // invisible rather than gone keeps the placeholder's layout space, so the end rows
            // still act as padding.
            DisplayUtils.invisible(holder.getView(R.id.icon_cover));
        } else {
            DisplayUtils.visible(holder.getView(R.id.icon_cover));
        }
        ImageView imageView = holder.getView(R.id.icon_cover);
        Glide.with(imageView).load(item.img_url).into(imageView);

        holder.setOnClickListener(R.id.privilege_content_layout, (view)->{
            // A tap is ignored when there is no image, which covers both placeholders; a non-empty
            // image with an empty jump_url is still passed to UrlRouter.
            if (!TextUtils.isEmpty(item.img_url)){
                UrlRouter.from(mContext).jump(item.jump_url);
            }
        });
    }
}
