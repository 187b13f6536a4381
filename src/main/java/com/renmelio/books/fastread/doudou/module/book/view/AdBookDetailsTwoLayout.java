/*
 * Stacks one card per BookInfo entry that has books in book_lists, each showing three covers, a
 * boutique title and an intro; tapping opens the vertical book-menu detail route with the entry's
 * title and id. Cards are created once per list position, kept in mSparseArray, and on later
 * refresh calls rebound and made visible again. Entries with no books skip binding, and a card
 * left at that position is hidden.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdBookDetailsTwoLayout extends LinearLayout {
    LinearLayout mContainer;

    /**
     * Keyed by list position, not by card count, and filled lazily as positions first get a card.
     */
    SparseArray<View> mSparseArray = new SparseArray<>();

    public AdBookDetailsTwoLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Each constructor calls init, so the inflated layout and mContainer are ready whether the
     * view is built in code or from XML.
     */
    public AdBookDetailsTwoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdBookDetailsTwoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ad_book_details_type_two_layout, this);
        mContainer = view.findViewById(R.id.container);
    }

    public void refresh(List<BookInfo> data) {
        // An empty list returns at once, leaving existing cards and their visibility as they are.
        if (Utils.isEmptyList(data)) return;

        for (int i = 0; i < data.size(); i++) {

            BookInfo bookInfo = data.get(i);

            // An entry with no books gets no card (one left from an earlier refresh is hidden), and
            // its key in mSparseArray is not filled here, so keys follow list positions rather than card count.
            if (Utils.isEmptyList(bookInfo.book_lists)) {
                View old = mSparseArray.get(i);
                if (old != null) old.setVisibility(GONE);
                continue;
            }

            View child = mSparseArray.get(i);
            if (child == null) {
                child = LayoutInflater.from(getContext()).inflate(R.layout.item_find_layout, null);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                mContainer.addView(child, layoutParams);
                mSparseArray.put(i, child);

                // spacer between items
                if (i < data.size() - 1) {
                    View decoration = new View(getContext());
                    LayoutParams spacerParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 7));
                    mContainer.addView(decoration, spacerParams);
                }
            }

            // Needed because an earlier refresh may have hidden this card when its entry had no
            // books.
            child.setVisibility(VISIBLE);
            ImageView img1 = child.findViewById(R.id.cover1);
            GlideImageLoader.load(bookInfo.book_lists.get(0).cover_url, img1);

            ImageView img2 = child.findViewById(R.id.cover2);
            // Missing covers fall back to the first book; e.g. a list of one book shows the same
            // cover in all three slots.
            GlideImageLoader.load(bookInfo.book_lists.size() > 1 ? bookInfo.book_lists.get(1).cover_url : bookInfo.book_lists.get(0).cover_url, img2);

            ImageView img3 = child.findViewById(R.id.cover3);
            GlideImageLoader.load(bookInfo.book_lists.size() > 2 ? bookInfo.book_lists.get(2).cover_url : bookInfo.book_lists.get(0).cover_url, img3);

            TextView bookInfoTv = child.findViewById(R.id.book_title);
            TextView desInfoTv = child.findViewById(R.id.book_desc);

            bookInfoTv.setText(data.get(i).boutique_title);
            desInfoTv.setText(data.get(i).boutique_intro);

            // bookInfo is a per-iteration local, so each card opens its own entry's title and id.
            child.setOnClickListener(view -> {
                Map<String, String> params = new HashMap<>();
                params.put("title", bookInfo.title);
                params.put("id", bookInfo.id);
                ARouterUtils.toActivity("/book/book_menu_vertical_detail", params);
            });
        }
    }

}
