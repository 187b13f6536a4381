/*
 * Binds FansBean items into rows of a follower or followed-user list and lets the user follow or
 * unfollow each listed user from the row. convert fills the avatar, first medal, nickname, rank
 * tag and day count, and styles the attention button from is_hg. A click on that button either
 * calls doFollow directly or goes through a confirm dialog to removeFollow, while taps on the
 * other row views open the user's space page. Both requests show and hide the hosting
 * BaseActivity's loading indicator and report their outcome only by posting a FollowEvent on the
 * default EventBus; neither changes list or item.is_hg here.
 */
package com.renmelio.bookclub.fastread.doudou.module.adapter

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dl7.recycler.adapter.BaseQuickAdapter
import com.dl7.recycler.adapter.BaseViewHolder
import com.renmelio.bookclub.fastread.doudou.R
import com.renmelio.bookclub.fastread.doudou.module.bean.FansBean
import com.renmelio.bookclub.fastread.doudou.module.dialog.ConfirmDialog
import com.renmelio.bookclub.fastread.doudou.module.service.BookclubService
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.event.FollowEvent
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.CircleImageView
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import android.app.Dialog

/**
 * The context must be a BaseActivity, because both requests cast it. type only chooses the source
 * section sent when opening a user's space: 0 gives "fans", any other value gives "attention".
 */
class FansAdapter(
    val context: Context,
    val list: MutableList<FansBean>,
    val type: Int
) : BaseQuickAdapter<FansBean>(context, list) {

    init {
        noMoreDataDesc = "已经到底了"
    }

    override fun attachLayoutRes(): Int {
        return R.layout.item_fans_layout
    }


    /**
     * Runs for every bound row, and views may be recycled, so each image branch sets a value
     * (placeholder, loaded image, or cleared resource) rather than leaving what a previous item
     * showed.
     */
    override fun convert(holder: BaseViewHolder?, item: FansBean?, position: Int) {
        val imageView = holder?.getView<View>(R.id.user_header) as CircleImageView?
        if (TextUtils.isEmpty(item?.headimgurl)) {
            // An empty or null URL falls back to the placeholder so a recycled row does not keep
            // another user's avatar.
            imageView?.setImageResource(R.mipmap.ic_edit_head_unknow)
        } else {
            GlideImageLoader.load(item?.headimgurl, imageView, GlideImageLoader.getEmptyConfig())
        }
        val medal = holder?.getView<View>(R.id.medal) as ImageView?

        if (item?.xz?.size!! > 0) {
            // Only the first entry in xz is shown, using its small_icon.
            GlideImageLoader.load(item?.xz?.get(0)?.small_icon, medal, GlideImageLoader.getEmptyConfig())
        } else {
            // Resource 0 clears the medal left over from a previously bound item.
            medal?.setImageResource(0)
        }

        // For example user_rank "3" renders as "Lv3", and reg_time_u is shown as a count of days.
        holder?.setText(R.id.nickname, item?.nickname)
            ?.setText(R.id.vip_level_tag, "Lv${item?.user_rank}")
            ?.setText(R.id.book_age, "书龄${item?.reg_time_u}天")

        val vipTag = holder?.getView<View>(R.id.vip_level_tag) as TextView?

        if (TextUtils.equals("0", item?.user_rank) || TextUtils.isEmpty(item?.user_rank)) {
            // The text is set above regardless, so rank "0" still gets "Lv0" but the tag is
            // hidden.
            vipTag?.setVisibility(View.GONE)
        } else {
            vipTag?.setVisibility(View.VISIBLE)
        }


        // A value other than "0", "1" or "2" falls to the empty branch, so the button keeps
        // whatever style and text it last had.
        val superTextView = holder?.getView<SuperTextView>(R.id.attention) as SuperTextView?
        when (item?.is_hg) {
            "0" -> {
                superTextView?.setStrokeColor(context.resources.getColor(R.color.theme))
                superTextView?.setTextColor(context.resources.getColor(R.color.theme))
                superTextView?.setText("+ 关注")
            }

            "1", //相互关注
            "2" //已关注
            -> {
                superTextView?.setStrokeColor(Color.parseColor("#DCDCDC"))
                superTextView?.setTextColor(Color.parseColor("#DCDCDC"))
                // Both followed states share the same look and differ only in label: "1" picks the
                // mutual label, "2" the plain followed label.
                superTextView?.setText(if ("1" == item?.is_hg) "互相关注" else "已关注")
            }

            else -> {
            }
        }

        // The listener captures this bound item and reads is_hg at click time. Following needs no
        // confirmation, but unfollowing from either followed state goes through ConfirmDialog
        // first.
        superTextView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (item?.is_hg == "0") {
                    doFollow(item?.user_id)
                } else if (item?.is_hg == "1" || item?.is_hg == "2") {

                    // The dialog casts mContext rather than context, so it also needs a
                    // BaseActivity host.
                    ConfirmDialog.show(
                        mContext as BaseActivity, "确认不再关注", "", object : ConfirmDialog.ConfirmListener {
                            override fun onCancel(dialog: Dialog?) {
                                dialog?.dismiss()
                            }

                            override fun onConfirm(dialog: Dialog?) {
                                dialog?.dismiss()
                                // The dialog is dismissed before the request starts, so only the
                                // loading indicator is visible while it runs.
                                removeFollow(item?.user_id)
                            }
                        }, false
                    )
                }
            }
        })

        // Avatar, nickname, rank tag, day count and medal all lead to the same space page for this
        // user.
        holder?.setOnClickListener(R.id.user_header, View.OnClickListener { jumpUserSpace(item?.user_id) })
        holder?.setOnClickListener(R.id.nickname, View.OnClickListener { jumpUserSpace(item?.user_id) })
        holder?.setOnClickListener(R.id.vip_level_tag, View.OnClickListener { jumpUserSpace(item?.user_id) })
        holder?.setOnClickListener(R.id.book_age, View.OnClickListener { jumpUserSpace(item?.user_id) })
        holder?.setOnClickListener(R.id.medal, View.OnClickListener { jumpUserSpace(item?.user_id) })
    }

    /**
     * An empty or null id shows a toast and skips navigation, so the route is never opened without
     * a leadUserId.
     */
    private fun jumpUserSpace(userId: String?) {
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.showMessage("用户不存在")
            return
        }

        var map = mutableMapOf<String, String>()
        map.put("leadUserId", userId ?: "")
        map.put("UM_Key_SourcePage", "friend_list")
        map.put("UM_Key_SourceSection", if (type == 0) "fans" else "attention")
        ARouterUtils.toActivity("/book_club/space", map)
    }

    /**
     * Expects a body shaped as result.status with an int code and a string msg. A nonzero code
     * shows the server's msg and posts followStatus 2. Code 0 posts followStatus 0 and shows a
     * success toast.
     */
    private fun doFollow(userId: String?) {
        (context as BaseActivity).showLoading()
        RetrofitHelper.getInstance().createService(BookclubService::class.java)
            .followUser(userId)
            .compose((context as BaseActivity).asyncRequest())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: ResponseBody) {
                    // The body is read once with string() and parsed from that text.
                    val result = JSONObject(t.string())
                    val resultJson = result.getJSONObject("result")
                    val status = resultJson.getJSONObject("status")

                    val code = status.getInt("code")
                    val msg = status.getString("msg")
                    if (code != 0) {
                        ToastUtil.showMessage(msg)
                        val followEvent = FollowEvent()
                        followEvent.followUserId = userId
                        followEvent.followStatus = 2
                        EventBus.getDefault().post(followEvent)

                    } else {
                        val followEvent = FollowEvent()
                        followEvent.followStatus = 0
                        followEvent.followUserId = userId
                        EventBus.getDefault().post(followEvent)
                        ToastUtil.showMessage("关注成功")

                    }
                    (context as BaseActivity).dismissLoading()
                }

                // On a failed request only the loading indicator is hidden: no toast and no
                // FollowEvent are sent.
                override fun onError(e: Throwable) {
                    (context as BaseActivity).dismissLoading()
                }

                override fun onComplete() {

                }
            })
    }

    //取消关注
    private fun removeFollow(userId: String?) {
        (context as BaseActivity).showLoading()
        // Parses the same result.status shape as doFollow. A nonzero code shows msg and posts
        // followStatus 2, while code 0 posts followStatus 1 and, unlike doFollow, shows no toast.
        RetrofitHelper.getInstance().createService(BookclubService::class.java)
            .unfollowUser(userId)
            .compose((context as BaseActivity).asyncRequest())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: ResponseBody) {
                    val result = JSONObject(t.string())
                    val resultJson = result.getJSONObject("result")
                    val status = resultJson.getJSONObject("status")

                    val code = status.getInt("code")
                    val msg = status.getString("msg")
                    if (code != 0) {
                        ToastUtil.showMessage(msg)
                        val followEvent = FollowEvent()
                        followEvent.followUserId = userId
                        followEvent.followStatus = 2
                        EventBus.getDefault().post(followEvent)
                    } else {
                        val followEvent = FollowEvent()
                        followEvent.followStatus = 1
                        followEvent.followUserId = userId
                        EventBus.getDefault().post(followEvent)
                    }
                    (context as BaseActivity).dismissLoading()
                }

                // As in doFollow, an error hides the loading indicator without notifying
                // listeners.
                override fun onError(e: Throwable) {
                    (context as BaseActivity).dismissLoading()
                }

                override fun onComplete() {

                }
            })
    }

}
