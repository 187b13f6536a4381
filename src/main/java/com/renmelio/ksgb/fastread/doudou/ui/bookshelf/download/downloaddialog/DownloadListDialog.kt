/*
 * Shows a bottom dialog listing web download records and keeps each row's state up to date as
 * downloads report back. On creation it loads every record through WebDownloadManager on the
 * background pool and builds the adapter on the main thread. Only after that does it register as a
 * download listener, unless it was already dismissed. Each download callback finds the row by URL
 * and sets download_status (1 downloading, 2 done, 3 error, 4 paused) before refreshing. dismiss
 * undoes both the EventBus and the manager registrations.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.downloaddialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Handler
import android.os.Message
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.DownloadListener
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.adapter.WebDownloadAdapter
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.manager.WebDownloadManager
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper.FileImportHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.event.ImportEvent
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView
import com.liulishuo.filedownloader.BaseDownloadTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ParcelCreator")
class DownloadListDialog(val activity: AppCompatActivity, tag: String = ""): Dialog(activity, R.style.bottom_dialog_style), Parcelable, DownloadListener {

    var mAdapter: WebDownloadAdapter? = null

    /**
     * Time of the last throttled refresh; starting at 0 lets the first progress refresh pass.
     */
    var mLastTimeStamp: Long = 0L

    /**
     * Set by dismiss so the async load callback does not register a listener for a closed dialog.
     */
    private var mDismissed = false

    private val mHandler: Handler


    companion object {
        fun show(activity: AppCompatActivity, tag: String = "") {
            val dialog = DownloadListDialog(activity, tag)
            val window = dialog.window
            val lp = window!!.attributes
            // Full screen width, anchored at the bottom; these attributes are applied before show.
            lp.width = DisplayUtils.getScreenWidth(activity)
            lp.gravity = Gravity.BOTTOM
            dialog.window!!.attributes = lp

            dialog.show()
        }
    }

    init {
        setContentView(R.layout.import_download_list_layout_dialog)

        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }

        EventBus.getDefault().register(this)

        // The load is tied to the activity's lifecycle, so destroying the activity cancels it and
        // the callback below never runs.
        CoroutineHelper.then(CoroutineHelper.load(activity as AppCompatActivity) {
            WebDownloadManager.instance?.queryAll()
        }) {
            // If the manager is absent or returns null, the adapter stays null and every callback
            // below does nothing.
            mAdapter = if(it != null) WebDownloadAdapter(activity, it, tag) else null
            RecyclerViewHelper.initRecyclerViewV(activity, findViewById<BetterRecyclerView>(R.id.recycler_view), false, mAdapter)
            if((it?.size?:0) > 0) findViewById<BetterRecyclerView>(R.id.recycler_view).scrollToPosition(0)
            // Skipped when dismiss ran during the load, since its unregister would already have
            // happened.
            if (!mDismissed) WebDownloadManager.instance?.register(this)
        }

        // error() calls handleMessage directly instead of posting, so this body runs on whichever
        // thread reported the error.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // Only error() builds these messages, always with the task as obj.
                val task = msg.obj as BaseDownloadTask
                val downloadFileInfo = mAdapter?.list?.find { it.url == task.url }
                if (null != downloadFileInfo) {
                    // 下载出错
                    downloadFileInfo.download_status = 3
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun dismiss() {
        mDismissed = true
        EventBus.getDefault().unregister(this)
        WebDownloadManager.instance?.unregister(this)
        // Listener cleanup still happens when the activity is finishing; only the window dismissal
        // is skipped.
        if(!activity.isFinishing) {
            super.dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleImportEvent(event: ImportEvent) {
        (activity as FileImportHelper.Host).dismissLoading()
        when(event.code) {
            // Only code 1 refreshes the list; other codes just hide the loading indicator.
            1 -> {
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        // The record comes from the manager, not the list, because a newly queued task may not be
        // listed yet.
        val downloadFileInfo = WebDownloadManager.instance?.getDownloadInfo(task?.url)
        downloadFileInfo?.let {
            var repeat = mAdapter?.list?.find { item -> TextUtils.equals(task?.url, item.url) }
            // A new URL goes to the top with a fresh enter_time; it is added only if the adapter's
            // list is mutable.
            if(repeat == null) {
                it.enter_time = System.currentTimeMillis()
                (mAdapter?.list as? MutableList)?.add(0, it)
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        val downloadFileInfo = mAdapter?.list?.find { it.url == task?.url }
        if (null != downloadFileInfo) {
            // Byte counts are stored even when the throttle below skips the redraw.
            downloadFileInfo.current_length = soFarBytes.toLong()
            downloadFileInfo.content_length = totalBytes.toLong()
            // 下载中
            downloadFileInfo.download_status = 1

            // 控制刷新频率为350ms
            notifyDataSetChanged(task, soFarBytes, totalBytes)
        }
    }

    override fun error(task: BaseDownloadTask, e: Throwable) {
        val msg = Message()
        msg.obj = task
        mHandler.handleMessage(msg)
    }

    override fun completed(task: BaseDownloadTask?) {
        val downloadFileInfo = mAdapter?.list?.find { it.url == task?.url }
        if (null != downloadFileInfo) {
            // 下载完成
            downloadFileInfo.download_status = 2
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        val downloadFileInfo = mAdapter?.list?.find { it.url == task?.url }
        if (null != downloadFileInfo) {
            // 已暂停
            downloadFileInfo.download_status = 4
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun warn(task: BaseDownloadTask?) {

    }

    /**
     * 控制刷新频率为350ms
     * @param task
     * @param soFarBytes
     * @param totalBytes
     */
    private fun notifyDataSetChanged(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        var curTimeStamp = System.currentTimeMillis()
        // Example: last refresh at 1000 ms, progress at 1200 gives 200 < 350, so no redraw;
        // progress at 1400 gives 400, so it refreshes and stores 1400.
        if (curTimeStamp - mLastTimeStamp >= 350) {
            // Notifies once for each entry matching the task URL whose status is 1.
            mAdapter?.list?.forEach { if (task?.url == it.url && it.download_status == 1)
                mAdapter?.notifyDataSetChanged() }
            mLastTimeStamp = curTimeStamp
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the throttle timestamp is written; nothing else of the dialog goes into the parcel.
        parcel.writeLong(this.mLastTimeStamp)
    }

    override fun describeContents(): Int {
        // 0 means the parcel holds no file descriptors.
        return 0
    }
}
