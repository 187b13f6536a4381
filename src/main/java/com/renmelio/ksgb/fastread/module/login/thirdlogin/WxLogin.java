/*
 * Starts a WeChat authorization request from a tap and shows a loading dialog until a BindEvent
 * arrives on EventBus. The static login method does nothing when a user is already logged in, and
 * it ignores taps that come within 500 ms of the last accepted one. Each accepted tap creates a
 * new instance, which registers with the default EventBus in its constructor. startLogin then
 * sends an auth request with the user-info scope, or shows a toast if WeChat is not installed. The
 * subscriber closes the dialog and unregisters that instance.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import android.content.Context;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WxLogin {
    private Context mContext;
    /**
     * Shared by all instances because it is static; it starts at zero, so the first tap always
     * passes the 500 ms check.
     */
    private static long sClickTime;

    public static void login(Context context){
        if (!UserUtils.isLogin()) {
            // A tap at t=1000 is accepted and stored, and a tap at t=1300 is dropped (300 < 500);
            // a tap at t=1500 would be accepted.
            if (System.currentTimeMillis() - sClickTime >= 500) {
                sClickTime = System.currentTimeMillis();
                new WxLogin(context).startLogin();
            }
        }
    }

    public WxLogin(Context context){
        mContext = context;
        EventBus.getDefault().register(this);
    }

    private void startLogin() {
        mLoadingDialog = new LoadingDialog(mContext, "正在加载中");
        mLoadingDialog.show();
        // Both the API instance and its registration use the same app id string resource.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext,mContext.getString(R.string.wx_app_id));
        api.registerApp(mContext.getString(R.string.wx_app_id));
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state value is sent along with the auth request; here it is set to the app's
            // package name.
            req.state = mContext.getPackageName();
            api.sendReq(req);
        }else{
            ToastUtil.showMessage(mContext,"请安装微信客户端");
        }
    }

    LoadingDialog mLoadingDialog;

    /**
     * A priority of 100 puts this ahead of lower-priority subscribers for the same event on the
     * posting thread, and MAIN delivery lets it touch the dialog.
     */
    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event) {
        mLoadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
    }
}
