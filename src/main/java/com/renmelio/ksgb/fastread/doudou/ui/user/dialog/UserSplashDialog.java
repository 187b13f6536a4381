package com.renmelio.ksgb.fastread.doudou.ui.user.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectAnimation;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.base.BaseDialog;

/**
 * The start pop-up of the main screen: the banner's picture; a tap on it jumps where the banner
 * leads (the view's JumpClick) and closes the pop-up, the cross only closes it.
 */
public class UserSplashDialog extends BaseDialog<UserSplashDialog> {
    private final HomeContract.SplashPopView mView;
    private final String mImgUrl;

    public UserSplashDialog(@NonNull Context context, HomeContract.SplashPopView view, String imgUrl) {
        super(context);
        mView = view;
        mImgUrl = imgUrl;
    }

    @Override
    public View onCreateView() {
        showAnim(new DoubleSelectAnimation());
        widthScale(0.8f);
        return View.inflate(getContext(), R.layout.user_splash_dialog, null);
    }

    @Override
    public void setUiBeforShow() {
        ImageView image = findViewById(R.id.imageView_splashPop);
        Glide.with(image).load(mImgUrl).into(image);
        image.setOnClickListener(v -> {
            mView.JumpClick();
            dismiss();
        });
        findViewById(R.id.imageView_splashClose).setOnClickListener(v -> dismiss());
    }
}
