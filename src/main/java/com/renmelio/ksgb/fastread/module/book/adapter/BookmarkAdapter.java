/*
 * Renders each bookmark as one TextView line: a number, the title and a colon in a light coffee
 * colour, followed by the description in the default colour with its whitespace removed.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.CommonAdapter;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.ViewHolder;
import com.renmelio.ksgb.fastread.module.book.bean.BookMark;

import java.util.List;

public class BookmarkAdapter extends CommonAdapter<BookMark> {

    public BookmarkAdapter(Context context, int layoutId, List<BookMark> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BookMark item, int position) {
        TextView tv = (TextView) holder.getView(R.id.tvMarkItem);
        // Numbering is position + 1, so position 0 with title "Ch1" gives "1. Ch1: ".
        SpannableString spanContent = new SpannableString((position + 1) + ". " + item.title + ": ");
        // The span covers only the prefix; text appended later stays in the default colour.
        spanContent.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.light_coffee)), 0, spanContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanContent);

        if(item.desc != null) {
            // Removes ideographic spaces (U+3000), ASCII spaces and newlines, so a multi-line
            // description becomes one run.
            tv.append(item.desc.replaceAll("\u3000","").replaceAll(" ", "").replaceAll("\n", ""));
        }

    }
}
