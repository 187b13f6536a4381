/*
 * Selects the sentence around a touch point in a TextView, marks it with a background span, and
 * shows a copy and comment popup above the line where it starts. showSelectView first calls
 * destroy to clear any earlier selection, then finds the sentence bounds. It then calls select,
 * which fills the shared SelectionInfo and adds the span, and finally showMenu. The menu actions
 * read that SelectionInfo. Colours come from callables evaluated at selection time, with fixed
 * fallbacks.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Paragraph;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Long-press selection in a reader text view: the sentence under the press is selected and
 * highlighted (a BgColorSpan in the selected colour), and a small menu above it offers copy and
 * comment. textStart and paragraphIndex are set by the view before each showSelectView, so that a
 * selection can be mapped onto the chapter's paragraphs by the comment listener.
 */
public class SelectableTextHelper {
    /**
     * Characters that bound a sentence. The backward search for the start and the forward search
     * for the end both stop at them.
     */
    private static final String SENTENCE_ENDS = "。！？；…!?;\n";

    private final TextView mTextView;
    /**
     * Evaluated on each selection through color(). A null callable, a non-Integer result or an
     * exception all give the fallback colour.
     */
    private final Callable<?> mSelectedColor;
    private final Callable<?> mCursorHandleColor;
    /**
     * The menu is raised above the line top by twice this size, converted to pixels.
     */
    private final float mCursorHandleSizeInDp;
    private OnSelectListener mSelectListener;
    private OnCommentListener mOnCommentListener;
    private PopupWindow mMenu;
    private BgColorSpan mSpan;
    /**
     * A single instance is reused and overwritten by every select. This is why the comment action
     * hands its listener a copy.
     */
    private final SelectionInfo mSelectionInfo = new SelectionInfo();

    /**
     * Set false by select and true by destroy, so it is true whenever no highlight is shown.
     */
    public boolean isHide = true;
    public int textStart;
    public List<Paragraph> paragraphIndex;

    private SelectableTextHelper(Builder builder) {
        mTextView = builder.mTextView;
        mSelectedColor = builder.mSelectedColor;
        mCursorHandleColor = builder.mCursorHandleColor;
        mCursorHandleSizeInDp = builder.mCursorHandleSizeInDp;
    }

    public void setSelectListener(OnSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        mOnCommentListener = onCommentListener;
    }

    /** Selects the sentence at (x, y) of the view and shows the menu; nothing when no text is there. */
    public void showSelectView(int x, int y) {
        destroy();
        Layout layout = mTextView.getLayout();
        CharSequence text = mTextView.getText();
        // Nothing happens before the view has a layout or while the text is empty.
        if (layout == null || text.length() == 0) return;
        // Touch coordinates are turned into layout coordinates by removing the padding and adding
        // the scroll.
        int line = layout.getLineForVertical(y - mTextView.getTotalPaddingTop() + mTextView.getScrollY());
        int offset = layout.getOffsetForHorizontal(line, x - mTextView.getTotalPaddingLeft() + mTextView.getScrollX());
        // The offset can equal the text length when the press is past the last character, so the
        // start is clamped to the last index and then walks back to just after the previous
        // sentence end.
        int start = Math.min(offset, text.length() - 1);
        while (start > 0 && SENTENCE_ENDS.indexOf(text.charAt(start - 1)) < 0) start--;
        // For example, in "你好。再见。" a press on "见" gives offset 4. The start walks back to 3, which
        // sits after "。". The end walks forward to 5 and is then bumped to 6, so the selection is
        // "再见。".
        int end = Math.max(offset, 0);
        while (end < text.length() && SENTENCE_ENDS.indexOf(text.charAt(end)) < 0) end++;
        // Includes the sentence-ending character itself, unless the walk reached the end of the
        // text.
        if (end < text.length()) end++;
        // An empty or inverted range selects nothing and shows no menu.
        if (end <= start) return;
        select(start, end);
        // The menu is anchored at the top of the line that holds the selection's first character.
        showMenu(layout.getLineTop(layout.getLineForOffset(start)));
    }

    private void select(int start, int end) {
        mSelectionInfo.mStart = start;
        mSelectionInfo.mEnd = end;
        mSelectionInfo.mSelectionContent = mTextView.getText().subSequence(start, end).toString();
        Spannable spannable;
        // A span can only be set on Spannable text. Plain text is replaced with a spannable copy,
        // then read back so the span goes on the text the view now holds.
        if (mTextView.getText() instanceof Spannable) {
            spannable = (Spannable) mTextView.getText();
        } else {
            mTextView.setText(new SpannableStringBuilder(mTextView.getText()), TextView.BufferType.SPANNABLE);
            spannable = (Spannable) mTextView.getText();
        }
        mSpan = new BgColorSpan(color(mSelectedColor, 0x663399FF));
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge does not widen the highlight.
        spannable.setSpan(mSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.invalidate();
        isHide = false;
        if (mSelectListener != null) mSelectListener.onTextSelected(mSelectionInfo.mSelectionContent);
    }

    private void showMenu(int top) {
        Context context = mTextView.getContext();
        LinearLayout menu = new LinearLayout(context);
        menu.setBackgroundColor(Color.DKGRAY);
        // Copy puts the selection on the clipboard as both the clip's label and its text, then
        // clears the selection.
        menu.addView(menuItem(context, "复制", v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(mSelectionInfo.mSelectionContent, mSelectionInfo.mSelectionContent));
            }
            destroy();
        }));
        menu.addView(menuItem(context, "评论", v -> {
            // The selection is copied before destroy, so the listener keeps its values even after
            // a later select overwrites the shared instance.
            SelectionInfo info = new SelectionInfo();
            info.mStart = mSelectionInfo.mStart;
            info.mEnd = mSelectionInfo.mEnd;
            info.mSelectionContent = mSelectionInfo.mSelectionContent;
            destroy();
            if (mOnCommentListener != null) mOnCommentListener.onComment(info);
        }));
        mMenu = new PopupWindow(menu, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        mTextView.getLocationInWindow(location);
        // Without a window token the popup is built but not shown. mMenu is still set, so destroy
        // dismisses it later.
        if (mTextView.getWindowToken() != null) {
            // The y position is the view's window y plus the line top, minus twice the handle size
            // in pixels, floored at 0. For example, 200 + 300 - 24 * 2 * 2 = 404 at density 2.
            mMenu.showAtLocation(mTextView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                    Math.max(0, location[1] + top - (int) (mCursorHandleSizeInDp * 2 * context.getResources().getDisplayMetrics().density)));
        }
    }

    private TextView menuItem(Context context, String text, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(text);
        // ORing in 0xFF000000 makes the item text fully opaque whatever alpha the callable gives.
        item.setTextColor(color(mCursorHandleColor, Color.WHITE) | 0xFF000000);
        // These padding values are raw pixels, not dp.
        item.setPadding(30, 20, 30, 20);
        item.setOnClickListener(listener);
        return item;
    }

    private static int color(Callable<?> callable, int fallback) {
        try {
            Object value = callable == null ? null : callable.call();
            return value instanceof Integer ? (Integer) value : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Drops the selection and its menu. */
    public void destroy() {
        if (mMenu != null) {
            mMenu.dismiss();
            mMenu = null;
        }
        // The span is removed only if the view's text is still Spannable. mSpan is cleared either
        // way.
        if (mSpan != null && mTextView.getText() instanceof Spannable) {
            ((Spannable) mTextView.getText()).removeSpan(mSpan);
            mTextView.invalidate();
        }
        mSpan = null;
        isHide = true;
    }

    /**
     * Only the text view is required. Colours left unset fall back when the selection is made, and
     * the handle size defaults to 24dp.
     */
    public static class Builder {
        private final TextView mTextView;
        private Callable<?> mSelectedColor;
        private Callable<?> mCursorHandleColor;
        private float mCursorHandleSizeInDp = 24;

        public Builder(TextView textView) {
            mTextView = textView;
        }

        public Builder setSelectedColor(Callable<?> selectedColor) {
            mSelectedColor = selectedColor;
            return this;
        }

        public Builder setCursorHandleColor(Callable<?> cursorHandleColor) {
            mCursorHandleColor = cursorHandleColor;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float cursorHandleSizeInDp) {
            mCursorHandleSizeInDp = cursorHandleSizeInDp;
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
