/*
 * Adds a comment badge after a paragraph, or after the title as paragraph 0, when readers have
 * commented on it. setCommentIcon gets the chapter's comment counts from SettingManager by book id
 * and content id and picks the entry whose paragraph_index matches the paragraph.
 * createCommentBitmap turns that entry's count into a bitmap. The bitmap goes over one appended
 * character, which also gets a click span that opens the comment sheet. Nothing is appended when
 * there are no counts, no matching entry or no bitmap.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean;
import com.renmelio.books.fastread.doudou.module.reader.bottomsheet.BookReaderCommentDialogFragment;
import com.renmelio.books.fastread.doudou.module.reader.page.TxtChapter;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.List;

/** The comment badge after a paragraph (or a title) that readers commented on: its count, and a tap opens the comments. */
public final class CommentIconsKt {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private CommentIconsKt() {
    }

    /** The count drawn on the badge background by an offscreen TextView, or null when it can't be drawn. */
    private static Bitmap createCommentBitmap(Context context, String value, float textSize, int color) {
        try {
            TextView view = new TextView(context);
            view.setBackgroundResource(R.mipmap.ic_book_reader_comment);
            view.setText(value);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            view.setIncludeFontPadding(false);
            view.setPadding(DisplayUtils.dpToPx(5), 0, DisplayUtils.dpToPx(3), 0);
            view.setGravity(Gravity.CENTER);
            // The width is left unspecified so the text decides it, while the height is fixed at
            // the text size plus 5 dp; where 5 dp is 10 px, a 20 px text gives a 30 px tall badge.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec((int) (textSize + DisplayUtils.dpToPx(5)), View.MeasureSpec.EXACTLY));
            // Layout gives the view bounds at its measured size, which draw then uses to place the
            // background and the text.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new android.graphics.Canvas(bitmap));
            return bitmap;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Appends the badge of paragraph (0 is the title) when the chapter's comment counts name it. */
    public static void setCommentIcon(final Context context, SpannableStringBuilder builder, final TxtChapter chapter, float textSize,
                                      int tipTextColor, final int paragraph, final CharSequence paragraphText) {
        // A null list means no counts are held for this chapter.
        List<BookCommentBean> comments = SettingManager.getInstance().getBookChapterComment(chapter.bookId, chapter.content_id);
        if (comments == null) {
            return;
        }
        BookCommentBean found = null;
        for (BookCommentBean bean : comments) {
            // The index is compared as text and the first match wins, so paragraph 3 matches "3".
            if (String.valueOf(paragraph).equals(bean.paragraph_index)) {
                found = bean;
                break;
            }
        }
        if (found == null) {
            return;
        }
        // The badge text is half the body size, and a missing count shows as "0".
        Bitmap badge = createCommentBitmap(context, found.total_comment_num == null ? "0" : found.total_comment_num, textSize / 2, tipTextColor);
        if (badge == null) {
            return;
        }
        int start = builder.length();
        // This one placeholder character is what both spans cover, and the image is drawn in its
        // place.
        builder.append(".");
        builder.setSpan(new ImageSpan(context, badge, ImageSpan.ALIGN_BASELINE), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BookReaderCommentDialogFragment fragment = new BookReaderCommentDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("book_id", chapter.bookId);
                bundle.putString("content_id", chapter.content_id);
                bundle.putString("paragraph_index", String.valueOf(paragraph));
                bundle.putString("paragraph", paragraphText.toString());
                fragment.setArguments(bundle);
                // The context must be an AppCompatActivity, or the cast fails when the badge is
                // tapped.
                fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "BookReaderCommentDialogFragment");
            }
        }, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
