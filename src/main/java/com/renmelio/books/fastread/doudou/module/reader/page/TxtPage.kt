/*
 * Represents one reader page: its text lines, content type, chapter data, a link to the following
 * page, and the sentence ranges (Clause) used for long-press selection. Instances are pooled in a
 * singly linked free list guarded by sPoolSync. obtain pops a page or builds a new one, and
 * recycle pushes it back and clears it. Callers fill textList and contentType before calling
 * initClause. setSelect and notifyShowSelectColor then pass clauses to per-line callbacks indexed
 * by textIndex.
 */
package com.renmelio.books.fastread.doudou.module.reader.page

import sjj.alog.Log
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import kotlin.math.min

/**
 * TXT文件页
 */
class TxtPage private constructor() {

    var position: Int = 0
    /**
     * 章节标题
     */
    var title: String? = null
    var souGouCount = 0
    /**
     * 章节索引
     */
    var chapterIndex: Int = 0
    /**
     * 小说名称
     */
    var bookTitle: String? = null
    /**
     * 当前页面的所有文本
     */
    val textList = mutableListOf<CharSequence>()
    val textViews = mutableListOf<(TxtPage) -> Texts?>()
    val adView = mutableListOf<AdViewGroup>()
    /**
     * 当前页面所有被选择了的clause，长按选择文字的功能
     */
    val selectClauseList = CopyOnWriteArrayList<Clause>()
    /**
     * Indexed by line number in textList; setSelect and notifyShowSelectColor look a callback up
     * by a clause's textIndex and skip lines that have no callback.
     */
    val selectChangeCallback = CopyOnWriteArrayList<((clause: Clause) -> Unit?)>()
    /**
     * 当前页面所有的clause, 长按选择文字的功能
     */
    val clauseList = mutableListOf<Clause>()

    /**
     * Clause is not a data class, so find matches by reference and a clause is stored once. With
     * select false the clause is still added, but no callback fires. The callback list is taken
     * from the clause's own page, not from this one.
     */
    fun setSelect(select: Boolean= true, clause: Clause) {
        val clauseTemp = selectClauseList.find { it == clause }
        if (clauseTemp == null) {
            selectClauseList.add(clause)
        }
        if (select) {
            clause.txtPage.selectChangeCallback.getOrNull(clause.textIndex)?.invoke(clause)
        }
    }

    /**
     * Fires the line callback again for every stored clause, for example so colours can be redrawn
     * after the views are rebuilt.
     */
    fun notifyShowSelectColor() {
        selectClauseList.forEach {
            it.txtPage.selectChangeCallback.getOrNull(it.textIndex)?.invoke(it)
        }
    }

    /**
     * 页面内容类型
     */
    var contentType: Int = 0
    var nextPage: TxtPage? = null

    /**
     * Exact equality, so a contentType that combines flags with the title bit is not treated as a
     * head page.
     */
    val isHeadpage: Boolean
        get() = contentType == CONTENT_TYPE_TITLE

    val isFullScreenAd: Boolean
        get() = contentType == CONTENT_TYPE_FULL_SCREEN_AD

    
    // 初始化所有的Clause对象
    fun initClause() {
        // Runs once per page; clauseList is only emptied by reset, so later changes to textList
        // are not picked up.
        if (clauseList.isNotEmpty()) {
            return
        }
        if (isHeadpage) {
            // On title pages each whole line becomes one clause.
            textList.forEachIndexed { index, charSequence ->
                val clause = Clause(this, clauseList.size, index, 0, charSequence.length)
                clauseList.add(clause)
            }
        } else {
            val pattern = Pattern.compile("[。！；？…]")
            var textOffset = 0
            textList.forEachIndexed { index, charSequence ->
                val matcher = pattern.matcher(charSequence)
                var preIndex = 0
                while (matcher.find()) {
                    val end = matcher.end()
                    // A segment of two chars or fewer is not cut off; preIndex stays put, so it
                    // joins the next one. For "好。对。" the first match ends at 2 (not > 2), and the
                    // second ends at 4, giving one clause [0,4).
                    if (end - preIndex > 2) {
                        val clause = Clause(this, clauseList.size, index, preIndex, end)
                        clauseList.add(clause)
                        preIndex = end
                    }
                }
                // Running length of the lines up to and including this one; it is compared with
                // title's length to set intact.
                textOffset += charSequence.length
                // 留最后一段
                if (preIndex + 1 < charSequence.length) {
                    // A tail of at most two chars extends this line's last clause instead of
                    // forming its own.
                    if (charSequence.length - preIndex <= 2 && clauseList.isNotEmpty() && clauseList.last().textIndex == index) {
                        // Takes over the short tail, so [preIndex, length) is merged into the
                        // previous clause of the same line.
                        val clause = clauseList.last()
                        clause.end = charSequence.length
                        // 累计文字长度与标题长度相同时，标记intact为true
                        clause.intact = textOffset == title?.length
                    } else {
                        // The condition above skips a tail of a single char: with length 10 and
                        // preIndex 9, 10 < 10 fails.
                        val clause = Clause(this, clauseList.size, index, preIndex, charSequence.length, textOffset == title?.length)
                        clauseList.add(clause)
                    }
                }
            }
            // Used only when the whole page produced no clause, not line by line.
            if (clauseList.isEmpty() && textList.isNotEmpty()) {
                // 如果没有检测到分句分隔符，则按字符分句
                textList.forEachIndexed { index, charSequence ->
                    split(index, charSequence, 0)
                }
            }
        }
    }

    /**
     * Cuts a line into 50-char chunks recursively. Length 120 gives [0,50), [50,100) and
     * [100,120), then before=150 stops. A line of 50 chars or fewer gives one clause from before,
     * and a one-char line gives none.
     */
    private fun split(index: Int, charSequence: CharSequence, before: Int) {
        if (before >= charSequence.length - 1) {
            return
        }
        if (charSequence.length > 50) {
            val end = before + 50
            val clause = Clause(this, clauseList.size, index, before, min(end, charSequence.length))
            clauseList.add(clause)
            split(index, charSequence, end)
        } else {
            val clause = Clause(this, clauseList.size, index, before, charSequence.length)
            clauseList.add(clause)
        }
    }

    override fun toString(): String {
        return "TxtPage{" +
                "position=" + position +
                ", title='" + title + '\''.toString() +
                ", chapterIndex=" + chapterIndex +
                ", bookTitle='" + bookTitle + '\''.toString() +
                ", isHeadPage=" + isHeadpage +
                ", contentType=" + contentType +
                '}'.toString()
    }

    /**
     * Also recycles ad views; contentType goes back to CONTENT_TYPE_INVALID.
     */
    private fun reset() {
        souGouCount = 0
        position = 0
        title = null
        contentType = CONTENT_TYPE_INVALID
        chapterIndex = 0
        bookTitle = null
        adView.forEach { it.recycle() }
        adView.clear()
        textViews.clear()
        textList.clear()
        selectClauseList.clear()
        selectChangeCallback.clear()
        clauseList.clear()
        nextPage = null
    }

    // 链表结构，指向池中下一个已回收对象
    private var next: TxtPage? = null

    /**
     * An Clause corresponds to a sentence. When the user select a sentence, the corresponding
     * Clause will be notified.
     */
    class Clause(
            var txtPage: TxtPage,  // index of clause of pager
            var index: Int = -1,  // index of textList of pager
            var textIndex: Int, var start: Int, var end: Int,
            // if the text is complete sentence
            var intact: Boolean = true) {
        var select: Boolean = false
    }

    fun recycle() {
        synchronized(sPoolSync) {
            // The page joins the pool only when there is room and it is not already linked in;
            // either way reset runs inside the lock.
            if (sPoolSize < sMaxPoolSize) {
                if (!contain(sPool, this)) {
                    next = sPool
                    sPool = this
                    sPoolSize++
                } else {
                    Log.i("already contain")
                }
            }
            reset()
        }

    }


    /**
     * Walks the free list recursively, at most sMaxPoolSize links deep.
     */
    private fun contain(cache: TxtPage?, target: TxtPage?): Boolean {
        return cache != null && (cache == target || contain(cache.next, target))
    }

    companion object {
        const val CONTENT_TYPE_INVALID = 0
        const val CONTENT_TYPE_COMMON = 1
        const val CONTENT_TYPE_FULL_SCREEN_AD = 2
        const val CONTENT_TYPE_TITLE = 4
        const val CONTENT_TYPE_LAST = 8
        const val CONTENT_TYPE_INTER_CHAPTER = 16
        const val CONTENT_TYPE_PHOTO_TEXT = 32
        const val CONTENT_TYPE_INDEPENDENT_AD = 64
        const val CONTENT_TYPE_VIP_TIP = 128
        const val CONTENT_TYPE_COMMENT =
            512
        const val CONTENT_TYPE_ZHONG_QIU = 256
        const val CONTENT_TYPE_CHAPTER_END = 1024
        /**
         * 16 shl 7 = 2048.
         */
        const val CONTENT_TYPE_INTER_CHAPTER_5 = CONTENT_TYPE_INTER_CHAPTER shl 7      //第五个章间页

        // 池子的头指针，通过该指针可以依次取出所有已存入的 TxtPage 对象。
        private var sPool: TxtPage? = null

        // 当前池子大小
        private var sPoolSize = 0

        // 池子的同步器
        private val sPoolSync = Any()

        // 池子最大容量
        private var sMaxPoolSize = 50

        @JvmStatic
        fun obtain(): TxtPage {
            // Pops the head under the lock. When the pool is empty, a new page is built outside
            // the lock.
            synchronized(sPoolSync) {
                if (sPool != null) {
                    val page = sPool
                    sPool = page?.next
                    page?.next = null
                    sPoolSize--
                    return page!!
                }
            }
            return TxtPage()
        }

        /**
         * Clears only the head reference; the counter is left unchanged.
         */
        fun release() {
            sPool = null
        }
    }
}
