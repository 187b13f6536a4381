/*
 * Selection listener that ignores every piece of selected text.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page

import com.renmelio.ksgb.fastread.doudou.ui.readercore.text.OnSelectListener

object TextSelectNoopListener : OnSelectListener {
    override fun onTextSelected(text: CharSequence) {
    }
}
