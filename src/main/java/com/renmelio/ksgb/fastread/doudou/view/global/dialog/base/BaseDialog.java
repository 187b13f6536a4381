package com.renmelio.ksgb.fastread.doudou.view.global.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectAnimation;

/**
 * Base of B's centred dialogs: the subclass builds its view in onCreateView and wires it in
 * setUiBeforShow, which runs each time the dialog is shown. widthScale sets the width as a share of
 * the screen's (0.88 when not set); showAnim plays an entrance animation on the content.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    private float mWidthScale = 0.88f;
    private DoubleSelectAnimation mShowAnim;
    private View mContentView;
    protected Context mContext;

    public BaseDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(DoubleSelectAnimation showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = onCreateView();
        setContentView(mContentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * mWidthScale);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        if (mShowAnim != null) {
            mShowAnim.playOn(mContentView);
        }
    }
}
