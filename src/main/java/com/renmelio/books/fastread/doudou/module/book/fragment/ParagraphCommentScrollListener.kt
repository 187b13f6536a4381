/*
 * Keeps a pinned paragraph header in step with the comment list as it scrolls. On each scroll it
 * finds the first visible item and the next paragraph-type item after it. It queues a text change
 * when the top paragraph differs from the last one shown. It also queues a translation that pushes
 * the header up as the next paragraph's row reaches it, or resets the header once the overlap
 * ends. The queued actions run together in a post on the header view.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean

class ParagraphCommentScrollListener(private val fragment: ParagraphCommentFragment) : RecyclerView.OnScrollListener() {
    /**
     * True while the header is translated away from zero, so a reset is queued only once after the
     * overlap ends.
     */
    var trany = false
    val set = ConstraintSet()
    /**
     * Paragraph text last queued for the header; it is updated when queued, not when the post
     * runs.
     */
    var text = ""
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val linearLayoutManager = (recyclerView.layoutManager as LinearLayoutManager)
        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        var nextParagraphPosition = firstVisibleItemPosition + 1
        while (nextParagraphPosition < fragment.adapter.data.size) {
            if (fragment.adapter.data[nextParagraphPosition].viewType == BookCommentBean.VIEW_TYPE_COMMENT_PARAGRAPH) {
                break
            }
            nextParagraphPosition++
        }
        // Without a later paragraph item this falls back to the first visible item; both then
        // share one paragraph, so no push is computed.
        if (nextParagraphPosition >= fragment.adapter.data.size) {
            nextParagraphPosition = firstVisibleItemPosition
        }

        // When the list is empty the first visible position is RecyclerView.NO_POSITION (-1),
        // getOrNull yields null and nothing is queued.
        fragment.adapter.data.getOrNull(firstVisibleItemPosition)?.let {
            fragment.adapter.data.getOrNull(nextParagraphPosition)?.let { nextItem ->
                val list = ArrayList<() -> Unit>()
                if (text != it.paragraph) {
                    list.add {
                        fragment.view!!.findViewById<TextView>(R.id.top_paragraph)?.text = it.paragraph
                    }
                    text = it.paragraph
                }
                // 顶部向上挤
                val findViewByPosition = linearLayoutManager.findViewByPosition(nextParagraphPosition)
                var isNeedask = false
                if (findViewByPosition != null && it.paragraph != nextItem.paragraph) {
                    // Example: a header measured at 120 px and a next paragraph row whose top is
                    // at 80 px give dis = -40, moving the header up by 40 px.
                    val dis = findViewByPosition.top - fragment.view!!.findViewById<FrameLayout>(R.id.top_item).measuredHeight
                    if (dis < 0) {
                        isNeedask = true
                        list.add {
                            set.clone(fragment.view!!.findViewById<ConstraintLayout>(R.id.paragraph_comment_root))
                            set.setTranslationY(R.id.top_item, dis.toFloat())
                            set.applyTo(fragment.view!!.findViewById<ConstraintLayout>(R.id.paragraph_comment_root))
                        }
                        trany = true
                    }
                }
                if (trany && !isNeedask) {
                    trany = false
                    list.add {
                        set.clone(fragment.view!!.findViewById<ConstraintLayout>(R.id.paragraph_comment_root))
                        set.setTranslationY(R.id.top_item, 0f)
                        set.applyTo(fragment.view!!.findViewById<ConstraintLayout>(R.id.paragraph_comment_root))
                    }
                }
                //请求执行
                fragment.view!!.findViewById<FrameLayout>(R.id.top_item).post {
                    list.forEach {
                        it.invoke()
                    }
                }
            }

        }
    }
}
