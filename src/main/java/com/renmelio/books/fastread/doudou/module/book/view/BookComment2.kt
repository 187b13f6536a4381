/*
 * Binds one BookCommentBean into an inflated comment row, filling in the badge, the follow text,
 * the VIP marker, the avatar, the nickname, the collapsible comment text, the time and the praise
 * state. Praise, reply, row click and owner long-press actions go to nullable listeners that the
 * host sets. A default item-click callback routes to comment details. While the view is attached
 * to a window it subscribes to the default EventBus and rebinds its last bean whenever a praise
 * event arrives.
 */
package com.renmelio.books.fastread.doudou.module.book.view

import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.event.BookCommentPraiseEvent
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentPraiseListener
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentShowDeleteListener
import com.renmelio.books.fastread.doudou.module.book.utils.OpenCommentInputListener
import com.renmelio.common.fastread.doudou.base.baseui.BaseUiActivity
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.CircleImageView
import com.renmelio.common.fastread.doudou.common.view.CollapsedTextView
import com.renmelio.common.fastread.doudou.common.view.CommentBadge

import java.text.SimpleDateFormat
import java.util.LinkedHashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor takes an Activity rather than a plain Context, because setData passes it on and
 * casts it to BaseUiActivity for avatar clicks.
 */
class BookComment2 @JvmOverloads constructor(
    context: Activity,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BookCommentView {

    var context: Activity
    private var bean: BookCommentBean? = null
    /**
     * The default callback maps comment_type "1" to show_index "0" and every other value to "1",
     * and sends the book id and comment id along with it.
     */
    var onClickItemView: ((view: View, bean: BookCommentBean) -> Unit)? = { _, data ->
        ARouterUtils.toActivity(
            "/book/book_comment_details",
            mapOf(
                "show_index" to if (data.comment_type == "1") "0" else "1",
                "book_id" to data.book_id,
                "comment_id" to data.id
            )
        )
    }

    /**
     * This listener is only invoked by long presses on comments that belong to the current user.
     */
    var listener: BookCommentShowDeleteListener? = null
    //设置点击输入回复评论的帖子的时候的监听器
    var openCommentInput: OpenCommentInputListener? = null
    //设置评论点赞时的监听器
    var bookCommentPraiseListener: BookCommentPraiseListener? = null

    /**
     * The context field is assigned before inflation, so it is set before any binding happens.
     */
    init {
        this.context = context
        View.inflate(context, R.layout.item_reader_comment_dialog_2, this)
    }

    /**
     * The stored bean is rebound on the main thread, so the views reflect its current fields.
     * Nothing happens if setData has never been called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBookCommentPraiseEvent(event: BookCommentPraiseEvent) {
        bean?.also {
            setData(it)
        }
    }

    /**
     * Every click and long-click handler is reassigned on each call, so a reused view does not
     * keep the previous bean's handlers.
     */
    override fun setData(data: BookCommentBean) {
        this.bean = data
        val commentBadge: CommentBadge = findViewById(R.id.comment_badge)
        commentBadge.setData(data.user_rank, data.user_medal)

        val flowTextView: FollowTextView = findViewById(R.id.flow_text_view)
        flowTextView.setData(context, data)

        //是否是vip用户
        val isVip = data.comment_vip_type == "1"
        val gunFangIv: ImageView = findViewById(R.id.guan_fang)
        if (isVip) {
            DisplayUtils.visible(gunFangIv)
        } else {
            DisplayUtils.gone(gunFangIv)
        }

        Glide.with(this).load(data.headimgurl).into(findViewById<CircleImageView>(R.id.header_img))
        findViewById<CircleImageView>(R.id.header_img).setOnClickListener {
            // A null user_id makes the avatar click do nothing. A VIP account only shows a toast.
            data.user_id?.also { user_id ->
                if (data.comment_vip_type=="1"){
                    ToastUtil.showMessage("官方账号暂未开放空间")
                }else{
                    val params = LinkedHashMap<String, String>()
                    params["leadUserId"] = user_id
                    (context as BaseUiActivity).let { activity ->
                        val sourcePage: String? = activity.mobclickStaticsParams.currentPage
                        // UM_Key_SourcePage is added only when the activity reports a current
                        // page. The space page always receives leadUserId.
                        if (sourcePage != null) {
                            params["UM_Key_SourcePage"] = sourcePage
                        }
                        ARouterUtils.toActivity("/book_club/space", params)
                    }
                }
            }

        }

        findViewById<TextView>(R.id.nickname).setText(data.nickname)

        val commentTextView: CollapsedTextView = findViewById(R.id.comment)
        // 重用View是重置展开状态
        commentTextView.setExpanded(data.expanded)
        // The expanded state is written back into the bean, so rebinding that same bean restores
        // it.
        findViewById<CollapsedTextView>(R.id.comment).setOnExpandedListener { view ->
            data.expanded = view.isExpanded
        }
        // A blank or null parent_nickname shows the content as plain text. Otherwise both strings
        // are HTML-escaped before being wrapped in the coloured reply prefix, so user text cannot
        // add markup.
        commentTextView.text = if (data.parent_nickname.isNullOrBlank()) {
            data.content
        } else {
            Html.fromHtml(
                "<font color='#FFA021' >回复 @${TextUtils.htmlEncode("${data.parent_nickname}")}</font> ${TextUtils.htmlEncode("${data.content}")}"
            )
        }
        // One formatter parses createtime in its full pattern and is then switched to a shorter
        // pattern, which drops the year and the seconds for display.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = simpleDateFormat.parse(data.createtime)  //服务器拿回来的时间
        simpleDateFormat.applyPattern("MM-dd HH:mm")
        findViewById<TextView>(R.id.reply_time).text = simpleDateFormat.format(date)
        findViewById<ImageView>(R.id.praise).isActivated = data.isLike()
        findViewById<TextView>(R.id.praise_count).text = data.total_like_num
        //评论点赞
        findViewById<ImageView>(R.id.praise).setOnClickListener {
            // Praise is only sent when the icon is not already activated. Clicking a praised
            // comment does nothing.
            if (!findViewById<ImageView>(R.id.praise).isActivated) {
                bookCommentPraiseListener?.onClick(data)
            }
        }
        //评论回复
        findViewById<TextView>(R.id.reply_btn).setOnClickListener {
            openCommentInput?.open(data)
        }
        //评论点击
        setOnClickListener {
            // A click on the whole row opens reply input, just like the reply button.
            openCommentInput?.open(data)
        }
        // Long presses are cleared for other users' comments, because a reused view may still hold
        // an owner's handlers.
        if (data.user_id != UserUtils.getUserId()) {
            setOnLongClickListener(null)
            findViewById<CollapsedTextView>(R.id.comment).setOnLongClickListener(null)
        } else {
            // Both the row and the comment text get the same handler, and the comment view is
            // passed as the anchor.
            setOnLongClickListener {
                listener?.show(data, findViewById(R.id.comment))
                true
            }

            findViewById<CollapsedTextView>(R.id.comment).setOnLongClickListener {
                listener?.show(data, findViewById(R.id.comment))
                true
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration on attach is paired with unregistration on detach, so events only reach
        // views that are on screen.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

}
