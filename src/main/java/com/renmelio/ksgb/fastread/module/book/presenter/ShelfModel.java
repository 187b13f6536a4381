/*
 * Data layer for the bookshelf that reports through INetCommCallback. It syncs cached shelf books
 * with the server, loads recently read books and the shelf list, deletes shelf or recent entries,
 * and adds a book to the shelf. Each call checks connectivity and reports -1 with "no net" when
 * offline. Online, it builds a string parameter map and runs the ShelfService call on the io
 * scheduler, with results delivered on the main thread. Subscriptions are gathered in
 * mDisposables, which cancel disposes. getShelfBookList can answer twice, once from the disk cache
 * and once from the server, and isFromNet tells the two apart.
 */
package com.renmelio.ksgb.fastread.module.book.presenter;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.WrapBookInfos;
import com.renmelio.ksgb.fastread.module.book.retrofit.ShelfService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ShelfRequestParams;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架页数据层
 */
public class ShelfModel {

    /**
     * This list is shared by every request. Entries are added in onSubscribe, doOnSubscribe or
     * onResponse depending on the method, and only cancel disposes them, through Utils.dispose.
     */
    List<Disposable> mDisposables = new ArrayList<>();
    /**
     * Sends the ids of the books cached under ShelfPresenter.shelfKey() to the server and passes
     * back the BookInfo list it returns. If that cache is missing or empty, the method returns
     * without any callback. callback is called without a null check.
     */
    public void compareBooks(final INetCommCallback<List<BookInfo>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())){
            callback.onError(-1,"no net");
            return;
        }
        String cacheBookStr = ShelfPresenter.shelfKey();
        // The TypeToken captures the generic ArrayList<BookInfo> type so the cache entry is read
        // back as a list of BookInfo.
        final Type type = new TypeToken<ArrayList<BookInfo>>() {}.getType();
        List<BookInfo> books = (List) DiskLruCacheUtils.get(cacheBookStr, type);
        if (Utils.isEmptyList(books)) return;
        // Ids are joined with commas and no trailing separator: ids 3, 7 and 9 give "3,7,9", and a
        // single book gives just its id.
        String book_ids = "";
        for (int i = 0; i < books.size(); i++) {
            if (i == books.size() - 1) book_ids += books.get(i).book_id;
            else book_ids += books.get(i).book_id + ",";
        }
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        // Starts from the common base request params, then adds book_ids on top of them.
        Map<String, String> params = JsonUtils.jsonStrToMap(baseRequestParams.toJsonStr());
        params.put("book_ids", book_ids);
        retrofitHelper.createService(ShelfService.class).compareBooks(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> listBaseResult, List<BookInfo> shelfBookInfos,
                                           Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // The disposable passed into onResponse is recorded so cancel can dispose
                        // it. Before a response arrives, nothing is recorded for this request.
                        mDisposables.add(disposable);
                        // Only a result passing BaseResult.isNotNull is delivered; otherwise the
                        // callback never fires for this response.
                        if (BaseResult.isNotNull(listBaseResult)) {
                            callback.onResponse(shelfBookInfos);
                        }
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(code, errDesc);
                    }
                });
    }


    /**
     * 获取最近阅览
     *
     * @param params
     * @param callback
     */
    public void getRecentInfos(ShelfRequestParams params, final INetCommCallback<BaseResult<List<RecentBookInfo>>> callback) {
        // Offline is reported at once with -1 and no request is made; callback must not be null.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())){
            callback.onError(-1,"no net");
            return;
        }
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        map.put("__flush_cache", "1"); //从服务器拉数据
        retrofitHelper.createService(ShelfService.class).getRecentInfos(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> mDisposables.add(d))
                .subscribe(new BaseObserver<List<RecentBookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<RecentBookInfo>> info, List<RecentBookInfo> bookInfo,
                                           Disposable disposable) {

                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // A nonzero server status code goes to onError with that code and the
                        // fixed text "no net", and the data is not delivered.
                        if (info.result.status.code!= 0){
                            callback.onError(info.result.status.code,"no net");
                            return;
                        }
                        // Success passes the whole BaseResult rather than just the list, so the
                        // caller can read both status and data.
                        if (BaseResult.isNotNull(info)) {
                            callback.onResponse(info);
                        }
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // Every error from this path is reported as -100, so callers can tell it
                        // from the -1 offline case; the incoming code is not passed on.
                        callback.onError(-100, errDesc);
                    }
                });
    }

    /**
     * 获取书架书籍
     *
     * @param callback
     */
    public void getShelfBookList(String cacheShelfKey, final INetCommCallback<WrapBookInfos> callback) {
        //先取本地缓存并回调显示
        Type type = new TypeToken<ArrayList<BookInfo>>() {}.getType();
        // First phase: read the shelf list cached under cacheShelfKey and wrap it with isFromNet
        // false.
        WrapBookInfos wrapShelfBookInfos = new WrapBookInfos();
        List<BookInfo> shelfBookInfos = (List) DiskLruCacheUtils.get(cacheShelfKey, type);
        wrapShelfBookInfos.isFromNet = false;
        wrapShelfBookInfos.bookInfos = shelfBookInfos;
        // A missing or empty cache produces no callback, so callers must not wait for a cached
        // result before the network one.
        if (!Utils.isEmptyList(shelfBookInfos)) {
            callback.onResponse(wrapShelfBookInfos);
        }
        // Offline, the caller may get onResponse from the cache and then onError(-1, "no net"), in
        // that order.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())){
            callback.onError(-1,"no net");
            return;
        }
        //再去服务器请求拿最新的
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        ShelfRequestParams params = new ShelfRequestParams();
        // Only the first page is requested; the other ShelfRequestParams fields keep their
        // defaults.
        params.page = 1;
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        map.put("__flush_cache", "1"); //从服务器拉数据
        retrofitHelper.createService(ShelfService.class).getShelfBookList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> mDisposables.add(d))
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> listBaseResult, List<BookInfo> shelfBookInfos, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // A nonzero status code is reported as onError with that code and the text
                        // "no net"; the cached result already delivered is not withdrawn.
                        if (listBaseResult.result.status.code!= 0){
                            callback.onError(listBaseResult.result.status.code,"no net");
                            return;
                        }
                        // A new wrapper is built instead of reusing the cached one, so the object
                        // given in the first callback is not changed; isFromNet true marks this
                        // delivery as server data.
                        WrapBookInfos wrapShelfBookInfos = new WrapBookInfos();
                        wrapShelfBookInfos.isFromNet = true;
                        wrapShelfBookInfos.bookInfos = shelfBookInfos;
                        callback.onResponse(wrapShelfBookInfos);
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(code, errDesc);
                    }
                });
    }

    /**
     * Sends book_ids as given and parses the raw response body by hand instead of using
     * BaseObserver. It returns the ids the server lists under result.data.book_ids.
     */
    public void deleteShelfBook(String book_ids, final INetCommCallback<List<String>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())){
            callback.onError(-1,"no net");
            return;
        }
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        Map<String, String> params = JsonUtils.jsonStrToMap(baseRequestParams.toJsonStr());
        params.put("book_ids", book_ids);
        retrofitHelper.createService(ShelfService.class).deleteShelfBook(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Recorded when the subscription starts, so cancel can stop the call at
                        // any point. mDisposable keeps this observer's own copy for the disposed
                        // checks below.
                        mDisposables.add(d);
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // The expected shape is result.status with code and msg, plus
                        // result.data.book_ids. A missing key or a failed body read throws into
                        // the catch and is reported as -1 with "no data".
                        try {
                            String responseStr = responseBody.string();
                            JSONObject responseJson = new JSONObject(responseStr);
                            JSONObject resultJson = responseJson.getJSONObject("result");
                            JSONObject statusJson = resultJson.getJSONObject("status");
                            int retCode = statusJson.getInt("code");
                            String retMsg = statusJson.getString("msg");

                            // data is read as an object before the code is checked, so a failure
                            // response without a data object ends in the catch as -1 rather than
                            // carrying the server's code.
                            JSONObject dataJson = resultJson.getJSONObject("data");
                            Type type = new TypeToken<List<String>>() {}.getType();
                            Log.d("wcy","delrecentbook:"+responseStr);
                            // Code 0 is success. Any other code is passed through with the
                            // server's msg.
                            if (retCode == 0) {
                                callback.onResponse((List<String>) JsonUtils.json2Bean(dataJson.getJSONArray("book_ids").toString(), type));
                            } else {
                                callback.onError(retCode, retMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(-1, "no data");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every transport failure is reported as -1 with "no data"; the throwable
                        // itself is not passed to the callback.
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
     * Same flow as deleteShelfBook, except that result.data in the response is itself the array of
     * deleted ids.
     */
    public void deleteRecentBook(String book_ids, final INetCommCallback<List<String>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())){
            callback.onError(-1,"no net");
            return;
        }
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        Map<String, String> params = JsonUtils.jsonStrToMap(baseRequestParams.toJsonStr());
        params.put("book_ids", book_ids);
        retrofitHelper.createService(ShelfService.class).deleteRecentBook(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        try {
                            String responseStr = responseBody.string();
                            JSONObject responseJson = new JSONObject(responseStr);
                            JSONObject resultJson = responseJson.getJSONObject("result");
                            JSONObject statusJson = resultJson.getJSONObject("status");
                            int retCode = statusJson.getInt("code");
                            String retMsg = statusJson.getString("msg");
                            // getJSONArray throws if data is absent or not an array, which reaches
                            // the catch before the status code is checked.
                            JSONArray dataJson = resultJson.getJSONArray("data");
                            Type type = new TypeToken<List<String>>() {}.getType();
                            Log.d("wcy","delrecentbook:"+responseStr);
                            if (retCode == 0) {
                                callback.onResponse((List<String>) JsonUtils.json2Bean(dataJson.toString(), type));
                            } else {
                                callback.onError(retCode, retMsg);
                            }
                        } catch (Exception e) {
                            // A read or parse failure is printed and reported as -1 with "no data".
                            e.printStackTrace();
                            callback.onError(-1, "no data");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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
     * callback may be null, and every notification checks for it. Success needs both
     * BaseResult.isNotNull and status code 0; any other response is reported as -1 with "err".
     */
    public void addBookToShelf(String book_id, final INetCommCallback<BookInfo> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())){
            if (callback!=null)callback.onError(-1,"no net");
            return;
        }
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        BaseRequestParams baseRequestParams = new BaseRequestParams();
        Map<String, String> params = JsonUtils.jsonStrToMap(baseRequestParams.toJsonStr());
        params.put("book_id", book_id);
        retrofitHelper.createService(ShelfService.class).addBookToShelf(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BookInfo>() {
                    @Override
                    public void onResponse(BaseResult<BookInfo> bookInfoBaseResult, BookInfo bookInfo, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // The disposable is recorded for cancel only once a response arrives.
                        mDisposables.add(mDisposable);
                        if (BaseResult.isNotNull(bookInfoBaseResult) && bookInfoBaseResult.result.status.code == 0) {
                            if (callback != null)
                                callback.onResponse(bookInfo);
                        } else {
                            if (callback != null) callback.onError(-1, "err");
                        }

                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // The failed subscription is recorded too. Every error code is reported to
                        // the callback as -1 with "no data".
                        mDisposables.add(mDisposable);
                        if (callback != null) callback.onError(-1, "no data");
                    }
                });
    }
    /**
     * Disposes each subscription recorded in mDisposables. A request whose disposable has not been
     * recorded yet, such as compareBooks before its response, is not stopped by this.
     */
    public void cancel() {
        Utils.dispose(mDisposables);
    }
}
