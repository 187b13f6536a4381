/*
 * Wraps the shelf HTTP endpoints behind callback methods. Each method builds a ShelfService call
 * through RetrofitHelper, runs it off the main thread and reports to an INetCommCallback on the
 * Android main thread. The four BaseObserver requests check the server status code themselves and
 * turn a non-zero code into onError. deleteRecentBook reads the raw body with org.json instead.
 * Every subscription handle is stored in mDisposables as the stream starts, so cancel can stop all
 * in-flight requests at once. getShelfBookList may call back twice: first from the disk cache,
 * then from the network.
 */
package com.renmelio.books.fastread.doudou.module.book.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;

import com.google.gson.reflect.TypeToken;
import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.book.bean.WrapBookInfos;
import com.renmelio.books.fastread.doudou.module.book.retrofit.ShelfService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShelfModel{
    /**
     * Handles of every request started here, added in doOnSubscribe or onSubscribe. The list is
     * shared by all methods of the instance, and cancel disposes them all as one batch.
     */
    List<Disposable> mDisposables = new ArrayList<>();
    /**
     * Builds the threading transformer shared by the BaseObserver requests. The upstream
     * subscribes on the computation scheduler and emits on the main thread, so callbacks may touch
     * views. With a lifecycle subject, the stream also ends at the subject's first emission,
     * whatever value it carries.
     */
    public <T> ObservableTransformer<T, T> asyncRequest(final io.reactivex.subjects.Subject<Integer> lifecycle) {
        if (lifecycle == null) {

            // With no lifecycle, the request ends only when it finishes or when cancel disposes
            // its handle.
            return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // ends the stream together with the given lifecycle subject
            return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread()).takeUntil(lifecycle);
        }
    }

    /**
     * Fetches recent-reading entries. Offline, the callback gets onError(-1, "no net") at once on
     * the calling thread, and no request is made. A status-0 result is delivered only when
     * BaseResult.isNotNull accepts it; otherwise neither callback method runs.
     */
    public void getRecentInfos(io.reactivex.subjects.Subject<Integer> lifecycle, ShelfRequestParams params, final INetCommCallback<BaseResult<List<RecentBookInfo>>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper.getInstance().createService(ShelfService.class)
                .getRecentInfos(params, "1")
                .compose(asyncRequest(lifecycle))
                .doOnSubscribe(d -> mDisposables.add(d))
                .subscribe(new BaseObserver<List<RecentBookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<RecentBookInfo>> t, List<RecentBookInfo> list, Disposable disposable) {
                        // A non-zero server status is passed on with its code but the fixed "no
                        // net" text. The handle was already recorded on subscribe.
                        if (t.result.status.code != 0) {
                            callback.onError(t.result.status.code, "no net");
                            return;
                        }
                        if (BaseResult.isNotNull(t)) {
                            callback.onResponse(t);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // super.onError runs before the disposal check. When the observer's handle
                        // is already disposed, the caller hears nothing. Otherwise the caller
                        // receives -100 whatever code arrived, together with the original message.
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(-100, msg);
                    }
                });
    }


    /**
     * Same flow as getRecentInfos, for recommended books: offline check first, status code tested
     * before the null check, transport errors remapped to -100.
     */
    public void getRecommendedBook(io.reactivex.subjects.Subject<Integer> lifecycle, ShelfRequestParams params, final INetCommCallback<BaseResult<List<BookInfo>>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper.getInstance().createService(ShelfService.class)
                .getRecommendedBook(params, "1")
                .compose(asyncRequest(lifecycle))
                .doOnSubscribe(d -> mDisposables.add(d))
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> t, List<BookInfo> list, Disposable disposable) {
                        if (t.result.status.code != 0) {
                            callback.onError(t.result.status.code, "no net");
                            return;
                        }

                        if (BaseResult.isNotNull(t)) {
                            callback.onResponse(t);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(-100, msg);
                    }
                });
    }
    
    /**
     * Serves the shelf cache-first. The cached list is delivered synchronously with isFromNet
     * false, then the network list follows asynchronously with isFromNet true, so a caller must
     * handle up to two onResponse calls in that order. Unlike getRecentInfos there is no offline
     * pre-check, and onError passes code and message through unchanged.
     */
    public void getShelfBookList(io.reactivex.subjects.Subject<Integer> lifecycle, final INetCommCallback<WrapBookInfos> callback) {

        // The TypeToken keeps the generic element type, so the cache read can be typed as a list
        // of BookInfo.
        Type shelfBooksType = new TypeToken<ArrayList<BookInfo>>() {
        }.getType();
        WrapBookInfos<BookInfo> wrapBookInfos = new WrapBookInfos<>();
        // Holds whatever was last stored under the shelf key; ShelfPresenter writes the merged
        // network list there.
        List<BookInfo> bookList = (List<BookInfo>) DiskLruCacheUtils.get(SettingManager.getShelfBookKey(), shelfBooksType);
        wrapBookInfos.isFromNet = false;
        wrapBookInfos.bookInfos = bookList;
        // A null or empty cache gives no early callback, so the caller waits for the network
        // result alone.
        if (!Utils.isEmptyList(bookList)) {
            callback.onResponse(wrapBookInfos);
        }
        RetrofitHelper helper = RetrofitHelper.getInstance();
        ShelfRequestParams params = new ShelfRequestParams();
        // A single request for page 1 with up to 1000 entries; no further pages are fetched.
        params.num = 1000;
        params.page = 1;
        helper
                .createService(ShelfService.class)
                .getShelfBookList(
                        params,
                        "1")
                .compose(asyncRequest(lifecycle))
                .doOnSubscribe(d -> mDisposables.add(d))
                .subscribe(new BaseObserver<List<BookInfo>>() {

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> t, List<BookInfo> list, Disposable disposable) {
                        // Unlike getRecentInfos, the response is also dropped once the handle is
                        // disposed.
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (t.result.status.code != 0) {
                            callback.onError(t.result.status.code, "no net");
                            return;
                        }
                        // A fresh wrapper, separate from the cache one already handed out; the
                        // list is passed on without an emptiness check.
                        WrapBookInfos<BookInfo> wrapBookInfos = new WrapBookInfos<>();
                        wrapBookInfos.isFromNet = true;
                        wrapBookInfos.bookInfos = list;
                        callback.onResponse(wrapBookInfos);
                    }
                });
    }

    /**
     * Network-only counterpart of getShelfBookList for imported books. It uses the same page 1 /
     * 1000 request and the same status handling, with no cache step and no offline pre-check, so
     * every successful response carries isFromNet true.
     */
    public void getImportBookList(io.reactivex.subjects.Subject<Integer> lifecycle, INetCommCallback<WrapBookInfos<ImportBookInfo>> callback) {
        RetrofitHelper helper = RetrofitHelper.getInstance();
        ShelfRequestParams params = new ShelfRequestParams();
        params.num = 1000;
        params.page = 1;
        helper
                .createService(ShelfService.class)
                .getImportBookList(
                        params,
                        "1")
                .compose(asyncRequest(lifecycle))
                .doOnSubscribe(d -> mDisposables.add(d))
                .subscribe(new BaseObserver<List<ImportBookInfo>>() {

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onResponse(BaseResult<List<ImportBookInfo>> t, List<ImportBookInfo> list, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (t.result.status.code != 0) {
                            callback.onError(t.result.status.code, "no net");
                            return;
                        }
                        WrapBookInfos<ImportBookInfo> wrapBookInfos = new WrapBookInfos<>();
                        wrapBookInfos.isFromNet = true;
                        wrapBookInfos.bookInfos = list;
                        callback.onResponse(wrapBookInfos);
                    }
                });
    }

    /**
     * Deletes one recent-reading entry and returns the strings in the response data array. It does
     * not use asyncRequest or a lifecycle subject, so it runs on the io scheduler, delivers on the
     * main thread and stops early only through cancel.
     */
    public void deleteRecentBook(String bookId,final INetCommCallback<List<String>> callback) {

        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }

        RetrofitHelper.getInstance().createService(ShelfService.class)
                .deleteRecentBook(bookId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {

                    // A plain Observer has no handle of its own, so it is kept here for the
                    // disposed checks in onNext and onError.
                    Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registered on subscribe, before any response arrives, like the
                        // BaseObserver requests.
                        mDisposables.add(disposable);
                        mDisposable=disposable;
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        try {
                            // The body is expected to carry result.status.code, result.status.msg
                            // and a result.data array. The data array is read before the code is
                            // tested, so a reply without data, even a failure reply, lands in the
                            // catch and is reported as -1 "no data" rather than with the server
                            // code.
                            String resultStr= body.string();
                            JSONObject objectJO = new JSONObject(resultStr);
                            JSONObject resultJO = objectJO.getJSONObject("result");
                            JSONObject statusJO = resultJO.getJSONObject("status");
                            int code = statusJO.getInt("code");
                            String msg = statusJO.getString("msg");
                            JSONArray dataJA = resultJO.getJSONArray("data");

                            Type recentbookType = new TypeToken<List<String>>() {
                            }.getType();
                            LogUtil.logd("shelf","delrecentbook:"+resultStr);
                            if(code==0){
                                // The data array is turned back into text and parsed by JsonUtils
                                // as a List<String>.
                                callback.onResponse(JsonUtils.json2Bean(dataJA.toString(), recentbookType));
                            }else {
                                callback.onError(code,msg);
                            }



                        } catch (Exception e) {
                            // Any parse or read failure is printed and reported through onError,
                            // with the same code as a transport error.
                            e.printStackTrace();
                            callback.onError(-1, "no data");
                        }
                    }



                    @Override
                    public void onError(Throwable e) {
                        // Transport failures are reduced to -1 "no data"; the Throwable itself is
                        // not passed on.
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(-1, "no data");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Disposes every handle gathered in mDisposables; ShelfPresenter calls this from detachView.
     */
    public void  cancel(){
        Utils.dispose(mDisposables);
    }

}
