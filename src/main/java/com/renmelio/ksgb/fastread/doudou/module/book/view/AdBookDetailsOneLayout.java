/*
 * Shows up to three recommended books in a vertical list. Each row has a cover, title, intro,
 * author, label and status badge, and tapping a row opens that book's detail page. Rows are
 * inflated on first use and cached by position in mSparseArray, so later refresh calls rebind the
 * same views instead of adding new ones.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.BookDetailActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils;

import java.util.List;

// 书详情, 类型 1, 最多3本
public class AdBookDetailsOneLayout extends LinearLayout {
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.change)
    TextView mChange;
    @BindView(R.id.container)
    LinearLayout mContainer;

    /**
     * Maps a row index to its inflated row view. Entries are never removed, so it holds at most
     * three rows, one for each index that refresh has used.
     */
    SparseArray<View> mSparseArray = new SparseArray<>();

    public AdBookDetailsOneLayout(Context context) {
        super(context);
        init();
    }

    public AdBookDetailsOneLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdBookDetailsOneLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Orientation is set before inflating so this layout stacks its children vertically. bind
     * receives this because inflate returns the root.
     */
    private void init() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ad_book_details_type_one_layout, this);
        ButterKnife.bind(view);

    }


    /**
     * Null or empty input, as judged by Utils.isEmptyList, leaves the current rows untouched.
     */
    public void refresh(List<BookInfo> datas) {
        if (!Utils.isEmptyList(datas)) {
            if (datas.size() > 3) {
                // subList is a view over the first three items, and the caller's list is not
                // changed. Five books yield rows 0 to 2.
                datas = datas.subList(0, 3);
            }
            for (int i = 0; i < datas.size(); i++) {

                View childView = mSparseArray.get(i);

                if (childView == null) {
                    // Inflated with no parent, so the row's own root layout params are lost.
                    // Full-width, wrap-height params are supplied when adding it to mContainer.
                    childView = LayoutInflater.from(getContext()).inflate(R.layout.item_book_layout, null);
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    mContainer.addView(childView, layoutParams);
                    mSparseArray.put(i, childView);
                }


                ImageView cover = (ImageView) childView.findViewById(R.id.cover);
                TextView title = (TextView) childView.findViewById(R.id.book_title);
                TextView desc = (TextView) childView.findViewById(R.id.book_desc);
                TextView author = (TextView) childView.findViewById(R.id.author);
                TextView label = (TextView) childView.findViewById(R.id.book_label);
                SuperTextView status = (SuperTextView) childView.findViewById(R.id.book_status);


                View bottomContainer = childView.findViewById(R.id.bottom_container);

                // The bottom container is made visible on every bind.
                DisplayUtils.visible(bottomContainer);
                BookUtils.setStatusBg(status, datas.get(i));

                GlideImageLoader.load(datas.get(i).cover_url, cover);
                title.setText(datas.get(i).book_title);
                desc.setText(datas.get(i).book_intro);
                author.setText(datas.get(i).author_name);
                label.setText(BookUtils.getBookLabel(datas.get(i)));
                status.setText(BookUtils.getBookStatus(datas.get(i)));
                // Captures this iteration's book in an effectively final local so each row's
                // listener opens its own book.
                BookInfo tem = datas.get(i);
                childView.setOnClickListener((v)-> {
                    BookDetailActivity.actionStart(getContext(), tem.book_id);
                });

            }

        }
    }

}
