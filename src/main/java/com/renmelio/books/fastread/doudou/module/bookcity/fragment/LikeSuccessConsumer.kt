/*
 * Applies a successful like to the listener's item by marking it liked, raising its count and
 * redrawing the whole adapter list.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import io.reactivex.functions.Consumer

class LikeSuccessConsumer(private val listener: LikeClickListener) : Consumer<BaseResult<Any>>{
    override fun accept(result: BaseResult<Any>) {
        result.data()
        listener.item.is_liked = "1"
        try {
            // A count of "4" becomes "5", while one that doesn't parse, such as "abc", becomes
            // "1".
            listener.item.liked_count = (listener.item.liked_count.toInt() + 1).toString()
        }catch (e:Exception){
            listener.item.liked_count = "1"
        }
        listener.adapter.notifyDataSetChanged()
    }
}
