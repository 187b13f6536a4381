/*
 * Logs a failure to load book detail information, handing the throwable to LogUtils.loge as a
 * singleton RxJava error consumer.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import io.reactivex.functions.Consumer
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils

/**
 * 异常处理
 */
object BookDetailErrorConsumer : Consumer<Throwable>{
    override fun accept(throwable: Throwable) {
        LogUtils.loge("获取书籍详情信息失败,$throwable",throwable)
    }
}
