/*
 * Shows the medal passed at construction. onCreateView inflates the layout and sets the show
 * animation and width. setUiBeforShow fills in the picture and name and wires both buttons to an
 * optional listener. Neither button dismisses the dialog itself.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectAnimation;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.base.BaseDialog;
import com.renmelio.ksgb.fastread.model.user.UserGetNewMedalBean;

/**
 * A medal just earned: its picture and name, "wear it" (onSureVersionClick) or "later".
 */
public class UserGetNewMedalDialog extends BaseDialog<UserGetNewMedalDialog> {
    private final UserGetNewMedalBean.RowsBean mMedal;
    /**
     * Stays null until setSetOnSureVersion is called, and while it is null both buttons do
     * nothing.
     */
    private setOnSureVersion mListener;

    public interface setOnSureVersion {
        void onSureVersionClick();

        void ondialog_no();
    }

    public UserGetNewMedalDialog(@NonNull Context context, UserGetNewMedalBean.RowsBean medal) {
        super(context);
        mMedal = medal;
    }

    public void setSetOnSureVersion(setOnSureVersion listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView() {
        showAnim(new DoubleSelectAnimation());
        widthScale(0.8f);
        return View.inflate(getContext(), R.layout.user_get_new_medal_dialog, null);
    }

    @Override
    public void setUiBeforShow() {
        // mMedal is dereferenced here, so the dialog needs a non-null medal.
        GlideImageLoader.load(mMedal.medal_img, (ImageView) findViewById(R.id.imageView_medal));
        ((TextView) findViewById(R.id.textView_medalName)).setText(mMedal.medal_name);
        // The "later" button only tells the listener. It does not close the dialog.
        findViewById(R.id.dialog_no).setOnClickListener(v -> {
            if (mListener != null) mListener.ondialog_no();
        });
        findViewById(R.id.dialog_sure).setOnClickListener(v -> {
            if (mListener != null) mListener.onSureVersionClick();
        });
    }
}
