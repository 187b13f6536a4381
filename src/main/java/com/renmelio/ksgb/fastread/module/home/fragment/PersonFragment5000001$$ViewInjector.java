/*
 * Binds the person page's layout views to PersonFragment5000001's fields and routes the clickable
 * views to its single onClick handler. inject runs while the view is being created, and reset runs
 * when it is destroyed. Between those two calls, the fragment's view fields point into the current
 * layout. After reset they are null, and the fragment's code checks for that null before touching
 * some views from callbacks that can run later.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.view.CircleImageView;

public class PersonFragment5000001$$ViewInjector {

    /**
     * Looks up each id in object, the inflated root view passed through ButterKnife.inject, and
     * casts it to the type the field declares. The first id the layout lacks makes
     * findRequiredView fail, so the layout must contain every id listed here.
     */
    public static void inject(ButterKnife.Finder finder, final PersonFragment5000001 target, Object object) {
        View view;
        // The description string is only used to name the field or method in the failure message
        // when the id is missing.
        view = finder.findRequiredView(object, R.id.header_img, "field 'mHeaderImg'");
        target.mHeaderImg = (CircleImageView) view;
        view = finder.findRequiredView(object, R.id.user_name, "field 'mUserName'");
        target.mUserName = (TextView) view;
        view = finder.findRequiredView(object, R.id.user_id, "field 'mUserId'");
        target.mUserId = (TextView) view;
        view = finder.findRequiredView(object, R.id.cache_size, "field 'mCacheSize'");
        target.mCacheSize = (TextView) view;
        view = finder.findRequiredView(object, R.id.swipe_refresh, "field 'mSwipeRefresh'");
        target.mSwipeRefresh = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(object, R.id.switch_version, "field 'mSwitchVersion'");
        target.mSwitchVersion = (ImageView) view;
        view = finder.findRequiredView(object, R.id.title_place_holder, "field 'mTitlePlaceHolder'");
        // No cast is needed here because mTitlePlaceHolder is declared as a plain View; the
        // fragment later casts its layout params to LinearLayout.LayoutParams.
        target.mTitlePlaceHolder = view;
        view = finder.findRequiredView(object, R.id.tv_ad_status, "field 'mTvAdStatus'");
        target.mTvAdStatus = (TextView) view;
        view = finder.findRequiredView(object, R.id.balance, "field 'mBalance'");
        target.mBalance = (TextView) view;
        // lin_charge and charge are both stored in a field, so visibility can be toggled, and also
        // get a click listener.
        view = finder.findRequiredView(object, R.id.lin_charge, "field 'mLinCharge' and method 'onClick'");
        target.mLinCharge = (LinearLayout) view;
        // Every listener forwards to the same target.onClick, which switches on the view id. A new
        // clickable id therefore also needs a case in that switch, or its clicks fall through to
        // the default branch and do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(object, R.id.charge, "field 'mCharge' and method 'onClick'");
        target.mCharge = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining seven ids only get a listener and no field, so reset has nothing to clear
        // for them.
        view = finder.findRequiredView(object, R.id.account, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(object, R.id.my_discuss, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(object, R.id.sex_select, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(object, R.id.clear_cache, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(object, R.id.about_us, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(object, R.id.version_update_control, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(object, R.id.feedback, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });

    }


    /**
     * Clears only the eleven view fields set by inject. The click listeners stay on the views, and
     * each one holds a reference to target.
     */
    public static void reset(PersonFragment5000001 target) {
        target.mHeaderImg = null;
        target.mUserName = null;
        target.mUserId = null;
        target.mCacheSize = null;
        target.mSwipeRefresh = null;
        target.mSwitchVersion = null;
        target.mTitlePlaceHolder = null;
        target.mTvAdStatus = null;
        target.mBalance = null;
        target.mLinCharge = null;
        target.mCharge = null;

    }

}
