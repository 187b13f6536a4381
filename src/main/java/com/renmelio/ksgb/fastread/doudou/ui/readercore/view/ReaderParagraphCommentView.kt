/*
 * Shows one stored reader comment as a card inside a reading page and lets the reader like it. The
 * companion setCommentIfHas runs during page layout: it reads the chapter-end comment saved in
 * SettingManager, reserves space on the last page or a new one, and wraps a card built only when
 * its group loads in an AdViewGroup. setData fills the card, binds the open-details and like
 * clicks, and keeps the bean for later redraws. A like changes the bean at once, saves it back to
 * SettingManager and posts BookCommentPraiseEvent. Every card registered between
 * onAttachedToWindow and onDetachedFromWindow receives that event.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.requestbean.BookNestCommentLikeRequestBean
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadCommentOnTheDetails
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.BookCommentPraiseEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.AdViewGroup
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.DisPlayParams
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtChapter
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPage
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.addPage
import com.renmelio.ksgb.fastread.common.view.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList

class ReaderParagraphCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Inflating with this view as root adds the layout's children straight into this
        // FrameLayout, which is why the later findViewById calls on this view find them.
        View.inflate(context, R.layout.layout_reader_paragraph_comment_view, this)
    }

    /**
     * The Disposable returned by subscribe is not kept, hence the suppressed check.
     */
    @SuppressLint("CheckResult")
    fun setData(bean: BookCommentBean) {
        // Kept so the praise event handler can redraw without being handed a bean.
        this.bean = bean
        findViewById<TextView>(R.id.comment_count).text = "${bean.total_num}条评论"
        findViewById<ImageView>(R.id.praise).isActivated = bean.isLike
        findViewById<TextView>(R.id.praise_count).text = bean.total_like_num.toString()
        findViewById<TextView>(R.id.comment_content).text = bean.content
        findViewById<TextView>(R.id.user_name).text = bean.userInfo?.nickname
        GlideImageLoader.loadNoAnim(bean.userInfo?.headimgurl, findViewById<CircleImageView>(R.id.header))
        // Tapping anywhere on the card opens ReadCommentOnTheDetails with the book, content and
        // comment ids as extras.
        setOnClickListener {
            context.startActivity(Intent(context,ReadCommentOnTheDetails::class.java).apply {
                putExtra("bookId", bean.book_id)
                putExtra("contentId", bean.content_id)
                putExtra("commentId", bean.id)
            })
        }
        findViewById<ImageView>(R.id.praise).setOnClickListener {
            // Only an unactivated icon reacts; tapping an already liked icon does nothing, so this
            // view offers no unlike path.
            if (!findViewById<ImageView>(R.id.praise).isActivated) {
                findViewById<ImageView>(R.id.praise).isActivated = true
                // The bean and the icon change before the request returns. If the request fails,
                // a toast is shown and the previous like state and count are restored.
                val previousIsLike = bean.is_like
                val previousLikeNum = bean.total_like_num
                try {
                    bean.is_like = "1"
                    // The count is held as a string, so "12" becomes "13". If it does not parse,
                    // is_like has already been set to "1" and the count falls back to "1".
                    bean.total_like_num = "${1 + bean.total_like_num.toInt()}"
                } catch (e: NumberFormatException) {
                    bean.total_like_num = "1"
                }
                // Re-renders from the updated bean, which also rebinds both click listeners.
                setData(bean)
                val bookNestCommentLikeRequestBean = BookNestCommentLikeRequestBean()
                bookNestCommentLikeRequestBean.setComment_id(bean.id)
                bookNestCommentLikeRequestBean.setLike_type("0")
                RetrofitHelper.getInstance().createService(BookService::class.java)
                        .addBookCommentPraise(bookNestCommentLikeRequestBean).observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            ToastUtil.showMessage("点赞成功")
                            // Writes the liked bean back under the same book and content ids, so
                            // the next layout through setCommentIfHas builds the card with the new
                            // count.
                            SettingManager.getInstance().setChapterEndComment(bean.book_id, bean.content_id, bean)
                            // Lets other registered cards redraw from their own beans.
                            EventBus.getDefault().post(BookCommentPraiseEvent(bean))
                        }) {
                            ToastUtil.showMessage("网络不给力")
                            // Restoring both fields and calling setData resets the icon and the
                            // count from the restored bean.
                            bean.is_like = previousIsLike
                            bean.total_like_num = previousLikeNum
                            setData(bean)
                        }
            }
        }

    }

    fun setStyle() {
        // Colours follow the page style current at call time; the dark branch uses -0x1, which is
        // 0xFFFFFFFF, opaque white, for all five labels.
        if (PageStyles.getCurrentPageStyle().isDarkTheme) {
            findViewById<ConstraintLayout>(R.id.child_root).setBackgroundResource(R.drawable.shape_reader_private_recommended_dark)
            findViewById<TextView>(R.id.title).setTextColor(-0x1)
            findViewById<TextView>(R.id.comment_content).setTextColor(-0x1)
            findViewById<TextView>(R.id.comment_count).setTextColor(-0x1)
            findViewById<TextView>(R.id.user_name).setTextColor(-0x1)
            findViewById<TextView>(R.id.praise_count).setTextColor(-0x1)
        } else {
            findViewById<ConstraintLayout>(R.id.child_root).setBackgroundResource(R.drawable.shape_reader_paragraph)
            findViewById<TextView>(R.id.title).setTextColor(Color.parseColor("#ff333333"))
            findViewById<TextView>(R.id.comment_content).setTextColor(Color.parseColor("#ff333333"))
            findViewById<TextView>(R.id.comment_count).setTextColor(Color.parseColor("#ff999999"))
            findViewById<TextView>(R.id.user_name).setTextColor(Color.parseColor("#ff000000"))
            findViewById<TextView>(R.id.praise_count).setTextColor(Color.parseColor("#ff999999"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBookCommentPraiseEvent(event: BookCommentPraiseEvent) {
        // The event's payload is not read; the card redraws from its own bean and does nothing if
        // setData was never called.
        this.bean?.apply {
            setData(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to window attachment, so a detached card no longer gets praise
        // events.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        // Appends the stored chapter-end comment as a view group on the last page and returns the remaining height
        fun setCommentIfHas(context: Context, chapter: TxtChapter, pages: LinkedList<TxtPage>, curY: Int, disPlayParams: DisPlayParams): Int {
            // A null result means the chapter has no stored comment, and curY comes back
            // unchanged.
            val chapterEndComment = SettingManager.getInstance().getChapterEndComment(chapter.bookId, chapter.content_id)
            var curY = curY
            if (chapterEndComment != null) {
                val adHeight = DisplayUtils.dpToPx(165.3f).toInt()
                // Example: with adHeight 500 and curY 300 the card does not fit, so a new page is
                // added and curY becomes the full content height; with curY 900 it stays on the
                // current last page.
                if (curY < adHeight) {
                    curY = disPlayParams.getContentHeight()
                    addPage(pages, chapter, null, null, null, 1)
                }
                val page = pages.lastOrNull()
                // The second argument is the card's top offset: used height (content height minus
                // curY) plus the top edge. On a fresh page this is just the top edge.
                val adViewGroup = AdViewGroup.obtain(adHeight, disPlayParams.getContentHeight() - curY + disPlayParams.getContentTopEdge())
                adViewGroup.setLoadAd { group, callback ->
                    val view = ReaderParagraphCommentView(context)
                    view.setData(chapterEndComment)
                    group.addView(view)
                    callback.onAdLoadSucceeded(group)
                    // Set inside the load callback so setStyle always targets a view that already
                    // exists.
                    adViewGroup.setOnDrawContent {
                        view.setStyle()
                    }
                }
                // If pages is empty, page is null and the group is not attached, though curY is
                // still reduced below.
                page?.adView?.add(adViewGroup)
                // Reserves the card height plus an 8 dp gap, so the caller lays out further
                // content below the card.
                curY -= adHeight + DisplayUtils.dpToPx(8)
            }
            return curY
        }
    }

    /**
     * Null until setData runs; handleBookCommentPraiseEvent checks it before redrawing.
     */
    private var bean: BookCommentBean? = null
}
