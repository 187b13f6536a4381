/*
 * Binds WrapBookInfo rows by their own type field. A type 1 row is a horizontal LinearLayout built
 * in code and filled on each bind with one equal-width cell per book, while any other type uses
 * the vertical book layout through the base holder. Every tap goes through open, which picks the
 * book page source from the type set with setType.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.WrapBookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

import java.util.List;

/**
 * A book list page (finished, new or popular books): a type 1 row shows the first books side by
 * side, each type 2 row one book with its intro. type names the list in the book page's
 * statistics (0 finished, 1 new or popular).
 */
public class FinishedAdapter extends BaseQuickAdapter<WrapBookInfo> {
    /**
     * 0 until setType is called; open only checks for 1, so every other value gives
     * "finished_card".
     */
    private int type;

    public FinishedAdapter(Context context, List<WrapBookInfo> data) {
        super(context, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_vertical_book_layout;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).type;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Full width so the weighted cells below split the whole row.
        if (viewType == 1) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(row);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, WrapBookInfo item, int position) {
        if (item.type == 1) {
            LinearLayout row = (LinearLayout) holder.convertView;
            // A recycled row still holds the cells of its previous item; without this they would
            // pile up.
            row.removeAllViews();
            // A null items list leaves the row empty.
            for (int i = 0; item.items != null && i < item.items.size(); i++) {
                BookInfo book = item.items.get(i);
                View cell = LayoutInflater.from(mContext).inflate(R.layout.item_book_city_book, row, false);
                ((TextView) cell.findViewById(R.id.book_title)).setText(book.book_title);
                GlideImageLoader.load(book.cover_url, (ImageView) cell.findViewById(R.id.cover));
                // A final 1-based copy for the click lambda, since i changes; the third cell opens
                // at 3.
                final int pos = i + 1;
                cell.setOnClickListener(v -> open(book, pos));
                // Width 0 with weight 1 gives each cell an equal share: with four books each takes
                // a quarter of the row.
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        } else if (item.item != null) {
            BookInfo book = item.item;
            holder.setText(R.id.book_title, book.book_title == null ? "" : book.book_title)
                    .setText(R.id.author, book.author_name == null ? "" : book.author_name)
                    .setText(R.id.book_desc, book.book_intro == null ? "" : book.book_intro);
            GlideImageLoader.load(book.cover_url, (ImageView) holder.getView(R.id.cover));
            // Passes the bound position unchanged, while grid cells pass their 1-based index
            // within the row.
            holder.convertView.setOnClickListener(v -> open(book, position));
        }
    }

    private void open(BookInfo book, int position) {
        ARouterUtils.toBookActivity(mContext, book, position, type == 1 ? "new_book_card" : "finished_card", "", "");
    }
}
