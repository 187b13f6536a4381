/*
 * Lists web downloads in a RecyclerView, with each row showing the file name and a formatted size.
 * Tapping a row opens the file in the reader route as a txt book. The delete button first asks for
 * confirmation. On confirmation it removes the record through the routed book service, drops the
 * row from the shared list and refreshes the whole adapter. It then tells the host activity to
 * recalculate its size total.
 */
package com.renmelio.download.fastread.doudou.module.download.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.CustomDialog
import com.renmelio.download.fastread.doudou.R
import com.renmelio.download.fastread.doudou.module.download.activity.DownLoadCenterActivity
import com.renmelio.download.fastread.doudou.module.download.bean.WebDownloadInfo

/**
 * The list is mutated in place on delete, so the caller's list shrinks too. isClear is optional
 * and runs only when a deletion empties the list. The context must be a DownLoadCenterActivity,
 * because the delete path casts it to that class.
 */
class WebDownloadcenterAdapter(val context: Context, val list: MutableList<WebDownloadInfo>, private val isClear: Runnable?= null) : BaseQuickAdapter<WebDownloadInfo>(context, list) {

    override fun attachLayoutRes(): Int {
        return R.layout.item_web_s_download_layout
    }

    override fun convert(holder: BaseViewHolder?, item: WebDownloadInfo?, position: Int) {
        val title_s = holder?.getView<TextView>(R.id.title_s)
        val size_s = holder?.getView<TextView>(R.id.size_s)

        title_s?.text = item?.file_name
        // If item is null, let yields null and string concatenation appends the text "null" after
        // the fixed prefix. The size is formatted by Utils.sizeFormat with 2 as its second
        // argument.
        size_s?.text = "已下载 共" + item?.let { Utils.sizeFormat(it.content_length, 2) }
        holder?.setOnClickListener(R.id.del, object : View.OnClickListener {
            override fun onClick(v: View?) {
                CommonDialog.show(mContext as Activity, "确定删除此下载内容？", object : CustomDialog.Callback {
                    override fun onSure(dialog: Dialog) {
                        // The stored record is deleted by url before the local row is removed. If
                        // the service cannot be found, the safe call skips the stored delete but
                        // the row is still removed.
                        ARouter.getInstance().navigation(BookBussinessService::class.java)?.deleteWebDownloadInfo(item?.url)
                        list.removeAt(position)
                        notifyDataSetChanged()
                        // The empty check runs after removal, so isClear fires only when the last
                        // remaining row is deleted.
                        if (list.isEmpty()) {
                            isClear?.run()
                        }
                        (context as DownLoadCenterActivity).calcSize()
                        dialog.dismiss()
                    }

                    override fun onCancel(dialog: Dialog) {
                        dialog.dismiss()
                    }

                }).setSureText("删除")
            }

        })
        holder?.convertView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The four reader parameters are placed in a LinkedHashMap, which keeps them in
                // insertion order. Each value is null when item is null.
                val data: MutableMap<String, String?> =  LinkedHashMap()
                data.put("book_type", "txt")
                data.put("book_path", item?.file_path)
                data.put("book_title", item?.file_name)
                data.put("book_url", item?.url)
                ARouterUtils.toActivity("/book/reader_new", data)
            }

        })
    }
}
