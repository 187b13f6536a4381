/*
 * Shows a reader overlay with a progress ring and a running gold-bean count, driven by EventBus
 * events that arrive only while the view is attached to a window. Callers feed elapsed read time
 * into onReadTimeChange, and each ReadTimeEvent updates the bean count. Every ten events, or once
 * the day's cap is reached, a hint fades in and out. A logged-out user who reaches 300 beans is
 * shown a login prompt once. If speech or auto-read is running, the prompt waits for it to stop
 * through listeners on the providers.
 */
package com.renmelio.books.fastread.doudou.module.reader.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.dinuscxj.progressbar.CircleProgressBar
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.event.ReadTimeEvent
import com.renmelio.books.fastread.doudou.module.book.event.TodayBeansRefreshEvent
import com.renmelio.books.fastread.doudou.module.book.utils.SpeechWrapper
import com.renmelio.books.fastread.doudou.module.reader.page.PageStyle
import com.renmelio.books.fastread.doudou.module.reader.utils.BookReaderAutoReadHelper
import com.renmelio.books.fastread.doudou.module.reader.utils.PageStyles
import com.renmelio.common.fastread.doudou.common.business.dialog.DialogWrapper
import com.renmelio.common.fastread.doudou.common.business.event.LoginEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.common.fastread.doudou.common.business.utils.dialog
import com.renmelio.common.fastread.doudou.common.business.utils.dismiss
import com.renmelio.common.fastread.doudou.common.business.utils.onClick
import com.renmelio.common.fastread.doudou.common.business.utils.setText
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import kotlinx.android.synthetic.main.view_book_reader_read_time.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 【用途】：阅读器的阅读时长
 */
class ReadTime @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Must be assigned before the view is clicked or the login prompt opens, because both use it
     * as the dialog host.
     */
    lateinit var activity: FragmentActivity
    /**
     * Read again on each showDialog call; a null provider, or a provider that returns null, skips
     * that check.
     */
    var speechWrapper: (() -> SpeechWrapper?)? = null
    var autoReadHelper: (() -> BookReaderAutoReadHelper?)? = null
    /**
     * Holds beans from successful events; localBeans holds the latest failed event's amount and is
     * cleared by the next success. The two add up to beans.
     */
    var goldenBeans = 0
    private var localBeans = 0
    /**
     * Makes the login prompt appear at most once per view instance.
     */
    private var showDialog = false

    /**是否领取完今日金豆*/
    var isGetAllTodayGolden: Boolean = MMKVUserManager.getInstance().isGetAllTodayGolden()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_book_reader_read_time, this, true)
        // Matches onReadTimeChange, which passes whole seconds; for example, 30500 ms sets the
        // ring to 30 of 60.
        progress_bar.setMax(60)
        refreshStyle()
        refreshView()
        setClickListener()
    }

    val beans: Int
        get() = goldenBeans + localBeans

    private fun setClickListener() {
        setOnClickListener {
            //跳转功能介绍
            if (UserUtils.isLogin()){
                DialogWrapper(activity)
                        .setContentView(R.layout.dialog_reader_golden_bean_instructions)
                        .bindDismissBtn(R.id.dialog_sure)
                        .show()
            }else{
                ARouterUtils.toActivity("/personal/personal_login_flash")
            }

        }
    }

    /**
     * Counts events handled since the last hint; at 10 it triggers the hint and resets to 0.
     */
    private var totalTime = 0
    private val SHOW_TOTAL_GOLDEN_BEAN_DURATION = 10

    /**阅读时长变化*/
    fun onReadTimeChange(time: Long) {
        if (!isGetAllTodayGolden) {
            // Progress freezes once the daily cap is reached.
            progress_bar.setProgress((time / 1000).toInt())
        }
    }

    /**开始渐变动画*/
    private fun startGradient(view: View) {
        // Six keyframes make five equal 2-second spans under the linear interpolator: fade in over
        // 0–2 s, stay opaque until 8 s, then fade out by 10 s.
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f, 1f, 0f)
        animator.interpolator = LinearInterpolator()
        animator.duration = SHOW_TOTAL_GOLDEN_BEAN_DURATION * 1000L
        animator.start()
    }

    fun refreshStyle() {
        // Uses the default style's read-time colours when the current page style has none.
        val readTimeStyle = (PageStyles.getCurrentPageStyle().readTimeStyle
                ?: PageStyle.def.readTimeStyle)

        // Color.parseColor throws IllegalArgumentException if a style colour string cannot be
        // parsed.
        progress_bar.setProgressBackgroundColor(Color.parseColor(readTimeStyle.icon_background_color))
        golden_beans_num.setSolid(Color.parseColor(readTimeStyle.text_background_color))
        golden_beans_num.setTextColor(Color.parseColor(readTimeStyle.text_color))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun handleReadTimeEvent(event: ReadTimeEvent) {
        // Hidden views ignore events, and once the cap flag was already set, no further beans are
        // counted.
        if (this.visibility != View.VISIBLE) return
        val wasGetAllTodayGolden = isGetAllTodayGolden
        if (wasGetAllTodayGolden) return
        // The flag is re-read only after the early return, so the event that reaches the cap is
        // still counted and shows the final hint.
        isGetAllTodayGolden = MMKVUserManager.getInstance().isGetAllTodayGolden()
        if (event.success) {
            if (!wasGetAllTodayGolden) {
                goldenBeans += event.beans
            }
            localBeans = 0
        } else {
            localBeans = event.beans
        }
        totalTime++
        golden_beans_num.setText("${beans}")
        // Example: the tenth event since the last reset, or any event that reaches the cap, shows
        // the hint and sets totalTime back to 0.
        if (totalTime >= SHOW_TOTAL_GOLDEN_BEAN_DURATION || isGetAllTodayGolden) {
            totalTime = 0
            if (isGetAllTodayGolden) {
                golden_beans_hint_text.setText("已获得今日全部金豆")
            } else {
                golden_beans_hint_text.setText("已获得${beans}金豆")
            }
            startGradient(golden_beans_hint)
        }
        showDialog()
    }

    /**
     * Retries the prompt when speech goes idle.
     */
    private val speechWrapperListener: ((speech: SpeechWrapper, status: Int) -> Unit) = { _, status ->
        if(status == SpeechWrapper.STATUS_IDLE)
            showDialog()
    }

    /**
     * Retries the prompt when auto-read stops.
     */
    private val autoReadStartListener: (helper: BookReaderAutoReadHelper, start: Boolean) -> Unit = { _, start ->
        if(!start)
            showDialog()
    }

    private fun showDialog() {
        // All three conditions must hold: the prompt has not been shown, at least 300 beans, and
        // the user is logged out.
        if(!showDialog && beans >= 300 && !UserUtils.isLogin()) {
            val speech = speechWrapper?.invoke()
            val helper = autoReadHelper?.invoke()
            // The listeners are removed before any re-add, so repeated deferrals do not stack
            // copies, and a prompt that opens leaves no listeners behind.
            speech?.statusListener?.remove(speechWrapperListener)
            helper?.startListener?.remove(autoReadStartListener)
            // 朗读或自动阅读进行中时，等其停止后再弹窗
            if ((speech?.isListening() == true) || (helper?.isStarted() == true)) {
                speech?.statusListener?.add(speechWrapperListener)
                helper?.startListener?.add(autoReadStartListener)
                return
            }
            // Set before the dialog opens, so later events cannot open a second one.
            showDialog = true
            activity.dialog {
                this.setContentView(R.layout.dialog_wrapper_title)
                this.setText(R.id.title, "您已获得${beans}金豆\n~领取可兑换现金哦~")
                this.setText(R.id.dialog_cancel, "继续阅读")
                this.setText(R.id.dialog_sure, "立即领取")
                // Close and cancel only dismiss the dialog; the confirm button routes to the login
                // screen.
                this.dismiss(R.id.close, R.id.dialog_cancel)
                this.onClick( { _, _ ->
                    ARouterUtils.toActivity("/personal/personal_login_flash")
                }, R.id.dialog_sure)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun handleLoginEvent(event: LoginEvent) {
        // Login state changes which users see the view, so the cap flag and visibility are
        // refreshed.
        isGetAllTodayGolden = MMKVUserManager.getInstance().isGetAllTodayGolden()
        refreshView()
    }

    /**今日金豆 刷新了*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun handleTodayBeansRefreshEvent(event: TodayBeansRefreshEvent) {
        isGetAllTodayGolden = MMKVUserManager.getInstance().isGetAllTodayGolden()
        refreshView()
    }

    private fun refreshView() {
        // Logged-out users still see the view after the cap; INVISIBLE keeps its layout space.
        if (open && !(isGetAllTodayGolden && UserUtils.isLogin())) {
            setVisibility(VISIBLE)
        } else {
            setVisibility(INVISIBLE)
        }
        golden_beans_num.setText("${beans}")
    }

    /**
     * Changing this immediately recomputes visibility.
     */
    var open: Boolean = true
        set(value) {
            field = value
            refreshView()
        }

    /**
     * Kotlin runs initializers in declaration order, so the first init's refreshView still sees
     * open as false; this second pass runs after open becomes true.
     */
    init {
        refreshView()
    }

    var bookId: String = ""
        set(value) {
            field = value
            // Visibility here depends only on the cap flag, regardless of open or login state,
            // until the next refreshView.
            if (isGetAllTodayGolden) {
                DisplayUtils.invisible(this)
            } else {
                DisplayUtils.visible(this)
            }
        }
}
