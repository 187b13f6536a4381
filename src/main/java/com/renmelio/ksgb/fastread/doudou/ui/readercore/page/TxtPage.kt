/*
 * Represents one pooled reader page: textList holds the page's text segments, contentType says
 * what kind of page it is, and initClause splits the segments into Clause ranges used for sentence
 * selection. Pages come from obtain, which pops a recycled instance from a shared linked chain or
 * builds a new one. They go back through recycle, which pushes the page while fewer than 50 are
 * pooled and then clears all its state. Selected clauses live in selectClauseList, and
 * selectChangeCallback entries, indexed by text segment, are invoked to repaint a clause.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

class TxtPage private constructor() {
    var position = 0
    var title: String? = null
    val textList = mutableListOf<CharSequence>()
    val textViews = mutableListOf<(TxtPage) -> Texts>()
    var chapterIndex = 0 //所属章节index
    var bookTitle: String? = null  //书名
    val isHeadpage: Boolean
        get() = contentType == CONTENT_TYPE_TITLE
    val isFullScreenAd: Boolean
        get() = contentType == CONTENT_TYPE_FULL_SCREEN_AD
    var contentType //内容类型
            = 0
    val adView = mutableListOf<AdViewGroup>()

    //视口内 选中的句子
    val selectClauseList = CopyOnWriteArrayList<Clause>()

    //数组角标为句子所在文本的序号
    val selectChangeCallback = CopyOnWriteArrayList<(Clause) -> Unit>()
    var souGouCount = 0

    /**
     * Adds the clause only if it is not already listed, so repeated calls do not duplicate it;
     * with select false it is recorded without any callback.
     */
    fun setSelect(select: Boolean = true, clause: Clause) {

        if (!selectClauseList.contains(clause))
            selectClauseList.add(clause)

        if (select)
            // The callback is looked up on the clause's own page, which need not be this page; an
            // index with no registered callback is skipped by getOrNull.
            clause.txtPage.selectChangeCallback.getOrNull(clause.textIndex)?.invoke(clause)
    }

    fun notifyShowSelectColor() {
        selectClauseList.forEach {
            it.txtPage.selectChangeCallback.getOrNull(it.textIndex)?.invoke(it)
        }
    }

    //按句子拆分文本
    val clauseList = mutableListOf<Clause>()
    /**
     * Runs once per page: a non-empty clauseList returns early, and reset empties it so a reused
     * page is split again.
     */
    fun initClause() {
        if (clauseList.isNotEmpty())
            return
        // Title pages get one clause per whole text segment, with no punctuation splitting.
        if (isHeadpage) {
            //是标题
            textList.forEachIndexed { index, s ->
                Clause(
                    this,
                    index = clauseList.size,
                    textIndex = index,
                    start = 0,
                    end = s.length
                ).apply {
                    clauseList.add(this)
                }
            }
        } else {
            //句末标点
            val pattern = Pattern.compile("[。！；？…]")
            var charIndex = 0
            textList.forEachIndexed { textIndex, charSequence ->
                val matcher = pattern.matcher(charSequence)
                var start = 0
                while (matcher.find()) {
                    val end = matcher.end()
                    //过短的句子与后面的内容合并
                    if (end - start > 2) {
                        Clause(
                            this,
                            index = clauseList.size,
                            textIndex = textIndex,
                            start = start,
                            end = end
                        ).apply {
                            clauseList.add(this)
                        }
                        start = end
                    }
                }

                // charIndex is the total length of all segments up to and including this one.
                charIndex += charSequence.length
                // Tail after the last sentence mark: in "你好。今天天气很好！嗯嗯" (length 12), start is 10,
                // so 2 chars remain and are folded into the previous clause, whose end becomes 12.
                if (start + 1 < charSequence.length) {
                    if (charSequence.length - start <= 2 && clauseList.isNotEmpty() && clauseList.last().textIndex == textIndex) {
                        //剩余内容过短，并入上一句
                        clauseList.last().run {
                            end = charSequence.length
                            // intact is true only when the title's length equals the running
                            // length charIndex.
                            intact = title?.length == charIndex
                        }
                    } else {
                        Clause(
                            this,
                            index = clauseList.size,
                            textIndex = textIndex,
                            start = start,
                            end = charSequence.length,
                            intact = title?.length == charIndex
                        ).apply {
                            clauseList.add(this)
                        }
                    }
                }
            }
            // Fallback slicing into 50-character pieces, tried only when the punctuation pass
            // produced no clause at all.
            if (clauseList.isEmpty() && textList.isNotEmpty()) {
                textList.forEachIndexed { index, charSequence ->
                    split(index, charSequence, 0)
                }
            }
        }
    }

    /**
     * 按每50个字符拆分文本
     */
    private fun split(textIndex: Int, charSequence: CharSequence, start: Int) {
        // Slices recursively in 50-character steps: a 120-character text yields [0,50), [50,100),
        // [100,120), then the call with start 150 stops here.
        if (start >= charSequence.length - 1) {
            return
        }
        if (charSequence.length > 50) {
            val end = start + 50
            Clause(
                this,
                index = clauseList.size,
                textIndex = textIndex,
                start = start,
                end = minOf(end, charSequence.length)
            ).apply {
                clauseList.add(this)
            }
            split(textIndex, charSequence, end)
        } else
            Clause(
                this,
                index = clauseList.size,
                textIndex = textIndex,
                start = start,
                end = charSequence.length
            ).apply {
                clauseList.add(this)
            }
    }

    /**
     * 一句话
     */
    class Clause(
        var txtPage: TxtPage,
        var index: Int = -1,
        var textIndex: Int,
        var start: Int,
        var end: Int,
        var intact: Boolean = true //是否完整
    ) {
        var select = false
    }

    /**
     * Link in the static pool chain, separate from nextPage.
     */
    private var next: TxtPage? = null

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
     * Returns the page to its blank state; pooled ad views are recycled before the list is
     * cleared, and all callbacks and clauses are dropped.
     */
    private fun reset() {
        souGouCount = 0
        position = 0
        title = null
        contentType = CONTENT_TYPE_INVALID
        chapterIndex = 0
        bookTitle = null
        adView.forEach {
            it.recycle()
        }
        adView.clear()
        textViews.clear()
        textList.clear()
        selectClauseList.clear()
        selectChangeCallback.clear()
        clauseList.clear()
        nextPage = null
    }

    /**
     * reset runs even when the pool is full, so the page is wiped whether or not it was pooled.
     */
    fun recycle() {
        synchronized(sPoolSync) {
            if (sPoolSize < sMaxPoolSize) {
                // Guards against pushing the same instance twice, which would make the chain loop
                // back on itself.
                if (!contain(sPool, this)) {
                    next = sPool
                    sPool = this
                    ++sPoolSize
                } else {
                    LogUtils.logi("already contain")
                }

            }
            reset()
        }
    }

    /**
     * Walks the next chain recursively, comparing by reference since no equals override is
     * present.
     */
    private fun contain(txtPage: TxtPage?, element: TxtPage?): Boolean {
        return txtPage != null && (txtPage == element || contain(txtPage.next, element))
    }

    var nextPage: TxtPage? = null

    companion object {

        // flag position
        const val CONTENT_TYPE_INVALID = 0 //初始
        /**
         * Type values are distinct powers of two, but isHeadpage and isFullScreenAd compare with
         * ==, so a contentType that combines flags matches neither.
         */
        const val CONTENT_TYPE_COMMON = 1 //常规
        const val CONTENT_TYPE_FULL_SCREEN_AD = 2 // 全屏广告
        const val CONTENT_TYPE_TITLE = 4 // 标题
        const val CONTENT_TYPE_LAST = 8 // 最后
        const val CONTENT_TYPE_INTER_CHAPTER = 0x10 // 章节内广告

        const val CONTENT_TYPE_PHOTO_TEXT = 0x20 // 图文卡广告
        const val CONTENT_TYPE_INDEPENDENT_AD = 0x40 // 独立广告

        const val CONTENT_TYPE_VIP_TIP = 0x80 // VIP提示

        const val CONTENT_TYPE_COMMENT = 0x200 // 点评卡

        const val CONTENT_TYPE_ZHONG_QIU = 0x100 // 中秋点评卡
        const val CONTENT_TYPE_CHAPTER_END = 0x400 // 章节末尾
        const val CONTENT_TYPE_INTER_CHAPTER_5 = 0x800 // 章节内广告


        private val sPoolSync = Any()
        private var sPool: TxtPage? = null
        private var sPoolSize = 0
        private var sMaxPoolSize = 50

        @JvmStatic
        fun obtain(): TxtPage {
            // Pops the chain head under the lock; the new page is built outside the lock when the
            // pool is empty.
            synchronized(sPoolSync) {
                if (sPool != null) {
                    val page = sPool
                    sPool = page!!.next
                    page.next = null
                    --sPoolSize
                    return page
                }
            }
            return TxtPage()
        }

        /**
         * Drops the reference to the pooled chain, so obtain stops handing out those pages.
         */
        fun release() {
            sPool = null
        }
    }
}
