/*
 * Binds chapters into directory rows, each showing the title, a lock or free tag chosen by price,
 * and a divider.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;

import java.util.List;

public class ChapterListAdapter extends BaseQuickAdapter<ChapterBean> {

    public ChapterListAdapter(Context context) {
        super(context);
    }

    public ChapterListAdapter(Context context, List<ChapterBean> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_dir;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChapterBean item, int position) {
        holder.setText(R.id.tv_dir_name, item.title);

        TextView textView = (TextView) holder.getView(R.id.iv_dir_flag);

        // Any nonzero price, negative included, gets the lock tag; only a price of exactly 0 is
        // free.
        int resId = item.price != 0 ? R.mipmap.ic_lock_tag : R.mipmap.ic_free_tag;

        textView.setBackgroundResource(resId);

        View divider = holder.getView(R.id.divider);
        // Made visible on each bind, so a recycled row never keeps a hidden divider.
        DisplayUtils.visible(divider);
    }
}
