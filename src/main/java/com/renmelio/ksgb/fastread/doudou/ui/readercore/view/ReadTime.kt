/*
 * Shows a reading-reward badge: a circular progress bar for the current reading interval, a bean
 * count, and a hint that fades in and out. Once attached to a window, it receives ReadTimeEvent,
 * login and today-beans refresh events on the main thread through EventBus, and updates its
 * counters and visibility from them. The host must set activity before the badge is tapped while
 * logged in, or before the login prompt can show, and may set autoReadHelper so the prompt waits
 * while auto-read is running. refreshView decides visibility from open, the cached
 * isGetAllTodayGolden flag and the login state.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.dinuscxj.progressbar.CircleProgressBar
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ViewGoneAndShowUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.dialog.DialogWrapper
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.event.ReadTimeEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.TodayBeansRefreshEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyle
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.BookReaderAutoReadHelper
import com.renmelio.ksgb.fastread.model.event.EventLoginBean
import com.renmelio.ksgb.fastread.model.view.SuperTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadTime @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?=null, defStyle:Int=0)
    :FrameLayout(context, attributeSet, defStyle) {

    /**
     * Supplier used when the prompt is about to show. If it returns a helper that is currently
     * auto-reading, the prompt is postponed until that helper reports a stop.
     */
    var autoReadHelper: (() -> BookReaderAutoReadHelper?)? = null
    lateinit var activity: FragmentActivity

    /**
     * Counts handled reading events. On every tenth event, or once all of today's beans are
     * collected, it is reset and the hint animates.
     */
    private var totalTime = 0
    /**
     * Beans from the latest unsuccessful event. A success clears this value and adds its beans to
     * goldenBeans instead.
     */
    private var localBeans = 0
    var goldenBeans = 0
    /**
     * Set only when the login prompt is actually shown, so each instance shows the prompt at most
     * once.
     */
    private var showDialog = false
    var isGetAllTodayGolden=false
    init {
        isGetAllTodayGolden = MMKVUserManager.getInstance().isGetAllTodayGolden()
        LayoutInflater.from(context).inflate(R.layout.readercore_book_reader_read_time_layout,this,true)
        val progressBar = findViewById<CircleProgressBar>(R.id.progress_bar)
        // The progress maximum is 60 because onReadTimeChange passes whole seconds.
        progressBar.setMax(60 )
        refreshStyle()
        refreshView()
        setClickListener()
    }

    var open = true
        set(value) {
            field = value
            refreshView()
        }

    /**
     * Property initializers and init blocks run in source order, so the first init calls
     * refreshView before open is set to true; this call recomputes visibility once open holds its
     * real value.
     */
    init {
        refreshView()
    }

    var bookId = ""
        set(value) {
            field = value
            // Unlike refreshView, this check hides the badge whenever all of today's beans are
            // collected, whether or not the user is logged in.
            if (isGetAllTodayGolden) {
                ViewGoneAndShowUtils.getInstance().invisible(this)
            } else {
                ViewGoneAndShowUtils.getInstance().visible(this)
            }
        }
    private val SHOW_TOTAL_GOLDEN_BEAN_DURATION = 10
    /**
     * Registered only while auto-read is running. When the helper reports a stop (isStart false),
     * showDialog is tried again and its checks run as usual.
     */
    private val autoReadStartListener: (BookReaderAutoReadHelper, Boolean) -> Unit =
            { _, isStart ->
                if (!isStart) {
                    // 未登录自动阅读倒计时点击登录
                    showDialog()
                }
            }

    val beans get() = goldenBeans + localBeans

    private fun setClickListener() {
        setOnClickListener {
            if (UserUtils.isLogin()) {
                DialogWrapper(activity)
                    .setContentView(R.layout.dialog_reader_golden_bean_instructions)
                    .bindDismissBtn(R.id.dialog_sure)
                    .show()
            } else {
                context.startActivity(Intent(context, FlashLoginActivity::class.java))
            }
        }
    }

    /**
     * left is in milliseconds and is cut down to whole seconds; for example, 30500 shows as 30 of
     * 60. Nothing is drawn once all of today's beans are collected.
     */
    fun onReadTimeChange(left:Long) {
        if (!isGetAllTodayGolden) {
            val progressBar = findViewById<CircleProgressBar>(R.id.progress_bar)
            progressBar.setProgress((left / 1000).toInt())
        }

    }

    /**
     * With six equally spaced keyframes over 10 s, each step lasts 2 s: the view fades in over 0–2
     * s, stays opaque until 8 s, then fades out.
     */
    private fun startGradient(view: View) {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f, 1f, 0f)
        animator.interpolator = LinearInterpolator()
        animator.duration = 10 * 1000L
        animator.start()
    }

    fun refreshStyle() {
        val style = PageStyles.getCurrentPageStyle().readTimeStyle
                ?: PageStyle.def.readTimeStyle
        // The colours are parsed from style strings with Color.parseColor, which throws
        // IllegalArgumentException on an unparsable value.
        findViewById<CircleProgressBar>(R.id.progress_bar).setProgressBackgroundColor(Color.parseColor(style.icon_background_color))
        findViewById<SuperTextView>(R.id.golden_beans_num).setSolid(Color.parseColor(style.text_background_color))
        findViewById<SuperTextView>(R.id.golden_beans_num).setTextColor(Color.parseColor(style.text_color))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows the window lifecycle, so events sent while the view is detached are
        // not received.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleReadTimeEvent(event: ReadTimeEvent) {
        // Events are dropped while the badge is not VISIBLE, and also once all of today's beans
        // had already been collected before this event.
        if (visibility != VISIBLE) return
        val wasGetAllTodayGolden = isGetAllTodayGolden
        if (wasGetAllTodayGolden) return
        // The flag is read again after the early return, so the event that completes today's beans
        // still updates the count and shows the "all collected" hint.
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
        findViewById<SuperTextView>(R.id.golden_beans_num).text = beans.toString()

        if (totalTime >= SHOW_TOTAL_GOLDEN_BEAN_DURATION || isGetAllTodayGolden ) {
            totalTime = 0

            if (isGetAllTodayGolden){
                findViewById<SuperTextView>(R.id.golden_beans_hint_text).text = "已获得今日全部金豆"
            }else{
                findViewById<SuperTextView>(R.id.golden_beans_hint_text).text = "已获得${beans}金豆"
            }

            val goldenBeansHint = findViewById<LinearLayout>(R.id.golden_beans_hint)
            startGradient(goldenBeansHint)
        }
        //总时间和第一次获得金豆显示登录弹窗
        if (event.success) {
            showDialog()
        }
    }

    /**
     * The prompt shows only if it has not been shown before, the total is above 300 beans and the
     * user is not logged in. For example, 280 beans returns early.
     */
    private fun showDialog() {
        if (showDialog) {return}
        if (beans <= 300) {return}
        if (UserUtils.isLogin()) {return}

        val updataHelper = autoReadHelper?.invoke()
        // Removing the listener before adding it again keeps repeated calls during auto-read from
        // registering it twice.
        updataHelper?.startListener?.remove(autoReadStartListener)
        if (updataHelper?.isStarted() == true) {
            updataHelper.startListener?.add(autoReadStartListener)
            return
        }

        showDialog = true
        activity.dialog {
            setContentView(R.layout.reader_tologin_get_beans_dialog)
            setText(R.id.title, resources.getString(R.string.you_have_got) + "$beans"+resources.getString(R.string.gold_beans))
            setText(R.id.dialog_cancel, resources.getString(R.string.continue_reading))
            dismiss(R.id.reader_tologin_dialog, R.id.dialog_cancel)
            onClick({ _, _ ->
                context.startActivity(Intent(context, FlashLoginActivity::class.java))
            }, R.id.dialog_sure)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLoginEvent(event:EventLoginBean) {
        // After login the cached flag may now hold, and refreshView then hides the badge.
        isGetAllTodayGolden = MMKVUserManager.getInstance().isGetAllTodayGolden()
        refreshView()


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTodayBeansRefreshEvent(event:TodayBeansRefreshEvent) {
        isGetAllTodayGolden = MMKVUserManager.getInstance().isGetAllTodayGolden()
        refreshView()


    }

    private fun refreshView() {
        // The badge is hidden if it was switched off, or if all of today's beans are collected by
        // a logged-in user. Otherwise it is shown, and the count is redrawn in every case.
        visibility = when {
            !open -> View.INVISIBLE
            isGetAllTodayGolden && UserUtils.isLogin() -> View.INVISIBLE
            else -> VISIBLE
        }

        findViewById<SuperTextView>(R.id.golden_beans_num).text = beans.toString()
    }
}
