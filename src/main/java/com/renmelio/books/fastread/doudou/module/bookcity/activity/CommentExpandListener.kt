/*
 * Records a collapsible comment view's expand state on its data item each time the view reports a
 * change.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookCommentBean
import com.renmelio.common.fastread.doudou.common.view.CollapsedTextView

class CommentExpandListener(private val item: AnchorPushBookCommentBean) : CollapsedTextView.OnExpandedListener {

    override fun onChange(view: CollapsedTextView) {
        // Copies the view's current state instead of toggling, so repeated callbacks leave the
        // item correct.
        item.expanded = view.isExpanded
    }

}
