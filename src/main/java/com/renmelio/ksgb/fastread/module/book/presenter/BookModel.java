/*
 * Wraps the book service calls for chapter lists, chapter content and discounted books, and
 * reports results through INetCommCallback rather than to a view. One service instance is created
 * in the constructor and shared by all requests. The two chapter requests check the network first,
 * run on the IO scheduler, deliver on the main thread and record their subscription in
 * mDisposables, while mHashSet keeps at most one chapter-content request per content id in flight.
 * BookPresenter calls cancel() from its detachView, which disposes the recorded subscriptions and
 * forgets the in-flight ids.
 */
package com.renmelio.ksgb.fastread.module.book.presenter;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookDiscountBean;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ChapterRequestParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class BookModel {
    BookService mBookService;

    /**
     * Holds subscriptions from getChapterList and getChapterContent; getDiscountBookList adds
     * nothing here.
     */
    List<Disposable> mDisposables = new ArrayList<>();

    // content ids of chapter requests currently in flight
    private HashSet<String> mHashSet = new HashSet<>();

    public BookModel() {
        RetrofitHelper helper = new RetrofitHelper();
        mBookService = helper.createService(BookService.class);
    }


    /**
     * Without network the callback gets -1 at once on the calling thread, so callers must be ready
     * for an error before any request starts.
     */
    public void getChapterList(BookPageParams bookPageParams, final INetCommCallback<BaseResult<List<ChapterBean>>> callback) {

        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }

        Map<String, String> jsonMap = JsonUtils.jsonStrToMap(bookPageParams.toJsonStr());
        // Every chapter-list request sends get_user_is_buy=1 in addition to the page parameters.
        jsonMap.put("get_user_is_buy", "1");

        mBookService.getChapterList(jsonMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ChapterBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (!mDisposable.isDisposed()) {
                            // The server's code is replaced by -100 and only errDesc is passed on,
                            // so callers cannot tell error kinds apart by code.
                            callback.onError(-100, errDesc);
                        }
                    }

                    @Override
                    public void onResponse(BaseResult<List<ChapterBean>> info, List<ChapterBean> chapters, Disposable disposable) {
                        // The callback runs only while this subscription is live and
                        // BaseResult.isNotNull accepts the result; a rejected result produces
                        // neither a response nor an error.
                        if (!mDisposable.isDisposed()) {
                            if (BaseResult.isNotNull(info)) {
                                callback.onResponse(info);
                            }
                        }
                    }

                });
    }


    public void getChapterContent(final ChapterRequestParams params, final INetCommCallback<BaseResult<ChapterBean>> callback) {

        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        // Example: two calls for content_id "42" in quick succession. The first adds "42" and
        // sends the request. The second returns here without calling its callback. Once the first
        // answer reaches onNext or onError, "42" is removed and a new request for it can go out.
        if (mHashSet.contains(params.content_id)) {
            return;
        }
        mHashSet.add(params.content_id);
        Map<String, String> jsonMap = JsonUtils.jsonStrToMap(params.toJsonStr());
        mBookService.getChapterContent(jsonMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ChapterBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResult<ChapterBean> tBaseResult) {
                        if (tBaseResult.result != null && tBaseResult.result.status != null) {
                            onResponse(tBaseResult, tBaseResult.result.data, mDisposable);
                        } else {
                            onError(Constants.ErrCode.NoData, "no data");
                        }
                        mHashSet.remove(params.content_id);
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (!mDisposable.isDisposed()) {
                            callback.onError(code, errDesc);
                            // This removal covers failures that never reach onNext; it only
                            // happens while the subscription is live, and cancel() clears any ids
                            // left behind.
                            mHashSet.remove(params.content_id);
                        }
                    }

                    @Override
                    public void onResponse(BaseResult<ChapterBean> info, ChapterBean chapterBean, Disposable disposable) {
                        if (!mDisposable.isDisposed()) {
                            if (BaseResult.isNotNull(info)) {
                                callback.onResponse(info);
                            }
                        }
                    }
                });
    }


    /**
     * Unlike the two chapter requests, this one does no network check, records no subscription and
     * has no disposed check, so cancel() does not stop it and both callbacks are forwarded as they
     * arrive.
     */
    public void getDiscountBookList(PageRequestParams pageParams, final INetCommCallback<BaseResult<List<BookDiscountBean>>> callback) {
        Map<String, String> jsonMap = JsonUtils.jsonStrToMap(pageParams.toJsonStr());

        mBookService.getDiscountBookList(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<BookDiscountBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookDiscountBean>> listBaseResult, List<BookDiscountBean> bookDiscountBeans, Disposable disposable) {
                        callback.onResponse(listBaseResult);

                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        callback.onError(code, errDesc);
                    }
                });

    }

    public void cancel() {
        Utils.dispose(mDisposables);
        // Clearing the ids lets the next getChapterContent for any chapter send a fresh request
        // after the old subscriptions were disposed.
        mHashSet.clear();
    }

}
