/*
 * On tap, opens the comment author's space page through a router path, except for comments whose
 * comment_type is "1", which get a toast instead.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import android.view.View
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookCommentBean
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

class UserSpaceClickListener(private val item: AnchorPushBookCommentBean) : View.OnClickListener {

    override fun onClick(v: View) {
        // Nothing happens when user_id is null. Inside apply, this is the non-null user id string.
        item.user_id?.apply {
            if (item.comment_type == "1"){
                ToastUtil.showMessage("官方账号暂未开放空间")
            }else{
                // The route receives the user id as leadUserId along with a fixed source page tag.
                val params = LinkedHashMap<String, String>()
                params["leadUserId"] = this
                params["UM_Key_SourcePage"] = "zbts_detail"
                ARouterUtils.toActivity("/book_club/space", params)
            }
        }

    }

}
