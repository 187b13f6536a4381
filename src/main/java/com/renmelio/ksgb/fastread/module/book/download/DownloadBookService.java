/*
 * Runs a background queue that downloads book chapters into the local cache. Callers start the
 * service, then post DownLoadItem events through EventBus; handleAddToQueue, on the main thread,
 * queues each new book and runs at most MAX_QUEUE_ITEM_NUM downloads at once. downloadBook asks
 * the server for the item's chapter list, download walks it on an AsyncTask and fetches each
 * uncached chapter with downloadOneChapter, and releaseItem removes the ended item and posts an
 * empty DownLoadItem that starts the next waiting one. The static queue and the sCancel flag are
 * shared by all these steps, and progress goes out as DownloadMessage and DownloadProgressMessage
 * events.
 */
package com.renmelio.ksgb.fastread.module.book.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;
import com.renmelio.ksgb.fastread.module.book.manager.SettingManager;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ChapterRequestParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Response;

public class DownloadBookService extends Service {
    /**
     * Set by clear() while items are queued. Checked before each chapter and reset to false when a
     * queued item ends (onPostExecute, releaseItem), so items posted while it is set are dropped.
     */
    public static boolean sCancel;
    static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Number of books downloading at once; further items wait in the queue until a running one is
     * released.
     */
    public static final int MAX_QUEUE_ITEM_NUM = 3;
    public static final int NOTIFICATION_ID = 0x11;
    /**
     * Set in onCreate and cleared only by stop, so stop does nothing unless onCreate has run since
     * the last stop.
     */
    private static boolean sStartService;
    /**
     * Holds running and waiting jobs in the order they were added; handleAddToQueue is the only
     * place that adds to it, and only items with a non-empty book_id.
     */
    private static List<DownLoadItem> sDownLoadQueue = new ArrayList<>();
    /**
     * Becomes true once the queue holds more than MAX_QUEUE_ITEM_NUM items, and is reset only when
     * an event arrives while fewer than that are queued.
     */
    private boolean isBusy;
    //章节
    //判断当前章节缓存权限
    boolean mIsCanCacheByServer;
    private RetrofitHelper mHelper = new RetrofitHelper();
    BookService mBookService;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sends any event through the default EventBus; the service uses it both for its own
     * DownLoadItem events and for status messages.
     */
    public static void post(Object object) {
        EventBus.getDefault().post(object);
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DownloadBookService.class);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // downloadOneChapter calls mBookService, so chapters can only be fetched after a start
        // command has arrived; the service object is rebuilt on each start.
        mBookService = mHelper.createService(BookService.class);
        // If the process is killed, the system recreates the service and delivers the last intent
        // again.
        return START_REDELIVER_INTENT;
    }

    public static boolean isExistQueue(String bookId) {
        // Linear search by book id; only items with a non-empty book_id are queued, so equals is
        // never called on a null id.
        boolean ret = false;
        for (DownLoadItem downLoadItem : sDownLoadQueue) {
            if (downLoadItem.book_id.equals(bookId)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private void handleForegroundService() {
        // Below API 18 an empty Notification is enough to enter the foreground; from 18 on a small
        // icon is set and InnerService is started to take the shown notification down.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(NOTIFICATION_ID, new Notification());
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.logo);
            startForeground(NOTIFICATION_ID, builder.build());
            //移除通知
            startService(new Intent(this, InnerService.class));
        }
    }

    public static void stop(Context context) {
        // Acts once per started instance: the queue is cleared and cancellation flagged before the
        // stop request is sent.
        if (sStartService) {
            sStartService = false;
            clear();
            Intent intent = new Intent(context, DownloadBookService.class);
            context.stopService(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAddToQueue(DownLoadItem item) {
        if (sCancel) {
            return;
        }
        // Trace with a limit of 3: adding A, B and C starts each at once; adding D makes the size
        // 4, sets isBusy and leaves D waiting. When A ends, the queue is [B, C, D] and the empty
        // trigger starts index 2, which is D. Once fewer than 3 remain, isBusy is cleared here and
        // new items start right away.
        if (sDownLoadQueue.size() < MAX_QUEUE_ITEM_NUM) {
            isBusy = false;
        }
        boolean has = false;
        // Items with a book id are real jobs; an item without one is the trigger posted by
        // releaseItem.
        if (!TextUtils.isEmpty(item.book_id)) {
            // A book already queued, whether running or waiting, is not added a second time.
            for (DownLoadItem downLoadItem : sDownLoadQueue) {
                if (downLoadItem.book_id.equals(item.book_id)) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                sDownLoadQueue.add(item);
                if (sDownLoadQueue.size() > MAX_QUEUE_ITEM_NUM) {
                    isBusy = true;
                }
                post(new DownloadMessage(item.book_id, "成功加入队列,等待下载", false));
                if (!isBusy) {
                    downloadBook(item);
                }
            } else {
                post(new DownloadMessage(item.book_id, "当前缓存任务已存在", false));
            }
        } else if (sDownLoadQueue.size() >= MAX_QUEUE_ITEM_NUM) {
            // an item without book id triggers the next queued download
            downloadBook(sDownLoadQueue.get(MAX_QUEUE_ITEM_NUM - 1));
        }
    }

    /**
     * download book
     */
    public void downloadBook(DownLoadItem item) {
        // The item is serialized to JSON and turned into the request's parameter map, so its
        // public fields, including num, become request parameters for the chapter list.
        RetrofitHelper helper = new RetrofitHelper();
        Map<String, String> map = JsonUtils.jsonStrToMap(item.toJsonStr());
        // The request runs on the io scheduler and its callbacks come back on the main thread, the
        // same thread handleAddToQueue runs on.
        helper.createService(BookService.class).downloadByNum(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ChapterBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows a toast and frees the item's slot.
                        ToastUtil.showMessage(Xutils.getContext(), getString(R.string.standard_net_tip));
                        releaseItem(item);
                    }

                    @Override
                    public void onError(int code, String errDesc) {
                        // A refused or empty answer frees the item's slot too.
                        releaseItem(item);
                    }

                    @Override
                    public void onResponse(BaseResult<List<ChapterBean>> info, List<ChapterBean> chapters, Disposable disposable) {
                        // A missing result or a null chapter list ends the job without downloading
                        // anything.
                        if (BaseResult.isNotNull(info) && chapters != null) {
                            download(item, chapters);
                        } else {
                            releaseItem(item);
                        }
                    }
                });
    }

    /**
     * Frees the item's slot; unless a clear is pending, an empty DownLoadItem is posted so
     * handleAddToQueue starts the next waiting item. The cancel flag is reset either way, so the
     * first item to end after a clear lets the queue accept items again.
     */
    private void releaseItem(DownLoadItem item) {
        sDownLoadQueue.remove(item);
        if (!sCancel) {
            post(new DownLoadItem());
        }
        sCancel = false;
    }

    private void download(DownLoadItem item, List<ChapterBean> list) {
        // The thread-pool executor lets up to MAX_QUEUE_ITEM_NUM books fetch chapters in parallel,
        // where the default serial executor would run them one after another.
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int count = 0;
                for (ChapterBean bean : list) {
                    // A pending clear or a null entry ends the walk, and later chapters are not
                    // fetched.
                    if (sCancel || bean == null) {
                        break;
                    }
                    // Losing the network marks the item cancelled, reports the error once and
                    // stops the loop.
                    if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
                        item.isCancel = true;
                        post(new DownloadMessage(item.book_id, getString(R.string.book_read_download_error), true));
                        break;
                    }
                    if (!item.isFinish && !item.isCancel) {
                        // Chapters already in the cache are skipped with an already-downloaded
                        // message; bean.order must parse as an integer here.
                        if (CacheManager.getInstance().getChapterFile(bean.book_id, Integer.parseInt(bean.order)) == null) {
                            boolean isSuccess = downloadOneChapter(item, bean);
                            Log.d("download", "downloading :" + bean.order);
                            // count holds failures only: a chapter that arrives but may not be
                            // cached still counts as a success.
                            if (!isSuccess) {
                                count++;
                            }
                            try {
                                // A 100 ms pause between chapter requests spaces them out; 20
                                // uncached chapters add at least 2 seconds.
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            post(new DownloadProgressMessage(item.book_id, getString(R.string.book_read_alreday_download, item.book_title, bean.title), true));
                        }
                    }
                }
                return count;
            }

            @Override
            protected void onPostExecute(Integer count) {
                super.onPostExecute(count);
                // count is the number of failed chapters and is never negative, so the completion
                // message is always posted; e.g. 20 chapters with 2 failures reports 2.
                item.isFinish = true;
                if (count > -1)
                    post(new DownloadMessage(item.book_id, String.format(getString(R.string.book_read_download_complete), count), true));
                // If a clear came while this book was running, the whole queue is emptied before
                // release, and releaseItem then posts no trigger.
                if (sCancel) {
                    sDownLoadQueue.clear();
                }
                releaseItem(item);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * download chapter content one by one
     */
    public boolean downloadOneChapter(DownLoadItem item, ChapterBean bean) {
        // Requests one chapter's content with the cache flag set, as a blocking call on the
        // AsyncTask's worker thread.
        ChapterRequestParams requestParams = new ChapterRequestParams();
        requestParams.content_id = bean.content_id;
        requestParams.book_id = bean.book_id;
        requestParams.is_cache = ChapterRequestParams.CACHED;
        Map<String, String> map = JsonUtils.jsonStrToMap(requestParams.toJsonStr());
        try {
            Response<ResponseBody> bodyResponse = mBookService.downChapterContent(map).execute();
            if (bodyResponse != null) {
                // The body is read as result.status.code and result.data; a null body, a missing
                // key or a parse error lands in the catch and returns false.
                String json = bodyResponse.body().string();
                JSONObject result = new JSONObject(json).getJSONObject("result");
                JSONObject status = result.getJSONObject("status");
                int code = status.getInt("code");
                status.getString("msg");
                JSONObject data = result.getJSONObject("data");
                // Any non-zero status code counts as a failure.
                if (code != 0) {
                    return false;
                }
                ChapterBean ts = JsonUtils.json2BeanByFastJson(data.toString(), ChapterBean.class);
                if (ts != null && !TextUtils.isEmpty(ts.content)) {
                    // A value of 1 allows saving; the flag is also passed to CacheManager for
                    // every chapter, so it holds the value of the latest chapter fetched.
                    boolean isCanCache = ts.is_can_cache == 1;
                    CacheManager.getInstance().setCanCache(isCanCache);
                    if (isCanCache) {
                        CacheManager.getInstance().saveChapterFile(item.book_id, Integer.parseInt(bean.order), ts.content);
                        post(new DownloadProgressMessage(item.book_id, String.format(getString(R.string.book_read_download_progress), item.book_title, bean.title), true));
                        SettingManager.getInstance().saveSimpleChapterInfo(item.book_id, Integer.parseInt(ts.order), ts);
                    }
                    // Returns true for any chapter with content, whether or not it was saved.
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Marks the service started so stop works, registers for DownLoadItem events, then enters
        // the foreground.
        sStartService = true;
        EventBus.getDefault().register(this);
        handleForegroundService();
    }

    @Override
    public void onDestroy() {
        // Unregisters so EventBus stops delivering queue events to this destroyed instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posts a foreground notification with the same id, removes it after 100 ms and stops itself;
     * since both use NOTIFICATION_ID, cancelling that id also takes down the notification shown by
     * handleForegroundService.
     */
    public static class InnerService extends Service {
        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        @TargetApi(16)
        public void onCreate() {
            super.onCreate();
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.logo);
            startForeground(NOTIFICATION_ID, builder.build());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(NOTIFICATION_ID);
                    stopSelf();
                }
            }, 100);
        }
    }

    public static void clear() {
        // The cancel flag is set only when something is queued, so clearing an empty queue leaves
        // sCancel false and later items are still accepted.
        sCancel = sCancel || !sDownLoadQueue.isEmpty();
        sDownLoadQueue.clear();
    }
}
