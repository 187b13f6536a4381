package com.renmelio.books.fastread.doudou.module.reader.page

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.jaeger.library.BgColorSpan
import com.jaeger.library.OnCommentListener
import com.jaeger.library.OnSelectListener
import com.jaeger.library.Paragraph
import com.jaeger.library.SelectionInfo

/**
 * One block of a page's text (a title or some lines of a chapter), placed by its page at
 * topMargin with height viewHeight. Pooled: obtain takes one, recycle gives it back. A long press
 * selects the sentence (TxtPage.Clause) under the finger and highlights it; a tap on the selection
 * opens the paragraph comment for it (OnCommentListener), a tap elsewhere clears it.
 */
class Texts @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr), PageView.SelectTextListener {

    var viewHeight = 0
    var topMargin = 0
    var style: PageStyle = PageStyle.def
    var enableShowSelectMenu = true
    /** Where this block's text starts in the chapter's text (for paragraph lookups). */
    var textStart = 0
    var paragraphIndex: List<Paragraph>? = null
    var originalText: CharSequence? = null
    private var txtPage: TxtPage? = null
    private var selection: TxtPage.Clause? = null
    private var onSelectListener: OnSelectListener? = null
    private var onCommentListener: OnCommentListener? = null
    private val selectChange: (TxtPage.Clause) -> Unit? = { clause -> highlight(clause) }

    fun setTxtPage(page: TxtPage) {
        txtPage = page
        page.initClause()
        if (!page.selectChangeCallback.contains(selectChange)) page.selectChangeCallback.add(selectChange)
    }

    fun setOnSelectListener(listener: OnSelectListener?) {
        onSelectListener = listener
    }

    fun setOnCommentListener(listener: OnCommentListener?) {
        onCommentListener = listener
    }

    override val isShowSelect: Boolean
        get() = selection != null

    override fun onClick(x: Int, y: Int): Boolean {
        val clause = selection ?: return false
        val offset = offsetAt(x, y)
        if (offset in clause.start until clause.end) {
            val text = (originalText ?: text).subSequence(clause.start, clause.end)
            onCommentListener?.onComment(SelectionInfo(clause.start, clause.end, text))
        }
        dismiss()
        return true
    }

    override fun onLongClick(x: Int, y: Int) {
        if (!enableShowSelectMenu) return
        val page = txtPage ?: return
        val line = page.textList.indexOfFirst { it.toString() == (originalText ?: text).toString() }
        val offset = offsetAt(x, y)
        val clause = page.clauseList.firstOrNull { it.textIndex == line && offset >= it.start && offset < it.end } ?: return
        page.selectClauseList.clear()
        page.setSelect(true, clause)
    }

    /** The selected sentence goes to the error feedback (the menu's "report" entry). */
    fun reportSelection() {
        val clause = selection ?: return
        onSelectListener?.onTextSelected((originalText ?: text).subSequence(clause.start, clause.end))
        dismiss()
    }

    override fun dismiss() {
        selection = null
        txtPage?.selectClauseList?.clear()
        text = originalText ?: text
    }

    private fun highlight(clause: TxtPage.Clause) {
        val source = originalText ?: return
        val page = txtPage ?: return
        if (clause.txtPage != page || clause.end > source.length) return
        if (page.textList.indexOfFirst { it.toString() == source.toString() } != clause.textIndex) return
        selection = clause
        val marked = SpannableString(source)
        marked.setSpan(BgColorSpan(SELECT_COLOR), clause.start, clause.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = marked
    }

    private fun offsetAt(x: Int, y: Int): Int {
        val layout = layout ?: return -1
        val line = layout.getLineForVertical(y - totalPaddingTop)
        return layout.getOffsetForHorizontal(line, (x - totalPaddingLeft).toFloat())
    }

    fun recycle() {
        txtPage?.selectChangeCallback?.remove(selectChange)
        txtPage = null
        selection = null
        originalText = null
        onSelectListener = null
        onCommentListener = null
        paragraphIndex = null
        (parent as? FrameLayout)?.removeView(this)
        synchronized(pool) {
            if (pool.size < MAX_POOL) pool.add(this)
        }
    }

    companion object {
        private const val MAX_POOL = 40
        private val SELECT_COLOR = Color.parseColor("#4D3A7BD5")
        private val pool = ArrayList<Texts>()

        /** A Texts of the given height and top margin in the page, coloured by the style. */
        @SuppressLint("RtlHardcoded")
        @JvmStatic
        fun obtain(context: Context, viewHeight: Int, topMargin: Int, style: PageStyle): Texts {
            val texts = synchronized(pool) {
                pool.removeAll { it.context !== context }
                pool.removeLastOrNull()
            } ?: Texts(context)
            texts.viewHeight = viewHeight
            texts.topMargin = topMargin
            texts.style = style
            texts.enableShowSelectMenu = true
            texts.textStart = 0
            texts.setTextColor(style.contentTextColor)
            return texts
        }
    }
}
