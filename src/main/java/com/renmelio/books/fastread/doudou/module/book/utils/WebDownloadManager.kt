/*
 * Tracks downloads of web novel text files for the current user, keeping one JSON DownloadFileInfo
 * record per URL in an MMKV store and passing each lifecycle event on to registered
 * DownloadListener objects. downloadFile starts a FileDownloader queue task, and that task's
 * callbacks feed disposeProgress, disposePaused and disposeCompleted. On error, the same URL is
 * fetched again through OkHttp, and that worker loop reports through the same dispose methods on
 * the main thread. pauseTask and cancelTask act on both paths: they stop the FileDownloader task
 * by its stored id and set flags in mCmdMap that the OkHttp loop checks before each chunk. Records
 * are keyed by URL, and the pending callback writes the record that the progress, paused and
 * completed handlers later read and update.
 */
package com.renmelio.books.fastread.doudou.module.book.utils

import android.text.TextUtils
import com.renmelio.books.fastread.doudou.module.book.bean.DownloadFileInfo
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.util.JsonUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.MD5Util
import com.renmelio.common.fastread.doudou.common.util.ThreadPoolUtil
import com.renmelio.module_data_bus.livedatabus.CustomLiveDataBus
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The only instance comes from the companion getter. The MMKV store name is fixed when the
 * instance is built, and clearReference drops the instance so the next getter call opens the store
 * for whichever user id is current then.
 */
class WebDownloadManager private constructor() {

    /**
     * Created the first time the OkHttp fallback or a length probe needs it, then reused.
     */
    var mOkHttpClient: OkHttpClient? = null
    /**
     * One queue set is shared by every downloadFile call, and its listener is attached only when
     * the set is first built.
     */
    var mFileDownloadQueueSet: FileDownloadQueueSet? = null
    /**
     * register and unregister lock on this; notifyProgress takes a copy under the same lock, while
     * the other callbacks iterate the list directly.
     */
    var mListeners: MutableList<DownloadListener> = mutableListOf()

    private var mMMKV: MMKV
    /**
     * Counts finished OkHttp length probes per URL in disposeProgress. Once a count is above
     * three, no more probes are sent for that URL. Increments come from OkHttp callback threads
     * and are done inside synchronized blocks, because they read and then write.
     */
    val mRetryCountMap: MutableMap<String?, Int> = Collections.synchronizedMap(mutableMapOf())
    /**
     * Holds the caller's length hint for each URL, and the last value passed wins. pending uses it
     * when FileDownloader reports a total of zero.
     */
    private val mContentLengthMap: MutableMap<String?, Long> = mutableMapOf()
    /**
     * Holds per-URL pause and cancel flags for the OkHttp fallback. An entry is put only when a
     * fallback response succeeds, and pauseTask and cancelTask change only entries that already
     * exist.
     */
    var mCmdMap: ConcurrentMap<String, DownloadCmd> = ConcurrentHashMap()

    init {
        // The store name includes the user id, so each user's records are kept apart.
        mMMKV = MMKV.mmkvWithID("web_download_${UserUtils.getUserId()}")
    }

    @Synchronized
    fun register(listener: DownloadListener) {
        // Duplicates are ignored, so each listener receives each event once.
        if (mListeners.contains(listener)) {
            return
        }
        mListeners.add(listener);
    }

    @Synchronized
    fun unregister(listener: DownloadListener) {
        mListeners.remove(listener)
    }

    /**
     * Reads every record in the store and returns them newest first. A completed record whose file
     * is missing or empty is deleted from the store and left out. Empty or unparseable values are
     * skipped but stay in the store.
     */
    fun queryAll(): MutableList<DownloadFileInfo> {
        val allKeys = mMMKV.allKeys()
        val list = mutableListOf<DownloadFileInfo>()
        for (key in allKeys ?: arrayOfNulls<String>(0)) {
            val jsonStrings = mMMKV.getString(key, "")
            if (!jsonStrings.isNullOrEmpty()) {
                val downloadFileInfo = JsonUtils.json2BeanByFastJson(jsonStrings, DownloadFileInfo::class.java)
                if (downloadFileInfo != null) {
                    // 2: completed
                    if (downloadFileInfo.download_status == DownloadFileInfo.DOWNLOAD_STATUS_DOWNLOADED) {
                        val file = File(downloadFileInfo.file_path)
                        if (file.exists() && file.length() > 0) {
                            list.add(downloadFileInfo)
                        } else {
                            // The record's url field is a valid key because pending writes each
                            // record under its task URL.
                            mMMKV.removeValueForKey(downloadFileInfo.url)
                        }
                    } else {
                        list.add(downloadFileInfo)
                    }
                }
            }
        }
        // Sorts in descending enter_time order, so records entered at 100 and 200 come back as
        // 200, then 100.
        list.sortWith(Comparator { d1, d2 ->
            if (d2.enter_time > d1.enter_time) 1
            else if (d2.enter_time == d1.enter_time) 0
            else -1
        })
        return list
    }

    /**
     * contentLength is only a hint, and 0 means unknown. The queue set and its listener are built
     * on the first call; every call then enqueues a new task for url.
     */
    fun downloadFile(url: String?, contentLength: Long = 0) {

        // Each public entry point that uses FileDownloader calls setup itself, so none depends on
        // an earlier call.
        FileDownloader.setup(Xutils.getContext())
        mContentLengthMap[url] = contentLength

        if (mFileDownloadQueueSet == null) {
            mFileDownloadQueueSet = FileDownloadQueueSet(object : FileDownloadListener() {
                override fun warn(task: BaseDownloadTask?) {
                    LogUtil.logi("web_import", "id:${task?.id} fileName:${task?.filename} warn--")
                    mListeners.forEach {
                        it.warn(task)
                    }
                }

                override fun completed(task: BaseDownloadTask?) {
                    disposeCompleted(task)
                }

                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                    LogUtil.logi("web_import", "id:${task?.id} fileName:${task?.filename} pending-- totalBytes:$totalBytes soFarBytes:$soFarBytes")

                    // Replaces any record already stored for the URL, which resets its status and
                    // enter_time. For example, a reported total of 0 with a caller hint of 5000
                    // stores content_length 5000.
                    DownloadFileInfo().apply {
                        this.url = task?.url
                        // The length hint is the one last passed to downloadFile for this URL.
                        this.content_length = if (totalBytes.toLong() == 0L) (mContentLengthMap[task?.url] ?: 0L) else totalBytes.toLong()
                        this.download_id = task?.id!!
                        // 0: pending
                        this.download_status = DownloadFileInfo.DOWNLOAD_STATUS_PENDING
                        // Runs before the putString below, so an older record for the same URL
                        // still supplies the name and path here.
                        val pathInfo = getWebNovelPathInfo(task.url)
                        this.file_name = pathInfo[0]
                        this.file_path = pathInfo[1]
                        this.file_tmp_path = FileDownloadUtils.getTempPath(this.file_path)
                        this.enter_time = System.currentTimeMillis()
                        mMMKV.putString(this.url, JsonUtils.bean2JsonByFastJson(this))
                    }

                    mListeners.forEach {
                        it.pending(task, soFarBytes, totalBytes)
                    }
                }

                override fun error(task: BaseDownloadTask?, e: Throwable?) {

                    LogUtil.logi("web_import", "id:${task?.id} fileName:${task?.filename} erroe--downloadbyokhttp :${e?.message}")

                    // download fail use okhttp
                    downloadByOkHttp(task?.url, getWebNovelPathInfo(task?.url)[1], task)
                }

                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    disposeProgress(task, soFarBytes, totalBytes)
                }

                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    disposePaused(task, soFarBytes, totalBytes)
                }
            })
            // retry each failed task once
            mFileDownloadQueueSet?.setAutoRetryTimes(1)
        }
        startDownload(url)
    }

    private fun startDownload(url: String?) {
        // Builds one task tagged with the MD5 of the URL and pointed at the derived .txt path. The
        // call that follows starts a new run of the shared queue set.
        val mQueueTasks: Array<BaseDownloadTask> = arrayOf(FileDownloader.getImpl().create(url).setTag(MD5Util.md5(url)).setPath(getWebNovelPathInfo(url)[1]))
        mFileDownloadQueueSet?.downloadTogether(*mQueueTasks)
        mFileDownloadQueueSet?.start()
    }

    /**
     * Returns a two-item list: the file name and the full .txt path. A stored record's name and
     * path take the place of CacheManager's defaults. If the file at that path exists, the name
     * gets a counter: "book" becomes "book(2)", and "book(2)" becomes "book(3)". The returned path
     * is always rebuilt from the data directory and the final name.
     */
    private fun getWebNovelPathInfo(url: String?): List<String> {

        val mDownloadFileInfo = getDownloadInfo(url)

        var path = CacheManager.getInstance().getWebNovelPath(url)
        var fileName = CacheManager.getInstance().getWebNovelFileName(url)
        if (mDownloadFileInfo != null) {
            path = mDownloadFileInfo.file_path
            fileName = mDownloadFileInfo.file_name
        }

        val nPath = mutableListOf<String>()
        if (File(path).exists()) {
            val lastIndexOf = fileName.lastIndexOf(")")
            val firstIndexOf = fileName.lastIndexOf("(")
            // Only a name ending in ")" with a "(" before it counts as numbered. "a(b)c" becomes
            // "a(b)c(2)", while "a(b)" stays unchanged because its contents are not digits.
            if (lastIndexOf > 0 && firstIndexOf >= 0 && lastIndexOf == fileName.length - 1) {
                val numberStrings = fileName.substring(firstIndexOf + 1, fileName.length - 1)
                val firstStrings = fileName.substring(0, firstIndexOf)
                if (TextUtils.isDigitsOnly(numberStrings)) {
                    val nextIndex = Integer.parseInt(numberStrings)
                    fileName = firstStrings + "(" + (nextIndex + 1) + ")"
                }
            } else {
                fileName = "$fileName(2)"
            }
        }
        nPath.add(fileName)
        nPath.add("${CacheManager.getInstance().getWebNovelDataTxt()}$fileName.txt")
        return nPath
    }

    /**
     * Fallback download of url into destPath. Sending Accept-Encoding identity asks for an
     * uncompressed body, so the byte counts match Content-Length. The body is copied on a pool
     * thread, and every outcome goes to the dispose methods on the main thread.
     */
    private fun downloadByOkHttp(url: String?, destPath: String, task: BaseDownloadTask?) {
        LogUtil.logi("web_import", "downloadByOkHttp id:${task?.id} fileName:${task?.filename} ")

        if (mOkHttpClient == null) {
            mOkHttpClient = OkHttpClient()
        }
        val request: Request = Request.Builder()
                .url(url)
                .addHeader("Accept-Encoding", "identity")
                .build()
        val okHttpCall = mOkHttpClient?.newCall(request)
        okHttpCall?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

                disposeError(task, e)

            }

            override fun onResponse(call: Call, response: Response) {

                if (!response.isSuccessful) {
                    response.close()
                    // Listeners are told about a non-success HTTP status right away, and no file
                    // is opened.
                    disposeError(task, IOException("HTTP ${response.code()}"))
                    return
                }

                // A fresh entry clears any pause or cancel flag left over from an earlier run for
                // this URL.
                mCmdMap[url!!] = DownloadCmd(url, false, false)

                // The body is copied on a pool thread rather than on the OkHttp callback thread.
                ThreadPoolUtil.getInstance().addTask {
                    var byteArray = ByteArray(1048)
                    var netFileInputStream: InputStream? = null
                    var currFileOutputStream: FileOutputStream? = null
                    try {

                        netFileInputStream = response.body()?.byteStream()
                        var len = 0
                        var sum = 0L
                        val total: Long = response.body()!!.contentLength()
                        currFileOutputStream = FileOutputStream(File(destPath))
                        var stopped = false
                        // A null stream leaves len at 0. The command checks run before each write,
                        // so a pause or cancel throws away only the chunk just read.
                        while (netFileInputStream?.read(byteArray).apply { len = this ?: 0 } != -1) {
                            // rece cmd like  pause cancel
                            val progByteArrayStream = mCmdMap[url]
                            if (progByteArrayStream != null && progByteArrayStream.pause) {
                                // The pause flag is cleared on the main thread after the pause is
                                // reported, so a later run starts clear.
                                AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                                    disposePaused(task, sum.toInt(), len)
                                    mCmdMap[url]?.pause = false
                                })
                                stopped = true
                                break
                            }
                            val downloadCmd = mCmdMap[url]
                            // Cancel reports nothing, because cancelTask has already removed the
                            // record.
                            if (downloadCmd != null && downloadCmd.cancel) {
                                stopped = true
                                break
                            }

                            currFileOutputStream.write(byteArray, 0, len)
                            sum += len
                            LogUtil.logi("web_import", "downloadByOkHttp progress id:${task?.id} fileName:${task?.filename} $sum  $total")


                            // Used only for logging: 512 bytes of 2048 gives 25.
                            var abc = (1.0f * sum / total * 100).toInt()
                            LogUtil.logi("web_import", "downloadByOkHttp progress id:${task?.id} fileName:${task?.filename} $abc%")

                            // Progress is posted once per chunk, and disposeProgress then updates
                            // the stored record and listeners.
                            AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                                disposeProgress(task, sum.toInt(), total.toInt())
                            })

                            // contentLength is -1 when the server sends no length, so this check
                            // never matches in that case and the loop runs to end of stream.
                            if (sum == total && total > 0) {
                                break
                            }
                        }
                        // A stream that ends short of a known total is an error, and a pause or
                        // cancel break reports neither.
                        if (!stopped) {
                            if (total > 0 && sum < total) {
                                throw IOException("stream ended at $sum of $total bytes")
                            }
                            AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                                disposeCompleted(task)
                            })
                        }

                    } catch (throwable: Throwable) {
                        AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                            disposeError(task, throwable)
                        })
                    }

                    // Runs after both success and failure, and errors from flush or close are
                    // ignored.
                    try {
                        currFileOutputStream?.flush()
                        netFileInputStream?.close()
                        currFileOutputStream?.close()
                    } catch (e: Exception) {
                    }

                }
            }
        })
    }

    /**
     * Marks the stored record as errored and tells listeners. Listeners are called even when no
     * record exists for the task's URL.
     */
    private fun disposeError(task: BaseDownloadTask?, e: Throwable?) {
        val jsonStrings = mMMKV.getString(task?.url, "")
        LogUtil.logi("web_import", "id:${task?.id} fileName:${task?.filename} error--${e?.message}")
        val mDownloadFileInfo = JsonUtils.json2BeanByFastJson(jsonStrings, DownloadFileInfo::class.java)?.apply {
            // 3: error
            this.download_status = DownloadFileInfo.DOWNLOAD_STATUS_ERROR
        }
        mMMKV.putString(task?.url, JsonUtils.bean2JsonByFastJson(mDownloadFileInfo))
        mListeners.forEach {
            it.error(task, e)
        }
    }

    /**
     * Marks the record as downloading and stores soFarBytes. A positive total is stored and
     * reported. If the stored length is still 0 and the URL has had at most three probes, probes
     * are started. Otherwise the stored length is reported: a total of -1 with 8000 stored reports
     * 8000.
     */
    private fun disposeProgress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

        var mDownloadFileInfo: DownloadFileInfo? = null

        val jsonStrings = mMMKV.getString(task?.url, "")

        LogUtil.logi("web_import", "id:${task?.id} fileName:${task?.filename} progress--${if (totalBytes > 0) soFarBytes * 100 / totalBytes else 0}% ${task?.url} jsonInfo:${jsonStrings}")
        JsonUtils.json2BeanByFastJson(jsonStrings, DownloadFileInfo::class.java)?.apply { mDownloadFileInfo = this }
        // 1: downloading
        mDownloadFileInfo?.apply { download_status = DownloadFileInfo.DOWNLOAD_STATUS_DOWNLOADING }
        mDownloadFileInfo?.apply { current_length = soFarBytes.toLong() }
        var mTotalBytes = totalBytes

        if (totalBytes > 0) {
            mDownloadFileInfo?.apply { content_length = totalBytes.toLong() }
        } else if ((mDownloadFileInfo?.content_length ?: 0L) <= 0L && (mRetryCountMap[task?.url] ?: 0) <= 3) {

            // Only finished OkHttp probes raise the count, so a count of three still lets one more
            // probe through.
            if (mOkHttpClient == null) {
                mOkHttpClient = OkHttpClient()
            }

            if ((mRetryCountMap[task?.url] ?: 0) > 3) {
                return // retry over three time stop.
            }
            val request: Request = Request.Builder().url(task?.url).addHeader("Accept-Encoding", "identity").build()

            val okHttpCall = mOkHttpClient?.newCall(request)
            // When this probe gets a non-negative length, it writes that length into the record
            // read by this call and sends listeners a second progress event.
            okHttpCall?.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    synchronized(mRetryCountMap) { mRetryCountMap[task?.url] = (mRetryCountMap[task?.url] ?: 0) + 1 }
                }

                override fun onResponse(call: Call, response: Response) {
                    synchronized(mRetryCountMap) { mRetryCountMap[task?.url] = (mRetryCountMap[task?.url] ?: 0) + 1 }
                    if (response.isSuccessful) {
                        if (response.body()!!.contentLength() >= 0) {

                            mDownloadFileInfo?.apply { content_length = response.body()!!.contentLength() }
                            mMMKV.putString(task?.url, JsonUtils.bean2JsonByFastJson(mDownloadFileInfo))
                            notifyProgress(task, soFarBytes, response.body()!!.contentLength().toInt())
                        }
                    }
                    response.close()
                }
            })
            // A second probe through HttpURLConnection runs on the single-task pool. It keeps only
            // a positive length and does not change the retry count.
            ThreadPoolUtil.getInstance().addSingleTask {
                val conn = URL(task?.url).openConnection()
                conn.setRequestProperty("Accept-Encoding", "identity")
                val httpURLConnection: HttpURLConnection = conn as HttpURLConnection
                try {
                    val code = httpURLConnection.responseCode
                    LogUtil.logi("web_import", "acquire contentlength id:${task?.id} fileName:${task?.filename} ---totalsize---:${httpURLConnection.contentLength}  ---code---:${code}")
                    if (code == 200) {
                        if (httpURLConnection.contentLength > 0) {
                            mDownloadFileInfo?.apply { content_length = httpURLConnection.contentLength.toLong() }
                            mMMKV.putString(task?.url, JsonUtils.bean2JsonByFastJson(mDownloadFileInfo))
                            notifyProgress(task, soFarBytes, httpURLConnection.contentLength)
                        }
                    }
                } finally {
                    httpURLConnection.disconnect()
                }
            }
        } else {
            // When probes have run out and nothing is stored, the reported total is 0.
            mTotalBytes = (mDownloadFileInfo?.content_length
                    ?: 0L).toInt()
        }
        // This write comes before the probes finish; their later writes then add the length.
        mMMKV.putString(task?.url, JsonUtils.bean2JsonByFastJson(mDownloadFileInfo))

        notifyProgress(task, soFarBytes, mTotalBytes)
    }


    /**
     * Copies the listener list under the same lock used by register and unregister, because probe
     * threads call this method too.
     */
    private fun notifyProgress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        synchronized(this) { mListeners.toList() }.forEach {
            it.progress(task, soFarBytes, totalBytes);
        }
    }

    /**
     * Marks the record paused and forwards the event. The percentage is logged only when
     * totalBytes is positive, so there is no division by zero.
     */
    private fun disposePaused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

        var mDownloadFileInfo: DownloadFileInfo? = null

        val jsonStrings = mMMKV.getString(task?.url, "")
        if (totalBytes > 0) {
            LogUtil.logi("web_import", "id:${task?.id} fileName:${task?.filename} paused--${soFarBytes * 100 / totalBytes}% jsonInfo:${jsonStrings}")
        }

        JsonUtils.json2BeanByFastJson(jsonStrings, DownloadFileInfo::class.java)?.apply {
            mDownloadFileInfo = this
            // 4: paused
            this.download_status = DownloadFileInfo.DOWNLOAD_STATUS_PAUSE
        }
        mMMKV.putString(task?.url, JsonUtils.bean2JsonByFastJson(mDownloadFileInfo))
        mListeners.forEach {
            it.paused(task, soFarBytes, totalBytes)
        }
    }

    /**
     * Marks the record complete, fills in its length, notifies listeners and posts "download" on
     * the web_downloaded bus.
     */
    private fun disposeCompleted(task: BaseDownloadTask?) {

        var mDownloadFileInfo: DownloadFileInfo? = null

        val jsonStrings = mMMKV.getString(task?.url, "")
        // With no record stored but a file present at the task path, the file is deleted and the
        // URL is downloaded again instead of being reported as complete.
        if (TextUtils.isEmpty(jsonStrings) && File(task?.path).exists()) {
            File(task?.path).delete()
            startDownload(task?.url)
            return
        }

        LogUtil.logi("web_import", "id:${task?.id} fileName:${task?.filename} completed--jsonInfo:${jsonStrings} path:${task?.path}")
        JsonUtils.json2BeanByFastJson(jsonStrings, DownloadFileInfo::class.java)?.apply {
            mDownloadFileInfo = this
            // 2: completed
            this.download_status = DownloadFileInfo.DOWNLOAD_STATUS_DOWNLOADED
        }
        mDownloadFileInfo?.apply {
            // Falls back first to current_length, then to the file size. For example, 0 and 0 with
            // a 4096-byte file gives 4096.
            if (this.content_length <= 0L) {
                this.content_length = this.current_length.toLong()
                if (this.content_length <= 0L) {
                    this.content_length = File(this.file_path).length()
                }
            }
        }

        mMMKV.putString(task?.url, JsonUtils.bean2JsonByFastJson(mDownloadFileInfo))
        mListeners.forEach {
            it.completed(task);
        }

        CustomLiveDataBus.get().with("web_downloaded", String::class.java).postValue("download")
    }


    /**
     * Parses the stored record for url; a missing key reads back as the default empty string.
     */
    fun getDownloadInfo(url: String?): DownloadFileInfo? {
        val info = mMMKV.getString(url, "")
        return JsonUtils.json2BeanByFastJson(info ?: "", DownloadFileInfo::class.java)
    }

    /**
     * Pauses both paths: the FileDownloader task by its stored id, and the OkHttp loop through its
     * flag. Each step happens only if its record or flag entry exists.
     */
    fun pauseTask(url: String?) {
        FileDownloader.setup(Xutils.getContext())

        getDownloadInfo(url)?.apply {
            val createId = this.download_id
            LogUtil.logi("web_import", "pause id:$createId url:$url")
            FileDownloader.getImpl().pause(createId);
        }

        mCmdMap[url]?.pause = true
    }

    /**
     * The record is always removed, so queryAll stops listing the download. With fileDeleted, the
     * final and temp files are also deleted and FileDownloader state for the id is cleared. A
     * running OkHttp copy stops at its next chunk.
     */
    fun cancelTask(url: String?, fileDeleted: Boolean = false) {

        if (fileDeleted) {
            val downloadInfo = getDownloadInfo(url)
            FileDownloader.setup(Xutils.getContext())
            downloadInfo?.apply {
                val createId = this.download_id
                File(this.file_path).delete()
                File(this.file_tmp_path).delete()
                FileDownloader.getImpl().clear(createId, this.file_path)
            }
        }

        mMMKV.removeValueForKey(url)

        mCmdMap[url]?.apply {
            this.cancel = true
        }
    }

    /**
     * Unbinds the download service if it is idle and drops the singleton. The next instance call
     * builds a manager with empty listeners, maps and queue set. Code that still holds the old
     * object keeps using it.
     */
    fun clearReference() {
        FileDownloader.setup(Xutils.getContext())
        FileDownloader.getImpl().unBindServiceIfIdle()
        sWebDownloadManager = null
    }

    companion object {

        private var sWebDownloadManager: WebDownloadManager? = null

        /**
         * Checks twice, the second time under the class lock, so concurrent first calls build only
         * one manager.
         */
        val instance: WebDownloadManager?
            get() {
                if (sWebDownloadManager == null) {
                    synchronized(WebDownloadManager::class.java) {
                        if (sWebDownloadManager == null) {
                            sWebDownloadManager = WebDownloadManager()
                        }
                    }
                }
                return sWebDownloadManager
            }
    }

    /**
     * The OkHttp copy loop reads these flags on a pool thread, while pauseTask, cancelTask and the
     * main-thread pause handler write them.
     */
    class DownloadCmd(val url: String?, var pause: Boolean, var cancel: Boolean)
}
