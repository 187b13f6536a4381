/*
 * Shows a two-tab pager for one book, with paragraph comments on the first tab and book comments
 * on the second, using ids read from the launching intent. Only the tab chosen by showIndex
 * receives the comment id. Both fragments share one CommentNum callback that rewrites the tab
 * titles with the counts they report. While the activity is alive, a BookCommentEvent that is not
 * a paragraph event and not a delete, arriving while the first tab is shown, switches to the
 * second tab and reloads it around that comment.
 */
package com.renmelio.books.fastread.doudou.module.book.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.event.BookCommentEvent
import com.renmelio.books.fastread.doudou.module.book.fragment.BookCommentFragment
import com.renmelio.books.fastread.doudou.module.book.fragment.ParagraphCommentFragment
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.util.Utils
import kotlinx.android.synthetic.main.activity_book_comment_details.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/book/book_comment_details")
class BookCommentDetailsActivity : BaseActivity() {

    companion object {
        const val COMMENT_ID = "comment_id"
        const val SHOW_INDEX = "show_index"
        const val BOOK_ID = "book_id"
        const val CHAPTER_CONTENT_ID = "chapter_content_id"
    }

    private var comment_id = ""
    private var showIndex = "0"
    private var book_id = ""
    private var chapter_content_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_comment_details)
        // A missing extra keeps the field's default, so showIndex falls back to "0", the paragraph
        // tab.
        comment_id = intent.getStringExtra(COMMENT_ID) ?: comment_id
        showIndex = intent.getStringExtra(SHOW_INDEX) ?: showIndex
        book_id = intent.getStringExtra(BOOK_ID) ?: book_id
        chapter_content_id = intent.getStringExtra(CHAPTER_CONTENT_ID) ?: chapter_content_id
        // Without a book id nothing can load, so the activity closes before it wires any views or
        // registers with EventBus.
        if (book_id.isEmpty()) {
            finish()
            return
        }
        goneTitlebar()
        comment_back.setOnClickListener { finish() }
        // adapter is lateinit and the setNum callback reads adapter.data, so it must be assigned
        // before either fragment reports a count.
        adapter = BookCommentDetailsPagerAdapter(supportFragmentManager, fragmentList())
        viewpager.adapter = adapter
        dynamic_pager_indicator.setViewPager(viewpager)
        // Only "1" opens the book comment tab; any other value leaves the pager on tab 0.
        if (showIndex == "1") {
            viewpager.currentItem = 1
        }
        // Registration comes after the views and the adapter exist, because the event handler uses
        // both.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private lateinit var adapter: BookCommentDetailsPagerAdapter

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBookCommentEvent(event: BookCommentEvent) {
        // For example, the same event arriving while tab 1 is already shown is ignored.
        if (!event.isParagraph && !event.isDelete && viewpager.currentItem == 0) {
            viewpager.currentItem = 1
            (adapter.data[1].fragment as BookCommentFragment).apply {
                comment_id = event.bean.id
                topComment = null
                initData()
            }
        }
    }

    interface CommentNum {
        fun setNum(chapter: String?, book: String?)
    }

    private fun fragmentList(): MutableList<BookCommentDetailsPagerAdapter.PageBean> {
        val paragraphCommentFragment = ParagraphCommentFragment()
        val bookCommentFragment = BookCommentFragment()
        // Only a non-empty count changes a title: chapter "12" with book null gives "段评(12)" and
        // keeps the current book title.
        paragraphCommentFragment.commentNum = object : CommentNum {
            override fun setNum(chapter: String?, book: String?) {
                if (chapter != null && chapter.isNotEmpty()) {
                    adapter.data[0].title = "段评($chapter)"
                }
                if (book != null && book.isNotEmpty()) {
                    adapter.data[1].title = "书评($book)"
                }
                dynamic_pager_indicator.updateTitles()
            }

        }
        bookCommentFragment.commentNum = paragraphCommentFragment.commentNum

        // The paragraph tab also gets chapter_content_id, and only when it is the starting tab.
        paragraphCommentFragment.arguments = Bundle().apply {
            putString(BOOK_ID, book_id)
            if (showIndex == "0") {
                putString(COMMENT_ID, comment_id)
                putString(CHAPTER_CONTENT_ID, chapter_content_id)
            }
        }
        bookCommentFragment.arguments = Bundle().apply {
            putString(BOOK_ID, book_id)
            if (showIndex == "1") {
                putString(COMMENT_ID, comment_id)
            }
        }
        // Index 0 must be the paragraph tab and index 1 the book tab, because the data[0] and
        // data[1] lookups depend on this order.
        return mutableListOf(
            BookCommentDetailsPagerAdapter.PageBean("段评(0)", paragraphCommentFragment),
            BookCommentDetailsPagerAdapter.PageBean("书评(0)", bookCommentFragment)
        )

    }

    override fun finish() {
        super.finish()
        // After closing, the current source parameters are passed to Utils.jumpToHomeIfNeed.
        Utils.jumpToHomeIfNeed(mobclickStaticsParams.currentParamsToSourceMap)
    }

}
