/*
 * Binds SearchActivity's views for the ButterKnife library. inject looks up each required view by
 * id in the given source through the finder and casts it into the matching field of the target. It
 * also wires the delete, search and back-container views so their clicks go to the target's single
 * onClick. reset sets the same nine fields back to null and does not remove the click listeners.
 * inject must run after the layout holding these ids is in place, as SearchActivity does right
 * after setContentView.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.taglayout.TagLayout;

public class SearchActivity$$ViewInjector
{
    public SearchActivity$$ViewInjector()
    {
    }

    /**
     * The description string passed with each lookup names the field or method that the view
     * feeds, so a missing id can be reported against it. The finder decides how source is
     * searched.
     */
    public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source)
    {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.edit_info, "field 'mEditInfo'");
        target.mEditInfo = (EditText)view;
        // The delete icon is both stored in mDel and given a click listener, which is why its
        // description names a field and a method.
        view = finder.findRequiredView(source, R.id.del, "field 'mDel' and method 'onClick'");
        target.mDel = (ImageView)view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onClick(view);
            }

        });
        target.mHotLabel = (TextView)finder.findRequiredView(source, R.id.hot_label, "field 'mHotLabel'");
        view = finder.findRequiredView(source, R.id.tags, "field 'mTags'");
        target.mTags = (TagLayout)view;
        view = finder.findRequiredView(source, R.id.history_label, "field 'mHistoryLabel'");
        target.mHistoryLabel = (TextView)view;
        view = finder.findRequiredView(source, R.id.history, "field 'mHistory'");
        target.mHistory = (ListView)view;
        view = finder.findRequiredView(source, R.id.display_info_container, "field 'mDisplayInfoContainer'");
        target.mDisplayInfoContainer = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.fragment_container, "field 'mFragmentContainer'");
        target.mFragmentContainer = (FrameLayout)view;
        view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
        // mDivider is kept as a plain View, so no cast is needed.
        target.mDivider = view;
        // The search and left_container views are only wired for clicks and never stored in
        // fields, so reset has nothing to clear for them.
        finder.findRequiredView(source, R.id.search, "method 'onClick'").setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onClick(view);
            }

        });
        finder.findRequiredView(source, R.id.left_container, "method 'onClick'").setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onClick(view);
            }

        });
    }

    /**
     * Nulls exactly the fields that inject assigned, dropping the activity's references to its
     * views. The listeners set in inject stay on the views.
     */
    public static void reset(SearchActivity searchactivity)
    {
        searchactivity.mEditInfo = null;
        searchactivity.mDel = null;
        searchactivity.mHotLabel = null;
        searchactivity.mTags = null;
        searchactivity.mHistoryLabel = null;
        searchactivity.mHistory = null;
        searchactivity.mDisplayInfoContainer = null;
        searchactivity.mFragmentContainer = null;
        searchactivity.mDivider = null;
    }
}
