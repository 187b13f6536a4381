/*
 * Shows a share sheet that sends a ShareBean to one of four platforms and records which one was
 * picked. Companion.show builds the dialog for a live activity, shows it, then sets its window
 * animation, full screen width and gravity. Each platform button writes that platform's name into
 * the bean, passes the bean to ShareUtils.share, logs the choice through mobclick and dismisses.
 * Cancel only dismisses. The context is kept as an Activity, which dismiss checks before closing.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.share.ShareUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

public final class RankingShareDialog extends Dialog implements View.OnClickListener {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private int flag;
    private Activity mActivity;
    /**
     * Every platform click changes this same bean, so its platform field holds whichever platform
     * was chosen last.
     */
    private ShareBean mShareBean;

    private final void init() {
        setContentView(com.renmelio.earn.fastread.doudou.R.layout.dialog_ranking_share_layout);

        DisplayUtils.setOnClickListener(this, this, com.renmelio.earn.fastread.doudou.R.id.wechat,
                com.renmelio.earn.fastread.doudou.R.id.wechat_circle, com.renmelio.earn.fastread.doudou.R.id.qq,
                com.renmelio.earn.fastread.doudou.R.id.qq_zone, com.renmelio.earn.fastread.doudou.R.id.cancel);
    }

    public RankingShareDialog(Context context, ShareBean shareBean) {
        super(context, R.style.dialog_style);
        // Each check throws if its argument is null and names it in the message; the bean is
        // reported as "bean".
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(shareBean, "bean");

        // A context that is not an Activity fails here with a ClassCastException.
        this.mActivity = (Activity) context;
        this.mShareBean = shareBean;
        init();
    }

    @Override
    public void dismiss() {
        // The dialog closes only while the activity is set and not finishing; otherwise the call
        // does nothing and the dialog stays open.
        if (mActivity != null) {

            Activity activity = mActivity;
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            if (!activity.isFinishing()) {
                flag = 0;
                super.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        int id = view.getId();
        if (id == com.renmelio.earn.fastread.doudou.R.id.wechat) { // 微信
            // A null bean makes the click do nothing, not even dismiss; the other three platform
            // branches follow the same pattern.
            if (mShareBean == null) {
                return;
            }
            // The platform is set before share so ShareUtils receives the chosen target; the media
            // value logged differs per branch, for example wechat or moment.
            mShareBean.platform = Wechat.NAME;
            ShareUtils.share(mActivity, mShareBean, this);
            mobclick("wechat", "dd_rank");
            dismiss();
        } else if (id == com.renmelio.earn.fastread.doudou.R.id.wechat_circle) { // 微信朋友圈
            if (mShareBean == null) {
                return;
            }
            mShareBean.platform = WechatMoments.NAME;
            ShareUtils.share(mActivity, mShareBean, this);
            mobclick("moment", "dd_rank");
            dismiss();
        } else if (id == com.renmelio.earn.fastread.doudou.R.id.qq) { // qq
            if (mShareBean == null) {
                return;
            }
            mShareBean.platform = QQ.NAME;
            ShareUtils.share(mActivity, mShareBean, this);
            mobclick("qq", "dd_rank");
            dismiss();
        } else if (id == com.renmelio.earn.fastread.doudou.R.id.qq_zone) { // qq 空间
            if (mShareBean == null) {
                return;
            }
            mShareBean.platform = QZone.NAME;
            ShareUtils.share(mActivity, mShareBean, this);
            mobclick("qqspace", "dd_rank");
            dismiss();
        } else if (id == com.renmelio.earn.fastread.doudou.R.id.cancel) { // 取消
            dismiss();
        }

    }

    /**
     * Logs a UM_Event_PageShare event through AdPresenter with two key/value pairs: the page name,
     * which onClick always passes as dd_rank, and the share media.
     */
    private final void mobclick(String shareMedia, String pageName) {
        AdPresenter.Companion.mobclickUserStatics("UM_Event_PageShare",
                "UM_Key_PageName", pageName,
                "UM_Key_ShareMedia", shareMedia);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final RankingShareDialog show(Activity activity, ShareBean shareBean) {
            // A null bean throws, while a null or finishing activity only yields a null return,
            // checked just below.
            Intrinsics.checkParameterIsNotNull(shareBean, "bean");

            Window dialogWindow;
            WindowManager.LayoutParams lp = null;
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            final Context context = activity;
            RankingShareDialog alertDialog = new RankingShareDialog(context, shareBean);
            // The window is adjusted after show(), so the dialog is already on screen when its
            // animation and layout change.
            alertDialog.show();
            dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                // Edits made to lp below take effect only once lp is passed back through
                // setAttributes at the end.
                lp = dialogWindow.getAttributes();
            }
            dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.renmelio.earn.fastread.doudou.R.style.AnimBottom);
            }
            if (lp != null) {
                lp.width = DisplayUtils.getScreenWidth(context);
            }
            if (lp != null) {
                lp.gravity = 80;
            }
            dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setAttributes(lp);
            }
            return alertDialog;
        }
    }
}
