/*
 * Shows the user's imported local books in a four-column grid and lets the user open, select,
 * delete or rename them. Loads go through ShelfPresenter.getImportBookList(1, 100), whose results
 * come back to showContent or showError. Each result is copied into mImportBookInfos, and
 * wrapBookList then appends a "+" tile that opens ImportBookActivity. When the host context
 * implements DelInterface, it drives edit mode through the Callback handed to it in onViewCreated,
 * which shares mImportBookInfos and mCheckCount with the item click handler. EventBus events
 * trigger reloads between onViewCreated and onDestroyView, and the enable flag makes late results
 * be ignored.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.RecentReadRequestParams
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.UpdateLocalBookNameRequestBean
import com.renmelio.ksgb.fastread.commonlib.utils.JsonUtils
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.adapter.bookshelf.ImportBookAdapter
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.activity.ImportBookActivity
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper.SwipeRefreshHelper
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior.DelInterface
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior.PopupWindowCallBack
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior.ShelfView
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.presenter.ShelfPresenter
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EditTitleDialog
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.NewAdBookReaderActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.ReaderBaseUiActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.event.ImportEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.presenter.BookPresenter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.LoginEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ReaderFinishEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.PermissionHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.EmptyLayout
import com.dl7.recycler.helper.RecyclerViewHelper
import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.dl7.recycler.listener.OnRecyclerViewItemLongClickListener
import com.renmelio.ksgb.fastread.model.bookshelf.BookRackReadListBean
import com.renmelio.ksgb.fastread.model.bookshelf.GetLocalBookListBean
import com.renmelio.ksgb.fastread.model.bookshelf.UpdateLocalBookNameBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.book_shelf_recent_readding_my_import_fragment.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 我的导入
 */
class ImportBookFragment : BaseFragment(), ShelfView {

    /**
     * Created in onViewCreated and null before that, which is why most uses go through safe calls.
     */
    @JvmField
    internal var mAdapter: ImportBookAdapter? = null

    /**
     * Re-evaluated on every access: it is null while the fragment has no context or when the
     * context does not implement DelInterface, and then every call made through it is skipped.
     */
    internal val delInterface: DelInterface?
        get() = if (context == null) {
            null
        } else context as? DelInterface

    /**
     * Both presenters share lifeCyclerSubject from BaseFragment, but only mShelfPresenter gets
     * attachView(this), so only its results reach showContent and showError.
     */
    @JvmField
    internal val mShelfPresenter = ShelfPresenter(lifeCyclerSubject)
    @JvmField
    internal val mBookPresenter = BookPresenter(lifeCyclerSubject)

    /**
     * The same list object is handed to ImportBookAdapter and is only changed in place (clear,
     * addAll, add, removeAll), so notifying the adapter is enough for it to show the changes.
     */
    @JvmField
    internal var mImportBookInfos: MutableList<GetLocalBookListBean.RowsBean> = CopyOnWriteArrayList()
    /**
     * Number of selected books. Item taps raise or lower it, select-all sets it, and onCancel
     * zeroes it. onClickDel refuses to run while it is 0.
     */
    @JvmField
    internal var mCheckCount = 0
    private val callback: Callback = Callback()
    /**
     * True only between onViewCreated and onDestroyView; showContent and showError return early
     * outside that window.
     */
    private val enable = AtomicBoolean(false)

    /**
     * pos is an adapter position that includes header views. With no headers and two books plus
     * "+" (size 3), pos 1 enters edit mode and pos 3 calls cancelEditMode(true).
     */
    fun showEdit(pos: Int) {
        swiperefresh_recentReading?.finishRefreshing()
        if (pos - (mAdapter?.headerViewsCount ?: 0) < mImportBookInfos.size) {
            delInterface?.showEditMode()
            delInterface?.showDelInfo(0)
            mAdapter?.setIsEditable(true)
            // Pull-to-refresh and load-more stay off while editing, because a refresh would
            // replace the list and its selection flags; onCancel turns refresh back on.
            swiperefresh_recentReading!!.setEnableRefresh(false)
            mAdapter?.enableLoadMore(false)
        } else {
            delInterface?.cancelEditMode(mImportBookInfos.size > 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.book_shelf_recent_readding_my_import_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A local non-null reference is kept so the listeners below can use the adapter without
        // null checks.
        val adapter = ImportBookAdapter(activity, mImportBookInfos, false)
        mAdapter = adapter
        mAdapter!!.setOnItemClickListener(object : OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Converts the adapter position into an index into mImportBookInfos by skipping
                // the header views.
                val newPos = position - adapter.headerViewsCount
                if (newPos >= mImportBookInfos.size) {
                    return
                }
                val importBook = mImportBookInfos[newPos]
                // In edit mode, tapping a book toggles its selection and adjusts mCheckCount by
                // one. Entries that isInvalidBook rejects are not toggled and fall through to the
                // normal handling below.
                if (adapter.getIsEditable() && !ImportBookAdapter.isInvalidBook(mImportBookInfos[newPos].hash_key)) {
                    importBook.setIs_selected(!importBook.isIs_selected())
                    if (importBook.isIs_selected()) {
                        mCheckCount++
                    } else {
                        mCheckCount--
                    }
                    delInterface?.showDelInfo(mCheckCount)
                    adapter.notifyDataSetChanged()
                    return
                }
                // A position that lands on a header gives a negative index and is ignored here.
                if (newPos >= mImportBookInfos.size || newPos < 0) {
                    return
                }
                // The placeholder added by wrapBookList logs a click and opens the import screen
                // instead of a reader.
                if ("+" == mImportBookInfos[newPos].hash_key) {
                    UmengBuriedPointUtils.instance?.ModularClick("import", "", "old_importym", "", "")
                    startActivity(Intent(mContext, ImportBookActivity::class.java))
                    return
                }
                // A real book opens the reader, which receives the file path, the stored reading
                // progress and the file type.
                val intent = Intent(mContext, NewAdBookReaderActivity::class.java)
                intent.putExtra("book_path", importBook.address)
                intent.putExtra("book_read_spend", importBook.spend)
                intent.putExtra("book_type", importBook.file_type)
                startActivity(intent)
            }
        })
        mAdapter!!.setOnItemLongClickListener(
                object : OnRecyclerViewItemLongClickListener {
                    override fun onItemLongClick(view: View?, position: Int): Boolean {
                        // A long press while already editing is consumed; otherwise showEdit
                        // switches into edit mode and false is returned.
                        if (adapter.getIsEditable()) {
                            return true
                        }
                        showEdit(position)
                        return false
                    }
                })
        mShelfPresenter.attachView(this)
        // Grid layout with 4 columns.
        RecyclerViewHelper.initRecyclerViewG(activity, recylerView_recentReading, adapter, 4)
        SwipeRefreshHelper.init(swiperefresh_recentReading, object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mShelfPresenter.getImportBookList(1, 100)
            }
        })
        emptyLayout_recentReading!!.setRetryListener(
                object : EmptyLayout.OnRetryListener {
                    override fun onRetry() {
                        // Retry only reloads in status 2, which showError sets for every error
                        // type except -11282.
                        if (emptyLayout_recentReading!!.getEmptyStatus() == 2) {
                            mShelfPresenter.getImportBookList(1, 100)
                        }
                    }
                })
        this.resources.getColor(R.color.theme).toString(16)
        emptyLayout_recentReading!!.setNoDataTip(Html.fromHtml("~暂无导入，快去导入本地书籍吧~"))
        // From here on, loaded results are applied; events register right after.
        enable.set(true)
        EventBus.getDefault().register(this)
        // Gives the host the select-all, delete, cancel and edit actions.
        delInterface?.setImportCallBack(callback)
    }

    /**
     * Status 1 is set before the request; showContent later replaces it with 3 or hides the
     * layout.
     */
    override fun updateViews() {
        super.updateViews()
        emptyLayout_recentReading!!.setEmptyStatus(1)
        mShelfPresenter.getImportBookList(1, 100)
    }

    override fun showNewRecentBookInfos(bookRackReadListBean: BookRackReadListBean?) {}

    override fun onDestroyView() {
        // Cleared before teardown so that results arriving while the view is destroyed are
        // dropped.
        enable.set(false)
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun showContent(o: Any?) {
        // The presenter delivers the rows as Any, so they are cast back to the row list.
        val importList = o as MutableList<GetLocalBookListBean.RowsBean>
        if (!enable.get()) {
            return
        }
        SwipeRefreshHelper.swipeRefreshCompleted(swiperefresh_recentReading, mAdapter)
        mImportBookInfos.clear()
        // Without the phone-state permission the list stays empty, so the no-data status 3 is
        // shown whatever the server returned.
        if (PermissionHelper.isAcceptReadPhoneState()) {
            mImportBookInfos.addAll(importList)
        }
        // Adds the "+" tile, or empties the list when no valid book is present.
        wrapBookList()
        mAdapter?.notifyDataSetChanged()
        if (mImportBookInfos.isEmpty()) {
            emptyLayout_recentReading?.setEmptyStatus(3)
        } else {
            emptyLayout_recentReading?.hide()
        }
    }

    /**
     * Errors only change the empty layout when nothing is on display; a list that is already shown
     * is kept as it is.
     */
    override fun showError(errorType: Int, errorMsg: String?) {
        if (!enable.get()) {
            return
        }
        SwipeRefreshHelper.swipeRefreshCompleted(swiperefresh_recentReading, mAdapter)
        if (mImportBookInfos.isEmpty()) {
            // -11282 is shown like an empty result, so onRetry does not react to it.
            if (errorType == -11282) {
                emptyLayout_recentReading?.setEmptyStatus(3)
            } else {
                emptyLayout_recentReading?.setEmptyStatus(2)
            }
        }
    }

    /**
     * 添加页脚数据
     */
    internal fun wrapBookList() {
        // When no entry passes the validity check, the list is emptied, so neither the "+" tile
        // nor any placeholder is shown.
        val count = mImportBookInfos.count { !ImportBookAdapter.isInvalidBook(it.hash_key) }
        if (count == 0) {
            mImportBookInfos.clear()
            return
        }

        // Adds "+" only once, so calling this again (as onCancel does) does not duplicate it.
        val find = mImportBookInfos.find { it.hash_key == "+" }
        if (find == null) {
            val last = GetLocalBookListBean.RowsBean()
            last.hash_key = "+"
            mImportBookInfos.add(last)
        }
        // Entries keyed "empty" are always dropped from the displayed list.
        mImportBookInfos.removeAll { it.hash_key == "empty" }
    }

    /**
     * Codes 1 and 2 reload the list. Codes 3 and 4 end a pending delete: they hide the loading
     * dialog, leave edit mode and reset the selection through onCancel, which itself reloads.
     * Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(shelfEvent: ImportEvent) {
        if (shelfEvent.code == 1) {
            mShelfPresenter.getImportBookList(1, 100)
        } else if (shelfEvent.code == 2) {
            mShelfPresenter.getImportBookList(1, 100)
        } else if (shelfEvent.code == 3 || shelfEvent.code == 4) {
            dismissLoading()
            delInterface?.cancelEditMode(true)
            callback.onCancel()
        }
    }


    /**
     * Only code 8 reloads; code 2, which this fragment posts after a rename, does nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShelfEvent(shelfEvent: ShelfEvent) {
        Log.e("ShelfEvent", "code: " + shelfEvent.code)
        when {
            shelfEvent.code == 8 -> mShelfPresenter.getImportBookList(1, 100)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBindEvent(bindEvent: BindEvent) {
        if (bindEvent.code == 1) {
            mShelfPresenter.getImportBookList(1, 100)
        }
    }

    /**
     * Any login clears the selection and leaves edit mode. onCancel already requests a reload, so
     * two requests are sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLoginEvent(event: LoginEvent) {
        callback.onCancel()
        delInterface?.cancelEditMode(true)
        mShelfPresenter.getImportBookList(1, 100)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFinishEvent(event: ReaderFinishEvent) {
        mShelfPresenter.getImportBookList(1, 100)
    }

    /**
     * Inner class so its actions read and change the fragment's list, count and adapter directly.
     */
    private inner class Callback : DelInterface.CallBack {

        /**
         * Marks every valid entry as selected and sets the count to the number of valid entries.
         * With five valid books it becomes 5, even if some were already selected.
         */
        override fun onClickSelectAll() {
            var count = 0
            for (importBook in mImportBookInfos) {
                if (!ImportBookAdapter.isInvalidBook(importBook.hash_key)) {
                    importBook.setIs_selected(true)
                    count++
                }
            }
            mCheckCount = count
            delInterface?.showDelInfo(mCheckCount)
            mAdapter?.setIsEditable(true)
        }

        /**
         * Checks in order: network, then selection count, then that the list is not empty.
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
            if (mImportBookInfos.isEmpty()) {
                return
            }
            showLoading("加载中")
            val delIds = ArrayList<Int>()
            val requestParams = RecentReadRequestParams()
            for (importBook in mImportBookInfos) {
                if (!ImportBookAdapter.isInvalidBook(importBook.hash_key)) {
                    if (importBook.isIs_selected()) {
                        // Ids that are null or not integer strings are skipped.
                        importBook.id?.toIntOrNull()?.let { delIds.add(it) }
                    }
                }
            }
            // Loading is dismissed here only when no usable id remains; otherwise ImportEvent code
            // 3 or 4 dismisses it in handleShelfEvent.
            if (delIds.isEmpty()) {
                dismissLoading()
                return
            }
            requestParams.ids = delIds
            mBookPresenter.delImportBook(requestParams, true)
        }

        /**
         * Clears all selection flags and the count, and requests a fresh list. It then re-wraps
         * the current list at once, before that reload returns, and leaves edit mode.
         */
        override fun onCancel() {
            for (importBook in mImportBookInfos) {
                if (!ImportBookAdapter.isInvalidBook(importBook.hash_key)) {
                    importBook.setIs_selected(false)
                }
            }
            mCheckCount = 0
            mShelfPresenter.getImportBookList(1, 100)
            delInterface?.showDelInfo(mCheckCount)
            wrapBookList()
            mAdapter?.setIsEditable(false)
            swiperefresh_recentReading!!.setEnableRefresh(true)
        }

        override fun onShowEdit() {
            // Position 0 is always below the list size once any entry exists, so this enters edit
            // mode whenever the list is not empty.
            showEdit(0)
        }

        override fun onEditTitle() {
            // The last selected entry wins. If none is selected, a new empty RowsBean goes to the
            // dialog.
            var mSelectBook = GetLocalBookListBean.RowsBean()
            for (importBook in mImportBookInfos) {
                if (importBook.isIs_selected()) {
                    mSelectBook = importBook
                }
            }
            // The host activity must be a ReaderBaseUiActivity, or the cast throws.
            EditTitleDialog.show(activity!! as ReaderBaseUiActivity, mSelectBook, object : PopupWindowCallBack {
                override fun delete(importBook: GetLocalBookListBean.RowsBean) {
                }

                override fun updateBookTile(importBean: GetLocalBookListBean.RowsBean) {
                    val bean = UpdateLocalBookNameRequestBean()
                    bean.setId(importBean.id.toString())
                    bean.setNet_name(importBean.getNet_name())
                    val observable = RetrofitHelper.getInstance().createService(BookService::class.java).updateLocalBookName(bean)
                    // The request is composed with the asyncRequest transformer of mContext, which
                    // must also be a ReaderBaseUiActivity.
                    observable.compose((mContext as ReaderBaseUiActivity).asyncRequest()).subscribe(object : Observer<ResponseBody> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(responseBody: ResponseBody) {
                            // The body is parsed as UpdateLocalBookNameBean; code 1 counts as
                            // success, and any other code shows the server message.
                            val data = JsonUtils.json2BeanByFastJson(responseBody.string(), UpdateLocalBookNameBean::class.java)
                            if (data.getCode() == 1) {
                                val size = mImportBookInfos.size
                                for (i in 0 until size) {
                                    // Every row whose hash_key matches the renamed book is
                                    // redrawn, then ShelfEvent(2) is posted.
                                    if (TextUtils.equals(importBean.getHash_key(), mImportBookInfos[i].getHash_key())) {
                                        mAdapter?.notifyItemChanged(i)
                                    }
                                }
                                ToastUtil.showStaticMessage("修改成功")
                                EventBus.getDefault().post(ShelfEvent(2))
                            } else {
                                ToastUtil.showStaticMessage(data.getMessage())
                            }
                        }

                        override fun onError(e: Throwable) {
                            // Failures are only logged; the user sees no message.
                            sjj.alog.Log.i("deleteimportBook failed " + e.message, e)
                        }

                        override fun onComplete() {
                        }
                    })
                }
            })
        }
    }
}
