/*
 * Zips one first comment and a comment list into a pair, for use as an RxJava BiFunction.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.BookCommentFillingData
import io.reactivex.functions.BiFunction

object ChapterCommentCombiner :
    BiFunction<BaseResult<BookCommentBean>, BaseResult<List<BookCommentBean>>, Pair<BookCommentBean, List<BookCommentBean>>> {

    @Throws(InvalidDataException::class)
    override fun apply(
        firstComment: BaseResult<BookCommentBean>,
        comments: BaseResult<List<BookCommentBean>>
    ): Pair<BookCommentBean, List<BookCommentBean>> {
        // This method is declared to throw InvalidDataException, which reaches the stream as an
        // error.
        val data = firstComment.data()
        // The first comment is filled in before pairing, and the list passes through unchanged.
        BookCommentFillingData.fillingData(firstComment, data, -1)
        return Pair(first = data, second = comments.data())
    }
}
