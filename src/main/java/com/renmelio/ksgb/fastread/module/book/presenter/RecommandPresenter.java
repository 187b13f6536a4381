/*
 * Fetches four kinds of data from BookService (banners, recommended books, a sub-category book
 * list and free-limit data) and hands each result to the view registered for it. Each request
 * method first checks connectivity and, when offline, reports -1 with "no net" to its view without
 * sending a request. Online, it turns its params into a JSON string and then a string map, and
 * subscribes with the network call on the io scheduler and the result on the Android main thread.
 * Disposables from live responses go into one shared list, so detachView can dispose them all and
 * then drop every view.
 */
package com.renmelio.ksgb.fastread.module.book.presenter;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IBannerView;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.FreeLimitBean;
import com.renmelio.ksgb.fastread.module.book.bean.RecommandBookInfo;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BannerRequestParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.FreeLimitRequestParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.RecommandReqParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds four independent view slots, each fed by one request method; any of them may be null, and
 * each callback checks before use, so a request made before its view is set shows nothing.
 */
public class RecommandPresenter extends BaseMvpPresenter {

    /**
     * Receives the whole BaseResult from getRecommandContentList; it is set by setContentView and
     * set to null by detachView.
     */
    IGenrialMvpView<BaseResult<List<RecommandBookInfo>>> mContentView;
    /**
     * Receives the single FreeLimitBean result from getFreeLimitList.
     */
    IGenrialMvpView<BaseResult<FreeLimitBean>> mFreeLimitView;
    /**
     * Receives banners or banner errors from getBannerList, through the banner-specific methods
     * showBanner and showBannerError.
     */
    IBannerView<BaseResult<List<BannerItem>>> mBannerView;
    /**
     * Receives the BookInfo list that getSubCategoryList loads.
     */
    IGenrialMvpView<BaseResult<List<BookInfo>>> mSubCategoryView;

    /**
     * Filled by each onResponse and disposed in bulk by detachView; a request that only ever
     * reaches onError never adds its disposable here.
     */
    List<Disposable> mDisposables = new ArrayList<>();

    /**
     * The parameter is a raw type, so the assignment is unchecked and the caller must pass a view
     * that accepts BaseResult<List<BannerItem>>.
     */
    public void setBannerView(IBannerView view) {
        mBannerView = view;
    }

    public void setContentView(IGenrialMvpView mContentView) {
        this.mContentView = mContentView;
    }

    public void setSubCategoryView(IGenrialMvpView subCategoryView) {
        this.mSubCategoryView = subCategoryView;
    }

    public void setFreeLimitView(IGenrialMvpView mFreeLimitView) {
        this.mFreeLimitView = mFreeLimitView;
    }

    /**
     * Offline, this reports -1 to the banner view and sends nothing. Online, it fetches banners
     * once and shows them only when the result passes BaseResult.isNotNull.
     */
    public void getBannerList(BannerRequestParams params) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (mBannerView != null) mBannerView.showBannerError(-1, "no net");
            return;
        }
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        // The params object is serialized to JSON and read back as a flat map of string keys and
        // values, which is the form the service method takes.
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        // The request runs on the io scheduler and both callbacks run on the main thread, so they
        // can touch views directly.
        retrofitHelper.createService(BookService.class).getRecommandBannerList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<BannerItem>>() {
                    @Override
                    public void onResponse(BaseResult<List<BannerItem>> listBaseResult, List<BannerItem> bannerItem,
                                           Disposable disposable) {
                        // A subscription whose disposable is already disposed is dropped here, so
                        // it never reaches the view.
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // The disposable is recorded only after a live response, so detachView can
                        // dispose it.
                        mDisposables.add(mDisposable);
                        if (mBannerView != null && BaseResult.isNotNull(listBaseResult)) {
                            mBannerView.showBanner(listBaseResult);
                        }
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        // The base observer's error handling runs before the view is told.
                        super.onError(code, errDesc);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (mBannerView != null) {
                            mBannerView.showBannerError(code, errDesc);
                        }
                    }
                });
    }

    /**
     * This overload passes no extra callback, so only the content view is notified.
     */
    public void getRecommandContentList(RecommandReqParams params) {
        getRecommandContentList(params, null);
    }

    /**
     * On offline, response and error, the content view is notified first and then the optional
     * callback. The view gets the whole BaseResult, while the callback gets the unwrapped list or
     * the error code and text.
     */
    public void getRecommandContentList(RecommandReqParams params, INetCommCallback<List<RecommandBookInfo>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (mContentView != null) mContentView.showError(-1, "no net");
            if (callback != null) callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        retrofitHelper.createService(BookService.class).getRecommandList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<RecommandBookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<RecommandBookInfo>> listBaseResult, List<RecommandBookInfo> recommandBookInfo,
                                           Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        mDisposables.add(mDisposable);
                        if (mContentView != null && BaseResult.isNotNull(listBaseResult)) {
                            mContentView.showContent(listBaseResult);
                        }
                        // Unlike the view, the callback is not gated by BaseResult.isNotNull, so
                        // it fires for every live response.
                        if (callback != null) callback.onResponse(recommandBookInfo);
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (mContentView != null) {
                            mContentView.showError(code, errDesc);
                        }
                        if (callback != null) callback.onError(code, errDesc);
                    }
                });
    }


    /**
     * This takes the same params type as the recommended list but calls getBookList, and it feeds
     * BookInfo items to the sub-category view.
     */
    public void getSubCategoryList(RecommandReqParams params) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (mSubCategoryView != null) mSubCategoryView.showError(-1, "no net");
            return;
        }
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        retrofitHelper.createService(BookService.class).getBookList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> listBaseResult,
                                           List<BookInfo> categoryList, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        mDisposables.add(mDisposable);
                        if (mSubCategoryView != null && BaseResult.isNotNull(listBaseResult)) {
                            mSubCategoryView.showContent(listBaseResult);
                        }
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (mSubCategoryView != null) {
                            mSubCategoryView.showError(code, errDesc);
                        }
                    }
                });
    }


    /**
     * The payload here is a single FreeLimitBean rather than a list; otherwise the flow matches
     * the other requests.
     */
    public void getFreeLimitList(FreeLimitRequestParams params) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (mFreeLimitView != null) mFreeLimitView.showError(-1, "no net");
            return;
        }
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        retrofitHelper.createService(BookService.class).getFreeLimitList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<FreeLimitBean>() {
                    @Override
                    public void onResponse(BaseResult<FreeLimitBean> listBaseResult,
                                           FreeLimitBean freeLimitBean, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        mDisposables.add(mDisposable);
                        if (mFreeLimitView != null && BaseResult.isNotNull(listBaseResult)) {
                            mFreeLimitView.showContent(listBaseResult);
                        }
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (mFreeLimitView != null) {
                            mFreeLimitView.showError(code, errDesc);
                        }
                    }
                });
    }

    /**
     * Tracked subscriptions are disposed before the views are set to null, so a callback that
     * still arrives finds null views and skips them. super.detachView runs last.
     */
    @Override
    public void detachView() {
        Utils.dispose(mDisposables);
        mContentView = null;
        mBannerView = null;
        mSubCategoryView = null;
        mFreeLimitView = null;
        super.detachView();
    }
}
