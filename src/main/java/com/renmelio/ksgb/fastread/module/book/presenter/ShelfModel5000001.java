/*
 * Issues the bookshelf network requests through Retrofit and RxJava, running each request on the
 * io scheduler and calling back an INetCommCallback on the Android main thread. Each instance
 * method first checks connectivity and, when offline, reports onError(-1, "no net") without
 * sending anything. Request parameters start as a params object turned into a string map through
 * JSON, and each method then adds its own keys. Subscriptions are collected in mDisposables and
 * cancel() hands them to Utils.dispose; the observers check their disposable before calling back,
 * so a cancelled request reports nothing. The static ad-feedback methods use their own OkHttp
 * client and share no state with the rest.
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
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ShelfRequestParams5000001;
import com.renmelio.ksgb.fastread.module.home.retrofit.AdItemBean;
import com.renmelio.ksgb.fastread.module.home.retrofit.Params4Ads;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShelfModel5000001 {
    /**
     * Subscriptions that cancel() disposes. They are added by doOnSubscribe in getRecentInfos and
     * getShelfBookList, by onSubscribe in the two delete methods, and from inside the response
     * handlers in compareBooks and addBookToShelf.
     */
    List<Disposable> mDisposables = new ArrayList<>();
    String ua = null;

    /**
     * Fetches recent-reading entries for params. A transport failure becomes onError(-100,
     * description), and a non-zero result.status.code becomes onError with that code. Code 0
     * reaches onResponse only when BaseResult.isNotNull accepts the result; otherwise neither
     * callback fires.
     */
    public void getRecentInfos(final ShelfRequestParams params, final INetCommCallback<BaseResult<List<RecentBookInfo>>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }

        RetrofitHelper helper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        // Put after the JSON conversion, so it is sent with every request and overrides any value
        // params produced for the same key.
        map.put("__flush_cache", "1");

        helper
                .createService(ShelfService.class)
                .getRecentInfos(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> mDisposables.add(d))
                .subscribe(new BaseObserver<List<RecentBookInfo>>() {

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        // mDisposable comes from BaseObserver; once cancel() has disposed it, late
                        // results and errors are dropped without reaching the callback.
                        if (!mDisposable.isDisposed()) {
                            callback.onError(-100, errDesc);
                        }
                    }

                    @Override
                    public void onResponse(BaseResult<List<RecentBookInfo>> info, final List<RecentBookInfo> bookInfos, Disposable disposable) {
                        if (!mDisposable.isDisposed()) {
                            if (info.result.status.code != 0) {
                                callback.onError(info.result.status.code, "no net");
                            } else {
                                if (BaseResult.isNotNull(info)) {
                                    callback.onResponse(info);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Loads the shelf books: first from the local cache, then from the network.
     *
     * @param callback
     */
    public void getShelfBookList(String key, final INetCommCallback<WrapBookInfos> callback) {
        String ua = Params4Ads.getUa();
        Type type = new TypeToken<ArrayList<BookInfo>>() {
        }.getType();
        final WrapBookInfos wrap = new WrapBookInfos();
        // The key only selects the cached list; the network request below does not use it. A
        // non-empty cached list is delivered first with isFromNet false, so a caller can get
        // onResponse from the cache and then onError or a second onResponse from the network.
        List<BookInfo> array = DiskLruCacheUtils.getArray(key, BookInfo.class);
        wrap.isFromNet = false;
        wrap.bookInfos = array;
        if (!Utils.isEmptyList(array)) {
            callback.onResponse(wrap);
        }

        // This check runs after the cache delivery, so offline callers still get the cached books
        // before the no-net error.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }

        RetrofitHelper helper = new RetrofitHelper();
        ShelfRequestParams5000001 params = new ShelfRequestParams5000001();
        // Only page 1 is requested.
        params.page = 1;
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        map.put("__flush_cache", "1");
        helper
                .createService(ShelfService.class)
                .getShelfBookList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> mDisposables.add(d))
                .subscribe(new BaseObserver<List<BookInfo>>() {

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (!mDisposable.isDisposed()) {
                            callback.onError(code, errDesc);
                        }
                    }

                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> listBaseResult, List<BookInfo> bookInfos, Disposable disposable) {
                        if (!mDisposable.isDisposed()) {
                            // A non-zero status is reported with that code. Code 0 is delivered in
                            // a new WrapBookInfos with isFromNet true, separate from the cache
                            // wrapper, and holds whatever list BaseObserver passed, even an empty
                            // one.
                            if (listBaseResult.result.status.code != 0) {
                                callback.onError(listBaseResult.result.status.code, "no net");
                            } else {
                                WrapBookInfos wrapBookInfos = new WrapBookInfos();
                                wrapBookInfos.isFromNet = true;
                                wrapBookInfos.bookInfos = bookInfos;
                                callback.onResponse(wrapBookInfos);
                            }
                        }
                    }
                });
    }

    /**
     * The body is parsed by hand. The expected shape is result.status.code, result.status.msg and
     * result.data.book_ids as an array. If parsing throws, the exception is printed and the
     * callback gets onError(-1, "no data").
     */
    public void deleteShelfBook(String book_ids, final INetCommCallback<List<String>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }

        RetrofitHelper helper = new RetrofitHelper();
        BaseRequestParams params = new BaseRequestParams();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        // book_ids is sent exactly as the caller formed it; this method does not split or check
        // it.
        map.put("book_ids", book_ids);
        helper.createService(ShelfService.class).deleteShelfBook(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping d in the shared list and in this observer lets cancel() dispose
                        // it and lets onNext and onError see that it was disposed.
                        mDisposables.add(d);
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        if (!mDisposable.isDisposed()) {
                            try {
                                // ResponseBody.string() reads the whole body and closes it, so the
                                // body can be read only once; the same text is reused for the log
                                // below.
                                String s = value.string();
                                JSONObject jsonObject = new JSONObject(s);
                                JSONObject result = jsonObject.getJSONObject("result");
                                JSONObject status = result.getJSONObject("status");
                                int code = status.getInt("code");
                                String msg = status.getString("msg");
                                // Here data is an object whose book_ids array holds the deleted
                                // ids; deleteRecentBook instead expects data itself to be the
                                // array.
                                JSONObject data = result.getJSONObject("data");
                                Type type = new TypeToken<List<String>>() {
                                }.getType();
                                Log.d("ShelfModel", "delrecentbook:" + s);
                                if (code == 0) {
                                    // The array is serialised again and parsed with a Gson
                                    // TypeToken for a list of strings; for example data
                                    // {"book_ids":["3","9"]} gives ["3","9"].
                                    callback.onResponse((List<String>) JsonUtils.json2Bean(data.getJSONArray("book_ids").toString(), type));
                                } else {
                                    callback.onError(code, msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onError(-1, "no data");
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!mDisposable.isDisposed()) {
                            callback.onError(-1, "no data");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as deleteShelfBook but against the recent-books call, and result.data must itself
     * be a JSON array of ids. A non-zero status gives onError(code, msg); a parse failure or
     * transport error gives onError(-1, "no data").
     */
    public void deleteRecentBook(String book_ids, final INetCommCallback<List<String>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }

        RetrofitHelper helper = new RetrofitHelper();
        BaseRequestParams params = new BaseRequestParams();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        map.put("book_ids", book_ids);
        helper.createService(ShelfService.class).deleteRecentBook(map)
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
                    public void onNext(ResponseBody value) {
                        if (!mDisposable.isDisposed()) {
                            try {
                                String s = value.string();
                                JSONObject jsonObject = new JSONObject(s);
                                JSONObject result = jsonObject.getJSONObject("result");
                                JSONObject status = result.getJSONObject("status");
                                int code = status.getInt("code");
                                String msg = status.getString("msg");
                                // getJSONArray throws when data is an object, so a response shaped
                                // like the shelf deletion ends in the catch below.
                                JSONArray data = result.getJSONArray("data");
                                Type type = new TypeToken<List<String>>() {
                                }.getType();
                                Log.d("ShelfModel", "delrecentbook:" + s);
                                if (code == 0) {
                                    callback.onResponse((List<String>) JsonUtils.json2Bean(data.toString(), type));
                                } else {
                                    callback.onError(code, msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onError(-1, "no data");
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!mDisposable.isDisposed()) {
                            callback.onError(-1, "no data");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the ids of the books cached under the current user's shelf key and passes the server's
     * list to the callback. When offline it reports onError(-1, "no net"). When the cache is
     * missing or empty it returns without calling the callback at all.
     */
    public void compareBooks(final INetCommCallback<List<BookInfo>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        String key = ShelfPresenter.shelfKey();
        Type type = new TypeToken<ArrayList<BookInfo>>() {
        }.getType();
        List<BookInfo> array = (List<BookInfo>) DiskLruCacheUtils.get(key, type);
        if (Utils.isEmptyList(array))
            return;
        // Joins the ids with commas and no trailing comma: ids 12, 34, 56 give "12,34,56", and a
        // single id gives just that id.
        String s = "";
        for (int i = 0; i < array.size(); i++) {
            if (i == array.size() - 1) {
                s = s + array.get(i).book_id;
            } else {
                s = s + array.get(i).book_id + ",";
            }
        }
        RetrofitHelper helper = new RetrofitHelper();
        BaseRequestParams params = new BaseRequestParams();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        map.put("book_ids", s);
        helper.createService(ShelfService.class).compareBooks(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<BookInfo>>() {

                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> listBaseResult, List<BookInfo> bookInfos, Disposable disposable) {
                        if(!mDisposable.isDisposed()){
                            mDisposables.add(disposable);
                            // Delivers bookInfos only when BaseResult.isNotNull accepts the
                            // result; the status code is not checked here, unlike in
                            // addBookToShelf.
                            if (BaseResult.isNotNull(listBaseResult)) {
                                callback.onResponse(bookInfos);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (!mDisposable.isDisposed()) {
                            callback.onError(code, errDesc);
                        }
                    }
                });
    }

    /**
     * Adds one book by id; callback may be null, and every call on it is guarded. Success needs a
     * non-null result and status code 0. Any other response gives onError(-1, "err"), and
     * transport errors give onError(-1, "no data"), so server codes never reach the caller.
     */
    public void addBookToShelf(String book_id, final INetCommCallback<BookInfo> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if(callback!=null)
                callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper helper = new RetrofitHelper();
        BaseRequestParams params = new BaseRequestParams();
        Map<String, String> map = JsonUtils.jsonStrToMap(params.toJsonStr());
        map.put("book_id", book_id);
        helper.createService(ShelfService.class).addBookToShelf(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BookInfo>() {


                    @Override
                    public void onResponse(BaseResult<BookInfo> bookInfoBaseResult, BookInfo bookInfo, Disposable disposable) {
                        if (!mDisposable.isDisposed()) {
                            mDisposables.add(mDisposable);
                            if(BaseResult.isNotNull(bookInfoBaseResult)&&bookInfoBaseResult.result.status.code==0){
                                if(callback!=null)
                                    callback.onResponse(bookInfo);
                            }else {
                                if(callback!=null)
                                    callback.onError(-1, "err");
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        super.onError(code, errDesc);
                        if (!mDisposable.isDisposed()) {
                            mDisposables.add(mDisposable);
                            if(callback!=null)
                                callback.onError(-1, "no data");
                        }
                    }

                });

    }

    /**
     * Flattens data.trackurl.show, a list of URL lists, skipping null inner lists, and sends one
     * GET per URL through addFeedBack. For example [[a, b], null, [c]] sends three requests: a, b
     * and c. data and data.trackurl must be non-null because both are dereferenced; a null show
     * list sends nothing.
     */
    public static void uploadAdFeedBack(AdItemBean data) {
        if (data.trackurl.show != null) {
            List<String> showTrackUrls = new ArrayList<>();
            for (List<String> urls : data.trackurl.show) {
                if (urls == null)
                    continue;
                for (String url : urls) {
                    showTrackUrls.add(url);
                }
            }
            for (String showTrackUrl : showTrackUrls) {
                addFeedBack(showTrackUrl);
            }
        }
    }


    /**
     * Sends an asynchronous GET to url with the header ua set from Params4Ads.uaTmp, and only logs
     * the outcome. A new OkHttpClient is built on each call. Request.Builder.url throws on a
     * malformed url before anything is enqueued.
     */
    public static final void addFeedBack(String url) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        new Params4Ads();
        Request request = new Request.Builder()
                .addHeader("ua", Params4Ads.uaTmp)
                .url(url)
                .get()
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("GemApp", "addFeedBack onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("GemApp", "addFeedBack onSuccess: " + response.message());
                // Closing the response releases its body and connection; the body is never read.
                response.close();
            }
        });
    }

    /**
     * Hands the collected subscriptions to Utils.dispose. The Rx observers above check isDisposed
     * before calling back, so requests still pending then report nothing.
     */
    public void cancel() {
        Utils.dispose(mDisposables);
    }
}
