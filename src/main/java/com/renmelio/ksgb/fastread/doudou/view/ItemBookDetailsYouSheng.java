/*
 * Inflates a book-detail header item into a given parent, loads the cover image with Glide, fills
 * the latest-chapter line, and keeps no reference once the constructor returns.
 */
package com.renmelio.ksgb.fastread.doudou.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookcity.BookInfo;

public final class ItemBookDetailsYouSheng {

    public ItemBookDetailsYouSheng(ViewGroup parent, BookInfo bookInfo) {
        // With a non-null root this inflate call attaches the layout and returns the parent
        // itself, so the lookups below search the whole parent subtree.
        View youSheng = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_book_details_header_item_you_sheng, parent);
        GlideImageLoader.load(bookInfo.cover_url, (ImageView) youSheng.findViewById(R.id.you_shen_cover));
        TextView lastChapter = youSheng.findViewById(R.id.last_chapter);
        // Java string concatenation turns a null last_chapter_title into the text null.
        lastChapter.setText("\u6700\u65b0\u7ae0\u8282\uff1a" + bookInfo.last_chapter_title);
        // 点击不做处理，仅拦截点击事件
        youSheng.findViewById(R.id.you_sheng_root).setOnClickListener(v -> {
        });
    }
}
