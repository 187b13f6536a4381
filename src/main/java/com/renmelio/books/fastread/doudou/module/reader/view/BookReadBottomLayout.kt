package com.renmelio.books.fastread.doudou.module.reader.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean
import com.renmelio.books.fastread.doudou.module.reader.page.PageLoader

/**
 * The reader's bottom bar (D's twin of B's readercore BookReadBottomLayout, on the same layout): its
 * chapter seek bar shows the chapter under the thumb while dragged and skips to it when let go.
 * The reader hands in its page loader, chapter list and the call that hides the bars.
 */
class BookReadBottomLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    var pageLoader: (() -> PageLoader?)? = null
    var bookChapterList: (() -> List<SimpleChapterBean>?)? = null
    var hideReadBar: ((Boolean) -> Unit)? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.readercore_bottom_bar_layout, this, true)
        findViewById<SeekBar>(R.id.chapter_progress_bar).setOnSeekBarChangeListener(ChapterSeekListener(this))
    }
}
