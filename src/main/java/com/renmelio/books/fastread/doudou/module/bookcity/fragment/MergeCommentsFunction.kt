/*
 * Combines a single comment result with a comment list result, putting that comment at the head of
 * the list, and returns the list's result object itself.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import io.reactivex.functions.BiFunction
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookCommentBean
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

object MergeCommentsFunction:BiFunction<BaseResult<AudioBookCommentBean>,BaseResult<MutableList<AudioBookCommentBean>>, BaseResult<MutableList<AudioBookCommentBean>> > {
    override fun apply(t1: BaseResult<AudioBookCommentBean>, t2: BaseResult<MutableList<AudioBookCommentBean>>): BaseResult<MutableList<AudioBookCommentBean>> {

        val list = t2.data()
        try {
            val bean = t1.data()
            // If either payload is null, t2 is returned unchanged.
            if(bean!=null && list!=null) {
               //移除重复的
                list.removeAll(SameIdPredicate( bean))
                list.add(0,bean)

            }
        }catch (e:Throwable){
            ToastUtil.showMessage(e.message())
        }
        return t2
    }

}
