/*
 * Builds a row of equal-width cells from a list of TabEntity. Each cell is vertical: a hidden mark
 * view above a text view whose top drawable is the tab icon. Three lists stay aligned by index:
 * entities, label views and mark views. setListForCustom rebuilds all three together, and the
 * selection and mark methods index into them. A tap restyles the tabs first and then tells the
 * listener the old and new index.
 */
package com.renmelio.ksgb.fastread.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom tabs: an icon over a label each, the selected one in its selected
 * icon and colour, and an optional red dot or number ("news") per tab.
 */
public class BottomTabLayout extends LinearLayout {
    /**
     * mList, mTabs and mNews share indices, so they must only be filled together, as
     * setListForCustom does after clearing all three.
     */
    private final List<TabEntity> mList = new ArrayList<>();
    private final List<TextView> mTabs = new ArrayList<>();
    private final List<TextView> mNews = new ArrayList<>();
    /**
     * Kept across setListForCustom, so a new list keeps the same selected position. If the new
     * list is shorter than that index, no tab shows as selected.
     */
    private int mCurrentIndex;
    private OnTabSelectedListener mListener;

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public List<TabEntity> getList() {
        return mList;
    }

    public void setListForCustom(List<TabEntity> list) {
        removeAllViews();
        mList.clear();
        mTabs.clear();
        mNews.clear();
        mList.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            TextView news = new TextView(getContext());
            news.setVisibility(GONE);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(list.get(i).getText());
            cell.addView(news);
            cell.addView(tab);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before setCurrentIndexForCustom overwrites mCurrentIndex. Tapping the
                    // tab already selected still calls the listener, with old equal to index.
                    int old = mCurrentIndex;
                    setCurrentIndexForCustom(index);
                    if (mListener != null) {
                        mListener.onSelected(old, index);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly; four tabs each get a quarter.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTabs.add(tab);
            mNews.add(news);
        }
        setCurrentIndexForCustom(mCurrentIndex);
    }

    public void setCurrentIndexForCustom(int index) {
        mCurrentIndex = index;
        for (int i = 0; i < mTabs.size(); i++) {
            TabEntity entity = mList.get(i);
            boolean selected = i == index;
            // The icon is the top compound drawable, so it sits above the label; 0 leaves the
            // other sides without a drawable.
            mTabs.get(i).setCompoundDrawablesWithIntrinsicBounds(0, selected ? entity.getIconSelect() : entity.getIcon(), 0, 0);
            mTabs.get(i).setTextColor(selected ? entity.getColorSelect() : entity.getColorNormal());
            mTabs.get(i).setSelected(selected);
        }
    }

    /** num: -1 hides the mark, 0 shows a dot, more shows the number. */
    public void setNewsForCustom(int num, int index) {
        // An index outside the built tabs is ignored, so calls made before setListForCustom do
        // nothing.
        if (index < 0 || index >= mNews.size()) {
            return;
        }
        TextView news = mNews.get(index);
        news.setVisibility(num < 0 ? GONE : VISIBLE);
        // num 0 shows the dot and num 5 shows "5". For -1 the dot text is still set, but the view
        // is hidden.
        news.setText(num > 0 ? String.valueOf(num) : "●");
    }

    public void cleanNewsForCustom(int index) {
        setNewsForCustom(-1, index);
    }
}
