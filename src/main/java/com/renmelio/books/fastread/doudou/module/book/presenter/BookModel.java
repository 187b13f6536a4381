package com.renmelio.books.fastread.doudou.module.book.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Fetches chapter lists and chapter content. It keeps the disposables for cancel() and the content
 * ids that are still in flight.
 */
public class BookModel {
    List<Disposable> mDisposables = new ArrayList<>();
    /**
     * content_id values with a request in flight. A second request for one of them is dropped.
     */
    private HashSet<String> mHashSet = new HashSet<>();
    BookService mBookService;

    public BookModel() {
        mBookService = RetrofitHelper.getInstance().createService(BookService.class);
    }

    public void getChapterList(BookPageParams params, final INetCommCallback<BaseResult<List<ChapterBean>>> listener) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            // When offline, fails at once with code -1 and sends no request.
            listener.onError(-1, "no net");
            return;
        }
        mBookService.getChapterList(params, "1")
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ChapterBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (mDisposable.isDisposed()) return;
                        listener.onError(code, message);
                    }

                    @Override
                    public void onResponse(BaseResult<List<ChapterBean>> response, List<ChapterBean> data, Disposable disposable) {
                        if (mDisposable.isDisposed()) return;
                        // When BaseResult.isNotNull rejects the response, the listener gets
                        // neither onResponse nor onError.
                        if (BaseResult.isNotNull(response))
                            listener.onResponse(response);
                    }
                });
    }

    // 获取章节内容
    public void getChapterContent(final ChapterRequestParams params, final INetCommCallback<BaseResult<ChapterBean>> listener) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            listener.onError(-1, "no net");
            return;
        }
        // A repeat request for an in-flight content_id returns without calling its listener. The
        // offline check comes first, so an offline call never marks the id.
        if (mHashSet.contains(params.content_id)) {
            return;
        } else {
            mHashSet.add(params.content_id);
        }
        mBookService.getChapterContent(params)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new BaseObserver<ChapterBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                mDisposables.add(d);
                            }

                            @Override
                            public void onNext(BaseResult<ChapterBean> response) {
                                // A response without result or status goes to onError with code
                                // -11282, so the listener still gets a callback.
                                if (response.result != null && response.result.status != null) {
                                    onResponse(response, response.result.data, mDisposable);
                                } else {
                                    onError(-11282, "no data");
                                }
                                // Frees the id on both paths so the chapter can be requested
                                // again. On the error path onError has already removed it, and
                                // removing it twice does no harm.
                                mHashSet.remove(params.content_id);
                            }

                            @Override
                            public void onError(int code, String message) {
                                super.onError(code, message);
                                if (mDisposable.isDisposed()) return;
                                listener.onError(code, message);
                                // Frees the id so a later retry of this chapter is not dropped.
                                mHashSet.remove(params.content_id);
                            }

                            @Override
                            public void onResponse(BaseResult<ChapterBean> response, ChapterBean data, Disposable disposable) {
                                if (mDisposable.isDisposed()) return;
                                if (BaseResult.isNotNull(response))
                                    listener.onResponse(response);
                            }
                        });
    }

    public void cancel() {
        Utils.dispose(mDisposables);
        // Clears the in-flight ids, so chapters whose requests were dropped here can be requested
        // again.
        mHashSet.clear();
    }

}
