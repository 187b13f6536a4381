/*
 * Fetches a book's chapter list and single chapter contents through BookService and reports each
 * outcome to an INetCommCallback on the Android main thread. Both requests first check
 * connectivity and fail at once with UrlConfig.NetErr when offline. Each subscription's Disposable
 * is collected so cancel can stop all pending requests together. A set of in-flight content ids
 * blocks a second request for a chapter whose first request is still outstanding.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderCoreChapterContentRequest;
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.INetCommCallback;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.rx.BaseObserver;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.params.BookPageParams;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils;
import com.renmelio.ksgb.fastread.model.reader.ChapterBean;
import com.renmelio.ksgb.fastread.model.reader.ChapterRequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BookModel {
    /**
     * Grows by one Disposable per subscription; cancel hands the whole list to Utils.dispose.
     */
    List<Disposable> mDisposables = new ArrayList<>();
    /**
     * Content ids of chapter requests still outstanding: an id is added before subscribing and
     * removed when onNext finishes, when a live error is reported, or when cancel clears the set.
     */
    private HashSet<String> mHashSet = new HashSet<>();
    BookService mBookService;

    public BookModel() {
        mBookService = RetrofitHelper.getInstance().createService(BookService.class);
    }

    /**
     * 获取章节列表
     */
    public void getChapterList(BookPageParams params, final INetCommCallback<BaseResult<List<ChapterBean>>> callback) {
        // When offline, the callback gets onError(-1, "no net") synchronously and no request is
        // made.
        boolean hasNet = NetUtils.isNetworkAvailable(ApplicationContext.context());
        if (!hasNet) {
            callback.onError(UrlConfig.NetErr, "no net");
            return;
        }

        // subscribeOn applies to the subscription wherever it sits, so the call runs on the io
        // scheduler while observeOn delivers results on the main thread.
        mBookService.getChapterList(params, "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ChapterBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Recorded so cancel can dispose this request later.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onResponse(BaseResult<List<ChapterBean>> baseResult, List<ChapterBean> readerOneChapterBeans, Disposable disposable) {
                        // Once mDisposable reports disposed, the result is dropped and the
                        // callback hears nothing.
                        if (mDisposable.isDisposed()) {//发现出现已dispose之后还能添加到容器
                            return;
                        }
                        // Only a result passing BaseResult.isNotNull is forwarded; otherwise the
                        // callback gets neither onResponse nor onError.
                        if (BaseResult.isNotNull(baseResult)) {
                            callback.onResponse(baseResult);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The base handling runs first; the callback gets the error only while the
                        // subscription is still live.
                        super.onError(code, message);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(code, message);
                    }
                });
    }

    /**
     * 获取章节内容
     */
    public void getChapterContent(ChapterRequestParams params, final INetCommCallback<BaseResult<ChapterBean>> callback) {
        // The offline check comes before the duplicate check, so an offline call records no id.
        boolean hasNet = NetUtils.isNetworkAvailable(ApplicationContext.context());
        if (!hasNet) {
            callback.onError(UrlConfig.NetErr, "no net");
            return;
        }
        // A repeat call for an id already in flight returns without any callback; only the first
        // call's callback gets the outcome.
        if (mHashSet.contains(params.content_id)) {//同一章节的请求未结束时不重复请求
            return;
        }
        mHashSet.add(params.content_id);
        // Only the content id and book id from params are sent.
        ReaderCoreChapterContentRequest mReaderCoreChapterContentRequest = new ReaderCoreChapterContentRequest();
        mReaderCoreChapterContentRequest.setContentId(params.content_id);
        mReaderCoreChapterContentRequest.setBook_id(params.book_id);
        mBookService.getChapterContent(mReaderCoreChapterContentRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ChapterBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onResponse(BaseResult<ChapterBean> baseResult, ChapterBean data, Disposable disposable) {
                        if (mDisposable.isDisposed()) {//发现出现已dispose之后还能添加到容器
                            return;
                        }
                        if (BaseResult.isNotNull(baseResult)) {
                            callback.onResponse(baseResult);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<ChapterBean> chapterBeanBaseResult) {
                        // A missing result or status becomes onError(UrlConfig.NoData, "no data");
                        // a present status, whatever its code, goes to onResponse with its data.
                        if (chapterBeanBaseResult.result != null && chapterBeanBaseResult.result.status != null) {
                            onResponse(chapterBeanBaseResult, chapterBeanBaseResult.result.data, mDisposable);
                        } else {
                            onError(UrlConfig.NoData, "no data");
                        }

                        // Clearing the id after either branch lets the same chapter be requested
                        // again.
                        mHashSet.remove(params.content_id);
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(code, message);
                        // Removing the id lets a failed chapter be requested again.
                        mHashSet.remove(params.content_id);
                    }
                });
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Disposes all recorded subscriptions and forgets in-flight ids, so any chapter can be
        // requested afresh.
        Utils.dispose(mDisposables);
        mHashSet.clear();
    }
}
