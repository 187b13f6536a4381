/*
 * Colours the first occurrence of the typed text inside each suggested title. setEditable only
 * stores the text, so each row picks it up the next time it is bound.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookshelf;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior.HotSearchClickListener;

import java.util.List;

/**
 * Suggestions while typing: each suggested title with the typed text (setEditable) in colour.
 */
public class SearchingListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Never null, because setEditable turns null into an empty string, and an empty string turns
     * highlighting off.
     */
    private String mEditable = "";

    public SearchingListAdapter(@LayoutRes int layoutResId, List<String> data, HotSearchClickListener listener) {
        super(layoutResId, data);
    }

    public void setEditable(String editable) {
        mEditable = editable == null ? "" : editable;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        SpannableString text = new SpannableString(item);
        // indexOf finds only the first case-sensitive match, and -1 means no highlight; for
        // example, typing "ab" against "cabab" gives start 1, so indices 1 to 3 (exclusive) are
        // coloured.
        int start = TextUtils.isEmpty(mEditable) ? -1 : item.indexOf(mEditable);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A5A")), start, start + mEditable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.textView_searching, text);
    }
}
