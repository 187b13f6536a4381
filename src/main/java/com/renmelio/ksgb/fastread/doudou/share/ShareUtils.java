/*
 * Shares a web page to the ShareSDK platform named in a ShareBean and reports the outcome later as
 * a ShareEvent on the default EventBus. It checks the network, initializes MobSDK with keys from
 * string resources, validates the bean's text fields, and stops with a toast when a needed WeChat
 * or QQ client is missing. The outcome comes through the listener set on the platform just before
 * share is called, so callers subscribe to ShareEvent instead of reading a return value. Only
 * SUCCESS, FAILOUR and CANCEL are posted here.
 */
package com.renmelio.ksgb.fastread.doudou.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.event.ShareEvent;
import com.renmelio.ksgb.fastread.model.share.ShareBean;
import com.mob.MobSDK;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 *   分享util
 */

public class ShareUtils {

    public static void share(Context context, ShareBean shareBean) {

        // Every early return, this one included, posts no ShareEvent, so a subscriber waiting for
        // a result hears nothing on these paths.
        if (!NetUtils.isNetworkAvailable(context)) {
            ToastUtil.showMessage(context, context.getString(R.string.standard_net_tip));
            return;
        }

        // This runs on every call and comes before ShareSDK.getPlatform below, which relies on the
        // SDK being initialized.
        MobSDK.init(context, context.getString(R.string.mob_app_appkey), context.getString(R.string.mob_app_secret));

        // A null bean ends the call silently, with no toast.
        if (shareBean == null) {
            return;
        }
        // Text, title and url must all be non-empty here; title_url is checked only further down.
        if (TextUtils.isEmpty(shareBean.getText()) || TextUtils.isEmpty(shareBean.getTitle()) || TextUtils.isEmpty(shareBean.getUrl())) {
            ToastUtil.showMessage("参数不全");
            return;
        }
        // The bean holds the platform's name string, such as Wechat.NAME, which getPlatform turns
        // into a Platform instance.
        Platform platform = ShareSDK.getPlatform(shareBean.getPlatform());
        // A missing client stops only the WeChat and QQ families; for any other platform, sharing
        // goes on even when isClientValid is false.
        if (!platform.isClientValid()) {
            if (shareBean.getPlatform().equals(Wechat.NAME) || shareBean.getPlatform().equals(WechatMoments.NAME)) {
                ToastUtil.showMessage("未安装微信客户端");
                return;
            }
            if (shareBean.getPlatform().equals(QQ.NAME) || shareBean.getPlatform().equals(QZone.NAME)) {
                ToastUtil.showMessage("未安装QQ客户端");
                return;
            }
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(shareBean.getText());
        shareParams.setTitle(shareBean.getTitle());
        shareParams.setUrl(shareBean.getUrl());
        shareParams.setTitleUrl(shareBean.getTitle_url());
        shareParams.setImageUrl(shareBean.getImg_url());
        // The first three checks already passed above, so only an empty title_url can end the call
        // here, after shareParams is filled but before anything is sent.
        if (TextUtils.isEmpty(shareBean.getText()) || TextUtils.isEmpty(shareBean.getTitle()) || TextUtils.isEmpty(shareBean.getUrl()) || TextUtils.isEmpty(shareBean.getTitle_url())) {
            ToastUtil.showMessage("参数不全");
            return;
        }
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        // Each callback posts a new ShareEvent with only code set; bussiness_type stays unset.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ShareEvent shareEvent = new ShareEvent();
                shareEvent.code = ShareEvent.SUCCESS;
                EventBus.getDefault().post(shareEvent);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // String.valueOf keeps the log call from getting a null message when the throwable
                // has none.
                Log.e("分享", String.valueOf(throwable.getMessage()));
                ShareEvent shareEvent = new ShareEvent();
                shareEvent.code = ShareEvent.FAILOUR;
                EventBus.getDefault().post(shareEvent);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ShareEvent shareEvent = new ShareEvent();
                shareEvent.code = ShareEvent.CANCEL;
                EventBus.getDefault().post(shareEvent);
            }
        });
        platform.share(shareParams);
    }
}
