/*
 * Modal dialog with a spinning ring and an optional message. It keeps its context only through a
 * weak reference and shows itself only while that context is an Activity that is not finishing;
 * dismiss stops the ring and closes only a showing dialog.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.lang.ref.WeakReference;

public class LoadingDialog extends Dialog {

	CharSequence mMsg;
	TextView mMsgTv;

	/**
	 * Once this reference is cleared, show does nothing.
	 */
	WeakReference<Context> mWeakContext;

    boolean isTransparentBg;

    LVCircularRing mLVCircularRing;

	public LoadingDialog(@NonNull Context context, CharSequence msg) {
		super(context, R.style.loading_dialog);
		mWeakContext = new WeakReference<>(context);
		mMsg = msg;
		init();
	}

    public LoadingDialog(@NonNull Context context, CharSequence msg,boolean isTransparentBg) {
        super(context, R.style.loading_dialog);
        mWeakContext = new WeakReference<>(context);
        mMsg = msg;
        // Must be set before init, which reads it to choose the background; the other constructor
        // leaves it false, so the layout's own background stays.
        this.isTransparentBg = isTransparentBg;
        init();
    }

	private void init() {
		setContentView(R.layout.loading_layout);
        mMsgTv = findViewById(R.id.loading_txt);
        mLVCircularRing = findViewById(R.id.loading);
        mMsgTv.setText(mMsg);
        // A null or empty message hides the text view, leaving only the ring.
        if (TextUtils.isEmpty(mMsg)) {
            DisplayUtils.gone(mMsgTv);
        }
        if(isTransparentBg){
            findViewById(R.id.loading_dialog_root).setBackgroundColor(Color.TRANSPARENT);
        }
	}

    @Override
    public void show() {
        if (mWeakContext != null && mWeakContext.get() != null) {
            // Ring colors are applied on every call, before the Activity check, so they are set
            // even when the dialog is not shown. The base is white at alpha 100 of 255; the bar
            // uses the theme color.
            mLVCircularRing.setViewColor(Color.argb(100, 255, 255, 255));
            mLVCircularRing.setBarColor(mWeakContext.get().getResources().getColor(R.color.theme));
            Context context = mWeakContext.get();
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                mLVCircularRing.startAnim();
                super.show();
            }
        }
    }

	@Override
	public void dismiss() {
        try {
            if (mWeakContext != null && mWeakContext.get() != null) {
                Context context = mWeakContext.get();
                // Skipped when not showing. Any exception is
                // printed and swallowed, so dismiss never throws.
                if (context != null && context instanceof Activity && isShowing()) {
                    mLVCircularRing.stopAnim();
                    super.dismiss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
	}

}
