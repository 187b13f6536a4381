/*
 * Opens the commenting user's space page when tapped, except when comment_type is "1", where a
 * toast says official accounts have no space yet.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.view.View
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookCommentBean
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

class UserSpaceClickListener(private val item:AudioBookCommentBean):View.OnClickListener {
    override fun onClick(v: View) {

        // If there is no user_id, the tap does nothing.
        item.user_id?.let {

            if(item.comment_type=="1"){
                ToastUtil.showMessage("官方账号暂未开放空间")
            }else {
                // The user id is sent as leadUserId, along with a fixed source page value.
                ARouterUtils.toActivity("/book_club/space", mutableMapOf("leadUserId" to it,  "UM_Key_SourcePage" to "yousheng_detail"))
            }
        }
    }
}
