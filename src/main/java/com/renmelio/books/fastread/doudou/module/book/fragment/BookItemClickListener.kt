/*
 * Handles taps on bookshelf rows by turning the adapter position into an index into the fragment's
 * mBookInfos. In edit mode a tap toggles selection and updates mCheckCount and the delete bar.
 * Otherwise book_id and book_type pick the action: the book city tab, a book-list dialog, the
 * reader, a web page or an audio screen. Dialog and reader openings pass a callback that later
 * fetches the row's cover view from the adapter's RecyclerView.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.dl7.recycler.listener.OnRecyclerViewItemClickListener
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.adapter.BookShelfAdapter
import com.renmelio.books.fastread.doudou.module.book.view.BookMenuDialog
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlacedTheTopEvent
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager
import com.renmelio.common.fastread.doudou.common.animation.BookOpenAnimation
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils

import org.greenrobot.eventbus.EventBus

internal class BookItemClickListener(
        private val fragment: BookshelfCollectionFragment,
        private val adapter: BookShelfAdapter
) : OnRecyclerViewItemClickListener {

    override fun onItemClick(view: View?, pos: Int) {
        // Header rows come before the list, so with one header a tap at position 3 maps to index
        // 2. Taps on header or footer rows give an out-of-range index and are ignored.
        val index = pos - adapter.headerViewsCount
        if (index >= fragment.mBookInfos.size || index < 0) {
            return
        }
        // This applies only in edit mode and only when BookShelfAdapter.isInvalidBook returns
        // false. Invalid books fall through to the normal click handling below.
        if (adapter.isEditable && !BookShelfAdapter.isInvalidBook(fragment.mBookInfos[index].book_id)) {
            fragment.mBookInfos[index].is_selected = !fragment.mBookInfos[index].is_selected
            if (fragment.mBookInfos[index].is_selected) {
                // mCheckCount must stay equal to the number of selected entries, because it is the
                // value passed to showDelInfo.
                fragment.mCheckCount++
            } else {
                fragment.mCheckCount--
            }

            fragment.delInterface?.showDelInfo(fragment.mCheckCount)

            adapter.notifyDataSetChanged()
            return
        }
        if (index >= fragment.mBookInfos.size || index < 0) {
            return
        }
        // The "+" entry is not a book: it posts a book-city top event and routes to the home page
        // with tab_index "2".
        if ("+" == fragment.mBookInfos[index].book_id) {
            EventBus.getDefault().post(PlacedTheTopEvent(PlacedTheTopEvent.BOOKCITY_TOP))
            ARouterUtils.toActivity("/home/page", "tab_index", "2")
        }
        else if ("empty" == fragment.mBookInfos[index].book_id) {

        }
        else if (TextUtils.equals(fragment.mBookInfos[index].book_type, "2")) {
            // The reported position is 1-based, so index 0 is sent as "1".
            AdPresenter.touTiaoEvent("sjsc_list",
                    "where", "sjsc_list",
                    "act", "click",
                    "pos", (index + 1).toString(),
                    "type", "booklist")
            // The id is captured so the callback, which runs later, finds the row by searching the
            // list at that time rather than trusting index.
            val bookId = fragment.mBookInfos[index].book_id
            BookMenuDialog.show(fragment.mContext
                    as Activity, fragment.mBookInfos[index].boutique_title, fragment.mBookInfos[index].book_lists, object : BookMenuDialog.ViewCallback {
                override fun getBookView(status: Int): View? {
                    var view: View? = null
                    var pos = -1
                    if (adapter.mParentView is RecyclerView) {
                        for (i in fragment.mBookInfos.indices) {
                            if (fragment.mBookInfos[i].book_id == bookId) {
                                pos = i
                                break
                            }
                        }

                        if (pos != -1) {
                            // headerViewsCount is added back to the list index to get the adapter
                            // position. The holder is null when that row is not laid out, which
                            // gives a null view.
                            val holder = (adapter.mParentView as RecyclerView).findViewHolderForAdapterPosition(pos + adapter.headerViewsCount)
                            // status is clamped into 0..3 before indexing bookMenuCoverIds, so
                            // status 5 uses entry 3 and -1 uses entry 0.
                            view = holder?.itemView?.findViewById<View>(
                                    adapter.bookMenuCoverIds[status.coerceAtMost(3).coerceAtLeast(0)]
                            )
                        }
                    }
                    return view
                }
            })
        }
        else if (TextUtils.equals(fragment.mBookInfos[index].book_type, "0")) {
            AdPresenter.touTiaoEvent("sjsc_list",
                    "where", "sjsc_list",
                    "act", "click",
                    "pos", (index + 1).toString(),
                    "type", "book")

            // Books that SettingManager reports as already read open the reader from their book_id
            // alone. Other books go through the fragment with the whole BookInfo.
            if (SettingManager.getInstance().isReadBook(fragment.mBookInfos[index].book_id)) {
                val params = ReaderInputParams()
                params.book_id = fragment.mBookInfos[index].book_id
                BookOpenAnimation.startReaderActivity(params, object : BookOpenAnimation.ViewCallback {
                    override fun getBookView(status: Int): View? {
                        var view: View? = null
                        if (adapter.mParentView is RecyclerView) {
                            // pos is the tap's adapter position, so no header shift is needed. The
                            // view is null when the row is off screen.
                            view = (adapter.mParentView as RecyclerView).findViewHolderForAdapterPosition(pos)?.itemView?.findViewById<View>(R.id.cover)
                        }
                        return view
                    }
                }
                )
            } else {
                fragment.startReaderActivity(fragment.mBookInfos[index],  { status ->

                    var view: View? = null
                    if (adapter.mParentView is RecyclerView) {
                        view = (adapter.mParentView as RecyclerView).findViewHolderForAdapterPosition(pos)?.itemView?.findViewById<View>(R.id.cover)
                    }
                    view
                })
            }
        }
        else if (TextUtils.equals(fragment.mBookInfos[index].book_type, "3")) {
            AdPresenter.touTiaoEvent("sjsc_list",
                    "where", "sjsc_list",
                    "act", "click",
                    "pos", (index + 1).toString(),
                    "type", "wap")

            val info = fragment.mBookInfos[index]
            val map = HashMap<String, String>()
            map["url"] = info.link
            map["title"] = "搜狗搜索"
            ARouterUtils.toActivity("/book/web_search", map)
        }
        else if (TextUtils.equals(fragment.mBookInfos[index].book_type, "4")) {
            //音频
            //跳转音频详情
            ARouterUtils.toActivity("/book/book_audio_player_details", "audio_id", fragment.mBookInfos[index].audio_id)
        }
        else if (TextUtils.equals(fragment.mBookInfos[index].book_type, "5")) {
            //听书
            ARouterUtils.toActivity("/book/book_audio_activity", "book_id", fragment.mBookInfos[index].book_id)
        }
    }
}
