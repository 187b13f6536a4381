/*
 * Opens the comment popup for a given comment, passing its id, its author's nickname when
 * user_info exists, and the bean itself.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookCommentBean
import com.renmelio.books.fastread.doudou.module.reader.view.Pop

class PopShowFunction(private val pop: Pop<AudioBookCommentBean>) : (AudioBookCommentBean) -> Unit {
    override fun invoke(it: AudioBookCommentBean) {
        pop.show(Pop.Data(it.id, it.user_info?.nickname,it))
    }
}
