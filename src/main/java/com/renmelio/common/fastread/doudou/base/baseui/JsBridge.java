/*
 * Exposes native app functions to web pages shown in a WebView. Each @JavascriptInterface method
 * can be called from page script and either returns a value read from user, device or app
 * settings, or hands the work to a native helper: the URL router, EventBus, a service located
 * through ARouter, a payment helper or the hosting activity. Every call acts on the one activity
 * given at construction. Methods reached from script run on a WebView background thread rather
 * than the main thread, so UI work such as going back is posted to the activity.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.event.SelectCityEvent;
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.pay.AliPayHelper;
import com.renmelio.common.fastread.doudou.common.business.pay.WxPayHelper;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.OrderRequestParams;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class JsBridge {
    /**
     * Host screen for every call, used for routing, dialogs, payment helpers and finishing; it is
     * never replaced after construction.
     */
    private Activity activity;

    public JsBridge(Activity activity){
        this.activity = activity;
    }

    @JavascriptInterface
    public void jump(String url){
        // Script calls can arrive after the screen has started closing, so routing from a
        // finishing activity is skipped.
        if(activity.isFinishing()){
            return;
        }
        LogUtil.logd("jsbridge","url="+url);
        UrlRouter.from(activity).jump(url);
    }

    @JavascriptInterface
    public void exit(){
        if(activity.isFinishing()){
            return;
        }
        activity.finish();
    }

    @JavascriptInterface
    public String getUserId(){
        return UserUtils.getUserId();
    }

    @JavascriptInterface
    public String getUserLoginState(){
        return String.valueOf(MMKVUserManager.getInstance().getLoginState());
    }

    @JavascriptInterface
    public void refreshPersonCenter() {
        EventBus.getDefault().post(new TaskEvent());
    }

    @JavascriptInterface
    public int getNotchHeight() {
            // When the stored notch height is 0 the status bar height is used instead; either
            // value is scaled by 0.6 and truncated, e.g. an 80 px status bar gives 48.
            if(MMKVDefaultManager.getInstance().getActualNotchHeight() == 0){
                return (int)(DisplayUtils.getStatusBarHeight(activity) * 0.6f);
            }
        return (int)(MMKVDefaultManager.getInstance().getActualNotchHeight() * 0.6f);
    }

    @JavascriptInterface
    public int getStatusHeight() {
        // Reads from the application context rather than the activity and applies the same 0.6
        // scaling as getNotchHeight, so 75 px becomes 45.
        return (int)(DisplayUtils.getStatusBarHeight(Xutils.getContext()) * 0.6f);
    }

    @JavascriptInterface
    public void launchWeChat() {
        try{
            // Builds an explicit launcher intent for one fixed package and activity; NEW_TASK
            // opens it in its own task, and if it is not installed startActivity throws
            // ActivityNotFoundException and a toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            activity.startActivity(intent);
        }catch (ActivityNotFoundException e){
            ToastUtil.showMessage("检查到您手机没有安装微信，请安装后使用该功能.");
        }
    }

    @JavascriptInterface
    public void jumpCustomServiceDialog() {
        // ARouter returns null when no implementation is registered, and in that case the call
        // does nothing.
        if (ARouter.getInstance().navigation(IPersonService.class) != null) {
            ARouter.getInstance().navigation(IPersonService.class).showCustomServiceDialog(activity);
        }
    }

    @JavascriptInterface
    public String getAppId(){
        return Xutils.getContext().getResources().getString(R.string.app_id);
    }

    @JavascriptInterface
    public String getChannelId(){
        return UserUtils.getChannelId();
    }

    @JavascriptInterface
    public int collectChips() {
        return 0;
    }

    @JavascriptInterface
    public String getVersionName() {
        return Utils.getVersionName(Xutils.getContext());
    }

    @JavascriptInterface
    public void backToNative(){
        // onBackPressed must run on the UI thread, while script calls arrive on a WebView
        // background thread, so the call is posted to the activity.
        activity.runOnUiThread(() -> activity.onBackPressed());
    }

    @JavascriptInterface
    public String getDeviceId(){
        return UserUtils.getDeviceId();
    }

    @JavascriptInterface
    public void touTiaoEvent(String actionName, String... actionValues){
        // The varargs from script are passed unchanged to AdPresenter.
        AdPresenter.touTiaoEvent(actionName,actionValues);
    }

    @JavascriptInterface
    public void activityShare(String activityId, int shareType){
        LogUtil.logd("jsbridge","activityShare activityId:"+activityId+"type:"+shareType);
        // shareType is sent as a string along with an empty invite code; activityCardShare below
        // makes the same service call with an invite code and a fixed type of "0".
        if (ARouter.getInstance().navigation(IMakeMoneyService.class) != null) {
            ARouter.getInstance().navigation(IMakeMoneyService.class).activityShare(activity,activityId,"",String.valueOf(shareType));
        }
    }

    @JavascriptInterface
    public void activityCardShare(String activityId, String invitedCode){
        if(ARouter.getInstance().navigation(IMakeMoneyService.class) != null) {
            ARouter.getInstance().navigation(IMakeMoneyService.class).activityShare(activity,activityId,invitedCode,"0");
        }
    }

    @JavascriptInterface
    public void selectCity() {
        EventBus.getDefault().post(new SelectCityEvent());
    }

    /**
     * @param payType 1 wechat  2 alipay
     */
    @JavascriptInterface
    public void  activityPay(String vipId,int payType,int diamondType){
        OrderRequestParams orderRequestParams = new OrderRequestParams();
        orderRequestParams.vippayconf_id = vipId;
        orderRequestParams.pay_type = payType;
        orderRequestParams.business_type = diamondType;
        StringBuilder stringBuilder = new StringBuilder();
        // actionVal follows payType (1 gives 5, 2 gives 6); any other payType leaves it at 0, and
        // the record is still saved but no payment helper is started.
        int actionVal = 0;
        if(payType==1){
            actionVal = 5;
        }else if (payType==2){
            actionVal = 6;
        }
        //记录支付信息
        stringBuilder.append("0").append("#").append("0")
                .append("#").append(""+actionVal).append("#").append(""+diamondType)
                .append("#").append(vipId);
        // Saved before the payment starts, as five '#'-separated fields; e.g. payType 1,
        // diamondType 2 and vipId "v9" store "0#0#5#2#v9".
        MMKVDefaultManager.getInstance().savePayInfo(stringBuilder.toString());
        // A new helper is created on each call, bound to the host activity and given the order
        // parameters built above.
        if(payType==1){
            WxPayHelper wxPayHelper = new WxPayHelper(activity);
            wxPayHelper.payAction(orderRequestParams);
        }else if (payType==2){
            AliPayHelper aliPayHelper = new AliPayHelper(activity);
            aliPayHelper.payAction(orderRequestParams);
        }
    }
    /**
     * Two-argument form for pages that pass no business type; it sets diamondType to 2.
     */
    @JavascriptInterface
    public void  activityPay(String vipId,int payType){
     activityPay(vipId, payType,2);
    }



}
