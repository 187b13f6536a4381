/*
 * Loads the category list and the hot category list and shows them on one ICategoryView. Both
 * methods follow the same path: check the network, convert the request parameters to a string map,
 * build a fresh book service, run the call on the IO scheduler and deliver on the main thread.
 * Each subscription is stored in mDisposables. detachView drops the view, lets the base presenter
 * detach and then disposes every stored subscription. Results reach the view only while the
 * subscription is live and the view is set.
 */
package com.renmelio.ksgb.fastread.module.book.presenter;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.CategoryBean;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.CategoryReqParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryPresenter extends BaseMvpPresenter {
    /**
     * Target of both list results and of every error; null after detachView.
     */
    ICategoryView mCategoryView;
    /**
     * Shared by both list requests, so cancel() stops whichever of them are still running.
     */
    List<Disposable> mDisposables = new ArrayList<>();

    public void setCategoryView(ICategoryView view) {
        mCategoryView = view;
    }

    /**
     * Without network the view, if set, gets code -1 with "net err" and no request is sent.
     */
    public void getCategoryList(CategoryReqParams categoryReqParams) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (mCategoryView != null) {
                mCategoryView.showError(-1,"net err");
            }
            return;
        }
        // A new RetrofitHelper and service are created on every call; nothing is cached between
        // requests.
        RetrofitHelper helper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(categoryReqParams.toJsonStr());
        helper.createService(BookService.class)
                .getCategoryList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<CategoryBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (!mDisposable.isDisposed()) {
                            if (mCategoryView != null) {
                                mCategoryView.showError(code, errDesc);
                            }
                        }
                    }

                    @Override
                    public void onResponse(BaseResult<List<CategoryBean>> info, List<CategoryBean> categoryBeen, Disposable disposable) {
                        if (!mDisposable.isDisposed()) {
                            // Content is shown only when BaseResult.isNotNull accepts the result;
                            // a rejected result produces neither content nor an error.
                            if (BaseResult.isNotNull(info) && mCategoryView != null) {
                                mCategoryView.showContent(info);
                            }
                        }
                    }

                });
    }

    /**
     * Same flow as getCategoryList, but the response is a list of NextCategoryBean and goes to
     * showHotCategoryList instead of showContent.
     */
    public void getHotCategoryList(CategoryReqParams categoryReqParams) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (mCategoryView != null) {
                mCategoryView.showError(-1,"net err");
            }
            return;
        }
        RetrofitHelper helper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(categoryReqParams.toJsonStr());
        helper.createService(BookService.class)
                .getHotCategoryList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<CategoryBean.NextCategoryBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (!mDisposable.isDisposed()) {
                            if (mCategoryView != null) {
                                mCategoryView.showError(code, errDesc);
                            }
                        }
                    }

                    @Override
                    public void onResponse(BaseResult<List<CategoryBean.NextCategoryBean>> info, List<CategoryBean.NextCategoryBean> categoryBeen, Disposable disposable) {
                        if (!mDisposable.isDisposed()) {
                            if (BaseResult.isNotNull(info) && mCategoryView != null) {
                                mCategoryView.showHotCategoryList(info);
                            }
                        }
                    }

                });
    }


    @Override
    public void detachView() {
        // The view is cleared first so a callback arriving during the rest of the teardown skips
        // the UI.
        mCategoryView = null;
        super.detachView();
        cancel();
    }

    /**
     * Disposes all subscriptions stored by both list requests.
     */
    private void cancel() {
        Utils.dispose(mDisposables);
    }
}
