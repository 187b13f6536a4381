/*
 * Handles a tap on a comment's delete button by opening PlayerDeleteCommentDialogFragment with the
 * comment's book and comment ids, inside the factory fragment's child fragment manager.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.os.Bundle
import android.view.View
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookCommentBean
import com.renmelio.common.fastread.doudou.common.util.FastClick

class DeleteClickFunction(private val factory: DeleteBtnFactory):(View,AudioBookCommentBean?)->Unit {
    override fun invoke(v: View, bean: AudioBookCommentBean?) {
        // Taps that FastClick.isFast reports as too quick return without opening a dialog.
        if (FastClick.isFast(v)) {
            return
        }
        PlayerDeleteCommentDialogFragment().apply {
            arguments = Bundle().apply {
                // bean must not be null here, or this line throws.
                putString("book_id",bean!!.book_id)
                putString("comment_id",bean.id)
            }
            show(factory.fragment.childFragmentManager,"PlayerDeleteCommentDialogFragment")
        }
    }
}
