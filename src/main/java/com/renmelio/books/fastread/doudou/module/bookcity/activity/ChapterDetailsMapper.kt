/*
 * Maps a chapter-detail BaseResult to the chapter returned by its data() call, for use as an
 * RxJava map step.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult

internal object ChapterDetailsMapper : io.reactivex.functions.Function<BaseResult<AudioBookInfo.Chapter>, AudioBookInfo.Chapter > {
    override fun apply(t: BaseResult<AudioBookInfo.Chapter>): AudioBookInfo.Chapter? {
        return t.data()
    }
}
