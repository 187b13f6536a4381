/*
 * Logs chapter comment load failures and serves as an RxJava error consumer.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import io.reactivex.functions.Consumer

object ChapterCommentErrorLogger : Consumer<Throwable> {

    override fun accept(e: Throwable) = LogUtils.loge("段评加载失败", e)
}
