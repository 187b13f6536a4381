/*
 * Shows a bottom sheet for inviting friends. The static show() builds the dialog and ButterKnife
 * wires the four buttons to onViewClicked. The WeChat and Moments buttons stamp the target
 * platform on the bean and hand it to ShareUtils. The overridden dismiss() is guarded, so every
 * path that closes the dialog does nothing once the host activity is finishing.
 */
package com.renmelio.ksgb.fastread.doudou.module.makemoney.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.earn.fastread.doudou.module.makemoney.activity.Face2FaceActivity;
import com.mob.MobSDK;
import com.renmelio.ksgb.fastread.module.share.bean.ShareBean;

/**
 * 邀请好友分享
 */
public class ShareDialog extends Dialog {

    private Activity mActivity;
    private ShareBean mShareBean;

    public ShareDialog(@NonNull Context context, ShareBean shareBean) {
        super(context, R.style.dialog_style);
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        mActivity = (Activity) context;
        mShareBean = shareBean;
        init();
    }

    private void init() {
        // The layout must be set before bind, because the binding looks the buttons up in the
        // window's decor view.
        setContentView(R.layout.dialog_share_layout);
        ButterKnife.bind(this);
        MobSDK.init(mActivity, mActivity.getString(R.string.mob_app_appkey),
                mActivity.getString(R.string.mob_app_secret));
    }

    @OnClick({R.id.wechat, R.id.friend, R.id.face, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wechat:
                if (mShareBean == null) {
                    return;
                }
                // This writes the platform into the caller's own ShareBean, so the bean keeps this
                // platform after the dialog closes.
                mShareBean.platform = Wechat.NAME;
                ShareUtils.share(mActivity, mShareBean, this);
                dismiss();
                break;
            case R.id.friend:
                if (mShareBean == null) {
                    return;
                }
                mShareBean.platform = WechatMoments.NAME;
                ShareUtils.share(mActivity, mShareBean, this);
                dismiss();
                break;
            case R.id.face:
                // The face button needs no ShareBean, so it works even when the dialog was opened
                // with a null bean.
                Face2FaceActivity.actionStart(getContext());
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Dismissal is skipped while the host activity is finishing or missing, so a late close
        // does not touch a window that is being torn down.
        if (mActivity != null && !mActivity.isFinishing()) {
            super.dismiss();
        }
    }

    /**
     * 弹出底部分享弹框
     */
    public static ShareDialog show(Activity activity, ShareBean shareBean) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ShareDialog dialog = new ShareDialog(activity, shareBean);
        dialog.show();
        // The window attributes change only after show(): the dialog is stretched to the full
        // screen width, pinned to the bottom and given the AnimBottom style. When the activity is
        // null or finishing, the method returns null instead of a dialog.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        lp.width = DisplayUtils.getScreenWidth(activity);
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        return dialog;
    }


}
