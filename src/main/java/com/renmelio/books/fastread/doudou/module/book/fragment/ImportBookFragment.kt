/*
 * Shows the user's imported local books in a grid and lets them open, multi-select, delete or
 * retitle them. The fragment attaches itself to a ShelfPresenter as its ShelfView, asks it for the
 * import list, and renders replies in showContent and showError, which rebuild the shared
 * mImportBookInfos list and the empty-state layout. Edit mode is driven jointly with the host
 * context: when it implements DelInterface, the fragment registers ImportBookCallback with it so
 * the host's cancel, select-all, delete and edit-title actions act on this list. EventBus events
 * for imports, deletions, login, binding and closing the reader all trigger a reload, and the
 * enable flag stops late replies from touching a destroyed view.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import com.dl7.recycler.helper.RecyclerViewHelper

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.dl7.recycler.listener.OnRecyclerViewItemLongClickListener
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.adapter.ImportBookAdapter
import com.renmelio.books.fastread.doudou.module.book.bean.RecentBookInfo
import com.renmelio.books.fastread.doudou.module.book.dialog.EditTitleDialog
import com.renmelio.books.fastread.doudou.module.book.event.ImportEvent
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter
import com.renmelio.books.fastread.doudou.module.book.presenter.ShelfPresenter
import com.renmelio.books.fastread.doudou.module.book.presenter.ShelfView
import com.renmelio.books.fastread.doudou.module.book.retrofit.ShelfService
import com.renmelio.books.fastread.doudou.module.book.utils.DelInterface
import com.renmelio.books.fastread.doudou.module.book.view.PopupWindowCallBack
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo
import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent
import com.renmelio.common.fastread.doudou.common.business.event.ReaderFinishEvent
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.retrofit.SingleThreadRetrofit
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.NetUtils
import com.renmelio.common.fastread.doudou.common.util.PermissionHelper
import com.renmelio.common.fastread.doudou.common.util.SwipeRefreshHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.BetterRecyclerView
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import sjj.alog.Log

class ImportBookFragment : BaseFragment(), ShelfView {
    /**
     * Set true at the end of onViewCreated and false in onDestroyView; showContent and showError
     * return early while it is false, so a presenter reply that lands after the view is gone does
     * not call view!!.
     */
    private val enable = AtomicBoolean(false)

    internal var mAdapter: ImportBookAdapter? = null
    internal val mShelfPresenter = ShelfPresenter(lifeCyclerSubject)
    private val mBookPresenter = BookPresenter(lifeCyclerSubject)
    /**
     * This same instance is passed to the adapter in onViewCreated and is only ever refilled in
     * place (clear, addAll, add, removeAll), never reassigned, so adapter and fragment read one
     * list.
     */
    internal var mImportBookInfos: MutableList<ImportBookInfo> = CopyOnWriteArrayList()
    private val callback = ImportBookCallback()


    /**
     * Resolves to the host context only when it implements DelInterface, otherwise null; every use
     * goes through ?. so the fragment still works without the host's edit controls.
     */
    private val delInterface: DelInterface?
        get() {
            return if (context is DelInterface) {
                context as DelInterface
            } else null
        }

    /**
     * Takes an adapter position. Any open pull-to-refresh is finished first, then header rows are
     * subtracted; with one header, onShowEdit's 0 becomes -1, which is below size and so enters
     * edit mode.
     */
    fun showEdit(pos: Int) {
        var pos = pos
        var swipeRefreshLayout = view!!.findViewById<TwinklingRefreshLayout>(R.id.swipe_refresh)
        swipeRefreshLayout?.finishRefreshing()
        pos -= mAdapter?.getHeaderViewsCount() ?: 0
        // A position past the data rows (for example a footer) leaves edit mode instead, telling
        // the host whether any books remain.
        if (pos >= mImportBookInfos.size) {
            delInterface?.cancelEditMode(mImportBookInfos.size > 0)
            return
        }
        // Entering edit mode resets the host's delete counter to 0 and disables pull-to-refresh
        // and load-more so the list is not reloaded while items are being selected.
        delInterface?.showEditMode()
        delInterface?.showDelInfo(0)
        mAdapter?.setIsEditable(true)
        view!!.findViewById<TwinklingRefreshLayout>(R.id.swipe_refresh).setEnableRefresh(false)
        mAdapter?.enableLoadMore(false)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recent_read_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ImportBookAdapter(activity, mImportBookInfos, false)
        mAdapter = adapter
        adapter.setOnItemClickListener(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                // Converts the adapter position to a list index; with one header, a tap at
                // position 3 reads mImportBookInfos[2].
                val position = position - adapter.getHeaderViewsCount()
                if (position >= mImportBookInfos.size) return
                val item = mImportBookInfos[position]
                // Only entries that isInvalidBook rejects are toggled in edit mode; other taps,
                // including taps on those entries while editing, fall through to navigation.
                if (adapter.getIsEditable() && !ImportBookAdapter.isInvalidBook(mImportBookInfos[position].hash_key)) {

                    item.is_selected = !item.is_selected
                    if (item.is_selected) {
                        // mCheckCount is kept incrementally and must match the number of
                        // is_selected flags; onCancel and onClickSelectAll reset it wholesale.
                        mCheckCount++
                    } else {
                        mCheckCount--
                    }
                    delInterface?.showDelInfo(mCheckCount)
                    adapter.notifyDataSetChanged()

                } else {
                    // The index can be negative when a header row is tapped, so both bounds are
                    // checked before indexing.
                    if (position < mImportBookInfos.size && position >= 0) {
                        // The "+" entry is the placeholder appended by wrapBookList; tapping it
                        // opens the import screen instead of a reader.
                        if ("+" == mImportBookInfos[position].hash_key) {
                            ARouterUtils.toActivity("/book/import_entry")
                            AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "import", "UM_Key_SourcePage", "old_importym")

                        } else {
                            // The reader route receives the file path, the stored spend value and
                            // the file type of the tapped book.
                            val data = HashMap<String, Any?>()
                            data["book_path"] = item.address
                            data["book_read_spend"] = item.spend
                            data["book_type"] = item.file_type
                            ARouterUtils.toActivity("/book/reader_new", data)

                        }
                    }
                }
            }
        })

        adapter.setOnItemLongClickListener(object : OnRecyclerViewItemLongClickListener {
            override fun onItemLongClick(itemView: View, position: Int): Boolean {
                // While already editing, the long press is consumed and nothing else happens.
                if (adapter.getIsEditable())
                    return true
                showEdit(position)//取消之后,可以长按弹出编辑界面
                return false
            }
        })
        // The presenter needs this view attached before any getImportBookList call below can
        // report back.
        mShelfPresenter.attachView(this)
        RecyclerViewHelper.initRecyclerViewG(activity, this.view!!.findViewById<BetterRecyclerView>(R.id.recyler_view), adapter, 4)
        SwipeRefreshHelper.init(this.view!!.findViewById<TwinklingRefreshLayout>(R.id.swipe_refresh), object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mShelfPresenter.getImportBookList()
            }
        })
        // On retry, the no-network state reloads the list; any other empty state sends the user to
        // the import screen.
        this.view!!.findViewById<EmptyLayout>(R.id.empty_layout).setRetryListener(object : EmptyLayout.OnRetryListener {
            override fun onRetry() {

                if (this@ImportBookFragment.view!!.findViewById<EmptyLayout>(R.id.empty_layout).emptyStatus == EmptyLayout.STATUS_NO_NET) {
                    mShelfPresenter.getImportBookList()
                } else {
                    ARouterUtils.toActivity("/book/import_entry")
                }
            }
        })
        var arrayStr = resources.getColor(R.color.theme)
        var hexString = Integer.toString(arrayStr, 16)
        this.view!!.findViewById<EmptyLayout>(R.id.empty_layout).setNoDataTip(Html.fromHtml("~暂无导入，快去导入本地书籍吧~"))

        // Enabled only after the adapter, list and listeners exist, so presenter replies can
        // render safely from here on.
        enable.set(true)

        // Registration is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this)
        // From here on the host's edit toolbar calls into ImportBookCallback.
        delInterface?.setImportCallBack(callback)
    }

    /**
     * Number of currently selected entries, shown by the host through showDelInfo.
     */
    private var mCheckCount: Int = 0

    /**
     * The loading state is shown first; showContent or showError later replaces it.
     */
    override fun updateViews() {
        super.updateViews()
        view!!.findViewById<EmptyLayout>(R.id.empty_layout).setEmptyStatus(EmptyLayout.STATUS_LOADING)
        mShelfPresenter.getImportBookList()
        AdPresenter.touTiaoEvent("sjsc_list", *arrayOf("where", "sjsc_list", "act", "show"))
    }

    override fun onDestroyView() {
        // Cleared before teardown so any reply arriving during or after destruction is ignored.
        enable.set(false)
        super.onDestroyView()
        Log.e("=============================================================")
        EventBus.getDefault().unregister(this)
    }

    override fun showNewRecentBookInfos(result: BaseResult<MutableList<RecentBookInfo>>?) {
    }

    /**
     * Replaces the whole list. Items are added only when PermissionHelper.isAcceptReadPhoneState()
     * is true, so without that permission the screen ends in the no-data state even when the
     * server returned books.
     */
    override fun showContent(list: MutableList<ImportBookInfo>?) {
        if (!enable.get()) return
        SwipeRefreshHelper.swipeRefreshCompleted(view!!.findViewById<TwinklingRefreshLayout>(R.id.swipe_refresh), mAdapter)
        mImportBookInfos.clear()
        if (list != null && PermissionHelper.isAcceptReadPhoneState()) {
            mImportBookInfos.addAll(list)
        }
        // wrapBookList may add the "+" entry or empty the list, so the empty check below must come
        // after it.
        wrapBookList()
        mAdapter?.notifyDataSetChanged()
        if (mImportBookInfos.isEmpty()) {
            view!!.findViewById<EmptyLayout>(R.id.empty_layout)?.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)

        } else {
            view!!.findViewById<EmptyLayout>(R.id.empty_layout)?.hide()
        }
    }

    override fun showShelfBookInfos(list: MutableList<BookInfo>?, isFromNet: Boolean) {
    }

    /**
     * Existing items stay visible on error; the empty layout changes only when there is nothing to
     * show. Error code -11282 shows the no-data state, any other code shows the no-network state.
     */
    override fun showError(errCode: Int, errDesc: String?) {
        if (!enable.get()) return
        SwipeRefreshHelper.swipeRefreshCompleted(view!!.findViewById<TwinklingRefreshLayout>(R.id.swipe_refresh), mAdapter)
        if (mImportBookInfos.isEmpty()) {
            if (errCode == -11282) {
                view!!.findViewById<EmptyLayout>(R.id.empty_layout)?.setEmptyStatus(EmptyLayout.STATUS_NO_DATA)

            } else {

                view!!.findViewById<EmptyLayout>(R.id.empty_layout)?.setEmptyStatus(EmptyLayout.STATUS_NO_NET)
            }
        }
    }

    /**
     * Normalises the list after loading. If at least one entry passes isInvalidBook as valid, a
     * single "+" entry is appended unless one is already present, and all "empty" entries are
     * dropped; for example [A, "empty"] becomes [A, "empty", "+"] and then [A, "+"]. If no entry
     * is valid the list is cleared entirely so the no-data state can show.
     */
    internal fun wrapBookList() {
        //有有效图书
        val validCount = mImportBookInfos.filter {
            !ImportBookAdapter.isInvalidBook(it.hash_key)
        }.count()

        if (validCount != 0) {
            var addBookInfo = mImportBookInfos.firstOrNull {
                it.hash_key == "+"
            }


            if (addBookInfo == null) {
                addBookInfo = ImportBookInfo().also {
                    it.hash_key = "+"
                }

                mImportBookInfos.add(addBookInfo)
            }

            mImportBookInfos.removeAll {
                it.hash_key == "empty"
            }
        } else {
            mImportBookInfos.clear()
        }


    }


    /**
     * Import success and refresh requests reload the list. Either deletion result dismisses the
     * loading dialog opened by onClickDel, leaves edit mode and runs onCancel, which also reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(importEvent: ImportEvent) {
        if (importEvent.code == ImportEvent.IMPORT_SUCCESS) {
            mShelfPresenter.getImportBookList()
        } else if (importEvent.code == ImportEvent.REFRESH_LIST) {
            mShelfPresenter.getImportBookList()
        } else if (importEvent.code == ImportEvent.DELETE_IMPORT_SUUCESS || importEvent.code == ImportEvent.DELETE_IMPORT_FAILURE) {
            dismissLoading()
            delInterface?.cancelEditMode(true)
            callback.onCancel()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(shelfEvent: ShelfEvent) {
        android.util.Log.e("ShelfEvent", "code: ${shelfEvent.code}")
        if (shelfEvent.code == ShelfEvent.REFRESH_RECENT) {
            mShelfPresenter.getImportBookList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBindEvent(bindEvent: BindEvent) {
        // Only bind code 1 triggers a reload; other codes are ignored.
        if (bindEvent.code == 1) {
            mShelfPresenter.getImportBookList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLoginEvent(event: LoginEvent) {
        callback.onCancel()
        delInterface?.cancelEditMode(true)
        mShelfPresenter.getImportBookList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFinishEvent(event: ReaderFinishEvent) {
        mShelfPresenter.getImportBookList()
    }


    /**
     * Receives the host's edit-toolbar actions and applies them to mImportBookInfos and
     * mCheckCount.
     */
    private inner class ImportBookCallback : DelInterface.CallBack {
        /**
         * Clears every selection flag, resets the counter, requests a fresh list, re-wraps the
         * current one and undoes the edit-mode state that showEdit set, re-enabling
         * pull-to-refresh.
         */
        override fun onCancel() {

            for (importBookInfo in mImportBookInfos) {
                if (!ImportBookAdapter.isInvalidBook(importBookInfo.hash_key))
                    importBookInfo.is_selected = false
            }
            mCheckCount = 0
            mShelfPresenter.getImportBookList()
            delInterface?.showDelInfo(mCheckCount)
            wrapBookList()
            mAdapter?.setIsEditable(false)
            view!!.findViewById<TwinklingRefreshLayout>(R.id.swipe_refresh).setEnableRefresh(true)
        }

        /**
         * Selects every valid entry and sets the counter to their number; with three valid books
         * the host is told 3.
         */
        override fun onClickSelectAll() {
            var validSize = 0
            mImportBookInfos.forEach {
                if (!ImportBookAdapter.isInvalidBook(it.hash_key)) {
                    it.is_selected = true
                    validSize++
                }
            }
            mCheckCount = validSize
            delInterface?.showDelInfo(mCheckCount)
            mAdapter?.setIsEditable(true)
        }

        /**
         * Checks network and the selection count, then sends the selected valid hash keys as one
         * comma-joined string; the loading dialog is closed later by the ImportEvent deletion
         * result.
         */
        override fun onClickDel() {
            if (!NetUtils.isNetworkAvailable(activity)) {
                ToastUtil.showMessage(activity, getString(R.string.standard_net_tip))
                return
            }
            if (mCheckCount == 0) {
                ToastUtil.showMessage(activity, "请选择要删除的书本")
                return
            }
            if (mImportBookInfos.isEmpty()) return
            showLoading("加载中")
            val builder = StringBuilder()
            for (importBookInfo in mImportBookInfos) {
                if (!ImportBookAdapter.isInvalidBook(importBookInfo.hash_key)
                        && importBookInfo.is_selected) {
                    builder.append(importBookInfo.hash_key)
                    builder.append(",")
                }
            }
            // The counter can be non-zero while no valid entry is selected; then nothing is sent
            // and the dialog is closed here.
            if (builder.length == 0) {
                dismissLoading()
                return
            }
            // Drops the trailing comma, so keys "a" and "b" go out as "a,b".
            builder.deleteCharAt(builder.length - 1)
            mBookPresenter.delImportBook(builder.toString(), true)
        }

        override fun onShowEdit() {
            // Position 0 is passed as an adapter position, so showEdit subtracts the header count
            // from it.
            showEdit(0)
        }

        override fun onEditTitle() {
            // If several entries are selected, the last one in list order is edited; if none is
            // selected, a new empty ImportBookInfo goes to the dialog.
            var selectItem = ImportBookInfo()
            for (importBookInfo in mImportBookInfos) {
                if (importBookInfo.is_selected) {
                    selectItem = importBookInfo
                }
            }
            // The dialog reports the edited item back; its hash_key and net_name are sent to
            // editBookTitle on the single-thread Retrofit service.
            EditTitleDialog.show(activity!! as BaseActivity, selectItem, object : PopupWindowCallBack {

                @SuppressLint("CheckResult")
                override fun updateBookTile(item: ImportBookInfo) {
                    (mContext as BaseActivity).showLoading()
                    RetrofitHelper.getInstance()
                            .createService(SingleThreadRetrofit::class.java, ShelfService::class.java)
                            .editBookTitle(item.hash_key, item.net_name)
                            .compose((mContext as BaseActivity).asyncRequest<BaseResult<String>>())
                            .subscribe({ data ->
                                run {
                                    // Status code 0 counts as success: every row whose hash_key
                                    // matches the edited item is redrawn and a success toast is
                                    // shown; otherwise a failure toast asks the user to check the
                                    // network. The loading dialog is dismissed on success, on
                                    // failure and on error.
                                    if (data.result.status.code == 0) {

                                        val count = mImportBookInfos.size
                                        for (i in 0 until count) {
                                            if (TextUtils.equals(item.hash_key, mImportBookInfos.get(i).hash_key)) {
                                                mAdapter?.notifyItemChanged(i)
                                            }
                                        }
                                        ToastUtil.showStaticMessage("修改成功")
                                    } else {
                                        ToastUtil.showStaticMessage("修改失败，请检查网络后重试。")

                                    }
                                    (mContext as BaseActivity).dismissLoading()
                                }
                            }, { ex ->
                                (mContext as BaseActivity).dismissLoading()
                                Log.i("deleteimportBook failed " + ex.message, ex)
                            })
                }

                override fun delete(item: ImportBookInfo) {

                }
            })

        }
    }
}
