/*
 * Adds a tappable comment-count badge after a reader paragraph. setCommentIcon looks up the
 * chapter's stored comment entries and picks the first one whose paragraph_index equals the
 * paragraph number as text. It renders that entry's count through createCommentBitmap and appends
 * a one-character span carrying both the image and a click handler that opens the comment dialog.
 * Nothing is appended when there are no entries, no match, or the bitmap cannot be built.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.BookReaderCommentFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtChapter;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class CommentIconsKt {
    /**
     * Lays out an offscreen TextView with the badge background and returns its drawing cache. Any
     * exception is logged and yields null, which the caller treats as no badge.
     */
    private static final Bitmap createCommentBitmap(Context context, String value, float textSize, int colorInt) {
        try {
            TextView textView = new TextView(context);
            textView.setBackgroundResource(R.mipmap.ic_book_reader_comment);
            textView.setText(value);
            textView.setTextColor(colorInt);
            // Unit 0 is pixels, so textSize is used exactly as given.
            textView.setTextSize(0, textSize);
            textView.setIncludeFontPadding(false);
            textView.setPadding(DisplayUtils.dpToPx(5), 0, DisplayUtils.dpToPx(3), 0);
            textView.setGravity(17);
            // Width is measured unspecified and height exactly as the text size plus 5 dp. For
            // example, with a 40 px reader size the caller passes 20, so the badge is 20 px plus 5
            // dp tall.
            textView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(context), 0), View.MeasureSpec.makeMeasureSpec((int) (textSize + DisplayUtils.dpToPx(5)), 1073741824));
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
            textView.buildDrawingCache();
            return textView.getDrawingCache();
        } catch (Exception e) {
            LogUtils.Companion.loge("create bitmap failed " + e, e);
            return null;
        }
    }

    public static final void setCommentIcon(Context context, SpannableStringBuilder builder, final TxtChapter chapter, float textSize, int tipTextColor, final int paragraph, final CharSequence paragraphText) {
        // The context must be an AppCompatActivity, otherwise this cast fails. The click handler
        // also needs its fragment manager.
        final AppCompatActivity appCompatActivity = (AppCompatActivity) context;
        List<BookCommentBean> bookChapterComment = SettingManager.getInstance().getBookChapterComment(chapter.bookId, chapter.content_id);
        if (bookChapterComment != null) {
            // find the comment entry of this paragraph
            Iterator<BookCommentBean> it = bookChapterComment.iterator();
            BookCommentBean bookCommentBean;
            // Stops at the first match, and bookCommentBean ends up null if the iterator runs out.
            // Objects.equals accepts a null paragraph_index, and matching is on exact text, so
            // paragraph 3 matches "3" but not "03".
            do {
                if (!it.hasNext()) {
                    bookCommentBean = null;
                    break;
                }
                bookCommentBean = it.next();
            } while (!Objects.equals(bookCommentBean.paragraph_index, String.valueOf(paragraph)));
            if (bookCommentBean != null) {
                LogUtils.Companion.logd("dev@@@", "total_comment_num" + bookCommentBean.total_comment_num);
                String commentNum = bookCommentBean.total_comment_num;
                // A missing count is shown as "0" rather than skipping the badge.
                if (commentNum == null) {
                    commentNum = "0";
                }
                // The badge text uses half the paragraph's text size.
                Bitmap bitmap = createCommentBitmap(context, commentNum, textSize / 2, tipTextColor);
                if (bitmap != null) {
                    // The span range covers just the appended dot, from the old length to the new
                    // one.
                    int length = builder.length();
                    builder.append(".");
                    // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. The click span below uses the
                    // same range, so tapping the image triggers it.
                    builder.setSpan(new ImageSpan2(context, bitmap, 1), length, builder.length(), 17);
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Uses the chapter, paragraph and text captured when the span was
                            // built, passed as strings in the arguments bundle.
                            BookReaderCommentFragment bookReaderCommentFragment = new BookReaderCommentFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(BookReaderCommentFragment.BOOK_ID, chapter.bookId);
                            bundle.putString(BookReaderCommentFragment.CONTENT_ID, chapter.content_id);
                            bundle.putString(BookReaderCommentFragment.PARAGRAPH_INDEX, String.valueOf(paragraph));
                            bundle.putString(BookReaderCommentFragment.PARAGRAPH, paragraphText.toString());
                            bookReaderCommentFragment.setArguments(bundle);
                            bookReaderCommentFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "BookReaderCommentDialogFragment");
                        }
                    }, length, builder.length(), 17);
                }
            }
        }
    }
}
