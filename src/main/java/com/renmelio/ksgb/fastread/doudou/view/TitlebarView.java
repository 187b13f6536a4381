/*
 * A reusable title bar: it inflates its layout into itself, caches the child views, and lets the
 * left container and close button finish the hosting Activity. Callers set texts through the
 * setters or take the left, middle, right and root containers to add their own views, and can push
 * the bar below the status bar with initStatusHeight.
 */
package com.renmelio.ksgb.fastread.doudou.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;

/**
 * 通用标题栏
 */

public class TitlebarView extends LinearLayout implements View.OnClickListener {
    private TextView mLeftText;
    private TextView mLeftClose;
    private TextView mLeftBack;
    private TextView mMiddText;
    private TextView mMiddSubText;
    private FrameLayout mLeft;
    private FrameLayout mRight;
    private LinearLayout mMiddle;
    private FrameLayout mRoot;


    public TitlebarView(Context context) {
        super(context);
        init();
    }

    public TitlebarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitlebarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot true makes the inflated views children of this LinearLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.titlebar_layout, this, true);
        mLeftText = (TextView) findViewById(R.id.back_title);
        mLeftClose = (TextView) findViewById(R.id.left_close);
        mMiddText = (TextView) findViewById(R.id.main_title);
        mMiddSubText = (TextView) findViewById(R.id.sub_title);
        mRight = (FrameLayout) findViewById(R.id.right);
        mLeft = (FrameLayout) findViewById(R.id.left);
        mMiddle = (LinearLayout) findViewById(R.id.middle);
        mRoot = (FrameLayout) findViewById(R.id.title_root);
        // Same id as mLeftText, so getBack and getLeftBack return the same TextView.
        mLeftBack = (TextView) findViewById(R.id.back_title);
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.left_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left || v.getId() == R.id.left_close) {
            back();
        }
    }

    private void back() {
        // The cast requires the view to be created with an Activity context; a wrapped or
        // application context would throw ClassCastException here.
        Activity activity = (Activity) getContext();
        activity.finish();
    }

    public void setTitle(CharSequence titleText) {
        // Null or empty text is ignored and the current title stays; setSubTitle below has no such
        // check.
        if (!TextUtils.isEmpty(titleText)) {
            mMiddText.setText(titleText);
        }
    }

    public void goneLeftContainer() {
        DisplayUtils.gone(mLeft);
    }

    public void goneRightContainer() {
        DisplayUtils.gone(mRight);
    }

    public void setSubTitle(CharSequence titleText) {
        mMiddSubText.setText(titleText);
    }

    public void setLeftText(CharSequence leftText) {
        mLeftText.setText(leftText);
    }

    public FrameLayout getRightContainer() {
        return mRight;
    }

    public FrameLayout getLeftContainer() {
        return mLeft;
    }

    public LinearLayout getMiddleContainer() {
        return mMiddle;
    }

    public FrameLayout getRootContainer() {
        return mRoot;
    }

    public TextView getBack() {
        return mLeftText;
    }

    public TextView getLeftClose() {
        return mLeftClose;
    }

    public TextView getLeftBack() {
        return mLeftBack;
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void initStatusHeight() {
        // LayoutParams here resolves to LinearLayout.LayoutParams, so the parent must supply that
        // type; before the view has params, the method does nothing.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Replaces any existing top margin with the status bar height rather than adding to it.
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(getContext());
        setLayoutParams(layoutParams);
    }
}
