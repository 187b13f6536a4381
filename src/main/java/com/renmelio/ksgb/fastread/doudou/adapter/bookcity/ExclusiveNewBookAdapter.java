/*
 * Fills a vertical book row with the category, author, intro, title, a process label and a cover.
 * This class extends the com.dl7 BaseQuickAdapter, which takes the context and list in its
 * constructor and gets the item layout from attachLayoutRes.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityhighqualitybooksBean;

import java.util.List;

public class ExclusiveNewBookAdapter extends BaseQuickAdapter<BookCityhighqualitybooksBean.AppBookListBean> {

    public ExclusiveNewBookAdapter(Context context, List<BookCityhighqualitybooksBean.AppBookListBean> datas) {
        super(context, datas);
    }


    @Override
    protected void convert(BaseViewHolder holder, BookCityhighqualitybooksBean.AppBookListBean item, int position) {
        // The category label gets text and is shown only when category and its name are both
        // present. Otherwise it is blanked and hidden, so a reused row drops an old category.
        holder.setText(R.id.tv_book_category, item.category != null && !TextUtils.isEmpty(item.category.name) ? item.category.name : "")
                .setText(R.id.tv_book_author, item.author_name)
                .setText(R.id.tv_book_desc, item.book_intro)
                .setText(R.id.tv_book_name, item.book_title)
                .setVisible(R.id.tv_book_category, item.category != null && !TextUtils.isEmpty(item.category.name))
                .setText(R.id.tv_process, item.writing_process == 0 ? "完本" : "连载");

        ImageView iv_book_cover = holder.getView(R.id.iv_book_cover);
        GlideImageLoader.load(item.cover_url, iv_book_cover);
    }


    /**
     * This adapter type asks for its layout here rather than taking it in the constructor.
     */
    @Override
    protected int attachLayoutRes() {
        return R.layout.bookcity_item_vertical_book;
    }
}
