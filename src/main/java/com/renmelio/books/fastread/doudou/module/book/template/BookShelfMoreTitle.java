/*
 * Binds a heading row for the shelf list. When handed a ShelfResult, it writes that result's title
 * into the more_title text view, or a fixed fallback heading when the title is null. Its reporting
 * hook is empty, so the row records no exposure.
 */
package com.renmelio.books.fastread.doudou.module.book.template;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.ShelfResult;
import com.renmelio.books.fastread.doudou.module.bookcity.adapter.BookCitySelectedAdapter;

public final class BookShelfMoreTitle extends BaseViewHolder implements BookCitySelectedAdapter.Template {
    public BookShelfMoreTitle(ViewGroup parent) {
        super(parent, R.layout.item_book_city_wrzx_head);

    }

    @Override
    public void refresh(Object data, int position, int type, boolean isShow) {

        if (data instanceof ShelfResult) {
            TextView textView = (TextView) this.itemView.findViewById(R.id.more_title);
            ShelfResult shelfResult = (ShelfResult) data;
            String title = shelfResult.title;
            // Only a null title triggers the fallback, so an empty title is shown as empty text.
            textView.setText(title == null ? "往期推荐" : title);
        }
    }

    @Override
    public void upLoadteaPoint() {
    }
}
