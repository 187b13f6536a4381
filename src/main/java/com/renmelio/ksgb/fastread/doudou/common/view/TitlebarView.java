package com.renmelio.ksgb.fastread.doudou.common.view;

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

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.common.util.DisplayUtils;

public class TitlebarView extends LinearLayout implements View.OnClickListener {
    private TextView mMiddText;
    private TextView mMiddSubText;
    private FrameLayout mRight, mLeft;
    private LinearLayout mMiddle;
    private FrameLayout mRoot;

    private TextView mLeftText;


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
        LayoutInflater.from(getContext()).inflate(R.layout.titlebar_layout, this, true);
        // The back text is both the left label and the back button. Replacing its click listener
        // through getBack removes the back behavior.
        findViewById(R.id.back_title).setOnClickListener(this);
        mLeftText=(TextView)findViewById(R.id.back_title);
        mMiddText = (TextView) findViewById(R.id.main_title);
        mMiddSubText = (TextView) findViewById(R.id.sub_title);

       mRight = (FrameLayout) findViewById(R.id.right);

       mLeft = (FrameLayout) findViewById(R.id.left);
       mMiddle = (LinearLayout) findViewById(R.id.middle);
        mRoot = (FrameLayout) findViewById(R.id.title_root);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_title:
                back();
                break;
            default:break;
        }
    }

    /**
     * Requires the view's context to be an Activity, since it is cast to one.
     */
    private void back(){
        ((Activity)getContext()).finish();
    }
    public void setTitle(CharSequence title) {
        // A null or empty title keeps the current one. The subtitle setter has no such check.
        if (!TextUtils.isEmpty(title))
            mMiddText.setText(title);
    }

    public void goneLeftContainer() {
        DisplayUtils.gone(mLeft);
    }

    public void goneRightContainer() {
        DisplayUtils.gone(mRight);
    }

    public void setSubTitle(CharSequence sub) {
        mMiddSubText.setText(sub);
    }
    public void setLeftText(CharSequence text){
        mLeftText.setText(text);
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

    public TextView getBack(){
        return mLeftText;
    }

    /**
     * Colors this whole view, not only the root container.
     */
    public void setBgColor(int color){
        setBackgroundColor(color);
    }
}
