/*
 * Handles the result of a reading-time report: logs the returned data, shows msg as a toast when
 * non-empty, then posts a ReadTimeEvent with the bean count on the default EventBus.
 */
package com.renmelio.books.fastread.doudou.module.book.utils

import io.reactivex.functions.Consumer
import com.renmelio.books.fastread.doudou.module.book.event.ReadTimeEvent
import com.renmelio.common.fastread.doudou.common.business.commonbean.TodayReadBean
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import sjj.alog.Log

/**
 * 阅读时长上报结果回调
 */
class ReadTimeReportVisitor(

    /**
     * 提示文案
     */
    private val msg: String,
    /**
     * 豆子数量
     */
    internal val beans: Int) :  Consumer<BaseResult<TodayReadBean>> {


    @Throws(InvalidDataException::class)
    override fun accept(result: BaseResult<TodayReadBean>) {
        // If data() throws, neither the toast nor the event below is reached.
        Log.i(result.data())
        //显示文案
        if (msg.isNotEmpty()) {
            // An empty msg skips only the toast; the event is still posted.
            ToastUtil.showMessage(msg)
        }
        // 发送阅读时长事件
        EventBus.getDefault().post(ReadTimeEvent(true,beans))
    }
}
