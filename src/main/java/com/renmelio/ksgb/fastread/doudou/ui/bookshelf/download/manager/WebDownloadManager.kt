/*
 * Keeps one record per url for web novel downloads in a per-user MMKV store and drives each
 * download through FileDownloader, falling back to a plain OkHttp stream when FileDownloader
 * reports an error. downloadFile queues a task whose shared listener creates the record on pending
 * and routes progress, pause and completion to the dispose methods. The OkHttp path, through
 * DownloadByOkHttpCallback and DownloadResponseRunnable, reports through the same methods. Each
 * dispose method reloads the record, sets download_status (1 progress, 2 completed, 3 error, 4
 * paused, while pending writes 0), saves it and notifies registered DownloadListeners.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.manager

import android.text.TextUtils
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager
import com.renmelio.ksgb.fastread.commonlib.utils.JsonUtils
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.MD5Util
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPoolUtil
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.DownloadListener
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.bean.DownloadFileInfo
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.livedatabus.CustomLiveDataBus
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.IOException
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
import org.json.JSONObject

class WebDownloadManager private constructor() {
    /**
     * Created lazily by disposeProgress or downloadByOkHttp and shared by the length probes and
     * the fallback downloads.
     */
    public var mOkHttpClient: OkHttpClient? = null
    /**
     * register and unregister change this list under the manager's lock; notifyProgress copies it
     * under that lock, while the other dispatchers iterate it directly.
     */
    var mListeners: MutableList<DownloadListener> = mutableListOf()
    /**
     * Built once on the first downloadFile call, so one listener serves every task.
     */
    var mFileDownloadQueueSet: FileDownloadQueueSet? = null

    /**
     * Counts finished OkHttp length probes per url; only the OkHttp probe callbacks raise it, and
     * disposeProgress starts new probes only while it is at most 3.
     */
    val mRetryCountMap: MutableMap<String?, Int> = Collections.synchronizedMap(mutableMapOf())
    /**
     * Length hint per url from downloadFile, used by pending when FileDownloader reports a total
     * of 0.
     */
    private val mContentLengthMap = mutableMapOf<String?, Long>()
    /**
     * Store opened for the user id at construction; keys are urls and values are DownloadFileInfo
     * JSON.
     */
    private var mMMKV: MMKV
    /**
     * DownloadByOkHttpCallback fills this on each successful response. pauseTask and cancelTask
     * only flip flags on an entry that already exists, so they affect the OkHttp fallback alone.
     * DownloadResponseRunnable reads the entry before each write.
     */
    var mCmdMap: ConcurrentMap<String?, DownloadCmd> = ConcurrentHashMap()
    companion object {
        private var sWebDownloadManager: WebDownloadManager? = null

        // Creates the manager once under the class lock; after clearReference the next access
        // builds a fresh one bound to the current user's store.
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

    init {
        mMMKV = MMKV.mmkvWithID("web_download_" + UserUtils.getUserId())
    }

    /**
     * Unbinds the FileDownloader service and forgets the singleton; code still holding the old
     * manager keeps using its store and maps.
     */
    fun clearReference() {
        FileDownloader.setup(ApplicationContext.context())
        FileDownloader.getImpl().unBindService()
        sWebDownloadManager = null
    }

    /**
     * Pauses through both paths: FileDownloader by the stored download_id, whose paused callback
     * then reaches disposePaused, and the OkHttp reader through its command flag, which posts
     * disposePaused itself. With no stored record only the flag is set.
     */
    fun pauseTask(url: String?) {
        FileDownloader.setup(ApplicationContext.context())
        val info = getDownloadInfo(url);
        info?.apply {
            LogUtils.logi("web_import", "pause id:$download_id url:$url")
            FileDownloader.getImpl().pause(download_id)
        }
        val cmd = mCmdMap[url];
        cmd?.apply {
            pause = true
        }

    }

    /**
     * Always removes the stored record, so queryAll no longer lists the url. It also sets the
     * cancel flag, which stops the OkHttp reader without any callback. With isDelete the final and
     * temporary files and FileDownloader's own record are removed as well.
     */
    fun cancelTask(url: String?, isDelete: Boolean = false) {
        if (isDelete) {
            val info = getDownloadInfo(url)
            FileDownloader.setup(ApplicationContext.context())
            info?.apply {
                File(file_path).delete()
                File(file_tmp_path).delete()
                FileDownloader.getImpl().clear(download_id, file_path)
            }
        }
        mMMKV.removeValueForKey(url)
        val cmd = mCmdMap[url];
        cmd?.apply {
            cancel = true
        }
    }

    /**
     * Parses the JSON stored under url; callers null-check the result before use.
     */
    fun getDownloadInfo(url: String?): DownloadFileInfo? {
        val jsonInfo = mMMKV.getString(url, "") ?: ""
        return JsonUtils.json2BeanByFastJson(jsonInfo, DownloadFileInfo::class.java)
    }

    /**
     * 查询全部下载记录，已完成但文件缺失的记录会被移除，结果按加入时间倒序排列
     *
     * @return
     */
    fun queryAll(): List<DownloadFileInfo>? {
        val keys = mMMKV.allKeys()
        val infos = mutableListOf<DownloadFileInfo>()
        keys?.run {
            keys.forEach {
                val jsonInfo = mMMKV.getString(it, "")
                if (!TextUtils.isEmpty(jsonInfo)) {
                    val downloadInfo =
                        JsonUtils.json2BeanByFastJson(jsonInfo, DownloadFileInfo::class.java)
                    downloadInfo?.run {
                        // Only completed records are checked against disk; a missing or
                        // zero-length file deletes the record from the store, keyed by its url
                        // field.
                        if (downloadInfo.download_status == 2) {
                            val file = File(downloadInfo.file_path)
                            if (file.exists() && file.length() > 0) {
                                infos.add(downloadInfo)
                            } else {
                                mMMKV.removeValueForKey(downloadInfo.url)
                            }

                        } else {
                            infos.add(downloadInfo)
                        }
                    }
                }
            }
        }
        infos.sortWith(EnterTimeComparator)
        // Always a list, empty when no record is stored.
        return infos
    }


    @Synchronized
    fun register(listener: DownloadListener) {
        // Adding the same listener twice is ignored.
        if (mListeners.contains(listener)) {
            return
        }
        mListeners.add(listener)
    }

    @Synchronized
    fun unregister(listener: DownloadListener) {
        mListeners.remove(listener)
    }

    /**
     * length is a size hint kept for pending; FileDownloader is set up on every call and the queue
     * listener is built only once.
     */
    fun downloadFile(url: String?, length: Long = 0) {
        FileDownloader.setup(ApplicationContext.context())
        mContentLengthMap[url] = length
        if (mFileDownloadQueueSet == null) {
            mFileDownloadQueueSet = FileDownloadQueueSet(
                object : FileDownloadListener() {

                    override fun warn(task: BaseDownloadTask?) {
                        LogUtils.logi("web_import", "id:${task?.id} fileName:${task?.filename} warn--")
                        mListeners?.forEach {
                            it.warn(task)
                        }
                    }

                    /**
                     * 下载完成
                     *
                     * @param task
                     */
                    override fun completed(task: BaseDownloadTask?) {
                        disposeCompleted(task)
                    }

                    /**
                     * 等待，已经进入下载队列，记录下载信息
                     *
                     * @param totalBytes 文件总大小
                     */
                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        LogUtils.logi(
                            "web_import",
                            "id:${task?.id} fileName:${task?.filename} pending-- totalBytes:${totalBytes} soFarBytes:${soFarBytes}"
                        )


                        // A new record is built on every pending, replacing any earlier one for
                        // the url and resetting enter_time, so a re-queued download moves to the
                        // top of queryAll.
                        var downloadFileInfo = DownloadFileInfo()
                        downloadFileInfo.url = task?.url
                        // With totalBytes 0 the hint from downloadFile is used: downloadFile(url,
                        // 5000) followed by pending with 0 stores 5000, and with no hint it stores
                        // 0.
                        downloadFileInfo.content_length =
                            if (totalBytes.toLong() == 0L) (mContentLengthMap[task?.url] ?: 0L) else totalBytes.toLong()
                        // Throws if task is null.
                        downloadFileInfo.download_id = task?.id!!
                        downloadFileInfo.download_status = 0

                        // Runs before the new record is saved, so it sees the same record or
                        // default path that startDownload saw and normally yields the same name
                        // and path.
                        val fileInfo = getWebNovelPathInfo(task.url);
                        downloadFileInfo.file_name = fileInfo[0]
                        downloadFileInfo.file_path = fileInfo[1]
                        downloadFileInfo.file_tmp_path = FileDownloadUtils.getTempPath(downloadFileInfo.file_path)
                        downloadFileInfo.enter_time = System.currentTimeMillis()

                        mMMKV.putString(
                            downloadFileInfo.url,
                            JsonUtils.bean2JsonByFastJson(downloadFileInfo)
                        )

                        mListeners?.forEach {
                            it.pending(task, soFarBytes, totalBytes)
                        }


                    }

                    /**
                     * 错误，改用 OkHttp 重新下载
                     */
                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        LogUtils.logi(
                            "web_import",
                            "id:${task?.id} fileName:${task?.filename} erroe--downloadbyokhttp :${e?.message}"
                        )

                        // The path is recomputed, so if a file now exists at the recorded path the
                        // fallback writes to a name with a higher number.
                        downloadByOkHttp(task?.url, getWebNovelPathInfo(task?.url)[1], task)
                    }


                    /**
                     * 下载中
                     *
                     * @param soFarBytes  已下载字节
                     * @param totalBytes 文件总大小
                     */
                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        disposeProgress(task, soFarBytes, totalBytes)
                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        disposePaused(task, soFarBytes, totalBytes)
                    }
                })

            // FileDownloader retries a failed task once before error triggers the OkHttp fallback.
            mFileDownloadQueueSet?.setAutoRetryTimes(1)
        }

        startDownload(url)
    }

    /**
     * Called on the OkHttp thread by DownloadByOkHttpCallback and on the main thread by
     * DownloadResponseRunnable; it marks the record status 3 and forwards the error.
     */
    internal fun disposeError(task: BaseDownloadTask?, e: Throwable?) {

        val jsonInfo = mMMKV.getString(task?.url, "")
        LogUtils.logi(
            "web_import",
            "id:${task?.id} fileName:${task?.filename} error--${e?.message}"
        )
        val downloadFileInfo =
            JsonUtils.json2BeanByFastJson(jsonInfo, DownloadFileInfo::class.java)
        downloadFileInfo?.run {
            download_status = 3
        }
        mMMKV.putString(task?.url, JsonUtils.bean2JsonByFastJson(downloadFileInfo))
        mListeners?.forEach {
            it.error(task, e)
        }
    }

    /**
     * Saves status 1 and the bytes so far, then picks the total to report. A positive totalBytes
     * is stored. Otherwise a stored positive content_length is reported instead: totalBytes -1
     * with 5000 stored reports 5000. With neither, two background probes look up the size while
     * this call still reports totalBytes.
     */
    internal fun disposeProgress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        var total = totalBytes
        val jsonInfo = mMMKV.getString(task?.url, "")
        LogUtils.logi(
            "web_import",
            "id:${task?.id} fileName:${task?.filename} progress--${if (totalBytes > 0) soFarBytes * 100 / totalBytes else 0}% ${task?.url} jsonInfo:${jsonInfo}"
        )
        val downloadFileInfo =
            JsonUtils.json2BeanByFastJson(jsonInfo, DownloadFileInfo::class.java)
        downloadFileInfo?.run {
            download_status = 1
        }
        downloadFileInfo?.run {
            current_length = soFarBytes.toLong()
        }
        if (totalBytes > 0) {
            downloadFileInfo?.run {
                content_length = totalBytes.toLong()
            }
        } else if ((if (downloadFileInfo != null) downloadFileInfo.content_length else 0) <= 0 && (mRetryCountMap[task?.url] ?: 0) <= 3) {
            if (mOkHttpClient == null) {
                mOkHttpClient = OkHttpClient()
            }
            val count = mRetryCountMap[task?.url] ?: 0
            if (count > 3) {
                return
            }

            mOkHttpClient?.let {
                // Asks the server for an uncompressed body so Content-Length matches the bytes
                // saved.
                val request = Request.Builder().url(task?.url)
                    .addHeader("Accept-Encoding", "identity").build()
                val call = it.newCall(request)

                call?.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // A failed probe still counts toward the limit.
                        synchronized(mRetryCountMap) { mRetryCountMap[task?.url] = (mRetryCountMap[task?.url] ?: 0) + 1 }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        synchronized(mRetryCountMap) { mRetryCountMap[task?.url] = (mRetryCountMap[task?.url] ?: 0) + 1 }
                        if (response.isSuccessful) {
                            // contentLength is -1 when unknown, so 0 is accepted here, while the
                            // HttpURLConnection probe needs a positive length. A successful probe
                            // saves this call's record with the found length and sends one more
                            // progress event.
                            if (response.body()?.contentLength()!! >= 0) {
                                downloadFileInfo.content_length = response.body()?.contentLength()!!
                                mMMKV.putString(
                                    task?.url,
                                    JsonUtils.bean2JsonByFastJson(downloadFileInfo)
                                )
                                notifyProgress(task, soFarBytes, response.body()!!.contentLength().toInt())
                            }
                        }
                        response.close()
                    }

                })
            }

            // Second probe over HttpURLConnection on ThreadPoolUtil; it runs alongside the OkHttp
            // probe, so both may report.
            ThreadPoolUtil.getInstance().addSingleTask(Runnable {
                val url = URL(task?.url)
                val connection = url.openConnection()
                connection.setRequestProperty("Accept-Encoding", "identity")
                val httpURLConnection = connection as HttpURLConnection
                try {
                    val code = httpURLConnection.getResponseCode()
                    LogUtils.logi(
                        "web_import",
                        "acquire contentlength id:${task?.id} fileName:${task?.filename} ---totalsize---:${httpURLConnection.getContentLength()}  ---code---:${code}"
                    )
                    // getContentLength is -1 when absent, so only a 200 reply with a positive
                    // length is used.
                    if (code == 200 && httpURLConnection.getContentLength() > 0) {
                        downloadFileInfo.content_length = httpURLConnection.getContentLength().toLong()
                        mMMKV.putString(task?.url, JsonUtils.bean2JsonByFastJson(downloadFileInfo))
                        notifyProgress(task, soFarBytes, httpURLConnection.getContentLength())

                    }
                } finally {
                    httpURLConnection.disconnect()
                }
            })
        } else {
            // The stored length fills in when FileDownloader's total is not positive.
            total = (if (downloadFileInfo != null) downloadFileInfo.content_length else 0).toInt()
        }

        // In the probe branch total is still totalBytes, so listeners see the unknown total until
        // a probe finishes.
        mMMKV.putString(task?.url, JsonUtils.bean2JsonByFastJson(downloadFileInfo))
        notifyProgress(task, soFarBytes, total)
    }

    /**
     * Copies the listeners under the same lock as register and unregister, then calls them outside
     * it; the probe threads reach this too.
     */
    private fun notifyProgress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        synchronized(this) { mListeners.toList() }.forEach {
            it.progress(task, soFarBytes, totalBytes)
        }
    }

    internal fun disposePaused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        val jsonInfo = mMMKV.getString(task?.url, "")
        // The percentage is logged only when totalBytes is positive.
        if (totalBytes > 0) {
            LogUtils.logi(
                "web_import",
                "id:${task?.id} fileName:${task?.filename} paused--${soFarBytes * 100 / totalBytes}% jsonInfo:${jsonInfo}"
            )
        }
        val downloadFileInfo =
            JsonUtils.json2BeanByFastJson(jsonInfo, DownloadFileInfo::class.java)
        downloadFileInfo?.run {
            download_status = 4
        }
        mMMKV.putString(task?.url, JsonUtils.bean2JsonByFastJson(downloadFileInfo))
        mListeners?.forEach {
            it.paused(task, soFarBytes, totalBytes)
        }
    }

    /**
     * Runs for FileDownloader completions and, posted to the main thread, for the OkHttp reader.
     */
    internal fun disposeCompleted(task: BaseDownloadTask?) {
        val jsonInfo = mMMKV.getString(task?.url, "")
        // An absent record is read as {} so JSONObject does not throw, and optInt then yields 0.
        val json = JSONObject(if (TextUtils.isEmpty(jsonInfo)) "{}" else jsonInfo)
        // A stored content_length of 206 only shows the failure toast; the record is still marked
        // complete and broadcast.
        if (json.optInt("content_length") == 206) {
            ToastUtil.showMessage("下载失败")
        }
        LogUtils.logi(
            "web_import",
            "id:${task?.id} fileName:${task?.filename} completed--jsonInfo:${jsonInfo} path:${task?.targetFilePath}"
        )


        val downloadFileInfo =
            JsonUtils.json2BeanByFastJson(jsonInfo, DownloadFileInfo::class.java)
        downloadFileInfo?.run {
            download_status = 2
        }
        // Fills a missing length from current_length, then from the file on disk: content_length
        // -1, current_length 0 and a 12,345-byte file store 12,345.
        if ((if (downloadFileInfo != null) downloadFileInfo.content_length else 0) <= 0) {
            downloadFileInfo?.run {
                content_length = current_length
            }
            downloadFileInfo?.run {
                if (content_length <= 0) {
                    content_length = File(file_path).length()
                }
            }
        }
        mMMKV.putString(task?.url, JsonUtils.bean2JsonByFastJson(downloadFileInfo))
        mListeners.forEach {
            it.completed(task)
        }

        // Listeners run first, then the web_downloaded bus receives "download".
        CustomLiveDataBus.get().with("web_downloaded", String::class.java).postValue(
            "download"
        )
    }

    /**
     * Tags the task with the url's MD5 and writes it to the path from getWebNovelPathInfo; the
     * queue is started on every call.
     */
    private fun startDownload(url: String?) {
        val queueTask =
            FileDownloader.getImpl().create(url).setTag(MD5Util.md5(url) as Any)
                .setPath(getWebNovelPathInfo(url)[1])

        mFileDownloadQueueSet?.downloadTogether(queueTask)
        mFileDownloadQueueSet?.start()
    }


    // 返回 [文件名, 文件路径]，文件已存在时在文件名后追加或递增序号
    private fun getWebNovelPathInfo(url: String?): List<String> {
        val download_fileInfo = getDownloadInfo(url)

        var path = CacheManager.getInstance().getWebNovelPath(url)
        var fileName = CacheManager.getInstance().getWebNovelFileName(url)

        download_fileInfo?.let {
            path = download_fileInfo.file_path
            fileName = download_fileInfo.file_name
        }

        var newFileName = fileName


        // Only this one path is checked, so the new name is not itself tested for an existing
        // file.
        if (File(path).exists()) {
            var rightSignIndex = fileName.indexOf(")")
            var leftSignIndex = fileName.indexOf("(")
            // Counts only when the first ')' is the last character. book(2) becomes book(3) and
            // book(a) stays as it is. A name without that ending, such as book, becomes book(2).
            if (rightSignIndex > 0 && leftSignIndex >= 0 && rightSignIndex == fileName.length - 1) {
                val number =
                    fileName.substring(leftSignIndex + 1, fileName.length - 1)
                val newName = fileName.substring(0, leftSignIndex)

                if (TextUtils.isDigitsOnly(number)) {
                    newFileName = "$newName" + "(" + (number.toInt() + 1) + ")"

                }
            } else {
                newFileName = "$fileName(2)"
            }
        }

        var result = mutableListOf<String>()
        result.add(newFileName)
        // The path is the web novel data directory, then the chosen name, then .txt, so book(2)
        // ends in book(2).txt.
        result.add("${CacheManager.getInstance().getWebNovelDataTxt()}${newFileName}.txt")
        return result
    }

    /**
     * Stop flags for one OkHttp fallback read, polled by DownloadResponseRunnable before each
     * write; the reader clears pause after it reports the pause.
     */
    class DownloadCmd {
        val url: String?
        var pause: Boolean = false
        var cancel: Boolean = false

        constructor(url: String?, pause: Boolean, cancel: Boolean) {
            this.url = url
            this.pause = pause
            this.cancel = cancel
        }
    }

    /**
     * Fallback after FileDownloader's error: fetches the url with identity encoding on the shared
     * client, and DownloadByOkHttpCallback streams the body to destPath.
     */
    private fun downloadByOkHttp(url: String?, destPath: String, task: BaseDownloadTask?) {
        LogUtils.logi(
            "web_import",
            "downloadByOkHttp id:${task?.id} fileName:${task?.filename} "
        )
        if (mOkHttpClient == null) {
            mOkHttpClient = OkHttpClient()
        }

        val request = Request.Builder().url(url).addHeader("Accept-Encoding", "identity").build()
        val call = mOkHttpClient.let { it?.newCall(request); }
        call?.enqueue(DownloadByOkHttpCallback(this, task, url, destPath))
    }
}
