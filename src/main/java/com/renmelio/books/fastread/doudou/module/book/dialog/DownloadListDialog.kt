/*
 * Shows a bottom-sheet list of web downloads and keeps it updated while downloads run. On creation
 * it loads all download records through WebDownloadManager, builds a WebDownloadAdapter around
 * them, and registers the dialog as a DownloadListener. Each listener callback finds the row by
 * task URL, changes its status or byte counts, and refreshes the adapter. Import results arrive
 * through EventBus. dismiss undoes both registrations, and a flag stops the async load from
 * registering after the dialog has closed.
 */
package com.renmelio.books.fastread.doudou.module.book.dialog

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView

import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.adapter.WebDownloadAdapter
import com.renmelio.books.fastread.doudou.module.book.bean.DownloadFileInfo
import com.renmelio.books.fastread.doudou.module.book.event.ImportEvent
import com.renmelio.books.fastread.doudou.module.book.utils.DownloadListener
import com.renmelio.books.fastread.doudou.module.book.utils.WebDownloadManager
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.downloaddialog.CoroutineHelper
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView

import com.liulishuo.filedownloader.BaseDownloadTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The init block casts activity to AppCompatActivity, so callers must pass one that is non-null.
 */
class DownloadListDialog(val activity: BaseActivity?, tag: String? = "") : Dialog(activity, R.style.bottom_dialog_style), DownloadListener {

    var mAdapter: WebDownloadAdapter? = null
    /**
     * Time of the last throttled refresh. It starts at 0, so the first progress callback always
     * refreshes.
     */
    var mLastTimeStamp: Long = 0
    /**
     * Set by dismiss so the load callback, if it finishes later, skips registering the listener.
     */
    private var mDismissed = false

    init {
        setContentView(R.layout.dialog_download_list_layout)
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        // Paired with the unregister in dismiss. Without it handleImportEvent never fires.
        EventBus.getDefault().register(this)

        // The list returned by queryAll goes to the second lambda, which builds the adapter and
        // sets up the RecyclerView.
        CoroutineHelper.then(CoroutineHelper.load(activity as AppCompatActivity) { WebDownloadManager.instance?.queryAll() }, {
            // When the query gives null, mAdapter stays null, and every listener callback below
            // then does nothing through its safe calls.
            mAdapter = if (it == null) {
                null
            } else {
                WebDownloadAdapter(activity, it, tag)
            }
            RecyclerViewHelper.initRecyclerViewV(activity, findViewById(R.id.recycler_view), false, mAdapter)
            // A null list counts as size 0, so the view only scrolls to the top when rows exist.
            if ((it?.size ?: 0)>0) {
                findViewById<BetterRecyclerView>(R.id.recycler_view).scrollToPosition(0)
            }
            if (!mDismissed) {
                WebDownloadManager.instance?.register(this@DownloadListDialog)
            }
        })

    }


    /**
     * The flag is set before unregistering so that a load still running cannot register again
     * afterwards.
     */
    override fun dismiss() {
        mDismissed = true
        EventBus.getDefault().unregister(this@DownloadListDialog)
        WebDownloadManager.instance?.unregister(this@DownloadListDialog)
        if (!activity?.isFinishing!!) {
            super.dismiss()
        }
    }

    companion object {

        /**
         * Stretches the window to the full screen width and pins it to the bottom before showing
         * it.
         */
        fun show(activity: BaseActivity?, tag: String? = "") {
            val dialog = DownloadListDialog(activity, tag)
            val window = dialog.window!!
            val layoutParams = window.attributes
            layoutParams.width = DisplayUtils.getScreenWidth(activity)
            layoutParams.gravity = Gravity.BOTTOM
            dialog.window!!.attributes = layoutParams
            dialog.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleImportEvent(event: ImportEvent) {
        activity?.dismissLoading()
        // Only a successful import refreshes the rows.
        if (event.code == ImportEvent.IMPORT_SUCCESS) {
            mAdapter?.notifyDataSetChanged()
        } else {
            val message = event.code
        }
    }

    /**
     * Adds an unseen URL at the top with the current enter_time. A URL already in the list only
     * triggers a refresh. Tasks that WebDownloadManager has no info for are ignored.
     */
    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        val downloadFileInfo = WebDownloadManager.instance?.getDownloadInfo(task?.url)
        if (downloadFileInfo != null) {
            var isNotContain = false
            mAdapter?.list?.forEach {
                if (TextUtils.equals(task?.url, it.url)) {
                    isNotContain = true
                }
            }
            if (!isNotContain) {
                downloadFileInfo.enter_time = System.currentTimeMillis()
                mAdapter?.list?.add(0, downloadFileInfo)
            }
            mAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Stores the byte counts and marks the row as downloading, then leaves the refresh to the
     * throttled helper.
     */
    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        val downloadFileInfo = mAdapter?.list?.find {
            it.url == task?.url
        }
        if (downloadFileInfo != null) {
            downloadFileInfo.current_length = soFarBytes.toLong()
            downloadFileInfo.content_length = totalBytes.toLong()
            downloadFileInfo.download_status = DownloadFileInfo.DOWNLOAD_STATUS_DOWNLOADING
            notifyDataSetChanged(task, soFarBytes, totalBytes)
        }

    }

    /**
     * Marks the matching row as downloaded and refreshes at once, without throttling.
     */
    override fun completed(task: BaseDownloadTask?) {
        val downloadFileInfo = mAdapter?.list?.find {
            it.url == task?.url
        }
        if (downloadFileInfo != null) {
            downloadFileInfo.download_status = DownloadFileInfo.DOWNLOAD_STATUS_DOWNLOADED
            mAdapter?.notifyDataSetChanged()
            LogUtil.logi("--=kl", " completed")
        }
    }

    /**
     * A paused row keeps its last byte counts and only changes status.
     */
    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        val downloadFileInfo = mAdapter?.list?.find {
            it.url == task?.url
        }
        if (downloadFileInfo != null) {
            downloadFileInfo.download_status = DownloadFileInfo.DOWNLOAD_STATUS_PAUSE
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Warnings are ignored and do not change the list.
     */
    override fun warn(task: BaseDownloadTask?) {
    }

    // Refreshes the list at most once every 350 ms while a download is in progress
    private fun notifyDataSetChanged(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        val current = System.currentTimeMillis()
        // With the last refresh at 1000 ms, a call at 1200 is skipped (200 < 350), while a call at
        // 1360 refreshes (360 ≥ 350) and stores 1360.
        if (current - mLastTimeStamp >= 350) {
            mAdapter?.list?.forEach {
                if (task?.url == it.url && it.download_status == DownloadFileInfo.DOWNLOAD_STATUS_DOWNLOADING) {
                    mAdapter?.notifyDataSetChanged()
                    LogUtil.logi("--=kl", " notifyDataSetChanged")
                }
            }
            // Updated even when no downloading row matches, which restarts the 350 ms window.
            mLastTimeStamp = current
        }

    }

    /**
     * Marks the matching row as failed. The throwable itself is not used.
     */
    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        val downloadFileInfo = mAdapter?.list?.find {
            it.url == task?.url
        }
        if (downloadFileInfo != null) {
            downloadFileInfo.download_status = DownloadFileInfo.DOWNLOAD_STATUS_ERROR
            mAdapter?.notifyDataSetChanged()
        }
    }
}
