/*
 * Fetches one chapter's content over the network for a ReadContract.View. getChapterContent first
 * checks connectivity: when offline it reports code -1 with a fixed message and makes no request.
 * Otherwise the request runs on the io scheduler, results arrive on the main thread, and the
 * stream is cut off once the lifecycle subject emits. Results that arrive while no view is
 * attached through attachView are dropped.
 */
package com.renmelio.books.fastread.doudou.module.reader.presenter;

import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

/** Loads a chapter's content for the reader's views; bookId names the book it reads. */
public class ReadPresenter {
    private final String mBookId;
    /**
     * takeUntil uses this subject, so any emission ends the pending request without a callback to
     * the view.
     */
    private final Subject lifecycle;
    private ReadContract.View mMvpView;

    /** Requests stop when lifecycle emits (the screen went away). */
    public ReadPresenter(String bookId, Subject lifecycle) {
        mBookId = bookId;
        this.lifecycle = lifecycle;
    }

    public void attachView(ReadContract.View view) {
        mMvpView = view;
    }

    private boolean isViewAttached() {
        return mMvpView != null;
    }

    /** Asks for the chapter; the view gets the answer as it is (showContent) or the failure (showError). */
    public void getChapterContent(final ChapterRequestParams params) {
        // The offline failure still carries the params' content_id, so the view can tell which
        // chapter failed.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (isViewAttached()) mMvpView.showError(params.content_id, -1, "网络错误/网络无法连接");
            return;
        }
        RetrofitHelper.getInstance().createService(BookService.class).getChapterContent(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifecycle)
                .subscribe(new BaseObserver<ChapterBean>() {
                    @Override
                    public void onNext(BaseResult<ChapterBean> result) {
                        // The whole result goes to the view whatever its status, so the view has
                        // to check it.
                        if (isViewAttached()) mMvpView.showContent(result);
                    }

                    @Override
                    public void onResponse(BaseResult<ChapterBean> result, ChapterBean chapter, Disposable disposable) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Failures carry the requested content_id together with the code and
                        // message given by BaseObserver.
                        if (isViewAttached()) mMvpView.showError(params.content_id, code, msg);
                    }
                });
    }
}
