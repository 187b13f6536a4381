/*
 * Binds BookInfo topic entries into grid cells that show the topic title and its big title image,
 * loaded with GlideImageLoader's empty config. Padding alternates with the header-adjusted index:
 * even cells get 14dp on the left and odd cells 14dp on the right.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<BookInfo> {

    public TopicAdapter(Context context, List<BookInfo> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_topic_all_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        holder.setText(R.id.desc, item.title);
        GlideImageLoader.load(item.title_big_img, (ImageView) holder.getView(R.id.cover), GlideImageLoader.getEmptyConfig());
        LinearLayout rootLayout = (LinearLayout) holder.getView(R.id.root_container);
        // Parity is taken after removing headers, so the first data item counts as even; e.g. with
        // one header, position 1 gives index 0 and left padding.
        int tp = position - getHeaderViewsCount();
        if (tp % 2 == 0) {
            // dip2px turns 14dp into pixels for the screen density; each branch sets all four
            // sides, so a recycled cell loses the other branch's padding.
            rootLayout.setPadding(DisplayUtils.dip2px(mContext, 14), 0, 0, 0);
        } else {
            rootLayout.setPadding(0, 0, DisplayUtils.dip2px(mContext, 14), 0);
        }
    }
}
