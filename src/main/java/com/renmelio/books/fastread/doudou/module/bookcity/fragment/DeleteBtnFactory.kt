/*
 * Creates DeleteBtn instances on demand, each bound to the fragment's context and a
 * DeleteClickFunction that points back to this factory.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookCommentBean
import com.renmelio.books.fastread.doudou.module.bookcity.view.DeleteBtn

class DeleteBtnFactory(val fragment: AudioBookCommentFragment):()-> DeleteBtn<AudioBookCommentBean> {
    override fun invoke(): DeleteBtn< AudioBookCommentBean> {
        // The context!! call throws if the fragment has no context.
        return DeleteBtn(fragment.context!!, DeleteClickFunction(this))
    }


}
