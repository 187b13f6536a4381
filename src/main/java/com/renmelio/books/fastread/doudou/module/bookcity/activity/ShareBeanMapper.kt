/*
 * Maps a BaseResult response to the ShareBean returned by its data() call, for use as an RxJava
 * map step.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.share.ShareBean

internal object ShareBeanMapper : io.reactivex.functions.Function<BaseResult<ShareBean>, ShareBean> {
    override fun apply(t: BaseResult<ShareBean>): ShareBean? {
        return t.data()
    }
}
