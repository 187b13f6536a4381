/*
 * Shows one book comment as a FrameLayout row. setData fills the badge, nickname, avatar,
 * expandable text, time and praise count from a BookCommentBean, and it installs the click
 * handlers. Taps go to the listeners the owner sets (praise, open comment input, show delete
 * prompt) or are routed through ARouterUtils. The last bound bean is kept. While the view is
 * attached and registered on EventBus, any BookCommentPraiseEvent re-runs setData with that bean
 * to refresh the praise state and count.
 */
package com.renmelio.books.fastread.doudou.module.book.view

import android.app.Activity
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.event.BookCommentPraiseEvent
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentPraiseListener
import com.renmelio.books.fastread.doudou.module.book.utils.BookCommentShowDeleteListener
import com.renmelio.books.fastread.doudou.module.book.utils.OpenCommentInputListener
import com.renmelio.common.fastread.doudou.base.baseui.BaseUiActivity
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.view.CommentBadge
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import kotlinx.android.synthetic.main.item_reader_comment_dialog_1.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat

class BookComment1 @JvmOverloads constructor(
        context: Activity,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BookCommentView {

    /**
     * Holds the last bean bound by setData and stays null before the first bind, so the event
     * handler does nothing until then.
     */
    private var bean: BookCommentBean? = null

    var openCommentInput: OpenCommentInputListener? = null

    var listener: BookCommentShowDeleteListener? = null

    var bookCommentPraiseListener: BookCommentPraiseListener? = null

    /**
     * Typed as Activity, but the avatar tap casts it to BaseUiActivity, so an Activity of any
     * other type throws there.
     */
    var context: Activity = context

    init {
        inflate(this.context, R.layout.item_reader_comment_dialog_1, this)
    }

    override fun setData(bookCommentBean: BookCommentBean) {
        this.bean = bookCommentBean
        findViewById<CommentBadge>(R.id.comment_badge).setData(bookCommentBean.user_rank, bookCommentBean.user_medal)
        findViewById<FollowTextView>(R.id.flow_text_view).setData(context, bookCommentBean)
        // guan_fang is shown only when comment_vip_type is "1"; the same test makes an avatar tap
        // show a toast instead of opening the user space.
        if (bookCommentBean.comment_vip_type == "1") {
            DisplayUtils.visible(guan_fang)
        } else {
            DisplayUtils.gone(guan_fang)
        }
        nickname.text = bookCommentBean.nickname
        Glide.with(this).load(bookCommentBean.headimgurl).into(header_img)
        header_img.setOnClickListener {
            // An avatar tap does nothing when user_id is null.
            bookCommentBean.user_id?.let { id ->
                if (bookCommentBean.comment_vip_type == "1") {
                    ToastUtil.showMessage("官方账号暂未开放空间")
                } else {
                    // The source page is added only when the activity's currentPage is non-null.
                    val map = linkedMapOf(
                        Pair("leadUserId", id)
                    )
                    (context as BaseUiActivity).mobclickStaticsParams.currentPage?.let {
                        map["UM_Key_SourcePage"] = it
                    }
                    ARouterUtils.toActivity("/book_club/space", map)
                }
            }
        }
        // Each toggle writes the expanded state back into the bean, so re-binding the same bean
        // (as the praise event does) keeps the text open or closed.
        comment.isExpanded = bookCommentBean.expanded
        comment.setOnExpandedListener {
            bookCommentBean.expanded = it.isExpanded()
        }
        comment.text = bookCommentBean.content
        // parse throws ParseException if createtime does not match the full pattern. After
        // parsing, the same formatter is switched to the shorter pattern, so the shown time drops
        // the year and seconds.
        val parseFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val time = parseFormat.parse(bookCommentBean.createtime)
        parseFormat.applyPattern("MM-dd HH:mm")
        reply_time.text = parseFormat.format(time)
        praise.isActivated = bookCommentBean.isLike()
        praise_count.text = bookCommentBean.total_like_num
        praise.setOnClickListener {
            // The tap is forwarded only while the comment is not yet liked; once isLike() has
            // activated the button, further taps are ignored.
            if (!praise.isActivated) {
                bookCommentPraiseListener?.onClick(bookCommentBean)
            }
        }
        reply_btn.setOnClickListener {
            openCommentInput?.open(bookCommentBean)
        }
        setOnClickListener {
            openCommentInput?.open(bookCommentBean)
        }
        // A long press opens the delete prompt only on the current user's own comments.
        if (bookCommentBean.user_id == UserUtils.getUserId()) {
            setOnLongClickListener {
                listener?.show(bookCommentBean, comment)
                true
            }
            comment.setOnLongClickListener {
                listener?.show(bookCommentBean, comment)
                true
            }
        } else {
            // Handlers are cleared for other users' comments, so a view re-bound after showing an
            // own comment does not keep the old prompt.
            setOnLongClickListener(null)
            comment.setOnLongClickListener(null)
        }
    }

    /**
     * Runs on the main thread because it rebinds views. It ignores the event's contents and
     * re-binds the stored bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBookCommentPraiseEvent(bookCommentPraiseEvent: BookCommentPraiseEvent) {
        bean?.let {
            setData(it)
        }
    }

    /**
     * 点击评论
     */
    var onClickItemView: ((View, BookCommentBean) -> Unit)? = { _, bean ->
        val map = mapOf(
            Pair("show_index", if (bean.comment_type == "1") "0" else "1"),
            Pair("book_id", bean.book_id),
            Pair("comment_id", bean.id))
        ARouterUtils.toActivity("/book/book_comment_details", map)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscription is tied to window attachment, so a detached row receives no events; the
        // unregister in onDetachedFromWindow pairs with it.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

}
