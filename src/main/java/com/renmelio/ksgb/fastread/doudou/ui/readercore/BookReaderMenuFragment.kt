/*
 * Displays a two-page pager holding the reader's chapter list and bookmark list, colored from the
 * current page style. The host supplies the book id, chapters and navigation through CallBack.
 * onViewCreated wires the two tab labels and applies the style, and updateViews builds both pages
 * and attaches the pager adapter. Both pages are inner classes that read the fragment's callback
 * and mPageStyle. Chapters are fetched through a coroutine, while bookmarks, progress, chapter
 * count and writing status come from SettingManager.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EnableViewPager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.adapter.BookmarkAdapter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.adapter.ChapterListAdapter2
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.coroutine.launch
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.coroutine.withMain
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.EmptyLayout
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import com.renmelio.ksgb.fastread.widget.FastScrollRecyclerView
import kotlin.math.max

class BookReaderMenuFragment : BaseFragment() {

    // Falls back to the hosting context when it implements CallBack
    var callback: CallBack? = null
        get() {
            // A value already stored in the backing field wins. A null field makes this check
            // fail, so the lookup goes on to the context.
            if (field is CallBack) {
                return field
            }
            if (context is CallBack) {
                // The context is cached into the field, so later reads skip the context check.
                field = context as CallBack
                return field
            }
            return null
        }

    /**
     * Created in updateViews. Every other use first checks isInitialized, because refreshStyle and
     * setUserVisibleHint may run before the pages exist.
     */
    private lateinit var chapterList: ChapterList

    private lateinit var bookMark: BookMark

    interface CallBack {
        // bookid
        fun getBookId(): String?

        suspend fun getChapterList(): List<SimpleChapterBean>?


        // 跳转到某一章
        fun skipToChapter(order: Int)

        // 跳转到标注
        fun skipToMark(mark: com.renmelio.books.fastread.doudou.module.book.bean.BookMark)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.readercore_book_reader_menu_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EnableViewPager>(R.id.viewpager).setScroll(false)
        // Page 1 is the bookmark view and page 0 the chapter list, matching
        // Adapter.instantiateItem. The tapped label gets titleTextColor and the other gets
        // tipTextColor, or 0 when no style is loaded.
        requireView().findViewById<TextView>(R.id.mark).setOnClickListener {
            requireView().findViewById<EnableViewPager>(R.id.viewpager).setCurrentItem(1)
            requireView().findViewById<TextView>(R.id.mark).setTextColor(mPageStyle?.titleTextColor?:0)
            requireView().findViewById<TextView>(R.id.list).setTextColor(mPageStyle?.tipTextColor?:0)
        }
        requireView().findViewById<TextView>(R.id.list).setOnClickListener {
            requireView().findViewById<EnableViewPager>(R.id.viewpager).setCurrentItem(0)
            requireView().findViewById<TextView>(R.id.list).setTextColor(mPageStyle?.titleTextColor?:0)
            requireView().findViewById<TextView>(R.id.mark).setTextColor(mPageStyle?.tipTextColor?:0)
        }

        isPrepared = true
        isFetchData = false
        refreshStyle()
    }

    override fun updateViews() {
        super.updateViews()
        // Fresh page views are built on each call, and the newly set Adapter attaches them to the
        // pager.
        chapterList = ChapterList(requireContext())
        bookMark = BookMark(requireContext())
        requireView().findViewById<EnableViewPager>(R.id.viewpager).adapter = Adapter()
    }

    private var mPageStyle : PageStyle?=null
    fun refreshStyle() {
        // mPageStyle must be assigned before the page refreshes below, because refreshChapterStyle
        // and refreshMarkStyle read it. The list label always gets the selected color here,
        // whichever page is showing.
        mPageStyle = PageStyles.getCurrentPageStyle()
        requireView().findViewById<ConstraintLayout>(R.id.root_container).setBackgroundColor(mPageStyle?.backgroundColor?:0)
        requireView().findViewById<TextView>(R.id.list).setTextColor(mPageStyle?.titleTextColor?:0)
        requireView().findViewById<TextView>(R.id.mark).setTextColor(mPageStyle?.tipTextColor?:0)
        requireView().findViewById<View>(R.id.line).setBackgroundColor(mPageStyle?.tipTextColor?:0)
        // Skipped while the pages have not been created yet.
        if (this::chapterList.isInitialized)
        chapterList.refreshChapterStyle()
        if (this::bookMark.isInitialized)
        bookMark.refreshMarkStyle()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // On becoming visible, the chapter list re-highlights and re-scrolls to the saved chapter
        // before refresh decides whether to reload. Bookmarks are re-read every time.
        if (isVisibleToUser) {
            if (this::chapterList.isInitialized) {
                chapterList.refreshCurOrder()
                chapterList.refresh()
            }
        }
        if (isVisibleToUser) {
            if (this::bookMark.isInitialized) {
                bookMark.refresh()
            }
        }
    }

    /**
     * Always exactly two pages, each backed by a single long-lived view rather than a newly
     * inflated one.
     */
    inner class Adapter : PagerAdapter() {
        override fun isViewFromObject(view: View, ob: Any): Boolean {
            return view == ob
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return if (position == 0) {
                // A view can have only one parent, so any existing attachment to this container is
                // removed before re-adding with MATCH_PARENT (-1) size.
                container.removeView(chapterList)
                container.addView(chapterList, -1, -1)
                chapterList
            } else {
                container.removeView(bookMark)
                container.addView(bookMark, -1, -1)
                bookMark
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, ob: Any) {
            container.removeView(ob as View)
        }

        override fun getCount(): Int {
            return 2
        }
    }


    inner class ChapterList @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {
        private val adapter = ChapterListAdapter2()
        /**
         * Tracks the current order of adapter.data. Toggling reverses that list in place instead
         * of re-sorting it.
         */
        private var ascending = true;
        init {
            LayoutInflater.from(context).inflate(R.layout.readercore_layout_chapter_list, this)
            val emptyLayout = findViewById<EmptyLayout>(R.id.empty_layout)
            emptyLayout!!.setBackgroundBgColor(context.resources.getColor(R.color.transparent))
            val list = adapter.data

            findViewById<TextView>(R.id.book_chapter_order_text).setOnClickListener {
                // Switching to descending jumps to the top row. Switching back to ascending
                // re-scrolls to the saved chapter through refreshCurOrder.
                if (ascending) {
                    setAscending(false)
                    adapter.data.reverse()
                    adapter.notifyDataSetChanged()
                    findViewById<FastScrollRecyclerView>(R.id.chapterList).scrollToPosition(0)
                } else {
                    setAscending(true)
                    adapter.data.reverse()
                    adapter.notifyDataSetChanged()
                    refreshCurOrder()
                }
            }
            findViewById<FastScrollRecyclerView>(R.id.chapterList).adapter = adapter
            adapter.setOnClick {
                // The row's order field is parsed to an Int chapter number for the host.
                callback?.skipToChapter(it.order.toInt())
            }
            val recycleView = findViewById<FastScrollRecyclerView>(R.id.chapterList)
            recycleView!!.layoutManager = LinearLayoutManager(context)
            refreshChapterStyle()
            refreshData()
        }

        /**
         * The label shows the opposite order, i.e. what the next tap does. White icon variants are
         * used when the style's sort is 3, 5 or 7.
         */
        fun setAscending(ascending:Boolean) {
            this.ascending = ascending
            if (ascending) {
                val isNight = mPageStyle!=null&& (mPageStyle!!.sort == 3 || mPageStyle!!.sort == 5 || mPageStyle!!.sort == 7)
                findViewById<ImageView>(R.id.book_chapter_order2)?.setImageResource(if (isNight) R.mipmap.icon_chapter_list_down_white else R.mipmap.icon_chapter_list_down)
                findViewById<TextView>(R.id.book_chapter_order_text).text = "倒序"
            } else {
                val isNight = mPageStyle!=null&& (mPageStyle!!.sort == 3 || mPageStyle!!.sort == 5 || mPageStyle!!.sort == 7)
                findViewById<ImageView>(R.id.book_chapter_order2)?.setImageResource(if (isNight) R.mipmap.icon_chapter_list_up_white else R.mipmap.icon_chapter_list_up)
                findViewById<TextView>(R.id.book_chapter_order_text).text = "正序"
            }
        }

        /**
         * Re-colors the header texts and hands the style to the adapter, which redraws every row.
         */
        fun refreshChapterStyle(){
            findViewById<TextView>(R.id.book_status).setTextColor(mPageStyle?.tipTextColor?:0)
            findViewById<TextView>(R.id.book_chapter_order_text).setTextColor(mPageStyle?.tipTextColor?:0)
            adapter.setStyle(mPageStyle)
            adapter.notifyDataSetChanged()
        }

        private var lastBookId:String? = null

        /**
         * Needs a non-empty book id, and the !! calls require SettingManager to hold a progress
         * entry for it. The highlight is redrawn only when the saved chapter changes.
         */
        fun refreshCurOrder() {
            if (callback?.getBookId().isNullOrEmpty()) {
                return
            }
            val progress = SettingManager.getInstance().getCurReadProgress(callback!!.getBookId())!!
            val curOrder = progress.chapter.toString()
            if (adapter.curReadChapter != curOrder) {
                adapter.curReadChapter = curOrder
                adapter.notifyDataSetChanged()
            }
            val curChapter = SettingManager.getInstance()
                .getCurReadProgress(callback!!.getBookId())!!.chapter - 1
            // Looks for the row whose order string equals the saved chapter. If none matches, the
            // index comes from the chapter number and the sort direction. For example, with 100
            // rows and chapter 10, that is index 9 ascending, or 100-1-9 = 90 descending, clamped
            // at 0.
            var curIndex = adapter.data.indexOfFirst {  it.order == curOrder }
            if (curIndex<0) {
                // 没找到
                curIndex = if (ascending) max(curChapter, 0) else max(adapter.data.size-1-curChapter, 0)
            }
            // Skips scrolling when the computed index is past the last row. Offset 0 puts the
            // target row at the top of the list.
            if (adapter.itemCount > curIndex) {
                val layoutManager: LinearLayoutManager? =
                    findViewById<FastScrollRecyclerView>(R.id.chapterList)?.layoutManager as? LinearLayoutManager
                layoutManager?.scrollToPositionWithOffset(curIndex, 0)
                layoutManager?.stackFromEnd = false
            }
        }

        fun refresh() {
            val bookId = callback?.getBookId()
            // Does nothing without a book id. A reload runs only when the id differs from
            // lastBookId.
            if (bookId.isNullOrEmpty()) {
                return
            }
            if (bookId != lastBookId) {
                refreshData()
            }
        }

        /**
         * Shows empty status 1 only while no chapters are loaded yet. An already-filled list stays
         * visible during the fetch.
         */
        private fun refreshData() {
            val bookId = callback?.getBookId()
            if (bookId.isNullOrEmpty()) {
                return
            }
            refreshBookStatus()
            if (adapter.data.isEmpty()) {
                findViewById<EmptyLayout>(R.id.empty_layout)!!.setEmptyStatus(1)
            }
            this@BookReaderMenuFragment.launch(tag = "book_reader_menu_chapter_list") {
                try {
                    // When getChapterList returns null, nothing below runs and the empty status
                    // set above stays.
                    callback?.getChapterList()?.let {
                        // The count is saved before the UI block, so refreshBookStatus inside it
                        // shows the new total.
                        SettingManager.getInstance()
                            .saveBookChapterCount(bookId, it.size)

                        withMain {
                            // The fetched list replaces the old one and is treated as ascending,
                            // so the toggle is reset before the scroll position is restored.
                            adapter.data.clear()
                            adapter.data.addAll(it)
                            adapter.notifyDataSetChanged()
                            setAscending(true)
                            refreshCurOrder()
                            findViewById<EmptyLayout>(R.id.empty_layout)?.setEmptyStatus(4)
                            refreshBookStatus()
                        }
                    }
                } catch (e: Exception) {
                    // On failure, status 3 is shown only if nothing was ever loaded. Otherwise the
                    // previous list stays, with status 4.
                    withMain {
                        findViewById<EmptyLayout>(R.id.empty_layout)?.let {
                            if (adapter.data.isEmpty()) {
                                it.setEmptyStatus(3)
                            } else {
                                it.setEmptyStatus(4)
                            }
                        }

                        refreshBookStatus()
                    }

                }
            }
        }

        @SuppressLint("SetTextI18n")
        fun refreshBookStatus() {
            if (callback?.getBookId().isNullOrEmpty()) {
                return
            }
            val isWritingProcess =
                SettingManager.getInstance().isWritingProcess(callback!!.getBookId())
            val status = if (isWritingProcess) "连载中" else "已完结"
            val bookChapterCount =
                SettingManager.getInstance().getChapterCount(callback!!.getBookId())

            findViewById<TextView>(R.id.book_status)?.text = "$status 共${bookChapterCount}章"
        }
    }

    inner class BookMark @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) :
        FrameLayout(context, attrs, defStyleAttr) {

        private val adapter = BookmarkAdapter()

        init {
            LayoutInflater.from(context).inflate(R.layout.readercore_layout_mark_list, this)
            val layout = findViewById<EmptyLayout>(R.id.mark_empty_layout)
            layout!!.setBackgroundBgColor(context.resources.getColor(R.color.transparent))
            val recycleview = findViewById<FastScrollRecyclerView>(R.id.mark_recycle_view)
            recycleview!!.adapter = adapter
            // A bookmark tap passes the bookmark object to the host unchanged.
            adapter.onMarkClick = {
                callback?.skipToMark(it)
            }
            refreshMarkStyle()
        }

        fun getAdapter():BookmarkAdapter{
            return adapter
        }

        fun refreshMarkStyle(){
            adapter.style = mPageStyle
            adapter.notifyDataSetChanged()
        }

        /**
         * Without a book id the list is left as it is. Otherwise it is cleared and rebuilt from
         * SettingManager on every call.
         */
        fun refresh() {
            val bookId = callback?.getBookId()?:return
            adapter.bookId = bookId
            adapter.bookMarks.clear()
            val list = SettingManager.getInstance().getBookMarks(bookId)
            if (list.isNullOrEmpty()) {
                // Empty status 6. When a style is loaded, the placeholder text 暂无内容 is also shown
                // in the style's tip color.
                findViewById<EmptyLayout>(R.id.mark_empty_layout)!!.setEmptyStatus(
                    6
                )
                mPageStyle?.let {
                    findViewById<EmptyLayout>(R.id.mark_empty_layout)!!.setOnlyText(
                        "暂无内容",
                        it.tipTextColor
                    )
                }
            } else {
                findViewById<EmptyLayout>(R.id.mark_empty_layout)!!.setEmptyStatus(
                    4
                )
                // The list is reversed in place before display, so bookmarks appear opposite to
                // their stored order.
                list!!.reverse()
                adapter.bookMarks.addAll(list)
            }
            // Runs in both branches, so a cleared list is also redrawn.
            adapter.notifyDataSetChanged()
        }
    }
}
