/*
 * Runs a weekly sign-in screen whose seven day markers go from Monday to Sunday. onCreate either
 * uses SignInData passed in the launching Intent or fetches it through PersonCenterPresenter. Both
 * paths end in initData, which works out today's weekday from the server time, tallies signed days
 * into signCount and signedToday, and then calls initView to wire the buttons and mark each day.
 * The sign button calls doSign, whose success callback updates the same counters and marks the day
 * again through setSignStatus.
 */
package com.renmelio.ksgb.fastread.doudou.module.signin.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.gyf.barlibrary.ImmersionBar
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver
import com.renmelio.ksgb.fastread.common.supertextview.SuperTextView
import com.renmelio.ksgb.fastread.common.util.ToastUtil
import com.renmelio.ksgb.fastread.doudou.module.makemoney.event.TaskEvent
import com.renmelio.personal.fastread.doudou.module.personal.activity.ProfitActivity
import com.renmelio.ksgb.fastread.doudou.module.personal.bean.SignInData
import com.renmelio.ksgb.fastread.doudou.module.personal.presenter.PersonCenterPresenter

import io.reactivex.disposables.Disposable

import java.util.Calendar

import org.greenrobot.eventbus.EventBus

class SignInActivity : BaseActivity() {

    companion object {

        @JvmStatic
        fun actionStart(context: Context) {
            actionStart(context, null)
        }

        @JvmStatic
        fun actionStart(context: Context, signInData: SignInData?) {
            val intent = Intent(context, SignInActivity::class.java)
            // Without this extra, onCreate finds no data and fetches it from the server instead.
            if (null != signInData) {
                intent.putExtra("data", signInData)
            }
            context.startActivity(intent)
        }
        /**
         * Indexed by Calendar.DAY_OF_WEEK minus one, where Sunday is 1, this renumbers the week as
         * Monday = 1 through Sunday = 7: Sunday (1) maps to 7 and Monday (2) maps to 1.
         */
        @JvmStatic
        val daysInWeek = intArrayOf(7, 1, 2, 3, 4, 5, 6)
    }

    lateinit var presenter: PersonCenterPresenter

    lateinit var signInData: SignInData

    /**
     * Ordered Monday to Sunday, so a week number n from the server selects dayViews[n - 1].
     */
    lateinit var dayViews: Array<ImageView>

    var toDayInWeek = 1

    /**
     * Counts signed days: initData adds one for each list entry with signin == 1, doSign adds one
     * on success, and setSignStatus compares the count with 7.
     */
    private var signCount = 0

    var signedToday = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = PersonCenterPresenter(lifeCyclerSubject)

        goneTitlebar(true)
        setContentView(R.layout.layout_dialog_sign_in)
        findViewById<FrameLayout>(R.id.root).setBackgroundColor(resources.getColor(R.color.transparent))
        dayViews = arrayOf(
            findViewById(R.id.sign_monday),
            findViewById(R.id.sign_tuesday),
            findViewById(R.id.sign_wednesday),
            findViewById(R.id.sign_thursday),
            findViewById(R.id.sign_friday),
            findViewById(R.id.sign_saturday),
            findViewById(R.id.sign_sunday)
        )
        // Both branches reach initData, but the fetch path does so only when the request succeeds;
        // on error the day marks are never set.
        val data = intent.getParcelableExtra<SignInData>("data")
        if (null == data) {
            loadSignData()
        } else {
            initData(data)
        }
    }

    override fun onBeforeSetContentView() {
        if (isNeedRemoveWindowBackground) {
            window.setBackgroundDrawable(null)
        }
    }

    private fun loadSignData() {
        presenter.getSignData(object : BaseObserver<SignInData>(){
            override fun onResponse(
                listBaseResult: BaseResult<SignInData>,
                data: SignInData,
                disposable: Disposable
            ) {
                initData(data)
            }

            override fun onError(code: Int, errDesc: String) {
                super.onError(code, errDesc)

            }
        })
    }

    /**
     * Expects daysInWeek in 1..7 so that it can index dayViews.
     */
    private fun setSignStatus(daysInWeek: Int, signIned: Boolean) {
        if (signIned) {
            dayViews[daysInWeek - 1].visibility = View.VISIBLE
        } else {
            dayViews[daysInWeek - 1].visibility = View.GONE
        }

        // Only Sunday carries the extra text and button, and both are shown only when all seven
        // days are signed (signCount 7).
        if (daysInWeek == 7) {
            val signedAll = signCount == 7
            findViewById<TextView>(R.id.txt_sunday).visibility =
                if (signedAll) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.btn_sign_sunday).visibility =
                if (signedAll) View.VISIBLE else View.GONE
            // A signed Sunday with fewer than seven signed days still shows txt_sunday, but with
            // replacement text and without the button.
            if (signIned && !signedAll) {
                findViewById<TextView>(R.id.txt_sunday).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txt_sunday).text = "   暂无法解锁分红资格"
            }
            if (signedAll) {
                findViewById<TextView>(R.id.btn_sign_sunday).setOnClickListener {
                    var activity = getActivity()
                    ProfitActivity.actionStart(activity)
                }
            }
        }
    }

    private fun initData(data: SignInData) {
        signInData = data
        val calendar: Calendar = Calendar.getInstance()
        //服务器返回的是秒，转成毫秒
        calendar.timeInMillis = signInData.other.current_time * 1000
        val dayInWeek: Int = calendar.get(Calendar.DAY_OF_WEEK)
        // For a Wednesday, DAY_OF_WEEK is 4, so daysInWeek[3] gives 3.
        toDayInWeek = daysInWeek[dayInWeek - 1]
        // The tally must finish before initView, because setSignStatus reads signCount when it
        // reaches week 7.
        signInData.lists?.let {
            it.forEach {
                if (it.signin == 1) {
                    signCount++
                    if (toDayInWeek == it.week) {
                        signedToday = true
                    }
                }
            }
        }
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.btn_left).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_right).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_bottom).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.btn_close).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_top).setOnClickListener { finish() }

        findViewById<CheckBox>(R.id.expanded_menu)
            .setOnCheckedChangeListener { _, isChecked ->
                findViewById<TextView>(R.id.tips_sign_content).visibility =
                    if (isChecked) View.VISIBLE else View.GONE
            }
        // The label starts from the server's num; after a successful doSign it shows the local
        // signCount instead.
        findViewById<SuperTextView>(R.id.sign_count).setText(signInData.other.num)
        findViewById<TextView>(R.id.btn_sign).setBackgroundResource(
            if (signedToday) R.mipmap.signed_big
            else R.mipmap.ic_sign_in
        )
        findViewById<TextView>(R.id.btn_sign).setOnClickListener {
            // Once signedToday is set, either by the tally or by a successful doSign, later taps
            // send no request.
            if (!signedToday) {
                doSign(toDayInWeek)
            }
        }
        signInData.lists?.let {
            it.forEach {
                val daysInWeek = it.week
                val isSigned = it.signin == 1
                setSignStatus(daysInWeek, isSigned)
            }
        }
    }

    /**
     * Does not call super, so Back only finishes this activity.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun initStatusbar() {
        // Status-bar setup failures are printed and swallowed so that the screen still opens.
        try {
            mImmersionBar = ImmersionBar.with(this)
            mImmersionBar!!.keyboardEnable(true)
            mImmersionBar!!.init()
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                mImmersionBar!!.statusBarDarkFont(true).init()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun doSign(dayInWeek: Int) {
        presenter.doSign(object : BaseObserver<List<String>>(){
            override fun onResponse(stringBaseResult: BaseResult<List<String>>, s: List<String>, disposable: Disposable) {
                // Only status code 0 counts as success; any other code leaves the counters and
                // views unchanged and shows no message.
                if (stringBaseResult.result.status.code == 0){
                    // signCount is raised before setSignStatus, so a Sunday sign-in that completes
                    // the week already sees a count of 7.
                    signCount++
                    signedToday = true
                    ToastUtil.showMessage("签到成功")
                    findViewById<TextView>(R.id.btn_sign).setBackgroundResource(R.mipmap.signed_big)
                    findViewById<SuperTextView>(R.id.sign_count).setText(signCount.toString())
                    setSignStatus(dayInWeek, true)
                    // Posts TaskEvent(1) on the default EventBus after each successful sign-in.
                    EventBus.getDefault().post(TaskEvent(1))
                }
            }

            override fun onError(code: Int, errDesc: String) {
                super.onError(code, errDesc)
                ToastUtil.showMessage("签到失败: $errDesc")
            }
        })
    }

    override fun isSupportSwipeBack(): Boolean = false
}
