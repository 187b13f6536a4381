/*
 * Receives the OkHttp reply for a fallback download. Network failures and non-2xx codes go to
 * disposeError on the OkHttp thread. A successful response is streamed to disk by
 * DownloadResponseRunnable on the thread pool.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.manager

import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPoolUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class DownloadByOkHttpCallback(
        val manager: WebDownloadManager,
        val task: BaseDownloadTask?,
        val url: String?,
        val destPath: String,
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        manager.disposeError(task, e)
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            response.close()
            manager.disposeError(task, IOException("HTTP ${response.code()}"))
            return
        }
        // Replacing the entry clears any pause or cancel flag left from an earlier run of this url
        // before reading starts.
        manager.mCmdMap.put(url, WebDownloadManager.DownloadCmd(url, false, false));
        ThreadPoolUtil.getInstance().addTask(DownloadResponseRunnable(this, response));
    }
}
