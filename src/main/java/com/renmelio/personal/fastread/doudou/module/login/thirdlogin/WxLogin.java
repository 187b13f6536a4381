/*
 * The three static entry points all go through start, which debounces taps and creates one
 * instance per accepted tap. The constructor registers that instance on EventBus. startAuth then
 * either shows a loading dialog and sends the request, or unregisters at once when WeChat is
 * missing. The dialog stays up until handleBindEvent dismisses it and unregisters the instance.
 */
package com.renmelio.personal.fastread.doudou.module.login.thirdlogin;

import android.content.Context;

import com.renmelio.common.fastread.doudou.common.business.event.BindEvent;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.personal.fastread.doudou.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Starts a WeChat authorization request, to log in, to bind WeChat to the account or to bind it
 * for withdrawals (the request's state tells which). Each instance stays registered on EventBus
 * until a BindEvent arrives.
 */
public class WxLogin {
    private final Context mContext;
    /**
     * Shared by all instances: the time of the last accepted tap in milliseconds. It starts at 0,
     * so the first tap passes.
     */
    private static long sClickTime;
    /**
     * Set only when a request is actually sent, so it stays null when WeChat is missing.
     */
    private LoadingDialog mLoadingDialog;

    public static void login(Context context) {
        // A user who is already logged in starts nothing here; the two bind paths have no such
        // check.
        if (!UserUtils.isLogin()) {
            start(context, "login");
        }
    }

    public static void bind(Context context) {
        start(context, "bind");
    }

    public static void bindWithdraw(Context context) {
        start(context, "bind_withdraw");
    }

    private static void start(Context context, String state) {
        // A second tap within 500 ms starts nothing.
        if (System.currentTimeMillis() - sClickTime >= 500) {
            // Only an accepted tap moves the timestamp, so a burst of fast taps is measured from
            // the first accepted one.
            sClickTime = System.currentTimeMillis();
            new WxLogin(context).startAuth(state);
        }
    }

    private WxLogin(Context context) {
        mContext = context;
        // Once registered, the instance stays reachable from the default bus after the caller
        // drops it. Only the unregister calls in startAuth and handleBindEvent release it.
        EventBus.getDefault().register(this);
    }

    private void startAuth(String state) {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, mContext.getString(R.string.wx_app_id));
        api.registerApp(mContext.getString(R.string.wx_app_id));
        if (api.isWXAppInstalled()) {
            mLoadingDialog = new LoadingDialog(mContext, "正在加载中");
            mLoadingDialog.show();
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = state;
            api.sendReq(req);
        } else {
            // Without WeChat no reply can come, so the instance unregisters here instead of
            // waiting for a BindEvent.
            EventBus.getDefault().unregister(this);
            ToastUtil.showMessage("请安装微信客户端");
        }
    }

    /**
     * Priority 100 puts this ahead of lower-priority subscribers to the same event. Delivery is on
     * the main thread, where the dialog can be dismissed.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent event) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Any BindEvent ends the instance, whatever its state string was, and every instance still
        // registered receives it.
        EventBus.getDefault().unregister(this);
    }
}
