package com.renmelio.personal.fastread.doudou.module.personal.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import c.f.b.g;
import c.l_2;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.share.ShareUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

@l_2(a = "\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00172\u00020\u00012\u00020\u0002:\u0001\u0017B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\b\u0010\r\u001a\u00020\u000eH\u0016J\b\u0010\u000f\u001a\u00020\u000eH\u0002J\u0018\u0010\u0010\u001a\u00020\u000e2\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0012H\u0002J\u0010\u0010\u0014\u001a\u00020\u000e2\u0006\u0010\u0015\u001a\u00020\u0016H\u0016R\u000e\u0010\b\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", b = {"Lcom/renmelio/personal/fastread/doudou/module/personal/utils/VipShareDialog;", "Landroid/app/Dialog;", "Landroid/view/View$OnClickListener;", "context", "Landroid/content/Context;", "bean", "Lcom/renmelio/common/fastread/doudou/common/share/ShareBean;", "(Landroid/content/Context;Lcom/renmelio/common/fastread/doudou/common/share/ShareBean;)V", "flag", "", "mActivity", "Landroid/app/Activity;", "mShareBean", "dismiss", "", "init", "mobclick", "shareMedia", "", "pageName", "onClick", "view", "Landroid/view/View;", "Companion", "module_personal_center_release"})
public final class VipShareDialog extends Dialog implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    private int flag;
    private Activity mActivity;
    private ShareBean mShareBean;

    public VipShareDialog(Context context, ShareBean bean) {
        super(context, R.style.dialog_style);
        mActivity = (Activity) context;
        mShareBean = bean;
        init();
    }

    private final void init() {
        setContentView(com.renmelio.personal.fastread.doudou.R.layout.dialog_vip_share_layout);
        DisplayUtils.setOnClickListener(this, this,
                com.renmelio.personal.fastread.doudou.R.id.wechat, com.renmelio.personal.fastread.doudou.R.id.wechat_circle,
                com.renmelio.personal.fastread.doudou.R.id.qq, com.renmelio.personal.fastread.doudou.R.id.cancel);
    }

    @Override
    public void dismiss() {
        if (mActivity != null && !mActivity.isFinishing()) {
            flag = 0;
            super.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.renmelio.personal.fastread.doudou.R.id.wechat) {
            if (mShareBean == null) {
                return;
            }
            mShareBean.platform = Wechat.NAME;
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

    private final void mobclick(String shareMedia, String pageName) {
        AdPresenter.Companion.mobclickUserStatics("UM_Event_PageShare", "UM_Key_PageName", pageName, "UM_Key_ShareMedia", shareMedia);
    }

    @l_2(a = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u0003\u001a\u0004\u0018\u00010\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\b\u00a8\u0006\t", b = {"Lcom/renmelio/personal/fastread/doudou/module/personal/utils/VipShareDialog$Companion;", "", "()V", "show", "Lcom/renmelio/personal/fastread/doudou/module/personal/utils/VipShareDialog;", "activity", "Landroid/app/Activity;", "bean", "Lcom/renmelio/common/fastread/doudou/common/share/ShareBean;", "module_personal_center_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(g marker) {
            this();
        }

        public final VipShareDialog show(Activity activity, ShareBean bean) {
            WindowManager.LayoutParams params = null;
            if (activity != null && !activity.isFinishing()) {
                Context context = (Context)activity;
                VipShareDialog dialog = new VipShareDialog(context, bean);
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
                    params.gravity = 80;
                }

                Window attrWindow = dialog.getWindow();
                if (attrWindow != null) {
                    attrWindow.setAttributes(params);
                }

                return dialog;
            } else {
                return null;
            }
        }
    }
}
