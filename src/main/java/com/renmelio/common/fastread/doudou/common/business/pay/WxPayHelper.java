/*
 * Requests a WeChat prepay order from the server and launches WeChat to pay it. payAction guards
 * against overlapping requests with a busy flag and shows the helper's loading dialog unless the
 * caller passes one. It then posts the order parameters as form fields on the io scheduler. On the
 * main thread, the response becomes a PayReq sent through an IWXAPI built for the returned app id,
 * and if WeChat is not installed the user gets a toast instead. Each exit path clears the flag and
 * dismisses the dialog in use.
 */
package com.renmelio.common.fastread.doudou.common.business.pay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import android.app.Activity;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.OrderRequestParams;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.WxOrderBean;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayHelper {
    private Activity mActivity;
    /**
     * Created once per helper and used only when payAction is given no dialog.
     */
    private LoadingDialog mLoadingDialog;
    private String mMark;
    /**
     * True while an order request is in flight; a second payAction on the same instance returns
     * immediately.
     */
    private boolean mPayFlg;

    public WxPayHelper(Activity activity) {
        this.mActivity = activity;
        mLoadingDialog = new LoadingDialog(mActivity, "正在加载中");
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void payAction(OrderRequestParams params) {
        payAction(params, null);
    }

    public void payAction(OrderRequestParams params, LoadingDialog loadingDialog) {
        if (mPayFlg) {
            return;
        }
        mPayFlg = true;
        // A supplied dialog is not shown here; it is only dismissed when the request ends.
        if(loadingDialog==null){
            mLoadingDialog.show();
        }
        this.mMark = params.mark;
        // Params go through JSON into a string map, so each key becomes a form field.
        RetrofitHelper.getInstance().createService(PayService.class).getWxOrder(JsonUtils.jsonStrToMap(params.toJsonStr()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())                                          // 在后台线程发起请求
                .observeOn(AndroidSchedulers.mainThread())                  // 在主线程回调
                .subscribe(new BaseObserver<WxOrderBean>() {
                    @Override
                    public void onResponse(BaseResult<WxOrderBean> response, WxOrderBean result, Disposable d) {
                        // The API object is built with the app id from the server response, and
                        // the same id is registered and put into the request below.
                        IWXAPI api = WXAPIFactory.createWXAPI(Xutils.getContext(), result.appId);
                        boolean isInstalled = api.isWXAppInstalled();
                        // Without WeChat installed, no request is sent; the flag and dialog are
                        // reset before returning so a retry is possible.
                        if (!isInstalled) {
                            mPayFlg = false;
                            if(loadingDialog==null){
                                mLoadingDialog.dismiss();
                            }else{
                                loadingDialog.dismiss();
                            }
                            ToastUtil.showMessage(Xutils.getContext(), "请安装微信客户端");
                            return;
                        }
                        api.registerApp(result.appId);
                        PayReq req = new PayReq();
                        req.appId = result.appId;
                        req.partnerId = result.partnerId;
                        req.prepayId = result.prepayId;
                        req.packageValue = result.packageValue;
                        req.nonceStr = result.nonceStr;
                        // PayReq holds the timestamp as a String, so the value is converted by
                        // concatenation.
                        req.timeStamp = result.timeStamp + "";
                        req.sign = result.sign;
                        // sendReq only hands the request to WeChat; the payment outcome does not
                        // come back through this observer.
                        api.sendReq(req);
                        // Cleared once the request is handed off, so the helper is free again
                        // before the user finishes paying.
                        mPayFlg = false;
                        if(loadingDialog==null){
                            mLoadingDialog.dismiss();
                        }else{
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // After the base handling, the same reset as on success runs and a generic
                        // error string from resources is toasted.
                        super.onError(errorCode, errorMessage);
                        mPayFlg = false;
                        if(loadingDialog==null){
                            mLoadingDialog.dismiss();
                        }else{
                            loadingDialog.dismiss();
                        }
                        ToastUtil.showMessage(mActivity.getResources().getString(R.string.error_back));
                    }
                });
    }

}
