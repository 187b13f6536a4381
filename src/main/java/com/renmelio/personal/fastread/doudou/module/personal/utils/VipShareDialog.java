/*
 * Bottom dialog for sharing a ShareBean to WeChat, WeChat Moments or QQ, with a cancel button.
 * Companion.show builds and shows it, then widens its window to the screen width, anchors it at
 * the bottom and sets the AnimBottom animation. Each share button sets the bean's platform, passes
 * the bean to ShareUtils.share together with this dialog, logs a share event for page "vip_share",
 * and dismisses.
 */
package com.renmelio.personal.fastread.doudou.module.personal.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.share.ShareUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

public final class VipShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Static holder for show(); callers use VipShareDialog.Companion.show(activity, bean).
     */
    public static final Companion Companion = new Companion(null);
    private int flag;
    private Activity mActivity;
    private ShareBean mShareBean;

    public VipShareDialog(Context context, ShareBean bean) {
        super(context, R.style.dialog_style);
        // The context must be an Activity, or this cast throws ClassCastException; Companion.show
        // always passes one.
        mActivity = (Activity) context;
        mShareBean = bean;
        // Runs inside the constructor, so the layout and click targets exist before show() is
        // called.
        init();
    }

    private final void init() {
        setContentView(com.renmelio.personal.fastread.doudou.R.layout.dialog_vip_share_layout);
        // Registers this dialog for the four ids that onClick handles.
        DisplayUtils.setOnClickListener(this, this,
                com.renmelio.personal.fastread.doudou.R.id.wechat, com.renmelio.personal.fastread.doudou.R.id.wechat_circle,
                com.renmelio.personal.fastread.doudou.R.id.qq, com.renmelio.personal.fastread.doudou.R.id.cancel);
    }

    @Override
    public void dismiss() {
        // With a null or finishing activity the dismiss is skipped and the dialog is left as it
        // is.
        if (mActivity != null && !mActivity.isFinishing()) {
            flag = 0;
            super.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.renmelio.personal.fastread.doudou.R.id.wechat) {
            // Without a bean, the tap does nothing and the dialog stays open.
            if (mShareBean == null) {
                return;
            }
            mShareBean.platform = Wechat.NAME;
            // Writes the platform into the caller's bean, so the bean keeps the last platform
            // chosen.
            ShareUtils.share(mActivity, mShareBean, this);
            mobclick("whchat", "vip_share");
            dismiss();
        } else if (id == com.renmelio.personal.fastread.doudou.R.id.wechat_circle) {
            if (mShareBean == null) {
                return;
            }
            mShareBean.platform = WechatMoments.NAME;
            ShareUtils.share(mActivity, mShareBean, this);
            mobclick("moment", "vip_share");
            dismiss();
        } else if (id == com.renmelio.personal.fastread.doudou.R.id.qq) {
            if (mShareBean == null) {
                return;
            }
            mShareBean.platform = QQ.NAME;
            ShareUtils.share(mActivity, mShareBean, this);
            mobclick("qq", "vip_share");
            dismiss();
        } else if (id == com.renmelio.personal.fastread.doudou.R.id.cancel) {
            dismiss();
        }
    }

    /**
     * Logs "UM_Event_PageShare" with two key/value pairs: the page name and the share media string
     * as given.
     */
    private final void mobclick(String shareMedia, String pageName) {
        AdPresenter.Companion.mobclickUserStatics("UM_Event_PageShare", "UM_Key_PageName", pageName, "UM_Key_ShareMedia", shareMedia);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns null, showing nothing, when the activity is null or finishing.
         */
        public final VipShareDialog show(Activity activity, ShareBean bean) {
            WindowManager.LayoutParams params = null;
            if (activity != null && !activity.isFinishing()) {
                Context context = activity;
                VipShareDialog dialog = new VipShareDialog(context, bean);
                // The window exists once the dialog is shown; its params are edited afterwards and
                // applied through setAttributes.
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null) {
                    params = window.getAttributes();
                }

                window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(com.renmelio.personal.fastread.doudou.R.style.AnimBottom);
                }

                if (params != null) {
                    params.width = DisplayUtils.getScreenWidth(context);
                }

                if (params != null) {
                    // 80 is Gravity.BOTTOM, so the full-width window sits at the bottom of the
                    // screen.
                    params.gravity = 80;
                }

                Window attrWindow = dialog.getWindow();
                if (attrWindow != null) {
                    // attrWindow is non-null here only when the earlier getWindow was too, so
                    // params is set.
                    attrWindow.setAttributes(params);
                }

                return dialog;
            } else {
                return null;
            }
        }
    }
}
