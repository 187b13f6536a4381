/*
 * Scans a configured set of external-storage folders in the background for .txt files larger than
 * 1 KB and shows them in three lists: modified today, within the last five days, and older.
 * loadFiles builds the folder list and starts one parallel getFiles walk per folder on the IO
 * dispatcher. Once every walk finishes, sort orders the results newest first and, on the main
 * thread, splits them into the three adapter-backed lists. Tapping a row toggles its path in
 * mFileSelectMap, which drives the size summary and the join-shelf request. Import results come
 * back as an ImportEvent on EventBus and update the rows and the selection.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bumptech.glide.Glide
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.bean.LocalFileInfo
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper.FileImportHelper
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.livedatabus.CustomLiveDataBus
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.ReaderBaseUiActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.event.ImportEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.dl7.recycler.helper.RecyclerViewHelper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

class IntelligenceImportFragment : BaseFragment() {

    /**
     * Created lazily by formatDate, which is synchronized because getFiles calls it from several
     * IO coroutines at once.
     */
    var mFormat: SimpleDateFormat? = null
    var mTargetDirs = mutableListOf<String>()
    var mLoadJobs = mutableListOf<Job>()
    /**
     * Every scan coroutine appends here concurrently, which is why it is a copy-on-write list;
     * sort later replaces its contents with the same items ordered newest first.
     */
    var mFilterFiles = CopyOnWriteArrayList<LocalFileInfo>() // 所有文件
    /**
     * The three bucket lists are the same list objects the adapters were built on, so clearing and
     * refilling them and then calling notifyDataSetChanged is enough to refresh the rows.
     */
    var mTodayFiles = CopyOnWriteArrayList<LocalFileInfo>()
    var mWeekendFiles = CopyOnWriteArrayList<LocalFileInfo>()
    var mOtherFiles = CopyOnWriteArrayList<LocalFileInfo>()


    var mSelectedTotalSize: TextView? = null

    var mJoinShelf: TextView? = null
    var mSearchAgain: TextView? = null

    /**
     * Holds file paths already bucketed during one sort pass so a path found twice lands in only
     * one list; it is emptied at the end of every pass.
     */
    var mFileSet: MutableSet<String> = mutableSetOf<String>()
    /**
     * Set while a scan or sort is in progress so loadFiles ignores re-entry; cleared at the end of
     * the main-thread part of sort and in onDestroyView.
     */
    var mLoadingMark = false
    var mEmptyLayout: View? = null
    var mTodayLabel: View? = null
    var mWeekendLabel: View? = null
    var mOtherLabel: View? = null
    var mLoading: ImageView? = null
    var mLoadingContainer: View? = null
    var mNodataLayout: View? = null
    var mScrollerLayout: ConsecutiveScrollerLayout? = null

    /**
     * Maps file path to selected state; deselected entries stay as false rather than being
     * removed, so readers must check the value, not just the key.
     */
    var mFileSelectMap = mutableMapOf<String?, Boolean>()
    var mTodayAdapter: MyFileAdapter? = null
    var mOtherAdapter: MyFileAdapter? = null
    var mWeekendAdapter: MyFileAdapter? = null

    var mTodayRecyclerView: RecyclerView? = null
    var mWeekendRecyclerView: RecyclerView? = null
    var mOtherRecyclerView: RecyclerView? = null

    var mStopQry: TextView? = null


    /**
     * Falls back to a fixed primary-storage path if the platform call throws.
     */
    private fun getSdcardDirPath(): String {
        try {
            return Environment.getExternalStorageDirectory().absolutePath
        } catch (e: Throwable) {
            return "/storage/emulated/0"
        }
    }

    private fun search() {
        loadFiles()
    }

    /**
     * Needs at least one entry whose value is true; a map holding only false entries gets the same
     * "nothing selected" toast as an empty map.
     */
    private fun joinShelf() {
        if (mFileSelectMap.isEmpty()) {
            ToastUtil.showMessage("未选中文件")
            return
        } else {
            var total = 0
            for ((k, v) in mFileSelectMap.entries) {
                if (v) {
                    total++
                }
            }
            if (total == 0) {
                ToastUtil.showMessage("未选中文件")
                return
            }
        }
        // The spinner stays up until handleImportEvent receives the result and calls
        // dismissLoading; the class name is passed as a tag so only this fragment reacts to its
        // own result.
        showLoading("")
        FileImportHelper.joinShelf(activity as FileImportHelper.Host?, javaClass.name, mFileSelectMap)
    }

    override fun updateViews() {
        super.updateViews()
        // Each view refresh starts a new scan with the spinner, unless one is already running.
        loadFiles()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view = inflater.inflate(R.layout.import_intelligenceimport_layout_fragment, container, false)
        mEmptyLayout = view.findViewById(R.id.emptyLayout)
        mTodayLabel = view.findViewById(R.id.today_result_label)
        mWeekendLabel = view.findViewById(R.id.weekend_result_label)
        mOtherLabel = view.findViewById(R.id.other_result_label)
        mLoading = view.findViewById<ImageView>(R.id.file_scan)
        mLoadingContainer = view.findViewById<View>(R.id.file_scan_container)
        mNodataLayout = view.findViewById(R.id.no_data)
        mSelectedTotalSize = view.findViewById(R.id.total_size)
        mTodayRecyclerView = view.findViewById(R.id.today_result)
        mWeekendRecyclerView = view.findViewById(R.id.weekend_result)
        mOtherRecyclerView = view.findViewById(R.id.other_result)
        mScrollerLayout = view.findViewById(R.id.scrollerLayout) as ConsecutiveScrollerLayout?
        mTodayAdapter = MyFileAdapter(activity, mTodayFiles)
        mOtherAdapter = MyFileAdapter(activity, mOtherFiles)
        mWeekendAdapter = MyFileAdapter(activity, mWeekendFiles)
        mJoinShelf = view.findViewById(R.id.join_shelf)
        mSearchAgain = view.findViewById(R.id.search)
        mStopQry = view.findViewById(R.id.stop_qry)

        // The join button starts gray; showSelectTotalSize switches it to the theme color only
        // when something is selected.
        mJoinShelf?.setTextColor(Color.parseColor("#CBCBCB"))
        RecyclerViewHelper.initRecyclerViewV(activity, mTodayRecyclerView, false, mTodayAdapter)
        RecyclerViewHelper.initRecyclerViewV(activity, mWeekendRecyclerView, false, mWeekendAdapter)
        RecyclerViewHelper.initRecyclerViewV(activity, mOtherRecyclerView, false, mOtherAdapter)
        view.findViewById<TextView>(R.id.search).setOnClickListener {
            search()
        }
        view.findViewById<TextView>(R.id.join_shelf).setOnClickListener {
            joinShelf()
        }
        mNodataLayout?.setOnClickListener {
            loadFiles()
        }
        // Stopping cancels the running scan jobs and then sorts whatever has already been
        // collected, so partial results are still shown.
        mStopQry?.setOnClickListener {
            cancel()
            sort()
        }
        mScrollerLayout?.visibility = View.GONE
        // The guard avoids a second registration when the view is recreated, since unregister
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        resetTotalsizeShow()
        return view
    }

    private fun resetTotalsizeShow() {
        mSelectedTotalSize?.text = "${Utils.sizeFormat(0L, 2)}"
        mJoinShelf?.setTextColor(Color.parseColor("#CBCBCB"))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A finished web download reloads the list without showing the scan animation; the
        // observer is tied to the view lifecycle, so it stops when the view is destroyed.
        CustomLiveDataBus.get().with("web_downloaded", String::class.java).observe(viewLifecycleOwner) {
            loadFiles(false)
        }
    }

    /**
     * Does nothing while mLoadingMark is set. Earlier jobs are cancelled and the old results
     * cleared before the new scan starts.
     */
    private fun loadFiles(showLoading: Boolean = true) {
        if (mLoadingMark) {
            return
        }
        mLoadingMark = true
        if (showLoading) {
            mLoading?.let {
                Glide.with(ApplicationContext.context()).load(R.drawable.ic_file_scan).into(it)
            }
            mLoading?.visibility = View.VISIBLE
            mLoadingContainer?.visibility = View.VISIBLE

        } else {
            mLoading?.visibility = View.GONE
            mNodataLayout?.visibility = View.GONE
            mLoadingContainer?.visibility = View.GONE
        }
        cancel()
        mFilterFiles.clear()
        mTargetDirs.clear()
        val sdcardDirPath = getSdcardDirPath()
        var dirNameArray = ApplicationContext.context().resources.getStringArray(R.array.scan_dir_names)
        // Without configured names, two default folders under the storage root are scanned.
        if (dirNameArray.isEmpty()) {
            mTargetDirs.add(sdcardDirPath + File.separator + "Android" + File.separator + "data")
            mTargetDirs.add(sdcardDirPath + File.separator + "BaiduNetdisk")
        } else {
            // Each entry uses "#" between path segments, e.g. "a#b" becomes root/a/b/ and then has
            // its trailing separator removed by the substring below, giving root/a/b.
            dirNameArray.forEach {
                val split = it.split("#")
                var dirName = sdcardDirPath + File.separator
                for (item in split) {
                    dirName += item + File.separator
                }
                dirName = dirName.substring(0, dirName.length - 1)
                mTargetDirs.add(dirName)
            }
        }
        LogUtils.logi("local_import", "start scan dir -- ")
        for (s in mTargetDirs) {
            LogUtils.logi("local_import", "dir:$s")
        }
        // One async child is started per target folder inside the IO job, so the folders are
        // walked in parallel and the whole set is cancelled together through this single job.
        var loadJob = GlobalScope.launch(Dispatchers.IO) {
            val start = System.currentTimeMillis()
            var jobs = mutableListOf<Deferred<Unit>>()
            mTargetDirs.forEach { it ->
                val result = async {
                    getFiles(it, ".txt", true)
                }
                jobs.add(result)
            }
            // sort runs only after every folder walk has returned, so the UI never sees a
            // half-filled result unless the user presses stop.
            jobs.awaitAll()  // 等待所有目录扫描完成
            // Duration is logged in whole seconds, so a 1.8 s scan logs "cost:0s".
            LogUtils.logi("local_import", "cost:${(System.currentTimeMillis() - start) / 1000}s")
            LogUtils.logi("local_import", "final mFilterFiles.size -- ${mFilterFiles.size}")
            sort()
        }
        mLoadJobs.add(loadJob)
    }


    internal fun sort() {
        // Stops early if the host activity is finishing; a null activity passes this check and is
        // handled again in the main-thread block below.
        if (activity != null && activity!!.isFinishing) {
            return
        }
        try {
            var listTemp = mutableListOf<LocalFileInfo>()
            listTemp.addAll(mFilterFiles)
            // The comparator returns 1 when the second item is newer, so the list is ordered
            // newest first, e.g. times 100 and 200 sort as 200, 100.
            listTemp.sortWith(Comparator { or, op ->
                if (op.last_modify_time > or.last_modify_time) {
                    1
                } else if (op.last_modify_time == or.last_modify_time) {
                    0
                } else {
                    -1
                }
            })
            mFilterFiles.clear()
            mFilterFiles.addAll(listTemp)
        } catch (e: Throwable) {
        }
        // Bucketing and view updates run on the main thread because they change adapter data and
        // view visibility.
        var sortJob = GlobalScope.launch(Dispatchers.Main) {
            if (activity == null || activity!!.isFinishing) {
                return@launch
            }
            mTodayFiles.clear()
            mWeekendFiles.clear()
            mOtherFiles.clear()
            // Today's files are found by comparing formatted day strings, so anything stamped with
            // the current calendar date goes first, whatever the hour.
            var now = formatDate(System.currentTimeMillis())
            mFilterFiles.forEach {
                if (TextUtils.equals(it.last_modify_time_s, now)) {
                    synchronized(mFileSet, {
                        if (!mFileSet.contains(it.file_path)) {
                            mTodayFiles.add(it)
                            mFileSet.add(it.file_path)
                        }
                    })
                } else {
                    synchronized(mFileSet, {
                        if (!mFileSet.contains(it.file_path)) {
                            // Other files are bucketed by whole elapsed days counted from now, not
                            // by calendar date, so a file from 5.9 days ago (truncated to 5) lands
                            // in the recent list and one from 6 days ago goes to the older list.
                            var dayDiff = calcDayDiff(it.last_modify_time, System.currentTimeMillis())
                            if (dayDiff <= 5) {
                                mWeekendFiles.add(it)
                            } else {
                                mOtherFiles.add(it)
                            }

                            mFileSet.add(it.file_path)
                        }
                    })
                }
            }
            mLoading?.visibility = View.GONE
            mLoadingContainer?.visibility = View.GONE
            mNodataLayout?.visibility = View.GONE
            // mFileSet still holds every bucketed path at this point, so its size tells whether
            // any file was found before it is cleared below.
            if (mFileSet.size == 0) {
                mScrollerLayout?.visibility = View.GONE
                mNodataLayout?.visibility = View.VISIBLE
                mSearchAgain?.visibility = View.GONE
            } else {
                mSearchAgain?.visibility = View.VISIBLE
                mScrollerLayout?.visibility = View.VISIBLE
                mTodayLabel?.visibility = if (mTodayFiles.size == 0) View.GONE else View.VISIBLE
                mTodayAdapter?.notifyDataSetChanged()
                mWeekendLabel?.visibility = if (mWeekendFiles.size == 0) View.GONE else View.VISIBLE
                mWeekendAdapter?.notifyDataSetChanged()
                mOtherLabel?.visibility = if (mOtherFiles.size == 0) View.GONE else View.VISIBLE
                mOtherAdapter?.notifyDataSetChanged()
            }

            // Clearing the flag here, only after the UI update, lets the next loadFiles run.
            mLoadingMark = false
            synchronized(mFileSet, {
                mFileSet.clear()
            })
        }
        mLoadJobs.add(sortJob)
    }

    /**
     * Walks path recursively and adds each matching file to mFilterFiles. A missing or unreadable
     * folder yields a null listing and is skipped. When justCurDir is false, the first regular
     * file met ends the walk of that folder, including its remaining entries; callers here pass
     * true, so every entry is visited.
     */
    internal suspend fun getFiles(path: String?, extention: String, justCurDir: Boolean) {
        path?.let {
            val files = File(it).listFiles() ?: return@let
            files.forEach {
                if (it.isFile) {
                    // The extension match ignores case, and files of 1024 bytes or less are
                    // skipped.
                    if (it.path.endsWith(extention, true) && it.length() > 1024) {
                        var item = LocalFileInfo()
                        item.file_name = it.name
                        item.file_path = it.path
                        item.extention = ".txt"
                        item.file_length = it.length()
                        item.last_modify_time = it.lastModified()
                        item.file_length_s = Utils.sizeFormat(it.length(), 2)
                        item.last_modify_time_s = formatDate(it.lastModified())
                        mFilterFiles.add(item)
                    }
                    if (!justCurDir) { // 停止扫描当前目录
                        return@let
                    }
                } else if (it.isDirectory) { // 文件夹
                    // Any path containing "/." is skipped, which leaves out hidden folders and
                    // everything below them.
                    if (!it.path.contains("/.")) { // 不是隐藏文件夹
                        getFiles(it.path, extention, justCurDir)
                    }
                }
            }
        }
    }


    @Synchronized
    private fun formatDate(time: Long): String {
        if (mFormat == null) {
            mFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        }
        var value = Date(time)
        return mFormat?.format(value) ?: ""
    }

    /**
     * Takes the absolute difference, so order of arguments does not matter, and truncates to whole
     * 24-hour days, e.g. 36 hours gives 1.
     */
    private fun calcDayDiff(before: Long, after: Long): Int {
        var result = abs(after - before)
        return (result / (1000 * 60 * 60 * 24)).toInt()
    }

    /**
     * Cancels every job started so far, both scan and sort jobs; jobs that have already completed
     * are not affected.
     */
    private fun cancel() {
        for (job in mLoadJobs) {
            job.cancel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cancel()
        // Resetting the flag lets the next view creation start a fresh scan after the cancelled
        // jobs never reached the end of sort.
        mLoadingMark = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleImportEvent(event: ImportEvent) {
        dismissLoading()
        if (event.code == 1) {
            if (event.tag == javaClass.name) {
                ToastUtil.showMessage("成功加入书架")
                EventBus.getDefault().post(ShelfEvent(3))
            }

            // After a successful import, each now-imported file is deselected so it no longer
            // counts toward the selected size, and the adapter is refreshed to show its imported
            // label.
            AndroidSchedulers.mainThread().scheduleDirect {
                mTodayFiles?.forEach {
                    if (FileImportHelper.isImported(it.file_path)) {
                        mTodayAdapter?.notifyDataSetChanged()
                        mFileSelectMap.put(it.file_path, false)
                    }
                }
                mWeekendFiles?.forEach {
                    if (FileImportHelper.isImported(it.file_path)) {
                        mWeekendAdapter?.notifyDataSetChanged()
                        mFileSelectMap.put(it.file_path, false)
                    }
                }
                mOtherFiles!!.forEach {
                    if (FileImportHelper.isImported(it.file_path)) {
                        mOtherAdapter?.notifyDataSetChanged()
                        mFileSelectMap.put(it.file_path, false)
                    }
                }
                showSelectTotalSize()
            }


        } else if (event.code == 0) {
            if (event.tag == javaClass.name) {
                ToastUtil.showMessage("加入书架失败:${event.errorDesc}")
            }
        } else if (event.code == 2) {
            AndroidSchedulers.mainThread().scheduleDirect {
                mWeekendAdapter?.notifyDataSetChanged()
                mTodayAdapter?.notifyDataSetChanged()
                mOtherAdapter?.notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun showSelectTotalSize() {
        var total = 0L
        var itemCount = 0
        for ((k, v) in mFileSelectMap.entries) {
            if (v) {
                itemCount++
                total += File(k).length()
            }
        }
        if (itemCount > 0) {
            mSelectedTotalSize?.text = "${Utils.sizeFormat(total, 2)} (${itemCount}${resources.getString(R.string.item)})"
            mJoinShelf?.setTextColor(ApplicationContext.context().resources.getColor(R.color.theme))
        } else {
            resetTotalsizeShow()
        }
    }

    /**
     * Binds one row per file; the selection toggle writes into the fragment's mFileSelectMap,
     * which is shared by all three lists.
     */
    inner class MyFileAdapter(val context: Context?, val list: List<LocalFileInfo>) : BaseQuickAdapter<LocalFileInfo>(context, list) {
        override fun attachLayoutRes(): Int {
            return R.layout.import_file_show_layout_item
        }

        override fun convert(holder: BaseViewHolder?, item: LocalFileInfo?, position: Int) {
            holder?.setText(R.id.title, item?.file_name)?.setText(R.id.date, item?.last_modify_time_s)?.setText(R.id.size, item?.file_length_s)
            var selectView = holder?.getView<ImageView>(R.id.select)
            var importedView = holder?.getView<TextView>(R.id.imported)
            // Already imported files show the imported label instead of the selector and get an
            // empty click handler, which replaces any toggle handler left over from a recycled
            // row.
            if (FileImportHelper.isImported(item?.file_path)) {
                selectView?.visibility = View.GONE
                importedView?.visibility = View.VISIBLE
                holder?.convertView?.setOnClickListener {

                }
                return
            } else {
                selectView?.visibility = View.VISIBLE
                importedView?.visibility = View.GONE
            }
            // A missing entry counts as not selected, same as an explicit false.
            selectView?.setImageResource(if (mFileSelectMap[item?.file_path] == false || mFileSelectMap[item?.file_path] == null) R.mipmap.ic_local_import_unselect else R.mipmap.ic_local_import_select)
            holder?.convertView?.setOnClickListener {
                var key = item?.file_path
                var value = mFileSelectMap[key]
                // A null or false value becomes true and true becomes false; the summary is then
                // recomputed from the whole map.
                mFileSelectMap.put(key, value != true)
                notifyDataSetChanged()
                showSelectTotalSize()
            }
        }
    }
}
