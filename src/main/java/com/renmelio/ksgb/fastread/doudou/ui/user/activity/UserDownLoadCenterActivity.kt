/*
 * Shows the current user's finished web downloads, read as JSON WebDownloadInfo entries from an
 * MMKV store named "web_download_" plus the user id. loadWebDownloadInfos runs when the screen
 * starts and again whenever the "web_downloaded" bus channel emits. It keeps only entries with
 * status 2 whose file exists and is non-empty, deletes the rest from the store, and sorts newest
 * first. It then refills the shared list for the adapter, or shows empty status 3, and updates the
 * used and remaining storage text. The title's right button asks for confirmation, cancels every
 * listed task through WebDownloadManager and reloads.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity
import com.renmelio.common.fastread.doudou.common.util.FileUtils
import com.renmelio.ksgb.fastread.commonlib.utils.JsonUtils
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.adapter.user.WebDownloadcenterAdapter
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.manager.WebDownloadManager
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.livedatabus.CustomLiveDataBus
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.EmptyLayout
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog
import com.renmelio.common.fastread.doudou.common.view.CustomDialog
import com.dl7.recycler.helper.RecyclerViewHelper
import com.renmelio.ksgb.fastread.model.user.WebDownloadInfo
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView
import com.tencent.mmkv.MMKV

import java.io.File

class UserDownLoadCenterActivity : BaseActivity() {
    var mRecyclerView: BetterRecyclerView? = null
    var mEmptyLayout: EmptyLayout? = null
    /**
     * Passed to the adapter once and then refilled in place, so the adapter keeps seeing the same
     * list object.
     */
    var mList: MutableList<WebDownloadInfo> = mutableListOf<WebDownloadInfo>()
    var mAdapter: WebDownloadcenterAdapter? = null
    var mMMKV: MMKV? = null
    var has_download_size: TextView? = null
    var remaining_storage_size: TextView? = null
    /**
     * Added to mWebSize to form the "used" storage figure.
     */
    var mChapterSize: Long = 0
    var mWebSize: Long = 0
    var mWebCalc: Boolean = false

    override fun initView() {
        mRecyclerView = findViewById(R.id.recyler_view)
        mEmptyLayout = findViewById(R.id.empty_view)
        has_download_size = findViewById(R.id.has_download_size)
        remaining_storage_size = findViewById(R.id.remaining_storage_size)
    }

    override fun initData() {
        setTitleContent(R.mipmap.back, "下载中心", "清空")
        // The Runnable lets the adapter switch the page to empty status 3 on its own.
        mAdapter = WebDownloadcenterAdapter(this, mList, Runnable {
            mEmptyLayout?.setEmptyStatus(3)
        })
        RecyclerViewHelper.initRecyclerViewV(this, mRecyclerView, false, mAdapter)
        loadWebDownloadInfos()

        // Every value on this channel triggers a full reload; the string payload itself is
        // ignored.
        CustomLiveDataBus.get().with("web_downloaded", String::class.java).observeForever(this, Observer<String> {
            loadWebDownloadInfos()
        })
    }

    fun loadWebDownloadInfos() {
        // Created on first load and reused, so the store stays tied to the user id read at that
        // moment.
        if (mMMKV == null) {
            mMMKV = MMKV.mmkvWithID("web_download_" + UserUtils.getUserId())
        }
        var webSize = 0L
        val allKeys = mMMKV?.allKeys()
        if (allKeys?.isNotEmpty() == true) {
            mRecyclerView?.visibility = View.VISIBLE
            val downloadInfoList = mutableListOf<WebDownloadInfo>()
            allKeys.forEach { key ->
                val json = mMMKV?.getString(key, "")
                // Empty or missing JSON is skipped without being removed from the store.
                if (!TextUtils.isEmpty(json)) {
                    val downloadInfo = JsonUtils.json2BeanByFastJson(json, WebDownloadInfo::class.java)
                    if (downloadInfo != null) {
                        val file = File(downloadInfo.file_path)
                        // Example: status 2 with a 1,048,576-byte file is kept and adds 1,048,576
                        // to webSize; status 2 with a 0-byte or missing file is dropped.
                        if (downloadInfo.download_status == 2 && file.exists() && file.length() > 0) {
                            downloadInfoList.add(downloadInfo)
                            webSize += file.length()
                        } else {
                            downloadInfoList.remove(downloadInfo)
                            // Invalid entries are deleted using their url as the key, so later
                            // loads no longer see them.
                            mMMKV?.removeValueForKey(downloadInfo.url)
                        }
                    }
                }
            }
            if (downloadInfoList.size > 0) {
                // Sorts by enter_time in descending order; for example, an entry with 200 comes
                // before one with 100, and equal times keep no special order.
                downloadInfoList.sortWith(Comparator { o1, o2 ->
                    when {
                        o2.enter_time > o1.enter_time -> 1
                        o2.enter_time == o1.enter_time -> 0
                        else -> -1
                    }
                })
                // The list is replaced only when at least one valid entry exists; otherwise the
                // old rows stay in mList while the list view is hidden.
                mList.clear()
                mList.addAll(downloadInfoList)
                mAdapter?.notifyDataSetChanged()
                mEmptyLayout?.hide()
            } else {
                mRecyclerView?.visibility = View.GONE
                mEmptyLayout?.setEmptyStatus(3)
            }
        } else {
            mRecyclerView?.visibility = View.GONE
            mEmptyLayout?.setEmptyStatus(3)
        }
        // Called on every path, so an empty store still updates the text, showing the used size as
        // mChapterSize plus 0.
        setWebDownloadSize(webSize)
    }

    @SuppressLint("SetTextI18n")
    fun setWebDownloadSize(webSize: Long) {
        mWebSize = webSize
        mWebCalc = true
        if (mWebCalc) {
            val hasDownloadSize = mChapterSize + mWebSize
            // The used size is formatted by FileUtils.getFormatSize, and the remaining space comes
            // from FileUtils.getReadSystem.
            has_download_size?.text = "已用：${FileUtils.getFormatSize(hasDownloadSize.toDouble())}"
            remaining_storage_size?.text = "剩余：${FileUtils.getReadSystem()}"
            mWebCalc = false
        }
    }

    override fun onRightClick(v: View?) {
        // With nothing listed, no confirmation dialog is shown.
        if (mList.isEmpty()) {
            return
        }
        CommonDialog.show(this, "确定清空下载的内容？", object : CustomDialog.Callback {
            override fun onSure(dialog: Dialog) {
                clearAll()
                dialog.dismiss()
            }

            override fun onCancel(dialog: Dialog) {
                dialog.dismiss()
            }
        }).setSureText("清空")
    }

    /**
     * Cancels each listed task by url and then reloads from MMKV, so the screen shows whatever
     * entries cancelTask leaves in the store.
     */
    fun clearAll() {
        for (it in mList) {
            WebDownloadManager.instance?.cancelTask(it.url)
        }
        mList.clear()
        loadWebDownloadInfos()
    }

    /**
     * Intentionally empty; this screen uses no request results from the base activity.
     */
    override fun onSuccessful(data: Any?, tag: Int, params: MutableMap<Any?, Any?>?) {}

    override fun getLayoutId() = R.layout.user_web_download_center_activity
}
