/*
 * Presenter for account screens. It fetches charge, consume and comment lists through a shared
 * PersonCenterModel, queries third-party bind info, and reports message clicks. Each screen
 * registers its own view through a setter, and results reach a view only while it is non-null. The
 * list callbacks first dismiss loading, then show the content or the error. detachView cancels the
 * model's subscriptions and nulls all four views, so callers set a view, issue requests, and
 * detach when done. The bind query and the click report build their own Retrofit service instead
 * of going through the model.
 */
package com.renmelio.ksgb.fastread.module.personal.presenter;

import android.util.Log;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.module.login.bean.ChargeBean;
import com.renmelio.ksgb.fastread.module.login.bean.ConsumeBean;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.ThirdService;
import com.renmelio.ksgb.fastread.module.personal.bean.CommentBean;
import com.renmelio.ksgb.fastread.module.personal.bean.ThirdBindInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountPresenter extends BaseMvpPresenter {
    /**
     * One model per presenter, so cancel in detachView reaches only requests made through this
     * model.
     */
    PersonCenterModel mModel = new PersonCenterModel();

    IGenrialMvpView<BaseResult<ThirdBindInfo>> mThirdView;
    /**
     * The parameter has a raw type, so any view can be passed here without a compile-time check on
     * the result type it expects.
     */
    public void setThirdBindView(IGenrialMvpView v){
        mThirdView = v;
    }

    IGenrialMvpView<BaseResult<List<ChargeBean>>> mChargeView;

    public void setChargeView(IGenrialMvpView<BaseResult<List<ChargeBean>>> view){
        mChargeView = view;
    }

    IGenrialMvpView<BaseResult<List<ConsumeBean>>> mConsumeView;
    public void setConsumeView(IGenrialMvpView<BaseResult<List<ConsumeBean>>> view){
        mConsumeView = view;
    }

    IGenrialMvpView<BaseResult<List<CommentBean>>> mCommentView;
    public void setCommentView(IGenrialMvpView<BaseResult<List<CommentBean>>> view){
        mCommentView = view;
    }

    /**
     * Forwards the model's BaseResult unchanged. Offline, the model calls onError with -1, which
     * arrives here as showError(-1, "no net") after loading is dismissed.
     */
    public void getChargeInfos(PageRequestParams params){
        mModel.getChargeInfos(params, new INetCommCallback<BaseResult<List<ChargeBean>>>() {
            @Override
            public void onResponse(BaseResult<List<ChargeBean>> listBaseResult) {

                if (mChargeView != null) {
                    mChargeView.dismissLoading();
                    mChargeView.showContent(listBaseResult);
                }

            }

            @Override
            public void onError(int code, String errDesc) {
                if (mChargeView != null) {
                    mChargeView.dismissLoading();
                    mChargeView.showError(code, errDesc);
                }
            }
        });
    }

    /**
     * Same flow as getChargeInfos, but the model reports network failures as code -100 instead of
     * passing the observer's code through.
     */
    public void getConsumeInfos(PageRequestParams params){
        mModel.getConsumeInfos(params, new INetCommCallback<BaseResult<List<ConsumeBean>>>() {

            @Override
            public void onResponse(BaseResult<List<ConsumeBean>> listBaseResult) {
                if (mConsumeView != null) {
                    mConsumeView.dismissLoading();
                    mConsumeView.showContent(listBaseResult);
                }

            }

            @Override
            public void onError(int code, String errDesc) {
                if (mConsumeView != null) {
                    mConsumeView.dismissLoading();
                    mConsumeView.showError(code, errDesc);
                }
            }
        });
    }

    /**
     * Checks connectivity first. Offline it reports -1 to the third-bind view and sends no
     * request. This call skips mModel, so detachView's cancel does not reach it. After detaching,
     * only the mThirdView null check keeps results away from the view.
     */
    public void queryThirdBindInfos(){
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (mThirdView != null) {
                mThirdView.showError(-1, "no net");
            }
            return;
        }
        // The request carries only the base parameters, serialised to JSON and parsed back into a
        // flat query map.
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(baseRequestParams.toJsonStr());
        // subscribeOn runs the call on the IO scheduler and observeOn delivers the callbacks on
        // the Android main thread, whatever the order of the two calls.
        retrofitHelper.createService(ThirdService.class).getThirdBindInfo(map)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ThirdBindInfo>() {
                    @Override
                    public void onResponse(BaseResult<ThirdBindInfo> bindInfoResult, ThirdBindInfo bindInfo, Disposable disposable) {
                        // The observer's own mDisposable is checked first, so a disposed
                        // subscription does not update the view.
                        if (!mDisposable.isDisposed()) {
                            if (mThirdView != null && BaseResult.isNotNull(bindInfoResult)) {
                                mThirdView.showContent(bindInfoResult);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        // Super is called first, then the view gets the same code and description.
                        super.onError(code, errDesc);
                        if (!mDisposable.isDisposed()) {
                            if (mThirdView != null) {
                                mThirdView.showError(code, errDesc);
                            }
                        }

                    }
                });
    }

    /**
     * Used by CommentFragment. As with getConsumeInfos, any network failure comes back with code
     * -100, while the offline case gives -1.
     */
    public void getCommentInfos(PageRequestParams params){
        mModel.getCommentInfos(params, new INetCommCallback<BaseResult<List<CommentBean>>>() {

            @Override
            public void onResponse(BaseResult<List<CommentBean>> listBaseResult) {
                if (mCommentView != null) {
                    mCommentView.dismissLoading();
                    mCommentView.showContent(listBaseResult);
                }

            }

            @Override
            public void onError(int code, String errDesc) {
                if (mCommentView != null) {
                    mCommentView.dismissLoading();
                    mCommentView.showError(code, errDesc);
                }

            }
        });
    }

    /**
     * Reports a click on a message. Offline it returns at once without telling anyone, and the
     * reply is only logged.
     */
    public void countMessage(String message_id, int position){
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            return;
        }
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(baseRequestParams.toJsonStr());
        // The position travels as a decimal string, so position 3 becomes "3" in the form body.
        map.put("position", position+"");
        map.put("message_id", message_id);
        // This is a plain Retrofit Call run with enqueue, not an observable, so no disposable is
        // kept and detachView cannot cancel it. onFailure leaves failures unreported.
        retrofitHelper.createService(PersonCenterService.class).countMessage(map)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response != null) {
                            Log.d("wcy", response.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    @Override
    public void detachView() {
        // Views are nulled after cancelling, and every view callback in this class checks for
        // null, so replies arriving later are dropped.
        mModel.cancel();
        mChargeView = null;
        mConsumeView = null;
        mCommentView = null;
        mThirdView = null;
    }
}
