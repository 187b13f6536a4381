/*
 * Sends a ShareBean to a ShareSDK platform as a web-page share. The bean's platform name picks the
 * target, and its text, title, links and image fill the share parameters. A listener logs the
 * outcome. Nothing is shared when the network is down or the bean is null.
 */
package com.renmelio.ksgb.fastread.doudou.module.makemoney.share;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.module.share.bean.ShareBean;
import com.mob.MobSDK;

import java.util.HashMap;

public class ShareUtils {

    /**
     * 分享
     *
     * @param context   上下文
     * @param shareBean 分享信息
     */
    public static void share(final Context context, ShareBean shareBean,Dialog dialog) {
        // With no network, a toast is shown and the method returns before the SDK is touched.
        if(!NetUtils.isNetworkAvailable(context)){
            ToastUtil.showMessage(context, context.getString(R.string.standard_net_tip));
            return;
        }
        MobSDK.init(context, context.getString(R.string.mob_app_appkey),
                context.getString(R.string.mob_app_secret));
        if (shareBean == null) {
            return;
        }
        // shareBean.platform must hold a ShareSDK platform name, such as the Wechat or
        // WechatMoments NAME that ShareDialog sets.
        Platform platform = ShareSDK.getPlatform(shareBean.platform);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(shareBean.text);
        shareParams.setTitle(shareBean.title);
        shareParams.setUrl(shareBean.url);
        shareParams.setTitleUrl(shareBean.title_url);
        shareParams.setImageUrl(shareBean.img_url);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        // The listener only logs completion, errors and cancellation, so the caller is never told
        // which outcome happened.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i("ssss", "onComplete");

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("ssss", "onError" + throwable);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("ssss", "oncancel");
            }
        });
        platform.share(shareParams);
    }
    /**
     * 分享
     *
     * @param context   上下文
     * @param shareBean 分享信息
     */
    public static void share(final Context context, ShareBean shareBean) {
        share(context, shareBean,null);
    }

}
