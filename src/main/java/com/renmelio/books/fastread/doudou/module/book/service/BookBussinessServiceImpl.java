/*
 * Implements the BookBussinessService router interface, registered with ARouter at
 * "/book/bussiness_service", mostly by forwarding each call to presenters, managers or Retrofit
 * services. Results flow back through EventBus, local managers or a caller's callback. The static
 * sClickTime debounces reader launches across all instances, and loadingDialog is built once per
 * instance and reused. startReaderActivity alone has fallbacks: it tries a reader by class name,
 * then one by package, then a url jump.
 */
package com.renmelio.books.fastread.doudou.module.book.service;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo;
import com.renmelio.books.fastread.doudou.module.book.event.TodayBeansRefreshEvent;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.book.presenter.ShelfPresenter;
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.ShelfService;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt;
import com.renmelio.books.fastread.doudou.module.book.utils.WebDownloadManager;
import com.renmelio.books.fastread.doudou.module.bookcity.event.RefreshBottomEntryEvent;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.AudioBookPlayUtils;
import com.renmelio.books.fastread.doudou.module.bookcity.view.PlayerMini;
import com.renmelio.books.fastread.doudou.module.reader.bean.StyleBean;
import com.renmelio.books.fastread.doudou.module.reader.utils.ObtainAllSimpleChaptersHelper;
import com.renmelio.books.fastread.doudou.module.reader.utils.PageStyles;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.app.params.CommonParams;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.commonbean.TodayReadBean;
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.KeyWord;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/book/bussiness_service")
public class BookBussinessServiceImpl implements BookBussinessService {
    /**
     * Milliseconds of the last reader launch attempt that passed the 600 ms check. It starts at 0,
     * so the first call always passes.
     */
    private static long sClickTime;
    /**
     * Built by the first showLoading call and kept for later calls.
     */
    LoadingDialog loadingDialog;

    @Override
    public void addToShelf(String bookId) {
        // A new presenter with a null argument is built on each call, and nothing comes back to
        // the caller.
        new BookPresenter(null).joinBookShelf(bookId);
    }

    @Override
    public void clearReference() {
    }

    @Override
    public void delFromShelf(String bookId, String extra) {
        new BookPresenter(null).delFromBookShelf(bookId, extra);
    }

    @Override
    public void getAllSimpleChapters(String bookId) {
        ObtainAllSimpleChaptersHelper.getAllSimpleChaptersByForce(bookId, true);
    }

    /**
     * Returns false for empty json, json that yields no ChapterBean, or empty content, and
     * otherwise stores the chapter and returns true. The order field must parse as an int, or
     * NumberFormatException leaves this method.
     */
    @Override
    public boolean saveSimpleChapterInfoByDownload(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        ChapterBean chapterBean = JsonUtils.json2BeanByFastJson(json, ChapterBean.class);
        if (chapterBean == null || TextUtils.isEmpty(chapterBean.content)) {
            return false;
        }
        // The flag lives on the CacheManager singleton, so each save overwrites it: is_can_cache 1
        // gives true and any other value false.
        CacheManager.getInstance().setCanCache(chapterBean.is_can_cache == 1);
        // The file and the simple info share one key, book_id plus the numeric order, e.g. order
        // "12" stores both under 12.
        CacheManager.getInstance().saveDownloadChapterFile(chapterBean.book_id, Integer.parseInt(chapterBean.order), chapterBean.content);
        SettingManager.getInstance().saveSimpleChapterInfo(chapterBean.book_id, Integer.parseInt(chapterBean.order), chapterBean);
        return true;
    }

    /**
     * Does nothing for null params. Otherwise the params go to JSON and then to a String map, and
     * that one map feeds the intent extras and the fallback url alike.
     */
    @Override
    public void startReaderActivity(Context context, ReaderInputParams readerInputParams) {
        if (readerInputParams != null) {
            Map<String, String> jsonStrToMap = JsonUtils.jsonStrToMap(JsonUtils.bean2Json(readerInputParams));
            // This url (base_jump_url then reader) is used only by the last fallback.
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(R.string.base_jump_url));
            sb.append(context.getString(R.string.reader));
            // ignore repeated clicks within 600 ms
            if (Math.abs(System.currentTimeMillis() - sClickTime) > 600) {
                // Only book_type "txt" opens NewAdBookReaderActivity; any other value, null
                // included, opens AdBookReaderActivity.
                // B's readers, started by name
                String cls = "txt".equals(readerInputParams.book_type) ? "com.renmelio.ksgb.fastread.doudou.ui.readercore.NewAdBookReaderActivity" : "com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity";
                // setClassName resolves the class inside the context's own package; if no such
                // activity is declared, startActivity throws and the catch below runs.
                Intent intent = new Intent().setClassName(context, cls);
                // Map entries are copied first so the typed puts after the loop replace any
                // same-named string entry.
                Set<Map.Entry<String, String>> entrySet = jsonStrToMap.entrySet();
                if (entrySet != null) {
                    for (Map.Entry<String, String> next : entrySet) {
                        intent.putExtra(next.getKey(), next.getValue());
                    }
                }
                // the task flags go as the booleans B's reader reads (continue_read stays a String)
                intent.putExtra("auto_read_book", readerInputParams.auto_read_book);
                intent.putExtra("auto_share_book", readerInputParams.auto_share_book);
                intent.putExtra("auto_ai_listen", readerInputParams.auto_ai_listen);
                try {
                    if (!(context instanceof Activity)) {
                        // Android requires a new task when an activity is started from a context
                        // that is not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } catch (Throwable e) {
                    // fall back to the host app's reader, then to the url router
                    try {
                        // The retry reuses the intent with its extras. Only
                        // ActivityNotFoundException reaches the url router; any other exception
                        // leaves the method and skips the sClickTime update.
                        intent.setAction("android.intent.action.oppopush.reader");
                        intent.setClassName("com.renmelio.ksgb.fastread.doudou", "com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity");
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e1) {
                        UrlRouter.from(context).jump(Utils.linkUrl(sb.toString(), jsonStrToMap));
                    }
                }
                // Set only after an attempt runs, not on rejected clicks. Clicks at 1000, 1400 and
                // 1700 ms: the second is dropped (400) and the third runs (700 since 1000).
                sClickTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void setBackgroundWithBookReader(View view) {
        PageStyles.getCurrentPageStyle().setBackground(view);
    }

    @Override
    public void bottomEntryUpload(String str) {
        // Both callbacks post RefreshBottomEntryEvent, so listeners refresh on failure or on any
        // response, an HTTP error status included.
        RetrofitHelper.getInstance().createService(BookService.class).bottomEntryUpload(str).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                EventBus.getDefault().post(new RefreshBottomEntryEvent());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                EventBus.getDefault().post(new RefreshBottomEntryEvent());
            }
        });
    }

    @Override
    public void getBookShelfData() {
        new ShelfPresenter(null).getShelfBooks();
    }

    @Override
    public void reSetUserReadBook(boolean isLogin, String userId) {
        String noLoginUserReadRecord = MMKVDefaultManager.getInstance().getNoLoginUserReadRecord();
        StringBuilder sb = new StringBuilder();
        String[] split = noLoginUserReadRecord.split(",");
        if (split != null && split.length > 0) {
            for (String bookId : split) {
                SettingManager.getInstance().saveReadBook(bookId, false);
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(SettingManager.getInstance().getCurReadProgress(bookId).getChapter());
            }
        }
        // The local resets above happen either way; only a logged-in call saves the user id and
        // uploads the batch.
        if (isLogin) {
            UserUtils.saveUserId(userId);
            Log.d("SyncReadRecord", "bookIds: " + noLoginUserReadRecord + "\n orders: " + sb);
            // Runs on io with results on the main thread; success and failure are only logged, and
            // the stored record is left as is.
            RetrofitHelper.getInstance().createService(BookService.class).addBatchRecord(noLoginUserReadRecord, sb.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<String>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    LogUtil.logd("addBatchRecord", "同步失败");
                }

                @Override
                public void onResponse(BaseResult<List<String>> baseResult, List<String> list, Disposable disposable) {
                    Log.d("addBatchRecord", "同步成功");
                }
            });
        }
    }

    @Override
    public Observable<BaseResult<KeyWord>> getKeyWord() {
        // Returned unsubscribed, so nothing is requested until the caller subscribes on its chosen
        // schedulers.
        return RetrofitHelper.getInstance().createService(BookService.class).getKeyWord();
    }

    /**
     * Only the first call's activity and text are used, and a dialog that is already showing is
     * left alone.
     */
    public void showLoading(Activity activity, String str) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(activity, str);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    /**
     * Hides the dialog but keeps it for the next showLoading.
     */
    public void dismissLoading() {
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Reports a view only for urls containing the midautumn string resource with a non-empty type
     * query parameter, e.g. type=share sends pv_uv_page_type "share" with the common params.
     */
    @Override
    public void uploadActivityExposure(String url) {
        if (!TextUtils.isEmpty(url) && url.contains(Xutils.getContext().getString(R.string.midautumn))) {
            Uri parse = Uri.parse(url);
            if (parse != null) {
                String queryParameter = parse.getQueryParameter("type");
                if (!TextUtils.isEmpty(queryParameter)) {
                    Map<String, String> asMap = new CommonParams().toMap();
                    asMap.put("pv_uv_page_type", queryParameter);
                    AdPresenter.pvuv(asMap);
                }
            }
        }
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Fires two independent requests and keeps neither subscription; failures are only logged.
     * Styles (page 1, up to 100) are stored before PageStyles.initStyleList, so the rebuild reads
     * the new list.
     */
    @Override
    @SuppressLint("CheckResult")
    public void initConfig() {
        BookService bookService = RetrofitHelper.getInstance().createService(BookService.class);
        PageRequestParams pageRequestParams = new PageRequestParams();
        pageRequestParams.num = 100;
        pageRequestParams.page = 1;
        bookService.getPageStyleBeans(pageRequestParams).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<BaseResult<List<StyleBean>>>) (result) -> {
            List<StyleBean> list = result.data();
            SettingManager.getInstance().setPageStyleBean(list);
            PageStyles.initStyleList();
        }, (Consumer<Throwable>) (throwable) -> {
            sjj.alog.Log.e("阅读器样式加载失败");
        });

        // Without observeOn, these callbacks run on the emitting thread. A non-int day_beans makes
        // parseInt throw, which RxJava routes to the error consumer, so nothing is stored and no
        // event is posted.
        bookService.getReadBeans().subscribe((result) -> {
            TodayReadBean todayReadBean = result.data();
            MMKVUserManager.getInstance().setTodayReadBean(Integer.parseInt(todayReadBean.day_beans));
            MMKVUserManager.getInstance().setMaxReadBean(todayReadBean.max_today_beans_num);
            EventBus.getDefault().post(new TodayBeansRefreshEvent());
        }, (Consumer<Throwable>) (throwable) -> {
            sjj.alog.Log.e("今日阅读豆加载失败");
        });
    }

    @Override
    public void registerAudioPlayerMini(FragmentActivity fragmentActivity, boolean show) {
        PlayerMini.getInstance(fragmentActivity, show);
        AudioBookPlayUtils.INSTANCE.setActivity(fragmentActivity);
    }

    /**
     * Asks for up to 100 recent entries; the first with book_type "0" becomes a BookInfo holding
     * only book_id and c_order (types "1","0","0" pick the second). onError(int, String) gives
     * -100; status 0 without such an entry gives "no data"; other statuses give "no net".
     */
    @Override
    public void getRecentReadOneBook(BaseActivity baseActivity, INetCommCallback<BookInfo> iNetCommCallback) {
        ShelfRequestParams shelfRequestParams = new ShelfRequestParams();
        shelfRequestParams.num = 100;
        RetrofitHelper.getInstance().createService(ShelfService.class).getRecentInfos(shelfRequestParams, "1").compose(baseActivity.asyncRequest()).subscribe(new BaseObserver<List<RecentBookInfo>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                iNetCommCallback.onError(-100, msg);
            }

            @Override
            public void onResponse(BaseResult<List<RecentBookInfo>> baseResult, List<RecentBookInfo> list, Disposable disposable) {
                if (baseResult.result.status.code == 0) {
                    if (Utils.isEmptyList(list)) {
                        iNetCommCallback.onError(baseResult.result.status.code, "no data");
                        return;
                    }
                    for (RecentBookInfo recentBookInfo : list) {
                        if (TextUtils.equals(recentBookInfo.book_type, "0")) {
                            BookInfo bookInfo = new BookInfo();
                            bookInfo.book_id = recentBookInfo.book_id;
                            bookInfo.c_order = recentBookInfo.c_order;
                            iNetCommCallback.onResponse(bookInfo);
                            return;
                        }
                    }
                    iNetCommCallback.onError(baseResult.result.status.code, "no data");
                    return;
                }
                iNetCommCallback.onError(baseResult.result.status.code, "no net");
            }
        });
    }

    @Override
    public void mobclickReportBook(String bookId, String event, String... extras) {
        MobclickStaticsUtilKt.mobclickReportBook(bookId, event, extras);
    }

    @Override
    public void webPauseDownloadBySwitchAccount() {
        // Delegates entirely to the download manager's clearReference.
        WebDownloadManager.Companion.getInstance().clearReference();
    }

    @Override
    public void deleteWebDownloadInfo(String str) {
        // Passes str and true to the download manager's cancelTask.
        WebDownloadManager.Companion.getInstance().cancelTask(str, true);
    }
}
