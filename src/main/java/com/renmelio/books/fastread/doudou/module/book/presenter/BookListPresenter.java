/*
 * Reports read progress to the server and fetches chapter share data and the short chapter list. A
 * report that repeats the last accepted book and content pair is skipped. On success, shelf
 * listeners are told to refresh their recent list. The two fetches share one lazily created book
 * service and hand data or an error code back through the caller's callback.
 */
package com.renmelio.books.fastread.doudou.module.book.presenter;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.basemvp.BasePresenter;
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SingleThreadRetrofit;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import sjj.alog.Log;

public class BookListPresenter extends BasePresenter {
    List<Disposable> mDisposables = new ArrayList<>();
    private BookService mBookService;

    public BookListPresenter(io.reactivex.subjects.Subject provider) {
        super(provider);
    }

    /**
     * Book and content ids of the last report the server accepted. They stay null until the first
     * success.
     */
    private String lastReportBookId;
    private String lastReportContentId;

    @SuppressLint("CheckResult")
    public void notifyServerReadedChapter(final ChapterRequestParams requestParams) {
        // A repeat of the last accepted pair is dropped without a request. The fields change only
        // on success, so a failed report is sent again on the next call.
        if (TextUtils.equals(lastReportBookId, requestParams.book_id) &&
                TextUtils.equals(lastReportContentId, requestParams.content_id)) {
            return;
        }
        // A service on SingleThreadRetrofit is created on every call and is not composed with
        // asyncRequest, unlike the other requests here. The returned Disposable is not kept.
        RetrofitHelper.getInstance().createService(SingleThreadRetrofit.class, BookService.class)
                .notifyServerReadedChapter(requestParams)
                .subscribe((Consumer<BaseResult<Void>>) voidBaseResult -> {
                    lastReportBookId = requestParams.book_id;
                    lastReportContentId = requestParams.content_id;
                    // The refresh goes out only after the server has accepted the report and the
                    // dedup fields are updated.
                    EventBus.getDefault().post(new ShelfEvent(ShelfEvent.REFRESH_RECENT));
                    Log.i("report success notifyServerReadedChapter " + voidBaseResult);
                }, (Consumer<Throwable>) e -> {
                    Log.i("report failed " + e.getMessage(), e);
                });
    }

    // 获取分享的数据
    public void getChapterShareInfo(ChapterRequestParams params, final INetCommCallback<ShareBean> listener) {
        // When offline, fails at once with code -1 and "no net", before any service is created or
        // request sent.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            listener.onError(-1, "no net");
            return;
        }
        // Created on first use and then reused by getAllSimpleChapters.
        if (mBookService == null) {
            mBookService = RetrofitHelper.getInstance().createService(BookService.class);
        }
        mBookService.getChapterShareInfo(params).compose(this.<BaseResult<ShareBean>>asyncRequest())
                .subscribe(new BaseObserver<ShareBean>() {
                    @Override
                    public void onResponse(BaseResult<ShareBean> response, ShareBean data, Disposable disposable) {
                        listener.onResponse(data);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The base observer handles the error first, then the caller's listener is
                        // told.
                        super.onError(code, message);
                        listener.onError(code, message);
                    }
                });
    }

    // 获取简洁目录
    public void getAllSimpleChapters(String bookId, final INetCommCallback<List<SimpleChapterBean>> callback) {
        // Unlike getChapterShareInfo, this request makes no network check before it is sent.
        if (mBookService == null) {
            mBookService = RetrofitHelper.getInstance().createService(BookService.class);
        }
        mBookService.getAllSimpleChapters(bookId).compose(this.<BaseResult<List<SimpleChapterBean>>>asyncRequest())
                .subscribe(new BaseObserver<List<SimpleChapterBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SimpleChapterBean>> response, List<SimpleChapterBean> data, Disposable disposable) {
                        callback.onResponse(data);
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        callback.onError(code, message);
                    }
                });
    }

    @Override
    public void detachView() {
        // Disposes whatever has been collected in mDisposables before the base presenter detaches.
        Utils.dispose(mDisposables);
        super.detachView();
    }

}
