/*
 * A comment-section header view that inflates its layout into itself and, through setData, shows
 * or hides a comment-count label built from the bean's total_num. When a count is present, the
 * label becomes clickable. A tap logs an analytics event and routes to the comment details screen
 * with the book id and a show_index chosen from the count.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

public final class BookCommentHeader extends FrameLayout implements BookCommentView {
    // Default-argument constructor: bits set in mask select which arguments fall back to their defaults.
    public BookCommentHeader(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 (from the one-argument constructor) tests true for both bits, so attrs
        // becomes null and defStyleAttr becomes 0; mask 4 keeps attrs and zeroes only
        // defStyleAttr.
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public BookCommentHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflating with this as the root attaches the layout's views directly under the
        // FrameLayout, which is why setData can find comment_count with findViewById.
        View.inflate(context, R.layout.item_book_comment_header, this);
    }

    @Override
    public void setData(BookCommentBean bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        CharSequence total_num = bean.total_num;
        // A null or whitespace-only total_num hides the label with invisible, so it keeps its
        // layout space; any other value, including "0", takes the visible branch.
        if ((total_num != null && !StringsKt.isBlank(total_num) ? 0 : 1) != 0) {
            DisplayUtils.invisible((View) (TextView) findViewById(R.id.comment_count));
        } else {
            TextView commentCount = (TextView) findViewById(R.id.comment_count);
            Intrinsics.checkExpressionValueIsNotNull(commentCount, "comment_count");
            commentCount.setVisibility(View.VISIBLE);
            // The label wraps total_num between two fixed text fragments.
            commentCount.setText("\u67e5\u770b" + bean.total_num + "\u6761\u8bc4\u8bba");
            ((TextView) findViewById(R.id.comment_count)).setOnClickListener((OnClickListener) (new OnClickListener() {
                public final void onClick(View it) {
                    AdPresenter.Companion.touTiaoEvent("book_comment_all", new String[]{"where", "book_detail", "act", "click"});
                    // An exact "0" string sends show_index "0" and every other count sends "1";
                    // both routes carry the same book_id.
                    if (Intrinsics.areEqual(bean.total_num, "0")) {
                        ARouterUtils.toActivity("/book/book_comment_details", MapsKt.mapOf(new Pair[]{TuplesKt.to("show_index", "0"), TuplesKt.to("book_id", bean.book_id)}));
                    } else {
                        ARouterUtils.toActivity("/book/book_comment_details", MapsKt.mapOf(new Pair[]{TuplesKt.to("show_index", "1"), TuplesKt.to("book_id", bean.book_id)}));
                    }

                }
            }));
        }

    }

    public BookCommentHeader(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public BookCommentHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }
}
