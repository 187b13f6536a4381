/*
 * Loads paged charge and consume records for the personal account screens and hands each result to
 * whichever view was registered for it. Each request goes through the shared PersonCenterModel,
 * which calls back through an INetCommCallback. The callback dismisses the view's loading state
 * and then shows either the content or the error. Views are attached through setters and cleared
 * in detachView, and every callback checks for a null view first, so results that arrive after
 * detaching are dropped.
 */
package com.renmelio.personal.fastread.doudou.module.personal.presenter;

import com.renmelio.common.fastread.doudou.base.basemvp.BasePresenter;
import com.renmelio.common.fastread.doudou.base.basemvp.BaseView;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.personal.fastread.doudou.module.login.bean.ChargeBean;
import com.renmelio.personal.fastread.doudou.module.login.bean.ConsumeBean;
import com.renmelio.personal.fastread.doudou.module.personal.bean.CommentBean;

import java.util.List;

public class AccountPresenter extends BasePresenter {

    /**
     * Owns the network calls for both requests, so cancelling it in detachView stops anything
     * still pending.
     */
    PersonCenterModel mModel = new PersonCenterModel();

    /**
     * Each view may be null, either before its setter is called or after detachView, which is why
     * every callback checks it before use.
     */
    BaseView<BaseResult<List<ChargeBean>>> mChargeView;

    BaseView<BaseResult<List<ConsumeBean>>> mConsumeView;

    BaseView<BaseResult<List<CommentBean>>> mCommentView;

    public AccountPresenter(io.reactivex.subjects.Subject lifecycle) {
        super(lifecycle);
    }

    public void setChargeView(BaseView<BaseResult<List<ChargeBean>>> chargeView) {
        mChargeView = chargeView;
    }

    public void setConsumeView(BaseView<BaseResult<List<ConsumeBean>>> consumeView) {
        mConsumeView = consumeView;
    }

    public void setCommentView(BaseView<BaseResult<List<CommentBean>>> commentView) {
        mCommentView = commentView;
    }

    /**
     * Fetches one page of charge records. Nothing here shows a loading indicator, yet both
     * outcomes call dismissLoading before showing their result.
     */
    public void getChargeInfos(PageRequestParams pageRequestParams) {

        mModel.getChargeInfos(pageRequestParams, new INetCommCallback<BaseResult<List<ChargeBean>>>() {

            @Override
            public void onResponse(BaseResult<List<ChargeBean>> response) {

                // Drops a response that arrives when no charge view is attached, for example after
                // detachView.
                if(mChargeView == null){

                    return;
                }
                mChargeView.dismissLoading();
                mChargeView.showContent(response);
            }

            @Override
            public void onError(int code, String errorMsg) {

                if(mChargeView == null){

                    return;
                }
                mChargeView.dismissLoading();
                mChargeView.showError(code, errorMsg);
            }
        });
    }

    /**
     * Same flow as getChargeInfos, but for consume records, which are delivered only to
     * mConsumeView.
     */
    public void getConsumeInfos(PageRequestParams pageRequestParams) {

        mModel.getConsumeInfos(pageRequestParams, new INetCommCallback<BaseResult<List<ConsumeBean>>>() {

            @Override
            public void onResponse(BaseResult<List<ConsumeBean>> response) {

                if(mConsumeView == null){

                    return;
                }
                mConsumeView.dismissLoading();
                mConsumeView.showContent(response);
            }

            @Override
            public void onError(int code, String errorMsg) {

                if(mConsumeView == null){

                    return;
                }
                mConsumeView.dismissLoading();
                mConsumeView.showError(code, errorMsg);
            }
        });
    }

    /**
     * Cancels pending model requests first and then drops all three view references, so any
     * callback that still fires finds a null view and returns.
     */
    @Override
    public void detachView() {

        mModel.cancel();
        mChargeView = null;
        mConsumeView = null;
        mCommentView = null;
    }
}
