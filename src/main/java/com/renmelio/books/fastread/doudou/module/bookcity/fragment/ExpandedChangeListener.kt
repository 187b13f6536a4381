/*
 * Copies a CollapsedTextView's expanded state onto the comment bean each time it changes, so the
 * state is kept on the item itself.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookCommentBean
import com.renmelio.common.fastread.doudou.common.view.CollapsedTextView

class ExpandedChangeListener(private val item:AudioBookCommentBean): CollapsedTextView.OnExpandedListener{
    override fun onChange(view: CollapsedTextView) {
        item.expanded = view.isExpanded()
    }
}
