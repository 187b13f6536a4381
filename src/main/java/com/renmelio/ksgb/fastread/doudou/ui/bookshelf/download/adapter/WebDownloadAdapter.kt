/*
 * Binds each downloaded-web-file row in a list: it shows a shortened name and a size, then picks
 * one of several view states from the item's download_status. Taps in those states drive
 * WebDownloadManager by the item's url: they pause, restart or cancel the download, or on failure
 * retry it. Other taps hand a finished file to FileImportHelper.joinShelf, or open the file in
 * NewAdBookReaderActivity once it has been imported. The adapter shares the list it was given with
 * its delete handler, which removes rows from that same list.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.renmelio.ksgb.fastread.doudou.R

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.bean.DownloadFileInfo
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper.FileImportHelper
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.manager.WebDownloadManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.NewAdBookReaderActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.base.BaseActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.view.CirclePercentView
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.ksgb.fastread.model.view.SuperTextView

/**
 * The tag is passed through to FileImportHelper.joinShelf, and a null tag means the add-to-shelf
 * tap only shows loading. The list must really be mutable, because the delete handler casts it to
 * MutableCollection.
 */
class WebDownloadAdapter(val context: Context?, val list: List<DownloadFileInfo>, val tag: String? = "") : BaseQuickAdapter<DownloadFileInfo>(context, list) {

    override fun attachLayoutRes(): Int = R.layout.import_download_web_layout_item


    override fun getItemId(i: Int): Long {
        return super.getItemId(i)
    }

    override fun convert(holder: BaseViewHolder?, item: DownloadFileInfo?, i: Int) {

        var file_name: String? = item?.file_name
        // Names longer than 8 characters keep their first 8 and gain "...", so "abcdefghij"
        // becomes "abcdefgh...".
        if (file_name?.length!! > 8) {
            file_name = file_name?.substring(0, 8) + "..."
        }

        holder?.setText(R.id.title, file_name)?.setOnClickListener(R.id.delete, View.OnClickListener {
            // Deleting cancels the manager's task first, then drops the row locally and redraws
            // the whole list.
            WebDownloadManager.instance?.cancelTask(item?.url)
            (this.list as MutableCollection<DownloadFileInfo?>).remove(item)
            notifyDataSetChanged()
        })?.setText(R.id.total_bytes, "大小：" + item?.content_length?.let { Utils.sizeFormat(it, 2) })
        // With a size of 0, or no item, the size text set just above is replaced by the
        // in-progress label.
        if ((item?.content_length ?: 0L) == 0L) {
            holder?.setText(R.id.total_bytes, "下载中")
        }


        val pause = holder?.getView(R.id.pause) as ImageView?
        val downloading_container = holder?.getView<View>(R.id.downloading_container)
        val progress_bar = holder?.getView(com.renmelio.ksgb.fastread.commonlib.R.id.progress_bar) as CirclePercentView?
        val download_complete_or_error = holder?.getView(R.id.download_complete_or_error) as SuperTextView?
        val delete = holder?.getView<View>(R.id.holder)
        // The view with id holder acts as a pause button, as does the progress ring below; both
        // call pauseTask with the same url.
        delete?.setOnClickListener {
            LogUtils.logi("web_import_click", "----------pause----------")
            WebDownloadManager.instance?.pauseTask(item?.url)
        }

        progress_bar?.setOnClickListener {
            LogUtils.logi("web_import_click", "----------progress pause----------")
            WebDownloadManager.instance?.pauseTask(item?.url)
        }

        // Each branch shows some of the pause icon, progress container, holder view and result
        // button, and hides the rest, so a recycled row never keeps an earlier state. In status 4
        // the pause icon's tap restarts the download through downloadFile.
        if (item?.download_status == 4) {
            DisplayUtils.visible(pause)
            DisplayUtils.gone(downloading_container, download_complete_or_error, delete)
            pause?.setOnClickListener {
                WebDownloadManager.instance?.downloadFile(item?.url)
            }
        } else if (item?.download_status == 1) {
            DisplayUtils.visible(downloading_container, delete)
            DisplayUtils.gone(pause, download_complete_or_error)

            // With an unknown or zero total the ring stays at 0 and binding stops here, which also
            // avoids dividing by zero below.
            if (item.content_length <= 0L) {
                progress_bar?.setPercentage(0F)
                return
            } else {
                // The Long division truncates, so 512 of 1024 gives 50. Overshoot is clamped to
                // 99: 2100 of 2000 gives 105, which becomes 99. Only a current length from the
                // total up to just under 101% of it yields exactly 100.
                var percent = item.current_length * 100 / item.content_length
                if (percent > 100) {
                    percent = 99
                }
                progress_bar?.setPercentage(percent.toFloat())
                if (percent == 100.toLong()) {
                    // A total of exactly 206 bytes at 100% shows the pause icon instead of
                    // completing.
                    if (item.content_length != 206L) {
                        // Writing status 2 into the item makes later binds of this row take the
                        // status 2 branch.
                        item.download_status = 2
                        DisplayUtils.visible(download_complete_or_error)
                        DisplayUtils.gone(pause, downloading_container, delete)
                        if (!FileImportHelper.isImported(item.file_path)) {

                            download_complete_or_error?.setText("加入书架")
                            holder?.setText(R.id.total_bytes, "大小：" + Utils.sizeFormat(item.content_length, 2))

                            download_complete_or_error?.setOnClickListener {
                                context as FileImportHelper.Host
                                context.showLoading("")
                                // The map holds a single entry, this file's path marked true, and
                                // that is what joinShelf receives.
                                val arrayOf = mutableMapOf<String?, Boolean>()
                                arrayOf[item?.file_path] = true
                                // showLoading has already run, so with a null tag the loading
                                // state is shown and joinShelf is never called.
                                tag?.let {
                                    FileImportHelper.joinShelf(context, tag, arrayOf)
                                }
                            }
                        } else {
                            download_complete_or_error?.setText("已加入")
                            download_complete_or_error?.setOnClickListener {}
                        }
                    } else {
                        DisplayUtils.visible(pause)
                        DisplayUtils.gone(download_complete_or_error, downloading_container, delete)
                    }
                }
            }

        } else if (item?.download_status == 2) {
            DisplayUtils.visible(download_complete_or_error)
            DisplayUtils.gone(pause, downloading_container, delete)
            // The button's label and action depend on the import check. Files not yet imported
            // offer joining the shelf, and imported ones open the reader.
            if (!FileImportHelper.isImported(item.file_path)) {

                download_complete_or_error?.setText("加入书架")
                holder?.setText(R.id.total_bytes, "大小：" + Utils.sizeFormat(item.content_length, 2))

                download_complete_or_error?.setOnClickListener {
                    // Tapping requires the host activity to be an import host (FileImportHelper.Host),
                    // or the cast throws.
                    context as FileImportHelper.Host
                    context.showLoading("")
                    val arrayOf = mutableMapOf<String?, Boolean>()
                    arrayOf[item?.file_path] = true
                    tag?.let {
                        FileImportHelper.joinShelf(context, tag, arrayOf)
                    }
                }
            } else {
                download_complete_or_error?.setText("开始阅读")
                download_complete_or_error?.setOnClickListener {
                    // The reader is started from the base adapter's mContext, not from the
                    // constructor's context, with the file path, a read-spend of "0" and type txt.
                    val intent = Intent(mContext, NewAdBookReaderActivity::class.java)
                    intent.putExtra("book_path", item.file_path)
                    intent.putExtra("book_read_spend", "0")
                    intent.putExtra("book_type", "txt")
                    mContext.startActivity(intent)
                }
            }

        } else if (item?.download_status == 3) {
            DisplayUtils.visible(download_complete_or_error)
            DisplayUtils.gone(pause, downloading_container, delete)
            download_complete_or_error?.setText("下载错误")
            download_complete_or_error?.setOnClickListener {
                // The retry only happens when the network is available; otherwise the tap does
                // nothing.
                if (NetUtils.isNetworkAvailable(ApplicationContext.context())) {
                    WebDownloadManager.instance?.downloadFile(item?.url)
                }
            }

        } else if (item?.download_status == 0) {
            // Status 0 shows the progress container at 0% with no pause or result controls.
            DisplayUtils.visible(downloading_container)
            DisplayUtils.gone(pause, download_complete_or_error, delete)
            progress_bar?.setPercentage(0F)
        }

    }
}
