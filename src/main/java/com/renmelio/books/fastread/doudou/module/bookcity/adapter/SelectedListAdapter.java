/*
 * Binds SelectedReadBean items into curated-reading rows. Each row shows a cover loaded with
 * GlideImageLoader's empty config, a title built as HTML with the recommend word in colored
 * brackets before the boutique title, and the intro text. The title view is hidden when there is
 * no boutique title.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedReadBean;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;

import java.util.List;

public class SelectedListAdapter extends BaseQuickAdapter<SelectedReadBean> {
    public SelectedListAdapter(Context context, List<SelectedReadBean> items) {
        super(context, items);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_selected_list_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectedReadBean item, int position) {
        //List
        GlideImageLoader.load(item.boutique_img, (ImageView) holder.getView(R.id.cover), GlideImageLoader.getEmptyConfig());
        // The recommend word sits in a font tag so Html.fromHtml colors it; e.g. recommend word
        // "A" and title "B" render as a colored "[A]" followed by plain "B".
        holder.setText(R.id.title, Html.fromHtml("<font color='#FF5A41'>[" + item.recommend_word + "]</font>" + item.boutique_title))
                .setText(R.id.title_desc, item.boutique_intro);
        // Hiding depends only on boutique_title, so an item with a recommend word but an empty
        // title shows no title line at all.
        holder.getView(R.id.title).setVisibility(TextUtils.isEmpty(item.boutique_title) ? View.GONE : View.VISIBLE);
    }

}
