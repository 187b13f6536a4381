/*
 * Drives an Alipay payment in two stages. payAction flattens the order parameters from JSON into a
 * query map and sends them through PayService.getAliOrder on an IO thread. On the main thread it
 * then hands the returned order string to pay. pay calls PayTask.pay, which returns its result
 * synchronously, on a new thread, then posts back to the main thread to publish a PayActionEvent
 * on the default EventBus. mPayFlg and the loading dialog cover only the order-request stage.
 */
package com.renmelio.ksgb.fastread.module.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.pay.bean.AliOrderBean;
import com.renmelio.ksgb.fastread.module.pay.bean.OrderRequestParams;
import com.renmelio.ksgb.fastread.module.pay.bean.PayResult;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class AliPayHelper {
    /**
     * Set while an order request is in flight. Both observer callbacks clear it.
     */
    private boolean mPayFlg;//防止重复点击
    private Activity mActivity;
    private LoadingDialog mLoadingDialog;
    public AliPayHelper(Activity activity){
        mActivity = activity;
        // Shown in payAction and dismissed in either callback. It is bound to the activity given
        // here.
        mLoadingDialog = new LoadingDialog(mActivity,"正在加载中");
    }

    public Activity getActivity(){
        return mActivity;
    }

    /*点击支付后请求后台*/
    public void payAction(OrderRequestParams mOrderRequestParams){
        // A second call before the server replies returns at once, so each helper runs at most one
        // order request at a time.
        if(mPayFlg)return ;
        mPayFlg = true;
        mLoadingDialog.show();
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        // Request params are serialized to JSON and then flattened to string pairs for the query
        // map.
        Map<String,String> map = JsonUtils.jsonStrToMap(mOrderRequestParams.toJsonStr());
        retrofitHelper.createService(PayService.class).getAliOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AliOrderBean>() {
                    @Override
                    public void onResponse(BaseResult<AliOrderBean> aliOrderBeanBaseResult, AliOrderBean aliOrderBean, Disposable disposable) {
                        mPayFlg = false;
                        mLoadingDialog.dismiss();
                        // A null order body ends the flow after the dialog closes, and no event is
                        // posted.
                        if(aliOrderBean!=null) {
                            pay(aliOrderBean.ali_pay);
                        }
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        // BaseObserver's own error handling runs before the flag and dialog are
                        // reset.
                        super.onError(code, errDesc);
                        mPayFlg = false;
                        mLoadingDialog.dismiss();
                        Toast.makeText(Xutils.getContext(), mActivity.getResources().getString(R.string.error_back), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void pay( String ali_pay) {
        // A null order string starts no thread and posts no event.
        if(ali_pay != null) {
            final Handler mHandler = new Handler(Looper.getMainLooper());
            final String payInfo = ali_pay;
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(getActivity());
                    // 调用支付接口，获取支付结果
                    final String result = alipay.pay(payInfo, true);

                    // PayResult parsing and the EventBus post both run on the main thread through
                    // mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PayResult payResult = new PayResult(result);
                            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                            String resultStatus = payResult.getResultStatus();
                            PayActionEvent event = new PayActionEvent();
                            // Only the exact string "9000" counts as success. Any other status,
                            // including null, yields isSuccess false.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                event.isSuccess = true;
                            } else {
                                // 判断resultStatus 为非"9000"则代表可能支付失败
                                // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                                // "6001"代表用户中途取消支付操作
                                event.isSuccess = false;
                            }
                            EventBus.getDefault().post(event);
                        }
                    });
                }
            };

            // A plain thread is started per call, and nothing keeps or joins it.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 通知服务器支付结果
     * @param payResult
     */
    private void notifyServer(PayResult payResult) {
        // resultInfo and result are both filled from getResult, so the map carries the same value
        // under two keys.
        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
        String memo = payResult.getMemo();
        String resultStatus = payResult.getResultStatus();
        String result = payResult.getResult();

        BaseRequestParams baseRequestParams = new BaseRequestParams();
        // The base params are loaded first and the four result keys are added afterwards,
        // replacing any same-named entries.
        Map<String,String> map = JsonUtils.jsonStrToMap(baseRequestParams.toJsonStr());
        map.put("resultInfo",resultInfo);
        map.put("memo",memo);
        map.put("resultStatus",resultStatus);
        map.put("result",result);

        RetrofitHelper retrofitHelper = new RetrofitHelper();
        retrofitHelper.createService(PayService.class).notifyServerByAliPay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = responseBody.string();
                            if(!TextUtils.isEmpty(s)){
                                // A non-empty body posts a PayActionEvent with no fields set here.
                                // Read failures and request errors produce no event.
                                EventBus.getDefault().post(new PayActionEvent());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
