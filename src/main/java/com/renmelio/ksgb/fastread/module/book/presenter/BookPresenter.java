/*
 * Drives the reading screens: chapter list, chapter content, a short chapter summary,
 * read-progress reports and a discounted book list. Chapter list, chapter content and discount
 * requests go through a BookModel, whose callbacks update whichever view is currently set. Read
 * reports and the chapter summary call the book service directly. Three views are held separately,
 * each with its own setter, and each view callback checks its view for null. detachView clears the
 * views first, then cancels the model, the Rx subscriptions and the Retrofit calls, so late
 * responses find no view to update.
 */
package com.renmelio.ksgb.fastread.module.book.presenter;

import android.util.Log;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookDiscountBean;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ChapterRequestParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookPresenter extends BaseMvpPresenter {
    /**
     * One model per presenter; its cancel() is called from detachView.
     */
    BookModel mBookModel = new BookModel();
    IChapterView mChapterView;
    IGenrialMvpView<BaseResult<List<ChapterBean>>> mChapterListView;
    /**
     * Holds subscriptions from getSimpleChapterInfo only; the model keeps its own list for chapter
     * requests.
     */
    List<Disposable> mDisposables = new ArrayList<>();
    /**
     * Retrofit calls from notifyServerReadedChapter, added when they finish; detachView hands them
     * to Utils.cancelCall.
     */
    List<Call> mCalls = new ArrayList<>();


    /**
     * Request map reused across read reports and built once, from the first params seen.
     */
    Map<String, String> mReadedMap;
    BookService mBookService;

    public BookPresenter() {
        RetrofitHelper helper = new RetrofitHelper();
        mBookService = helper.createService(BookService.class);
    }

    public void setChapterListView(IGenrialMvpView<BaseResult<List<ChapterBean>>> view) {
        mChapterListView = view;
    }

    public void setChapterView(IChapterView view) {
        mChapterView = view;
    }


    public void getChapterList(BookPageParams volumePageParams) {
        // Loading is dismissed before content or an error is shown, so the view's loading state
        // ends on either outcome.
        mBookModel.getChapterList(volumePageParams, new INetCommCallback<BaseResult<List<ChapterBean>>>() {
            @Override
            public void onResponse(BaseResult<List<ChapterBean>> chapterBeen) {
                if (mChapterListView != null) {
                    mChapterListView.dismissLoading();
                    mChapterListView.showContent(chapterBeen);
                }
            }

            @Override
            public void onError(int code, String errDesc) {
                if (mChapterListView != null) {
                    mChapterListView.dismissLoading();
                    mChapterListView.showError(code, errDesc);
                }
            }
        });

    }

    public void getChapterContent(ChapterRequestParams params) {
        // The model may return without calling back when the same content id is already in flight,
        // in which case loading is not dismissed by this request.
        mBookModel.getChapterContent(params, new INetCommCallback<BaseResult<ChapterBean>>() {
            @Override
            public void onResponse(BaseResult<ChapterBean> chapterBean) {
                if (mChapterView != null) {
                    mChapterView.dismissLoading();
                    mChapterView.showContent(chapterBean);
                }
            }

            @Override
            public void onError(int code, String errDesc) {
                if (mChapterView != null) {
                    mChapterView.dismissLoading();
                    mChapterView.showError(code, errDesc);
                }
            }
        });
    }


    /**
     * A one-way report. Without network it returns silently and nothing is kept for a later retry.
     */
    public void notifyServerReadedChapter(ChapterRequestParams params) {
        if(!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            return;
        }
        // The first call copies every field of the params' JSON form. Later calls overwrite only
        // book_id and content_id, so any other fields keep their values from the first params.
        if (mReadedMap == null) {
            mReadedMap = JsonUtils.jsonStrToMap(params.toJsonStr());
        } else {
            mReadedMap.put("book_id", params.book_id);
            mReadedMap.put("content_id", params.content_id);
        }
        mBookService.notifyServerReadedChapter(mReadedMap)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The response is only logged; its body is not read.
                        if (response != null) {
                            Log.d("reader", response.toString());
                            mCalls.add(call);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        mCalls.add(call);
                    }
                });

    }

    /**
     * Sends the base request params plus book_id and order. Without network it returns without
     * telling the view.
     */
    public void getSimpleChapterInfo(String bookId, String order) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            return;
        }
        BaseRequestParams params = new BaseRequestParams();
        Map<String, String> stringStringMap = JsonUtils.jsonStrToMap(params.toJsonStr());
        stringStringMap.put("book_id", bookId);
        stringStringMap.put("order", order);

        mBookService.getSimpleChapterInfo(stringStringMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<SimpleChapterBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    // Only success is handled here; errors go to BaseObserver's own onError since
                    // it is not overridden.
                    @Override
                    public void onResponse(BaseResult<SimpleChapterBean> simpleChapterBeanBaseResult, SimpleChapterBean simpleChapterBean, Disposable disposable) {
                        if (mChapterView != null) {
                            mChapterView.dismissLoading();
                            mChapterView.showSimpleChapterInfo(simpleChapterBean);
                        }

                    }
                });

    }

    @Override
    public void detachView() {
        // Views are cleared before anything is cancelled so that any callback still delivered
        // finds null and skips the UI.
        mChapterView = null;
        mChapterListView = null;
        discountListView = null;
        mBookModel.cancel();
        Utils.dispose(mDisposables);
        Utils.cancelCall(mCalls);
        super.detachView();

    }

    /**
     * Declared after detachView but cleared there like the other views.
     */
    IGenrialMvpView<BaseResult<List<BookDiscountBean>>> discountListView;

    public void setDiscountListView(IGenrialMvpView<BaseResult<List<BookDiscountBean>>> discountListView) {
        this.discountListView = discountListView;
    }

    /**
     * 获取折扣的bookList
     */
    public void getDiscountBooks(PageRequestParams pageParams) {
        // Callbacks skip the UI when discountListView is null; detachView clears it.
        INetCommCallback<BaseResult<List<BookDiscountBean>>> callback = new INetCommCallback<BaseResult<List<BookDiscountBean>>>() {
            @Override
            public void onResponse(BaseResult<List<BookDiscountBean>> listBaseResult) {
                if (discountListView != null) {
                    discountListView.showContent(listBaseResult);
                }
            }

            @Override
            public void onError(int code, String errDesc) {
                if (discountListView != null) {
                    discountListView.showError(code, errDesc);
                }
            }
        };
        // Delegates to BookModel, which does no network check for this request and keeps no handle
        // to it.
        mBookModel.getDiscountBookList(pageParams, callback);

    }

}
