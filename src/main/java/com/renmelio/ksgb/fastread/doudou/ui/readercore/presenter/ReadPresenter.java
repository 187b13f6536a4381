/*
 * Loads chapter text and chapter summaries for the reader through a Retrofit BookService, and
 * sends reading reports. Requests composed with asyncRequest are subscribed on the computation
 * scheduler, delivered on the main thread, and cut off once the lifecycle subject emits.
 * getChapterContent keeps a set of in-flight chapter keys, so a repeat request for the same
 * chapter is dropped until shortly after the first one ends. The result or error is then handed to
 * the attached view. Reading reports are fire-and-forget, and detachView clears the view and
 * disposes the subscriptions held by the base class.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.subjects.Subject;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.SingleThreadRetrofit;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.AddUserReadRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderCoreBookChapterInfoRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.ReaderCoreChapterContentRequest;
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.commonlib.utils.ALiSLS;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.INetCommCallback;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.rx.BaseObserver;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService;
import com.renmelio.ksgb.fastread.model.reader.ChapterBean;
import com.renmelio.ksgb.fastread.model.reader.ChapterRequestParams;
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

public class ReadPresenter extends RxPresenter<ReadContract.View> implements ReadContract.Presenter {
    private static final String TAG = "ReadPresenter";

    private BookService mBookService;
    /**
     * When non-null, every stream composed with asyncRequest stops as soon as this subject emits
     * any value.
     */
    public Subject<Integer> mLifeCyclerSubject;
    private Subscription mChapterSub;
    /**
     * Keys from getContentIdKey for chapters whose content request is still in flight. Their
     * removals are posted to the main thread.
     */
    HashSet<String> mHashSet = new HashSet<String>();
    /**
     * Set only by the two-argument constructor. It stays null when the one-argument constructor is
     * used.
     */
    private String mNovelSource;

    public ReadPresenter(Subject<Integer> lifeCyclerSubject) {
        this(null, lifeCyclerSubject);
    }

    public ReadPresenter(String novelSource, Subject<Integer> lifeCyclerSubject) {
        this.mLifeCyclerSubject = lifeCyclerSubject;
        this.mNovelSource = novelSource;
        // Each presenter builds its own BookService from the shared RetrofitHelper. The subject
        // may be null, which leaves requests unbound to any lifecycle.
        mBookService = RetrofitHelper.getInstance().createService(BookService.class);
    }

    // Thread switching for requests, additionally bound to mLifeCyclerSubject when one is given
    public <T> ObservableTransformer<T, T> asyncRequest() {
        // With no subject, the request only switches threads.
        if (mLifeCyclerSubject == null) {
            return upstream -> upstream.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
        }
        // takeUntil completes the stream as soon as the subject emits, so no later onNext or
        // onError reaches the view.
        return upstream -> upstream.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).takeUntil(mLifeCyclerSubject);
    }

    /**
     * Maps a content id to its in-flight key, for example "42" to "content_id_42". A null id
     * becomes "content_id_", so all null-id requests share one key.
     */
    final String getContentIdKey(String contentid) {
        return "content_id_" + (contentid == null ? "" : contentid);
    }

    @Override
    public void getChapterContent(ChapterRequestParams params) {
        // With no network, the view gets code -1 and "no net" at once, and the id is never added
        // to the in-flight set.
        if (!NetUtils.isNetworkAvailable(ApplicationContext.context())) {
            mView.showError(params.content_id, -1, "no net");
            LogUtils.logd("无网络显示错误信息");
            return;
        }
        // A second call for the same content id returns silently while the first is in flight. The
        // same happens for 500 ms after it ends, because the key is removed with a delay.
        if (mHashSet.contains(getContentIdKey(params.content_id))) {
            LogUtils.logd("正在加载的书籍……");
            return;
        } else {
            mHashSet.add(getContentIdKey(params.content_id));
        }

        ReaderCoreChapterContentRequest readerCoreChapterContentRequest = new ReaderCoreChapterContentRequest();
        readerCoreChapterContentRequest.setContentId(params.content_id);
        readerCoreChapterContentRequest.setBook_id(params.book_id);
        mBookService.getChapterContent(readerCoreChapterContentRequest)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<ChapterBean>() {
                    @Override
                    public void onNext(BaseResult<ChapterBean> tBaseResult) {
                        LogUtils.logd("onNext tBaseResult " + tBaseResult);
                        // A response with no result or no status goes through onError with code
                        // -11282, so the view sees it like any other failure.
                        if (tBaseResult.result == null || tBaseResult.result.status == null) {
                            onError(-11282, "no data");
                        } else {
                            onResponse(tBaseResult, tBaseResult.result.data, mDisposable);
                        }
                        // The key is released 500 ms later on the main thread. On the -11282 path,
                        // onError has already scheduled the same removal, and removing an absent
                        // key does nothing.
                        AndroidSchedulers.mainThread().scheduleDirect(
                                () -> mHashSet.remove(getContentIdKey(params.content_id))
                                , 500, TimeUnit.MILLISECONDS);
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        super.onError(errCode, errDesc);
                        LogUtils.logd("onError errDesc " + errDesc + " code:" + errCode);
                        // Released on every error path, so the chapter can be requested again
                        // after the delay.
                        AndroidSchedulers.mainThread().scheduleDirect(
                                () -> mHashSet.remove(getContentIdKey(params.content_id))
                                , 500, TimeUnit.MILLISECONDS);
                        // Once disposed, the view is left untouched, although the key is still
                        // released.
                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        if (mView != null) {
                            mView.showError(params.content_id, errCode, errDesc);
                        }
                    }

                    @Override
                    public void onResponse(BaseResult<ChapterBean> info, ChapterBean output, Disposable disposable) {
                        LogUtils.logd("onResponse mDisposable.isDisposed() " + mDisposable.isDisposed());
                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        LogUtils.logd("onResponse BaseResult.isNotNull(info) " + BaseResult.isNotNull(info));
                        // Content is shown only when BaseResult.isNotNull accepts the result and a
                        // view is attached. Otherwise the response is dropped without reporting an
                        // error.
                        if (BaseResult.isNotNull(info) && mView != null) {
                            mView.showContent(info);
                        }
                    }
                });
    }

    @Override
    public void getSimpleChapterInfo(String bookId, String sort, final INetCommCallback<SimpleChapterBean> iNetCommCallback) {
        // With no network, the callback gets -1 and "no net" and no request is sent. A null
        // callback is allowed on every path.
        if (!NetUtils.isNetworkAvailable(ApplicationContext.context())) {
            if (iNetCommCallback != null) {
                iNetCommCallback.onError(-1, "no net");
            }
            return;
        }
        // A non-positive numeric sort is forced to "1": "0" becomes "1" and "5" is kept. "-3"
        // passes through unchanged because isDigitsOnly rejects the minus sign, and so do empty or
        // non-numeric values.
        if (!TextUtils.isEmpty(sort) && TextUtils.isDigitsOnly(sort) &&
                Integer.parseInt(sort) <= 0) {
            sort = "1";
        }
        ReaderCoreBookChapterInfoRequest readerCoreBookChapterInfoRequest = new ReaderCoreBookChapterInfoRequest();
        readerCoreBookChapterInfoRequest.setBook_id(bookId);
        readerCoreBookChapterInfoRequest.setSort(sort);
        // On success the callback receives the unwrapped data, not the BaseResult. On failure it
        // receives the code and description.
        mBookService.getSimpleChapterInfo(readerCoreBookChapterInfoRequest).compose(asyncRequest()).subscribe(new BaseObserver<SimpleChapterBean>() {
            @Override
            public void onResponse(BaseResult<SimpleChapterBean> info, SimpleChapterBean output, Disposable disposable) {
                if (iNetCommCallback != null) {
                    iNetCommCallback.onResponse(output);
                }
            }

            @Override
            public void onError(int errCode, String errDesc) {
                super.onError(errCode, errDesc);
                if (iNetCommCallback != null) {
                    iNetCommCallback.onError(errCode, errDesc);
                }
            }

        });
    }

    // 阅读上报
    @Override
    @SuppressLint("CheckResult")
    public void upLoadUserReadaction(String bookId, String contentId, final int chapterIndex, final long endTime, String readDataId) {
        AddUserReadRequestBean addUserReadRequestBean = new AddUserReadRequestBean();
        addUserReadRequestBean.setBook_id(bookId);
        // the chapter read is named by its id: the one the reader knows, else its chapter's
        SimpleChapterBean chapter = SettingManager.getInstance().getSimpleChapterInfo(bookId, chapterIndex);
        // The cached chapter is looked up even when contentId is given, but it is used only when
        // contentId is null or empty.
        addUserReadRequestBean.setContent_id(TextUtils.isEmpty(contentId) && chapter != null ? chapter.contentId : contentId);
        // endTime is sent as its decimal text, so 1500 becomes "1500".
        addUserReadRequestBean.setTime(String.valueOf(endTime));
        addUserReadRequestBean.setRead_type(readDataId);
        // This call skips asyncRequest and is never added to the composite, so neither the
        // lifecycle subject nor detachView stops it. Its Disposable is discarded, which the
        // CheckResult suppression allows.
        RetrofitHelper.getInstance().createService(SingleThreadRetrofit.class, BookService.class)
                .addUserRead(addUserReadRequestBean)
                .subscribe(
                        result -> {
                            LogUtils.logi("report success upLoadRepeatChapter " + String.valueOf(result));
                        },
                        e -> {
                            LogUtils.logi("report failed " + e.getMessage(), e);
                        }
                );
    }

    @Override
    public void slsReported(String book_id, String book_name,
                            String chapter_id, String chapter_name, String content_source,
                            String chapter_source, long readDuration,
                            String page_id, String page_name, String refer,
                            Boolean is_bottom, String reserved1, String reserved2) {
        // readDuration is sent as text and is_bottom as "1" or "0". is_bottom is unboxed here, so
        // it must not be null.
        ALiSLS.getInstance().bookReader(book_id, book_name, chapter_id,
                chapter_name, content_source, chapter_source,
                String.valueOf(readDuration), page_id, page_name, refer, is_bottom ? "1" : "0",
                reserved1, reserved2);
    }


    @Override
    public void detachView() {
        // Clears the view and disposes the composite first, then cancels the chapter subscription
        // if one is held.
        super.detachView();
        if (mChapterSub != null) {
            mChapterSub.cancel();
        }
    }
}
