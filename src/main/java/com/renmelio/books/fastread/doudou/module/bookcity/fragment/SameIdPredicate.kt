/*
 * Matches comments whose id equals the captured bean's id, and MergeCommentsFunction uses it with
 * removeAll to drop duplicates.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookCommentBean

class SameIdPredicate(private val bean:AudioBookCommentBean):(AudioBookCommentBean)->Boolean {
    override fun invoke(it: AudioBookCommentBean): Boolean {
        return it.id == bean.id
    }

}
