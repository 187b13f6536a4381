package com.renmelio.earn.fastread.doudou.module.makemoney.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import c.f.b.g;
import c.f.b.k;
import c.l_2;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.share.ShareUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

@l_2(a = "\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00172\u00020\u00012\u00020\u0002:\u0001\u0017B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\b\u0010\r\u001a\u00020\u000eH\u0016J\b\u0010\u000f\u001a\u00020\u000eH\u0002J\u0018\u0010\u0010\u001a\u00020\u000e2\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0012H\u0002J\u0010\u0010\u0014\u001a\u00020\u000e2\u0006\u0010\u0015\u001a\u00020\u0016H\u0016R\u000e\u0010\b\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", b = {"Lcom/renmelio/earn/fastread/doudou/module/makemoney/dialog/RankingShareDialog;", "Landroid/app/Dialog;", "Landroid/view/View$OnClickListener;", "context", "Landroid/content/Context;", "bean", "Lcom/renmelio/common/fastread/doudou/common/share/ShareBean;", "(Landroid/content/Context;Lcom/renmelio/common/fastread/doudou/common/share/ShareBean;)V", "flag", "", "mActivity", "Landroid/app/Activity;", "mShareBean", "dismiss", "", "init", "mobclick", "shareMedia", "", "pageName", "onClick", "view", "Landroid/view/View;", "Companion", "module_make_money_release"})
public final class RankingShareDialog extends Dialog implements View.OnClickListener {
    public static final Companion Companion = new Companion((g) null);
    private int flag;
    private Activity mActivity;
    private ShareBean mShareBean;

    private final void init() {
        setContentView(com.renmelio.earn.fastread.doudou.R.layout.dialog_ranking_share_layout);

        DisplayUtils.setOnClickListener(this, this, com.renmelio.earn.fastread.doudou.R.id.wechat,
                com.renmelio.earn.fastread.doudou.R.id.wechat_circle, com.renmelio.earn.fastread.doudou.R.id.qq,
                com.renmelio.earn.fastread.doudou.R.id.qq_zone, com.renmelio.earn.fastread.doudou.R.id.cancel);
    }

    public RankingShareDialog(Context context, ShareBean shareBean) {
        super(context, R.style.dialog_style);
        k.b(context, "context");
        k.b(shareBean, "bean");

        this.mActivity = (Activity) context;
        this.mShareBean = shareBean;
        init();
    }

    @Override
    public void dismiss() {
        if (mActivity != null) {

            Activity activity = mActivity;
            if (activity == null) {
                k.a();
            }
            if (!activity.isFinishing()) {
                flag = 0;
                super.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        k.b(view, "view");
        int id = view.getId();
        if (id == com.renmelio.earn.fastread.doudou.R.id.wechat) { // 微信
            if (mShareBean == null) {
                return;
            }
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

    private final void mobclick(String shareMedia, String pageName) {
        AdPresenter.Companion.mobclickUserStatics("UM_Event_PageShare",
                "UM_Key_PageName", pageName,
                "UM_Key_ShareMedia", shareMedia);
    }

    @l_2(a = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u0003\u001a\u0004\u0018\u00010\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\b\u00a8\u0006\t", b = {"Lcom/renmelio/earn/fastread/doudou/module/makemoney/dialog/RankingShareDialog$Companion;", "", "()V", "show", "Lcom/renmelio/earn/fastread/doudou/module/makemoney/dialog/RankingShareDialog;", "activity", "Landroid/app/Activity;", "bean", "Lcom/renmelio/common/fastread/doudou/common/share/ShareBean;", "module_make_money_release"})
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(g defaultConstructorMarker) {
            this();
        }

        public final RankingShareDialog show(Activity activity, ShareBean shareBean) {
            k.b(shareBean, "bean");

            Window dialogWindow;
            WindowManager.LayoutParams lp = null;
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            final Context context = activity;
            RankingShareDialog alertDialog = new RankingShareDialog(context, shareBean);
            alertDialog.show();
            dialogWindow = alertDialog.getWindow();
            if (dialogWindow != null) {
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
