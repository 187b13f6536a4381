/*
 * Requests an Alipay order string from the server, hands it to the Alipay SDK, and then broadcasts
 * the outcome over EventBus. payAction posts the order parameters as form fields on the io
 * scheduler and handles the answer on the main thread. There it clears the busy flag, dismisses
 * whichever loading dialog is in use and, when a result arrives, calls pay. pay runs the blocking
 * PayTask.payV2 on an io thread, then posts back to the main looper to build a PayActionEvent
 * carrying the mark saved by payAction.
 */
package com.renmelio.common.fastread.doudou.common.business.pay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.AliOrderBean;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.OrderRequestParams;
import com.renmelio.common.fastread.doudou.common.business.pay.bean.PayResult;
import com.renmelio.common.fastread.doudou.common.business.pay.event.PayActionEvent;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AliPayHelper {
    private Activity mActivity;
    private LoadingDialog mLoadingDialog;
    /**
     * Copied from params in payAction and read only when the pay result is posted, so it holds
     * whatever payAction set last on this instance.
     */
    private String mMark;
    /**
     * Busy flag, true from payAction until the order request responds or fails; it is cleared
     * before pay starts, so it does not cover the SDK step.
     */
    private boolean mPayFlg;

    public AliPayHelper(Activity activity) {
        this.mActivity = activity;
        // The helper owns this dialog and uses it only when payAction is given no dialog of its
        // own.
        mLoadingDialog = new LoadingDialog(mActivity, "正在加载中");
    }

    public Activity getActivity() {
        return mActivity;
    }


    public void payAction(OrderRequestParams params) {
        payAction(params, null);
    }

    public void payAction(OrderRequestParams params, LoadingDialog loadingDialog) {
        // While a request from this instance is in flight, further calls return at once without a
        // request or dialog.
        if (mPayFlg) {
            return;
        }
        mPayFlg = true;

        // A caller-supplied dialog is not shown here; it is only dismissed when the request ends.
        if (loadingDialog == null) {
            mLoadingDialog.show();
        }
        this.mMark = params.mark;
        // params is serialised to JSON and flattened into a string map, so each key becomes a form
        // field of the POST.
        RetrofitHelper.getInstance().createService(PayService.class).getAliOrder(JsonUtils.jsonStrToMap(params.toJsonStr()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())                                          // 在后台线程发起请求
                .observeOn(AndroidSchedulers.mainThread())                  // 在主线程回调
                .subscribe(new BaseObserver<AliOrderBean>() {
                    @Override
                    public void onResponse(BaseResult<AliOrderBean> response, AliOrderBean result, Disposable d) {
                        // Cleared before pay, so this helper can take a new order as soon as the
                        // server has answered.
                        mPayFlg = false;
                        if (loadingDialog == null) {
                            mLoadingDialog.dismiss();
                        } else {
                            loadingDialog.dismiss();
                        }

                        // A null result skips the SDK call, so no PayActionEvent is posted and
                        // only the dialog is dismissed.
                        if (result != null) {
                            pay(result.ali_pay);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // After the base handling, the flag and dialog are reset as on success,
                        // and a generic error string from resources is toasted.
                        super.onError(errorCode, errorMessage);
                        mPayFlg = false;
                        if (loadingDialog == null) {
                            mLoadingDialog.dismiss();
                        } else {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.showMessage(mActivity.getResources().getString(R.string.error_back));
                    }
                });
    }

    public void pay(String orderInfo) {
        // A null order string returns without starting the SDK or posting any event.
        if (orderInfo == null) {
            return;
        }
        // The handler is bound to the main looper, so the later post lands on the UI thread
        // whichever thread calls pay.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(() -> {
            // payV2 blocks until the user leaves the Alipay screen, which is why it runs on the io
            // scheduler and not the main thread.
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(orderInfo, true);

            mainHandler.post(() -> {
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                PayActionEvent payActionEvent = new PayActionEvent();
                payActionEvent.payment = 2;
                payActionEvent.mark = mMark;
                // Only the exact status string 9000 counts as success; any other status, including
                // null, gives isSuccess false.
                payActionEvent.isSuccess = TextUtils.equals(resultStatus, "9000");
                // The event goes to the default bus with payment set to 2, not the 6 used when
                // ordering.
                EventBus.getDefault().post(payActionEvent);
            });
        });
    }
}
