/*
 * Shows reader theme swatches from a list: each row gets its colour resource as background, and a
 * mark shown when the row's theme number equals the selected one.
 */
package com.renmelio.ksgb.fastread.module.book.adapter;

import android.content.Context;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.CommonAdapter;
import com.renmelio.ksgb.fastread.base.baseadapter.abslistview.ViewHolder;
import com.renmelio.ksgb.fastread.module.book.bean.ReadTheme;

import java.util.List;

/**
 * The reader's theme swatches; the selected one is marked.
 */
public class ReadThemeAdapter extends CommonAdapter<ReadTheme> {
    private int mSelected;

    public ReadThemeAdapter(Context context, int layoutId, List<ReadTheme> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Compares against ReadTheme.theme, not the position, and redraws every row so the old mark
     * clears.
     */
    public void setSelected(int selected) {
        mSelected = selected;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, ReadTheme item, int position) {
        holder.getView(R.id.iv_theme_bg).setBackgroundResource(item.colorRes);
        holder.getView(R.id.iv_selected).setVisibility(item.theme == mSelected ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
