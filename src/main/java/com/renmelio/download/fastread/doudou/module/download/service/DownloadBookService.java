/*
 * Runs chapter-group downloads one group at a time inside a started Android service fed by
 * EventBus. Callers post a DownLoadChapterBean group, through checkServiceAndPostEvent when the
 * service may not be running; handleAddToQueue queues it, adds its chapter count to a per-book
 * total and starts downloadGroup only when no other group is in flight, while an empty bean is the
 * signal to start the head of the queue. downloadGroup fetches each uncached chapter on the thread
 * pool, records failures and successes in MMKVUserManager and posts progress events; when it ends
 * it removes the group, shows a result toast and posts the next-group signal. Queue, counters and
 * cancel flags are static, so the static helpers and clearAll act on the same state as the running
 * instance.
 */
package com.renmelio.download.fastread.doudou.module.download.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.event.DownloadProgressEvent;
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.download.fastread.doudou.module.download.bean.DownLoadChapterBean;
import com.renmelio.download.fastread.doudou.module.download.bean.DownloadRequestParams;
import com.renmelio.download.fastread.doudou.module.download.retrofit.DownloadChapterService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DownloadBookService extends Service {

    /**
     * Queue size above which a newly added group is marked busy and left waiting; with 1, only a
     * group entering an empty queue can start at once.
     */
    public static final int MAX_QUEUE_ITEM_NUM = 1;
    /**
     * Pending groups in arrival order; a group stays here while it downloads and is removed in
     * onPostExecute.
     */
    private static List<DownLoadChapterBean> sDownLoadQueue = new ArrayList<>(); // 下载书籍队列
    /**
     * Per-book count of chapters requested so far; it is updated from the worker thread in
     * doInBackground and read by callers, and the map is synchronized.
     */
    private static Map<String, Integer> sRequestedCount = Collections.synchronizedMap(new HashMap<>());
    /**
     * Per-book total of queued chapters summed over every group added for the book; with
     * sRequestedCount it forms the progress pair.
     */
    private static Map<String, Integer> sQueuedCount = new HashMap<>();
    /**
     * True between onCreate and onDestroy; checkServiceAndPostEvent uses it to decide whether the
     * service must be started first.
     */
    public static boolean sStartService = false;
    static String sCurrentGroupId = "";
    static String sCurrentBookId = "";
    /**
     * Set by clearAll and checked by handleAddToQueue, the download loop and onPostExecute; reset
     * when a group finishes and by checkServiceAndPostEvent.
     */
    public static boolean sCancel = false;
    /**
     * Bumped by clearAll; a running group captures it at start and stops its loop once the two
     * values differ.
     */
    private static volatile int sClearCount = 0;
    private boolean isBusy;
    /**
     * One request object reused for every chapter request; downloadOneChapter overwrites its
     * fields on each call.
     */
    private DownloadRequestParams mRequestParams = new DownloadRequestParams();

    public static void post(Object event){
        EventBus.getDefault().post(event);
    }

    /**
     * Start failures are swallowed, so the caller cannot tell whether the service came up.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DownloadBookService.class);
        try {
            context.startService(intent);
        } catch (Throwable e) {
        }
    }

    /**
     * Matches on the group id, not the book id.
     */
    public static boolean isExistQueue(String id) {
        for (DownLoadChapterBean chapterBean : sDownLoadQueue) {
            if(TextUtils.equals(chapterBean.id, id)){
                return true;
            }
        }
        return false;
    }

    public static String getCurrentGroupId() {
        return sCurrentGroupId;
    }

    public static String getCurrentBookId() {
        return sCurrentBookId;
    }

    /**
     * 当前BookId是否在下载队列中
     */
    public static boolean isBookIdDownload(String bookId) {
        // Groups with an empty chapter list are ignored, so a book counts as downloading only
        // while a group with chapters remains queued.
        for (DownLoadChapterBean downLoadChapterBean : sDownLoadQueue) {
            if(!Utils.isEmptyList(downLoadChapterBean.chapters)){
                if (TextUtils.equals(downLoadChapterBean.book_id, bookId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns {requested, queued} for the book; precondition: both maps already hold an entry for
     * bookId, because the Integer values are unboxed.
     */
    public static int[] getCurrentProgress(String bookId) {
        int queuedCount = sQueuedCount.get(bookId);
        int requestedCount = sRequestedCount.get(bookId);
        return new int[]{requestedCount, queuedCount};
    }

    /**
     * Zeroes both counters once a book has no more queued groups, so its next download counts from
     * zero.
     */
    public static void reSetCurrentProgress(String bookId) {
        sRequestedCount.put(bookId, 0);
        sQueuedCount.put(bookId, 0);
    }

    // 处理放入下载队列事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAddToQueue(DownLoadChapterBean downLoadChapterBean) {
        // While a cancel is in effect, new groups and next-group signals alike are ignored.
        if (sCancel) return;
        // An empty queue means nothing is waiting, so a busy flag left from an earlier burst is
        // cleared.
        if(sDownLoadQueue.size() < 1){
            isBusy = false;
        }
        // A bean with a book id or a group id is a new group; a bean with neither, such as new
        // DownLoadChapterBean(), is the signal to start the queue head.
        if(!TextUtils.isEmpty(downLoadChapterBean.book_id) || !TextUtils.isEmpty(downLoadChapterBean.id)){
            // 限制下载队列中，不能相同下载
            boolean isContain = false;
            // Duplicates are found by group id; a group already queued or running is dropped
            // silently.
            for (DownLoadChapterBean chapterBean : sDownLoadQueue) {
                if(TextUtils.equals(chapterBean.id, downLoadChapterBean.id)){
                    isContain = true;
                }
            }
            if(isContain){
                return;
            }
            // The book's sQueuedCount entry must exist before this sum; e.g. 20 already queued
            // plus a group of 10 chapters stores 30.
            sDownLoadQueue.add(downLoadChapterBean);
            // 某本书下载章节总量
            sQueuedCount.put(downLoadChapterBean.book_id,
                    sQueuedCount.get(downLoadChapterBean.book_id) + downLoadChapterBean.chapters.size());
            // Only a group added to an empty queue while no group runs starts right away. Others
            // wait for the "take next" signal.
            if(sDownLoadQueue.size()>MAX_QUEUE_ITEM_NUM){
                isBusy = true;
            }
            // Also requires that no group is in flight, since sCurrentGroupId is set by
            // downloadGroup and cleared in onPostExecute.
            if (!isBusy && TextUtils.isEmpty(sCurrentGroupId)) {
                // 刷新下全局的章节
                if(ARouter.getInstance().navigation(BookBussinessService.class) != null){
                    ARouter.getInstance().navigation(BookBussinessService.class).getAllSimpleChapters(downLoadChapterBean.book_id);
                }
                ARouter.getInstance().navigation(BookBussinessService.class).getAllSimpleChapters(downLoadChapterBean.book_id);
                // The group stays in the queue while it downloads, so groups added meanwhile push
                // the size past the limit and are marked busy.
                downloadGroup(downLoadChapterBean);
            }
        }else{  // 主动去队列中取数据
            // The head is the oldest waiting group, because finished groups are removed in
            // onPostExecute before this signal is posted.
            if(sDownLoadQueue.size()>0){
                downloadGroup(sDownLoadQueue.get(0));
            }
        }
    }

    /**
     * Downloads one group on AsyncTask's thread pool: cached chapters are skipped with a progress
     * event, missing ones are fetched one by one or, when offline, recorded as failed at once.
     */
    @SuppressLint("StaticFieldLeak")
    public void downloadGroup(final DownLoadChapterBean item) {
        // A group without chapters is dropped from the queue at once, and the next group is
        // signalled.
        if (Utils.isEmptyList(item.chapters)) {
            sDownLoadQueue.remove(item);
            // The signal re-enters handleAddToQueue, which starts whatever now heads the queue.
            post(new DownLoadChapterBean());
            return;
        }
        // Set before the task starts, so a group added meanwhile sees a group in flight and waits.
        sCurrentGroupId = item.id;
        // Snapshot of the clear counter, used by the loop to notice a clearAll issued after this
        // point.
        final int clearCount = sClearCount;
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int downLoadFailCount = 0;
                sCurrentGroupId = item.id;
                sCurrentBookId = item.book_id;
                // Being offline at start marks the whole group cancelled, so every uncached
                // chapter is recorded as failed without a request.
                if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
                    item.isCancel = true;
                }
                for (DownLoadChapterBean downloadBean : item.chapters) {
                    // A null chapter ends the loop just as a cancel or a clear does; the chapters
                    // after it are neither fetched nor recorded.
                    if (sCancel || clearCount != sClearCount || downloadBean == null) {
                        break;
                    }
                    // isFinish is set only in onPostExecute, so a group object that has already
                    // run once stops here at its first chapter.
                    if (item.isFinish) {
                        break; //下载完成,退出
                    } else {
                        // 查看缓存文件
                        if (CacheManager.getInstance().getDownloadChapterFile(downloadBean.book_id, downloadBean.order) == null) {
                            if (item.isCancel) {
                                saveDownloadFail(item, downloadBean);
                            } else {
                                // 请求接口
                                boolean downloadSuccess = downloadOneChapter(item, downloadBean);
                                // Counts attempts, failed or not, so progress advances for
                                // failures too; e.g. 3 successes and 1 failure give 4.
                                sRequestedCount.put(item.book_id, sRequestedCount.get(item.book_id) + 1);
                                if (!downloadSuccess) {
                                    downLoadFailCount++;
                                    // 保存失败分组id、章节id、书籍信息
                                    saveDownloadFail(item, downloadBean);
                                } else {
                                    // 从失败中删除
                                    downLoadSuccDeleteInfo(item, downloadBean);
                                }
                            }
                            Log.d("download", "downloading :" + downloadBean.order);
                            post(new DownloadProgressEvent(downloadBean.book_id, item.book_title, false));
                            // Short pause between requests.
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Cached chapters post progress under the group's book id and do not
                            // add to sRequestedCount.
                            post(new DownloadProgressEvent(item.book_id, item.book_title, false));
                        }
                    }
                }
                return downLoadFailCount;
            }

            @Override
            protected void onPostExecute(Integer downLoadFailCount) {
                super.onPostExecute(downLoadFailCount);
                // Runs on the main thread after the loop, whether it ran to the end or broke on
                // cancel, clear or a null chapter.
                item.isFinish = true;
                sCurrentBookId = "";
                sCurrentGroupId = "";
                sDownLoadQueue.remove(item);
                // The book's total comes from the cache files, not from the counters, and is saved
                // for later reads.
                int downLoadCount = CacheManager.getInstance().getBookDownloadNum(item.book_id); // 下载的总量
                MMKVUserManager.getInstance().saveBookDownloadChapterCount(item.book_id, downLoadCount);

                post(new DownloadProgressEvent(item.book_id, item.book_title, true));

                // After a cancel the queue is emptied and no next-group signal is sent, so nothing
                // starts until a new group arrives.
                if (!sCancel) {
                    // 队列中没有相同book_id下载
                    if (!isBookIdDownload(item.book_id)) {
                        // Only when no group of this book with chapters is left queued are the
                        // counters reset and a toast shown, so a book split into several groups
                        // toasts once.
                        reSetCurrentProgress(item.book_id);
                        String downLoadFailGroupId = MMKVUserManager.getInstance().getDownLoadFailGroupId(item.book_id);
                        // A stored fail group id shorter than four characters gives the success
                        // toast; otherwise the saved fail reason is shown, with a retry hint
                        // unless the reason starts with the network-interruption text.
                        if (downLoadFailGroupId.length() < 4) {
                            ToastUtil.showStaticMessage("《" + item.book_title + "》下载成功");
                        } else {
                            String downLoadFailName = MMKVUserManager.getInstance().getDownLoadFailBecause(item.book_id);
                            ToastUtil.showStaticMessage(downLoadFailName + (downLoadFailName.startsWith("网络中断") ? "" : "，请重新下载"));
                        }
                    }
                    // Signals handleAddToQueue to start the next queued group.
                    post(new DownLoadChapterBean());
                } else {
                    sDownLoadQueue.clear();
                }
                // Resets the cancel flag so later groups are accepted again.
                sCancel = false;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stores the group under its book, plus the chapter's content id and order, as failed in
     * MMKVUserManager.
     */
    public void saveDownloadFail(DownLoadChapterBean item, DownLoadChapterBean downloadBean) {
        MMKVUserManager.getInstance().saveDownLoadFailGroupId(item.book_id, item.id, item.book_title);
        MMKVUserManager.getInstance().saveDownLoadFailChapter(item.book_id, item.id, downloadBean.content_id, downloadBean.order);
    }

    /**
     * Drops this chapter from the stored failures after a successful download.
     */
    public void downLoadSuccDeleteInfo(DownLoadChapterBean item, DownLoadChapterBean downloadBean) {
        MMKVUserManager.getInstance().downLoadSuccDeleteChapter(item.book_id, item.id,item.book_title, downloadBean.content_id, downloadBean.order);
    }

    /**
     * Fetches one chapter synchronously on the calling worker thread; true only when the status
     * code is 0 and BookBussinessService reports the chapter data saved, while any exception,
     * other code or missing service gives false.
     */
    public boolean downloadOneChapter(DownLoadChapterBean item, DownLoadChapterBean downloadBean){
        mRequestParams.content_id = downloadBean.content_id;
        mRequestParams.book_id = downloadBean.book_id;
        // is_cache is 1 on every request made here.
        mRequestParams.is_cache = 1;

        try {
            retrofit2.Response<ResponseBody> response = RetrofitHelper.getInstance().createService(DownloadChapterService.class).downChapterContent(mRequestParams).execute();
            if (response != null) {
                String responResult = response.body().string();
                JSONObject jsonObject = new JSONObject(responResult);
                JSONObject data = null;
                // Expected JSON shape: result.status carries code and msg, and result.data is read
                // only when code is 0.
                JSONObject result = jsonObject.getJSONObject("result");
                JSONObject status = result.getJSONObject("status");
                int code = status.getInt("code");
                String msg = status.getString("msg");
                if(code == 0){
                    data = result.getJSONObject("data");
                }else{
                    // For code 21021 the server message, or a fallback text when it is empty, is
                    // saved as the book's fail reason, which onPostExecute later shows.
                    if(code == 21021){
                        MMKVUserManager.getInstance().saveDownLoadFailBecause(item.book_id,
                                TextUtils.isEmpty(msg) ? "书籍已下架，无法下载" : msg);
                    }
                    return false;
                }
                if(ARouter.getInstance().navigation(BookBussinessService.class) != null){
                    return ARouter.getInstance().navigation(BookBussinessService.class)
                            .saveSimpleChapterInfoByDownload(data.toString());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before registering, so checkServiceAndPostEvent posts directly from now on.
        sStartService = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Work arrives through EventBus rather than the intent; START_REDELIVER_INTENT asks the
        // system to restart the service with its last intent if the process is killed.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // After unregistering, events no longer reach this instance, but the static queue and
        // counters keep their values.
        EventBus.getDefault().unregister(this);
        sStartService = false;
        super.onDestroy();
    }

    /**
     * Empties the queue, bumps sClearCount so a running group stops at its next chapter, and sets
     * sCancel so new groups are refused until a group finishes or checkServiceAndPostEvent resets
     * it.
     */
    public static void clearAll() {
        sDownLoadQueue.clear();
        sClearCount++;
        sCancel = true;
    }

    public static void checkServiceAndPostEvent(Context context, DownLoadChapterBean item) {
        // Clears any earlier cancel so this group is accepted.
        sCancel = false;
        if (!sStartService) {
            // The 500 ms delay gives the new service time to run onCreate and register with
            // EventBus; a post before then would not reach it.
            actionStart(context);
            // 服务未启动时，先启动服务，再延迟post event
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(() -> post(item), 500L, TimeUnit.MILLISECONDS);
        } else {
            post(item);
        }
    }
}
