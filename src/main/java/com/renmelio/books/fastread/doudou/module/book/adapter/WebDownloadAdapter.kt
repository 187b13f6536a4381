/*
 * Binds each DownloadFileInfo: a shortened name, the size or a downloading label, and one of three
 * views chosen by download_status. Every tap forwards to the WebDownloadManager singleton by url.
 * Delete also removes the item from the list shared with the caller and redraws. The other taps do
 * not redraw here, so a row keeps the state it had at bind time until the adapter is notified
 * again.
 */
package com.renmelio.books.fastread.doudou.module.book.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.bean.DownloadFileInfo
import com.renmelio.books.fastread.doudou.module.book.utils.WebDownloadManager
import com.renmelio.books.fastread.doudou.module.book.view.CirclePercentView
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.FileUtils

/**
 * Books being downloaded from web pages. download_status: 0 waiting, 1 downloading (a tap on the
 * progress pauses), 2 done, 3 failed (a tap retries), 4 paused (a tap resumes). Delete cancels the
 * download and drops the row. tag names the page the list is shown on.
 */
class WebDownloadAdapter(context: Context?, val list: MutableList<DownloadFileInfo>, val tag: String? = "") :
    BaseQuickAdapter<DownloadFileInfo>(context, list) {

    override fun attachLayoutRes(): Int = R.layout.item_web_download_layout

    override fun convert(holder: BaseViewHolder, item: DownloadFileInfo, position: Int) {
        val name = item.file_name ?: ""
        // A name longer than 8 characters shows its first 8 followed by "...": a 10-character name
        // becomes 8 plus "...". A null name shows empty.
        holder.setText(R.id.title, if (name.length > 8) name.substring(0, 8) + "..." else name)
        // A length of 0 or less, meaning the size is not known yet, shows "下载中" instead of a
        // formatted size.
        holder.setText(R.id.total_bytes, if (item.content_length > 0) "大小：" + FileUtils.getFormatSize(item.content_length.toDouble()) else "下载中")
        // If the manager instance is null, no cancel happens, but the row is still removed from
        // the list.
        holder.setOnClickListener(R.id.delete, View.OnClickListener {
            WebDownloadManager.instance?.cancelTask(item.url, true)
            list.remove(item)
            notifyDataSetChanged()
        })
        val pause = holder.getView<ImageView>(R.id.pause)
        val downloading = holder.getView<View>(R.id.downloading_container)
        val progress = holder.getView<CirclePercentView>(R.id.progress_bar)
        val state = holder.getView<android.widget.TextView>(R.id.download_complete_or_error)
        // This listener is set in every state. The progress view is visible while downloading and
        // in the fallback branch, so a tap there also pauses.
        progress.setOnClickListener { WebDownloadManager.instance?.pauseTask(item.url) }
        when (item.download_status) {
            DownloadFileInfo.DOWNLOAD_STATUS_DOWNLOADING -> {
                DisplayUtils.visible(downloading)
                DisplayUtils.gone(pause, state)
                // Example: 450 of 1000 bytes gives 45. 1000 of 1000 gives 100, capped to 99, so
                // 100% is never drawn here. An unknown length gives 0.
                val percent = if (item.content_length <= 0) 0 else minOf(99L, item.current_length * 100 / item.content_length)
                progress.setPercentage(percent.toFloat())
            }
            DownloadFileInfo.DOWNLOAD_STATUS_DOWNLOADED -> {
                DisplayUtils.visible(state)
                DisplayUtils.gone(pause, downloading)
                state.text = "已下载"
                // Holders are reused, so the retry listener from an error row must be cleared
                // here.
                state.setOnClickListener(null)
            }
            DownloadFileInfo.DOWNLOAD_STATUS_ERROR -> {
                DisplayUtils.visible(state)
                DisplayUtils.gone(pause, downloading)
                state.text = "下载错误"
                // A retry starts the same url again through downloadFile.
                state.setOnClickListener { WebDownloadManager.instance?.downloadFile(item.url) }
            }
            DownloadFileInfo.DOWNLOAD_STATUS_PAUSE -> {
                DisplayUtils.visible(pause)
                DisplayUtils.gone(downloading, state)
                // Resuming also goes through downloadFile with the same url.
                pause.setOnClickListener { WebDownloadManager.instance?.downloadFile(item.url) }
            }
            else -> {
                DisplayUtils.visible(downloading)
                DisplayUtils.gone(pause, state)
                progress.setPercentage(0f)
            }
        }
    }
}
