/*
 * Inflates one item_book_details_other_book row in the constructor, fills its cover, title and
 * latest-chapter text from a BookInfo, and adds the row to the given parent.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

/** A related book on the audio book page, when it is an e-book: cover, title and latest chapter; a tap opens it. */
public final class ItemBookDetailsDZS {

    public ItemBookDetailsDZS(ViewGroup parent, BookInfo bookInfo) {
        // Inflated with attachToRoot false so the parent's layout params apply; the row is added
        // explicitly at the end, and the object keeps no reference to it.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_details_other_book, parent, false);
        GlideImageLoader.load(bookInfo.cover_url, (ImageView) item.findViewById(R.id.cover));
        ((TextView) item.findViewById(R.id.book_title)).setText(bookInfo.book_title);
        ((TextView) item.findViewById(R.id.last_chapter)).setText("最新章节：" + bookInfo.last_chapter_title);
        // Opens /book/detail keyed by book_id. The lambda reads bookInfo.book_id at tap time, not
        // at construction.
        item.setOnClickListener(v -> ARouterUtils.toActivity("/book/detail", "book_id", bookInfo.book_id));
        // Appended after any rows already in the parent, so the order of construction sets the
        // display order.
        parent.addView(item);
    }
}
