/*
 * Binds WebDownloadInfo entries into the usercenter_download_item row through the dl7
 * BaseQuickAdapter and shows each file's name and formatted size. The delete button asks for
 * confirmation and then cancels the download in WebDownloadManager. It also removes the row from
 * the shared list and asks the host activity to reload. Tapping a row opens the file in
 * NewAdBookReaderActivity as a txt book.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.manager.WebDownloadManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.NewAdBookReaderActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserDownLoadCenterActivity
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog
import com.renmelio.common.fastread.doudou.common.view.CustomDialog
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.ksgb.fastread.model.user.WebDownloadInfo

/**
 * The caller's list is changed directly on deletion, and isClear is an optional callback for when
 * that list becomes empty.
 */
class WebDownloadcenterAdapter(
        val context: Context,
        val list: MutableList<WebDownloadInfo>,
        private val isClear: Runnable? = null
) : BaseQuickAdapter<WebDownloadInfo>(context, list) {

    override fun convert(holder: BaseViewHolder?, item: WebDownloadInfo?, position: Int) {

        val title = holder?.getView<TextView>(R.id.title_s)
        val size = holder?.getView<TextView>(R.id.size_s)
        title?.text = item?.file_name
        size?.text = "已下载 共" + (item?.let { Utils.sizeFormat(item.content_length, 2) })

        //删除按钮的处理

        holder?.setOnClickListener(R.id.del, object : View.OnClickListener {
            override fun onClick(view: View) {
                CommonDialog.show(mContext as Activity, "确定删除此下载内容？", object : CustomDialog.Callback {
                    override fun onSure(dialog: Dialog) {

                        WebDownloadManager.instance?.cancelTask(item?.url)
                        // The position was captured when the row was bound, and
                        // notifyDataSetChanged rebinds every row, so the other listeners get
                        // current positions.
                        list.removeAt(position)
                        notifyDataSetChanged()
                        // isClear runs only after the last entry is removed. The reload that
                        // follows casts context, so this adapter needs a
                        // UserDownLoadCenterActivity as its context or it throws
                        // ClassCastException.
                        if(list.size==0){
                            isClear?.run()
                        }
                        (context as UserDownLoadCenterActivity).loadWebDownloadInfos()
                        dialog.dismiss()
                    }

                    override fun onCancel(dialog: Dialog) {
                        dialog.dismiss()

                    }
                }).setSureText("删除")

            }
        })

        // item的处理
        holder?.convertView?.setOnClickListener {
            val intent = Intent(mContext, NewAdBookReaderActivity::class.java)
            // The reader gets the local path and the source URL, an empty reading progress and a
            // fixed "txt" book type.
            intent.putExtra("book_path", item?.file_path)
            intent.putExtra("book_read_spend", "")
            intent.putExtra("book_type", "txt")
            intent.putExtra("book_url", item?.url)
            context.startActivity(intent)

        }


    }


    /**
     * This layout must contain the title_s, size_s and del views that convert looks up.
     */
    override fun attachLayoutRes(): Int {
        return R.layout.usercenter_download_item
    }
}
