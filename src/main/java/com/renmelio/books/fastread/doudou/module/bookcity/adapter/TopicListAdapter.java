/*
 * Binds BookInfo topic entries into list rows showing the big title image, the topic title and its
 * description. Nothing depends on position or header count, so every row is bound the same way.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;

import java.util.List;

public class TopicListAdapter extends BaseQuickAdapter<BookInfo> {

    public TopicListAdapter(Context context, List<BookInfo> items) {
        super(context, items);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_topic_list_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookInfo item, int position) {
        // The empty config is passed explicitly here, unlike the ranking adapters' cover loads,
        // which use the loader's default call.
        GlideImageLoader.load(item.title_big_img, (ImageView) holder.getView(R.id.cover), GlideImageLoader.getEmptyConfig());
        holder.setText(R.id.title, item.title)
                .setText(R.id.title_desc, item.title_desc);
    }
}
