/*
 * Renders a chapter-end comment card inside the reader page and handles liking it. During
 * pagination, setCommentIfHas looks up a stored comment for the chapter, reserves a fixed 165.3dp
 * slot on the last page (adding a page when too little height is left), and attaches an
 * AdViewGroup whose loadAd callback builds this view only when invoked. setData binds the bean,
 * opens the comment detail screen on click and handles the like button, updating the UI before the
 * request and rolling back if it fails. While attached, each instance listens on EventBus so a
 * successful like re-binds its own stored bean.
 */
package com.renmelio.books.fastread.doudou.module.reader.view

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import android.content.Context
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.event.BookCommentPraiseEvent
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookCommentPraiseParams
import com.renmelio.books.fastread.doudou.module.reader.page.AdViewGroup
import com.renmelio.books.fastread.doudou.module.reader.page.DisPlayParams
import com.renmelio.books.fastread.doudou.module.reader.page.TxtChapter
import com.renmelio.books.fastread.doudou.module.reader.page.TxtPage
import com.renmelio.books.fastread.doudou.module.reader.utils.PageStyles
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager
import com.renmelio.books.fastread.doudou.module.reader.utils.addPage
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList

class ReaderParagraphCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {

        /**
         * Returns the height still free on the last page after placing the card, or rHeight
         * unchanged when the chapter has no stored comment. Example at density 3: the card is
         * about 496px; with rHeight 100 a new page is added, lastHeight becomes contentHeight,
         * then 496 + 24 (8dp gap) is subtracted.
         */
        fun setCommentIfHas(
            context: Context,
            chapter: TxtChapter,
            pages: LinkedList<TxtPage>,
            rHeight: Int,
            disPlayParams: DisPlayParams
        ): Int {

            val comment =
                SettingManager.getInstance().getChapterEndComment(chapter.bookId, chapter.content_id)
            var lastHeight = rHeight
            comment?.let {
                val cHeight = DisplayUtils.dpToPx(165.3f).toInt()
                // Not enough room left on the last page: continue on a new page
                if (lastHeight < cHeight) {
                    lastHeight = disPlayParams.contentHeight
                    addPage(pages, chapter, contentType = TxtPage.CONTENT_TYPE_COMMON)
                }
                val lastPage = pages.lastOrNull()
                // The second argument is the card's top offset, where the content already on the
                // page ends; with contentHeight 1800, lastHeight 600 and contentTopEdge 50 it is
                // 1250.
                val viewGroup = AdViewGroup.obtain(cHeight, disPlayParams.contentHeight - lastHeight + disPlayParams.contentTopEdge)
                // The comment view is built only when the page invokes loadAd, and success is
                // reported right after it is added, with no network load involved.
                viewGroup.loadAd = { view, listener ->
                    val commentView = ReaderParagraphCommentView(context)
                    commentView.setData(comment)
                    view.addView(commentView)
                    listener.onAdLoadSucceeded(view)
                    viewGroup.onDrawContent = {
                        commentView.setStyle()
                    }
                }
                // lastPage is null only when pages was empty and no page was added above; the card
                // is then not placed, yet its height is still subtracted.
                lastPage?.run {
                    adView?.add(viewGroup)
                }

                lastHeight -= (cHeight + DisplayUtils.dpToPx(8))
            }
            return lastHeight
        }

    }

    /**
     * Kept so the EventBus handler can re-bind the same bean later.
     */
    private var bean: BookCommentBean? = null

    init {
        View.inflate(context, R.layout.layout_reader_paragraph_comment_view, this)
    }

    fun setData(bean: BookCommentBean) {
        this.bean = bean
        findViewById<TextView>(R.id.comment_count).text = "${bean.total_num}条评论"
        findViewById<TextView>(R.id.user_name).text = bean.nickname
        findViewById<ImageView>(R.id.praise).isActivated = bean.isLike()
        findViewById<TextView>(R.id.praise_count).text = bean.total_like_num.toString()
        findViewById<TextView>(R.id.comment_content).text = bean.content
        GlideImageLoader.loadNoAnim(bean.headimgurl, findViewById<CircleImageView>(R.id.header))

        setOnClickListener {
            ARouterUtils.toActivity(
                "/book/book_comment_details",
                hashMapOf("book_id" to bean.book_id, "show_index" to if (bean.comment_type == "2") "1" else "0" , "comment_id" to bean.id , "chapter_content_id" to bean.content_id )
            )
            AdPresenter.touTiaoEvent("jingcaiduanping", "where", "read_detail", "act", "click")
        }

        findViewById<ImageView>(R.id.praise).setOnClickListener {
            // Only the not-yet-liked state reacts, so there is no unlike; activating the icon
            // first makes further taps do nothing while the request runs.
            if (!findViewById<ImageView>(R.id.praise).isActivated) {
                findViewById<ImageView>(R.id.praise).isActivated = true
                // A failed request restores the previous like state and count.
                val previousIsLike = bean.is_like
                val previousLikeNum = bean.total_like_num
                try {
                    bean.is_like = "1"
                    // Example: "12" becomes "13"; a non-numeric count such as "" makes toInt
                    // throw, and the count is set to "1" while is_like stays "1".
                    bean.total_like_num = (bean.total_like_num.toInt() + 1).toString()
                } catch (e : NumberFormatException) {
                    bean.total_like_num = "1"
                }
                // Re-binding refreshes all fields and sets the click listeners again on the same
                // views.
                setData(bean)
                RetrofitHelper.getInstance().createService(BookService::class.java)
                    .addBookCommentPraise(BookCommentPraiseParams(bean.id)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<BaseResult<Any>> {
                        it.data()
                        ToastUtil.showMessage("点赞成功")
                        // Storing the updated bean means the next pagination of this chapter shows
                        // the liked state and count.
                        SettingManager.getInstance().setChapterEndComment(bean.book_id, bean.content_id, bean)
                        // Other attached instances receive this and re-bind their own beans.
                        EventBus.getDefault().post(BookCommentPraiseEvent(bean))
                    }, Consumer<Throwable> {
                        ToastUtil.showMessage(it.message("网络不给力"))
                        // Rolls back the optimistic change; setData then clears the icon's
                        // activated state from is_like.
                        bean.is_like = previousIsLike
                        bean.total_like_num = previousLikeNum
                        setData(bean)
                    })
            }
        }

    }

    /**
     * Picks the dark or light background and text colors from the current page style; it reads no
     * bean data, so it can run before or after setData.
     */
    private fun setStyle() {
        if (PageStyles.getCurrentPageStyle().isDarkTheme) {
            findViewById<ConstraintLayout>(R.id.child_root).setBackgroundResource(R.drawable.shape_reader_private_recommended_dark)
            findViewById<TextView>(R.id.title).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.comment_content).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.comment_count).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.user_name).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.praise_count).setTextColor(Color.WHITE)
        } else {
            findViewById<ConstraintLayout>(R.id.child_root).setBackgroundResource(R.drawable.shape_reader_paragraph)
            findViewById<TextView>(R.id.title).setTextColor(Color.parseColor("#ff333333"))
            findViewById<TextView>(R.id.comment_content).setTextColor(Color.parseColor("#ff333333"))
            findViewById<TextView>(R.id.comment_count).setTextColor(Color.parseColor("#ff999999"))
            findViewById<TextView>(R.id.user_name).setTextColor(Color.parseColor("#ff000000"))
            findViewById<TextView>(R.id.praise_count).setTextColor(Color.parseColor("#ff999999"))
        }
    }

    /**
     * Delivered on the main thread so views can be touched; the event's payload is not read, only
     * this view's own bean is re-bound, and nothing happens before setData has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBookCommentPraiseEvent(event: BookCommentPraiseEvent) {
        bean?.run {
            setData(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with attach and detach, so only views on screen receive events,
        // and the bus does not keep references to detached views.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}
