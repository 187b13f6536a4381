/*
 * A plain Dialog laid out as a full-width sheet pinned to the bottom of the screen. Its two
 * picture options call the CameraView, and only cancel closes it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;

/**
 * Sheet at the bottom for a new head picture: take a photo, pick one, or cancel.
 */
public class UserCameraBottomDialog extends Dialog {
    private final HomeContract.CameraView mView;

    public UserCameraBottomDialog(@NonNull Context context, HomeContract.CameraView view) {
        super(context);
        mView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because asking for a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_camera_bottom_dialog);
        Window window = getWindow();
        // getWindow can return null, so gravity and size are set only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Neither picture option dismisses the dialog here, so closing it after a choice is left
        // to the view.
        findViewById(R.id.textView_takePhoto).setOnClickListener(v -> mView.takePhoto());
        findViewById(R.id.textView_selectPic).setOnClickListener(v -> mView.selectPic());
        findViewById(R.id.textView_cameraCancel).setOnClickListener(v -> cancel());
    }
}
