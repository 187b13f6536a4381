/*
 * Requests a WeChat Pay order from the server and hands it to the WeChat app through the OpenSDK.
 * payAction flattens the order params from JSON into a query map and sends them through
 * PayService.getWxOrder on an IO thread. On the main thread the response fields are copied into a
 * PayReq and sent through an IWXAPI created with the returned app id. mPayFlg and the loading
 * dialog are cleared after the send, when the app is missing, and on error. No payment result is
 * reported from this class.
 */
package com.renmelio.ksgb.fastread.module.pay;

import android.app.Activity;
import android.widget.Toast;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.pay.bean.OrderRequestParams;
import com.renmelio.ksgb.fastread.module.pay.bean.WxOrderBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class WxPayHelper {
    /**
     * Set while an order request is pending, so repeated taps return early.
     */
    private boolean mPayFlg;//防止重复点击
    private Activity mActivity;
    private LoadingDialog mLoadingDialog;
    public WxPayHelper(Activity activity){
        mActivity = activity;
        mLoadingDialog = new LoadingDialog(mActivity,"正在加载中");
    }

    public Activity getActivity(){
        return mActivity;
    }

    public void payAction(OrderRequestParams mOrderRequestParams){
      // A call made while a request is pending returns without doing anything.
      if(mPayFlg)return;
        mPayFlg = true;
        mLoadingDialog.show();
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Map<String,String> map = JsonUtils.jsonStrToMap(mOrderRequestParams.toJsonStr());
        retrofitHelper.createService(PayService.class).getWxOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WxOrderBean>() {
                    @Override
                    public void onResponse(BaseResult<WxOrderBean> wxOrderBeanBaseResult, final WxOrderBean wxOrderBean, Disposable disposable) {
                        // The API object is created with the app id from the order response, and
                        // the same id is registered before sending.
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(Xutils.getContext(), wxOrderBean.appId);
                        // When the client app is absent, the order is dropped after the install
                        // prompt.
                        if (!msgApi.isWXAppInstalled()) {
                           mPayFlg = false;
                           mLoadingDialog.dismiss();
                           ToastUtil.showMessage(Xutils.getContext(),"请安装微信客户端");
                        } else {
                            msgApi.registerApp(wxOrderBean.appId);
                            PayReq req = new PayReq();
                            req.appId = wxOrderBean.appId;
                            req.partnerId = wxOrderBean.partnerId;
                            req.prepayId = wxOrderBean.prepayId;
                            req.packageValue = wxOrderBean.packageValue;
                            req.nonceStr = wxOrderBean.nonceStr;
                            // Concatenation turns timeStamp into the text form PayReq holds.
                            req.timeStamp = wxOrderBean.timeStamp + "";
                            req.sign = wxOrderBean.sign;
                            msgApi.sendReq(req);
                            // Cleared as soon as the request is handed to the app, not when the
                            // payment finishes.
                            mPayFlg = false;
                            mLoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        // BaseObserver's own handling runs before the flag reset and the generic
                        // error toast.
                        super.onError(code, errDesc);
                        mPayFlg = false;
                        mLoadingDialog.dismiss();
                        Toast.makeText(Xutils.getContext(), mActivity.getResources().getString(R.string.error_back), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
