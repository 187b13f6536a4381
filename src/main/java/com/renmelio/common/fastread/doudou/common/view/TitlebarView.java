/*
 * Title bar made of left, middle and right areas inflated from a layout. Tapping the left area or
 * the close button finishes the hosting Activity. Callers set title texts or take the containers
 * to add their own views, and may push the bar below the status bar.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

public class TitlebarView extends LinearLayout implements View.OnClickListener {

    private TextView mLeftText;

    private TextView mLeftClose;

    private TextView mMiddText;

    private TextView mMiddSubText;

    private FrameLayout mRight;

    private FrameLayout mLeft;

    private LinearLayout mMiddle;

    private FrameLayout mRoot;
    private TextView mLeftBack;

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

    /**
     * Every constructor runs init, so the child views exist from construction on.
     */
    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.titlebar_layout, this, true);

        mLeftText = findViewById(R.id.back_title);

        mLeftClose = findViewById(R.id.left_close);

        mMiddText = findViewById(R.id.main_title);

        mMiddSubText = findViewById(R.id.sub_title);

        mRight = findViewById(R.id.right);

        mLeft = findViewById(R.id.left);

        mMiddle = findViewById(R.id.middle);

        mRoot = findViewById(R.id.title_root);

        // Looks up the same id as mLeftText, so getBack and getLeftBack return the same view.
        mLeftBack = findViewById(R.id.back_title);


        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.left_close).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left || id == R.id.left_close) {
            back();
        }
    }

    /**
     * Casts the context to Activity; the bar must sit in an Activity context, or the cast fails on
     * tap.
     */
    private void back(){
        ((Activity)getContext()).finish();
    }

    public void setTitle(CharSequence text){
        // A null or empty title is ignored and the old title stays; setSubTitle and setLeftText
        // have no such check.
        if (!TextUtils.isEmpty(text)){
            mMiddText.setText(text);
        }
    }

    public void goneLeftContainer(){
        DisplayUtils.gone(mLeft);
    }

    public void goneRightContainer(){
        DisplayUtils.gone(mRight);
    }

    public void setSubTitle(CharSequence text){
        mMiddSubText.setText(text);
    }

    public void setLeftText(CharSequence text){
        mLeftText.setText(text);
    }

    public FrameLayout getRightContainer(){
        return mRight;
    }

    public FrameLayout getLeftContainer(){
        return mLeft;
    }

    public LinearLayout getMiddleContainer(){
        return mMiddle;
    }

    public FrameLayout getRootContainer(){
        return mRoot;
    }

    public TextView getBack(){
        return mLeftText;
    }

    public TextView getLeftClose(){
        return mLeftClose;
    }

    public TextView getLeftBack() {
        return mLeftBack;
    }

    /**
     * Colors this whole view, not the inner title_root container.
     */
    public void setBgColor(int bgColor){
        setBackgroundColor(bgColor);
    }

    public void initStatusHeight() {
        // The cast assumes the parent is a LinearLayout; with no params yet, nothing changes.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Sets the top margin to the status bar height and reapplies the params so the parent lays
        // the bar out again below it.
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(getContext());
        setLayoutParams(layoutParams);
    }
}
