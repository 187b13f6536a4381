/*
 * Lets the user browse external storage folder by folder, pick text files and add them to the
 * bookshelf. Every navigation goes through refresh, which gets a listing from loadFiles,
 * recomputes the bottom bar and refills the shared mResultList that the adapter draws. loadFiles
 * stores the current folder in MMKV and caches listings in an LruCache. Selections live in
 * mFileSelectMap, keyed by path, across folders. joinShelf sends the selected paths to
 * FileImportHelper, and the outcome returns as an ImportEvent over EventBus, registered in
 * onCreateView and unregistered in onDestroy.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils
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
import com.tencent.mmkv.MMKV

import java.io.File
import java.io.FileFilter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SdcardImportFragment : BaseFragment() {

    var mSelectedTotalSize: TextView? = null
    var mBottombar: View? = null
    var mJoinShelf: TextView? = null
    var mCurDirInfo: TextView? = null
    var mBackToParent: TextView? = null
    var mResult: RecyclerView? = null
    var mAdapter: MyDirTxtAdapter? = null
    /**
     * Given to the adapter once in onCreateView; refresh clears and refills this same list instead
     * of assigning a new one.
     */
    var mResultList: MutableList<LocalFileInfo> = mutableListOf()
    /**
     * Holds listings for at most 8 folders, keyed by path. loadFiles fills it, the web-download
     * observer drops the current folder's entry, and onDestroy empties it. A cached listing is
     * reused unchanged until removed.
     */
    var mListMap = LruCache<String, List<LocalFileInfo>>(8)
    /**
     * Path to selected flag; a missing or false entry means unselected. Entries are not cleared on
     * navigation, so selections in other folders stay marked.
     */
    var mFileSelectMap = mutableMapOf<String, Boolean>()
    /**
     * Holds "last_dir_data", written by every loadFiles call with a non-null path and read in
     * updateViews.
     */
    var mMMKV: MMKV?=null
    var mFormat: SimpleDateFormat?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.import_sd_dir_scan_layout_fragment, container, false)
        mSelectedTotalSize = view.findViewById(R.id.total_size)
        mBottombar = view.findViewById(R.id.bottom_bar)
        mJoinShelf = view.findViewById(R.id.join_shelf)
        mCurDirInfo = view.findViewById(R.id.target_dir)
        mBackToParent = view.findViewById(R.id.back_to_parent)
        mResult = view.findViewById(R.id.datas)
        mAdapter = activity?.let { MyDirTxtAdapter(it, mResultList) }
        RecyclerViewHelper.initRecyclerViewV(activity, mResult, false, mAdapter)
        view.findViewById<View>(R.id.back_to_parent).setOnClickListener { backToParent() }
        view.findViewById<TextView>(R.id.join_shelf).setOnClickListener { joinShelf() }
        mMMKV = MMKV.mmkvWithID("sdcard_last_dir")
        // Paired with the unregister in onDestroy, not onDestroyView.
        EventBus.getDefault().register(this)
        return view
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleImportEvent(event: ImportEvent) {
        // Any event closes the loading dialog shown by joinShelf. Code 1 is success, 0 is failure
        // and 2 only redraws. The tag check limits toasts to requests this fragment sent with its
        // class name.
        dismissLoading()
        if (event.code == 1) {
            if (event.tag == javaClass.name) {
                ToastUtil.showMessage("成功加入书架")
                EventBus.getDefault().post(ShelfEvent(3))
            }
            // Unselects files that are now imported, so a later joinShelf does not send them again
            // and rows show the imported label.
            for (item in mResultList) {
                if (FileImportHelper.isImported(item.file_path)) {
                    mFileSelectMap[item.file_path] = false
                }
            }
            mAdapter?.notifyDataSetChanged()
        }else if(event.code == 0){
            if (event.tag == javaClass.name) {
                ToastUtil.showMessage("加入书架失败:" + event.errorDesc)
            }
        }else if(event.code == 2){
            // Queues the redraw on the main thread instead of running it inline.
            AndroidSchedulers.mainThread().scheduleDirect {
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Collects only selected files in the current listing. With a.txt selected here and b.txt
     * selected in another folder, only a.txt is sent.
     */
    private fun joinShelf() {
        val selectFiles = mutableMapOf<String, Boolean>()
        for (item in mResultList) {
            if (mFileSelectMap[item.file_path] == true) {
                selectFiles[item.file_path] = true
            }
        }
        if (selectFiles.isEmpty()) {
            ToastUtil.showMessage("无选中的文件")
            return
        }
        showLoading("")
        // The loading dialog stays up until an ImportEvent reaches handleImportEvent.
        FileImportHelper.joinShelf(activity as FileImportHelper.Host?,javaClass.name,selectFiles)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 观察由web网页下载触发的刷新
        CustomLiveDataBus.get().with("web_downloaded", String::class.java).observe(viewLifecycleOwner) { eventValue: String? ->
            val curDir = mCurDirInfo?.text?.toString() ?: ""
            if (TextUtils.isEmpty(curDir)) return@observe
            // Reloads only when the shown folder is cached. Removing the entry first makes
            // loadFiles read the disk again instead of returning the stale list.
            if (mListMap[curDir] != null) {
                mListMap.remove(curDir)
                refresh(curDir)
            }
        }
    }

    override fun updateViews() {
        super.updateViews()
        // Opens the last folder from MMKV, or the storage root when none is stored or that folder
        // no longer exists.
        val lastDir = mMMKV?.getString("last_dir_data", sdcardDirPath)
        if(lastDir != null){
            refresh(if (File(lastDir).exists()) lastDir else sdcardDirPath)
        }
    }

    /**
     * Counts and sums use the new listing before it is copied into mResultList. For example, two
     * selected files of 1024 and 2048 bytes give sizeFormat(3072, 2) + " (2项)" and theme-colored
     * join text.
     */
    private fun refresh(file_path: String?) {
        mBackToParent?.visibility = View.VISIBLE
        mCurDirInfo?.text = file_path
        mResultList.clear()
        var totalFileSize = 0L
        var selectCount = 0
        var totalTxtCount = 0
        val list = loadFiles(file_path, ".txt")
        for(item in list){
            if(!item.is_dir){
                totalTxtCount += 1
                if(mFileSelectMap[item.file_path] == true) {
                    selectCount += 1
                    totalFileSize += item.file_length
                }
            }
        }
        // The bottom bar shows only when the folder has at least one text file. With none
        // selected, the join text keeps the grey set just above.
        if(totalTxtCount > 0){
            mJoinShelf?.setTextColor(Color.parseColor("#CBCBCB"))
            mBottombar?.visibility = View.VISIBLE
            if(selectCount > 0) {
                mSelectedTotalSize?.text = Utils.sizeFormat(totalFileSize, 2) + " (" + selectCount + "项)"
                if(mJoinShelf != null){
                    mJoinShelf!!.setTextColor(ApplicationContext.context().resources.getColor(R.color.theme))
                }
            }else{
                mSelectedTotalSize?.text = "${Utils.sizeFormat(0L, 2)}"
            }
        }else{
            mBottombar?.visibility = View.GONE
        }
        mResultList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }

    private fun formatDate(milis: Long): String {
        if(mFormat == null){
            mFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        }
        val date = Date(milis)
        return mFormat?.format(date) ?: ""
    }


    /**
     * Saves the folder as the last visited one even on a cache hit. A folder that listFiles cannot
     * read gives an empty list and is not cached. Files must end with extention
     * (case-insensitive); folders get a count of their entries.
     */
    private fun loadFiles(dirPath: String?, extention: String): List<LocalFileInfo> {
        val localFileBeanList: MutableList<LocalFileInfo> = ArrayList()
        dirPath?.let {
            mMMKV?.putString("last_dir_data", it)
            if (mListMap[it] != null) {
                return mListMap[it] as MutableList<LocalFileInfo>
            }
            val fileFilter = TxtFileFilter()
            val localFiles: Array<out File>? = File(it).listFiles(fileFilter)
            if (localFiles != null) {
                for (localFile: File in localFiles) {
                    if (localFile.isFile) {
                        val filepath = localFile.path
                        if (filepath.endsWith(extention, true)) {
                            // Files of 0 or 1 byte are left out.
                            if (localFile.length() <= 1) {
                                continue
                            }
                            val item = LocalFileInfo()
                            item.file_name = localFile.name
                            item.file_path = localFile.path
                            item.extention = "$extention"
                            item.file_length = localFile.length()
                            item.last_modify_time = localFile.lastModified()
                            item.file_length_s = Utils.sizeFormat(localFile.length(), 2)
                            item.last_modify_time_s = formatDate(localFile.lastModified())
                            item.is_dir = false
                            item.sub_file_num = 0
                            localFileBeanList.add(item)
                        }
                    } else if (localFile.isDirectory) {
                        val filepath = localFile.path
                        // Skips any folder whose path contains "/.", such as
                        // /storage/emulated/0/.cache or anything below it.
                        if (filepath.indexOf("/.") != -1) continue
                        val item = LocalFileInfo()
                        item.file_name = localFile.name
                        item.file_path = localFile.path
                        item.extention = ""
                        item.file_length = 0
                        item.last_modify_time = localFile.lastModified()
                        item.file_length_s = Utils.sizeFormat(localFile.length(), 2)
                        item.last_modify_time_s = formatDate(localFile.lastModified())
                        item.is_dir = true
                        val files: Array<out File>? = localFile.listFiles()
                        // Counts every entry, unfiltered, so it can exceed what opening the folder
                        // lists.
                        item.sub_file_num = files?.size ?: 0
                        localFileBeanList.add(item)
                    }
                }
                // Sorted before caching, so cache hits return the ordered list.
                Collections.sort(localFileBeanList, MyNameComparator())
                mListMap.put(dirPath, localFileBeanList)
            }
        }
        return localFileBeanList
    }

    /**
     * Puts nulls first, then folders by name, then files newest first. String.compareTo is
     * case-sensitive, so "Zip" sorts before "apps". A folder against a file gives -1, and a file
     * against a folder gives 1.
     */
    class MyNameComparator : Comparator<LocalFileInfo> {
        override fun compare(o1: LocalFileInfo?, o2: LocalFileInfo?): Int {
            if (o1 == null && o2 == null) {
                return 0
            } else if (o1 == null) {
                return -1
            } else if (o2 == null) {
                return 1
            }
            return if (o1.is_dir && o2.is_dir) {
                o1.file_name.compareTo(o2.file_name)
            } else if (!o1.is_dir) {
                if (!o2.is_dir) {
                    if (o2.last_modify_time > o1.last_modify_time) 1 else if (o2.last_modify_time < o1.last_modify_time) -1 else 0
                } else {
                    1
                }
            } else {
                -1
            }
        }
    }

    /**
     * Accepts only existing entries that are both readable and writable. A folder must hold at
     * least one entry of any kind, and a file must end in .txt in any case.
     */
    class TxtFileFilter : FileFilter {
        override fun accept(file: File): Boolean {
            if (file.exists()) {
                if (file.isDirectory && file.canRead() && file.canWrite()) {
                    val listFiles: Array<out File>? = file.listFiles()
                    return (listFiles?.size ?: 0) > 0
                } else if (file.isFile && file.canRead() && file.canWrite()) {
                    //只接受后缀为 .txt 的文件
                    if (file.name.lowercase().endsWith(".txt")) {
                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * Takes the current folder from the shown path text. At the storage root it closes the
     * activity. Otherwise it opens the parent, and does nothing if the current folder no longer
     * exists.
     */
    private fun backToParent() {
        val curDir: String? = mCurDirInfo?.text?.toString()
        val f = File(curDir!!)
        // Exact string comparison, so the same folder written another way does not count as the
        // root.
        if (TextUtils.equals(curDir, sdcardDirPath)) {
            activity?.finish()
            return
        }
        if (f.exists()) {
            if (f.parentFile != null) {
                val parentDir: File = f.parentFile
                val parentDirPath: String = parentDir.path
                refresh(parentDirPath)
            }
        }
    }

    /**
     * Tapping a folder row opens it. Tapping a file row toggles its selection. Imported files show
     * a label and ignore taps.
     */
    inner class MyDirTxtAdapter(context: Context, datas: List<LocalFileInfo>) :
            BaseQuickAdapter<LocalFileInfo?>(context, datas) {
        override fun attachLayoutRes(): Int {
            return R.layout.import_file_scan_dir_layout_item
        }

        override fun convert(viewHolder: BaseViewHolder?, item: LocalFileInfo?, position: Int) {
            val imgtxt = viewHolder?.getView<ImageView>(R.id.txt)
            val filenum = viewHolder?.getView<TextView>(R.id.file_num)
            val date = viewHolder?.getView<TextView>(R.id.date)
            val size = viewHolder?.getView<TextView>(R.id.size)
            val selectImg = viewHolder?.getView<ImageView>(R.id.select)
            val imported = viewHolder?.getView<TextView>(R.id.imported)
            viewHolder?.setText(R.id.title, item?.file_name)
            viewHolder?.getConvertView()?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (item != null && item.is_dir) {
                        if (item.file_path != null) {
                            refresh(item.file_path)
                        }
                    }else{
                        // A null or false flag becomes true, and true becomes false.
                        mFileSelectMap[item!!.file_path] = mFileSelectMap[item.file_path] != true
                        // Updates the bottom bar without reloading the listing;
                        // notifyDataSetChanged then redraws the select icons.
                        showSelectTotalSize()
                        notifyDataSetChanged()
                    }
                }
            })
            if (item != null && item.is_dir) {
                imgtxt?.setImageResource(R.mipmap.ic_local_import_dir)
                viewHolder?.setVisible(R.id.txt_info, false)?.setVisible(R.id.file_num, true)?.setVisible(R.id.status, false)
                filenum?.text = "" + item.sub_file_num + "项"
            } else {
                viewHolder?.setVisible(R.id.txt_info, true)?.setVisible(R.id.file_num, false)?.setVisible(R.id.status, true)
                imgtxt?.setImageResource(R.mipmap.ic_local_import_txt)
                date?.text = item?.last_modify_time_s
                size?.text = item?.file_length_s
                if(FileImportHelper.isImported(item?.file_path)){
                    selectImg?.visibility = View.GONE
                    imported?.visibility = View.VISIBLE
                    // Replaces the listener set above with one that does nothing, so imported
                    // files cannot be selected.
                    viewHolder?.getConvertView()?.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            return
                        }})
                }else{
                    selectImg?.visibility = View.VISIBLE
                    imported?.visibility = View.GONE
                    // A missing entry is treated the same as false.
                    selectImg?.setImageResource(if ((mFileSelectMap[item!!.file_path] == false || mFileSelectMap[item.file_path] == null)) R.mipmap.ic_local_import_unselect else R.mipmap.ic_local_import_select)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden) {
            // Reports a page view each time the fragment becomes visible.
            UmengBuriedPointUtils.instance?.PageView("import_ym","mobile_list")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops all cached listings, so a new instance reads the disk again.
        mListMap.evictAll()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Computed again on every access. If the storage lookup throws, a fixed default path is
     * returned.
     */
    private val sdcardDirPath: String
        get() = try {
            val sdcard: File = Environment.getExternalStorageDirectory()
            sdcard.absolutePath
        } catch (e: Throwable) {
            "/storage/emulated/0"
        }

    /**
     * Mirrors the selection part of refresh for mResultList. Only file rows can get a true flag,
     * since tapping a folder navigates instead of toggling.
     */
    fun showSelectTotalSize(){
        var selectCount = 0
        var size = 0L
        for(item in mResultList){
            if(mFileSelectMap[item.file_path] == true){
                selectCount += 1
                size += item.file_length
            }
        }
        if(selectCount > 0) {
            mSelectedTotalSize?.text = Utils.sizeFormat(size, 2) + " (" + selectCount + "项)"
            mJoinShelf?.setTextColor(ApplicationContext.context().resources.getColor(R.color.theme))
        }else{
            mSelectedTotalSize?.text = "${Utils.sizeFormat(0L, 2)}"
            mJoinShelf?.setTextColor(Color.parseColor("#CBCBCB"))
        }
    }
}
