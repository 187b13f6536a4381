/*
 * Loads a page of books from the book service and shows the result on one view. getBookList turns
 * the page parameters into a string map, runs the request on the IO scheduler and delivers the
 * result on the Android main thread. Each subscription is kept in mDisposables so that detachView
 * can dispose all of them before the base presenter detaches. Both callbacks check that the
 * subscription is still live and that a view is set before touching the UI.
 */
package com.renmelio.ksgb.fastread.module.book.presenter;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookListPresenter extends BaseMvpPresenter {
    /**
     * Receives both content and errors from getBookList and is set through setBookListView; it is
     * not cleared in detachView, so disposal alone keeps late results away from it.
     */
    IGenrialMvpView<BaseResult<List<BookInfo>>> mMvpView;
    IGenrialMvpView<BaseResult<List<BookInfo>>> mRmdView;

    /**
     * Every subscription made by getBookList is added here, and detachView disposes them together.
     */
    List<Disposable> mDisposables = new ArrayList<>();

    public void setBookListView(IGenrialMvpView view) {
        mMvpView = view;
    }


    /**
     * With no network the view, if set, gets code -1 with "no net" and no request is sent; with no
     * view set the call simply returns.
     */
    public void getBookList(PageRequestParams params) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (mMvpView != null) {
                mMvpView.showError(-1,"no net");
            }
            return;
        }
        RetrofitHelper helper = new RetrofitHelper();
        // Request parameters travel as a flat string map built from the params' JSON form.
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        helper.createService(BookService.class)
                .getBookList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> listBaseResult, List<BookInfo> bookInfos, Disposable disposable) {
                        // mDisposable is the observer's own subscription handle; once it is
                        // disposed, for example by detachView, the result is dropped and the view
                        // hears nothing.
                        if (!mDisposable.isDisposed()) {
                            if (mMvpView != null && BaseResult.isNotNull(listBaseResult)) {
                                mMvpView.showContent(listBaseResult);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (!mDisposable.isDisposed()) {
                            if (mMvpView != null) {
                                mMvpView.showError(code, errDesc);
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        Utils.dispose(mDisposables);
        super.detachView();
    }
}
