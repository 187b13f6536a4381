package com.renmelio.books.fastread.doudou.module.reader.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.renmelio.books.fastread.doudou.module.reader.page.AdViewGroup

/**
 * The page that tells the reader the next chapters are VIP chapters. flip runs once when the
 * reader turns past it (VipTipFlipAction clears it and the book's "tip shown" mark).
 */
class ChaptersVipTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var flip: ((AdViewGroup) -> Unit)? = null
}
