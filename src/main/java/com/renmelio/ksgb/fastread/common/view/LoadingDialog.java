/*
 * A dialog that shows a LoadingView spinner and an optional message, built in the constructor from
 * loading_layout_a. show and dismiss check the owning context before acting. The spinner animation
 * is stopped when the dialog's window detaches.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;

public class LoadingDialog extends Dialog {
    Context mContext;
    CharSequence mMsg;

    @InjectView(R.id.loading)
    LoadingView mLoadingView;
    @InjectView(R.id.loading_txt)
    TextView mMsgTv;

    public LoadingDialog(@NonNull Context context,CharSequence msg) {
        super(context, R.style.loading_dialog);
        this.mContext=context;
        this.mMsg=msg;
        init();
    }

    private void init() {
        setContentView(R.layout.loading_layout_a);
        ButterKnife.inject(this);
        mMsgTv.setText(mMsg);
        // A null or empty message hides the text view, so only the spinner shows.
        if(TextUtils.isEmpty(mMsg)){
            DisplayUtils.gone(mMsgTv);
        }
    }

    @Override
    public void show() {
        // Showing happens only when the context is an Activity that is not finishing, since the
        // dialog needs a live window to attach to. Otherwise the call does nothing.
        if(mContext!=null&&mContext instanceof Activity&&!((Activity)mContext).isFinishing()){
            super.show();
        }
    }

    @Override
    public void dismiss() {
        try{
            // Does nothing when the dialog is not showing. Errors
            // while dismissing are printed, not thrown.
            if(mContext!=null&&mContext instanceof Activity&&isShowing()){
                super.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the spinner's animation once the dialog has left the screen.
        if (mLoadingView != null) {
            mLoadingView.stopAnim();
        }

    }
}
