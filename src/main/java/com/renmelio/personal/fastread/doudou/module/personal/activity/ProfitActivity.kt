/*
 * Shows the bonus pool screen: on create it reads the saved bound phone, wires the open button and
 * requests pool info, and the response fills the amount labels and starts a once-per-second
 * countdown from wait_seconds. Each tick renders days, hours and minutes into six digit views and
 * sets timeUnlock once the remaining time reaches zero or below. The open button checks, in order,
 * a bound phone, a configured countdown, an unlocked timer and the account's unlock flag before
 * routing to the open page with the pool. A bind event updates the phone, and onDestroy
 * unregisters and fires subject, which ends the countdown.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog
import com.renmelio.common.fastread.doudou.common.business.event.BindEvent
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.StorageUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.CustomDialog
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.bean.BonusPool
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_profit.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/personal/profit")
class ProfitActivity : BaseActivity() {

    var bonusPool: BonusPool? = null

    private var lastTimeStr: String? = null

    /**
     * Never assigned or read in this class.
     */
    var observable: Observable<Int>? = null

    var timeUnlock = false

    /**
     * Used only as the takeUntil trigger; any emitted value stops the countdown.
     */
    val subject: PublishSubject<Int> = PublishSubject.create<Int>()

    val ACTION_DESTROY = 8

    var phone: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profit)
        setTitle("分红池")

        // The preference key includes the user id, so each user has a separate bound phone entry.
        phone = StorageUtils.getPreference(this, "config", "user_bind_phone" + UserUtils.getUserId(), "") as String

        btn_open.setImageResource(R.mipmap.open_unlock)
        btn_open.setOnClickListener {
            if (TextUtils.isEmpty(phone)) {
                CommonDialog.show(activity,
                        "您的账号还未绑定手机号，处于高危状态。为保障账号安全，需绑定手机号，才能兑换金豆！",
                        object : CustomDialog.Callback {
                            override fun onSure(dialog: Dialog) {
                                val map = HashMap<String, Any>()
                                map["type"] = 1
                                ARouterUtils.toActivity("/personal/update_bind_phone", map)
                                dialog.dismiss()
                            }

                            override fun onCancel(dialog: Dialog) {
                                dialog.dismiss()
                            }

                        }
                ).setSureText("立即绑定")
                        .setCancelText("残忍退出")
            } else {
                // timeLeft stays -1 until startCountDown runs with a non-null wait_seconds, so a
                // tap before the response arrives also lands here.
                if (timeLeft == -1L) {
                    ToastUtil.showMessage("分红池未配置")
                    return@setOnClickListener
                }
                // timeUnlock becomes true only when the countdown reaches zero or wait_seconds is
                // 0.
                if (bonusPool != null && timeUnlock) {
                    if (bonusPool?.account_info?.unlock == 1) {
                        val map = HashMap<String, Any?>()
                        map["data"] = bonusPool
                        ARouterUtils.toActivity("/personal/bonus_open", map)
                    } else {
                        ToastUtil.showMessage("签到次数未满足条件")
                    }
                } else {
                    ToastUtil.showMessage("分红池未开启")
                }
            }
        }
        // Registration must come before any bind event can arrive; onDestroy undoes it.
        EventBus.getDefault().register(this)
        loadBonusPoolInfo()

    }

    // 分红倒计时
    private var timeLeft = -1L


    /**
     * Zero-pads to two digits, so 5 becomes "05".
     */
    private val str2W = "%1\$02d"


    private fun startCountDown() {
        if (bonusPool == null) return
        // A null wait_seconds falls back to -1, which leaves the pool in the not-configured state.
        timeLeft = bonusPool?.wait_seconds ?: -1
        if (timeLeft == -1L) return
        // Zero unlocks at once without starting the timer, so the digit views are never updated.
        if (timeLeft == 0L) {
            unlockBonusPool()
            return
        }

        // 每秒刷新一次，页面销毁时由 subject 终止
        Observable.intervalRange(
                1,
                timeLeft + 1,
                0L,
                1L,
                TimeUnit.SECONDS)
                .takeUntil(subject).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Long) {
                        // t runs from 1 to timeLeft + 1. For wait_seconds 3 the shown values are
                        // 2, 1, 0 and -1, and timeUnlock turns true at t = 3.
                        updateCountDonwView(timeLeft - t)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                })
    }

    private fun updateCountDonwView(l: Long) {
        // Seconds are dropped, so the string changes only once a minute. For -1, Kotlin's
        // truncating division and remainder give 0 days, 0 hours and 0 minutes, which shows
        // "000000".
        val day = l / secondesOfDay
        val hours: Long = (l % secondesOfDay) / 3600
        // Whole minutes within the hour. For 90061 s: day 1, hour 1, minute 1, giving "010101".
        val minite: Long = (l % secondesOfDay % 3600) / 60
        val dayStr = String.format(str2W, day)
        val hoursStr = String.format(str2W, hours)
        val miniteStr = String.format(str2W, minite)
        val timeStr = dayStr + hoursStr + miniteStr
        // This is set before the early return, so unlocking still happens on ticks whose text is
        // unchanged.
        timeUnlock = l <= 0
        // Skips rewriting the six views when the minute text has not changed.
        if (TextUtils.equals(lastTimeStr, timeStr)) {
            return
        }
        lastTimeStr = timeStr
        timeStr.forEachIndexed { i: Int, c: Char ->
            if (timeviews.getOrNull(i) != null) {
                val view = findViewById<TextView>(timeviews[i])
                view.text = c.toString()
            }
        }
    }


    /**
     * The order matches the character positions of timeStr: day digits, then hour digits, then
     * minute digits.
     */
    private val timeviews = arrayListOf(
            R.id.day1,
            R.id.day2,
            R.id.hour1,
            R.id.hour2,
            R.id.minute1,
            R.id.minute2
    )

    private val secondesOfDay = 24 * 60 * 60


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBindEvent(event: BindEvent) {
        // Only code 1 updates the phone, so after binding, the next tap passes the phone check
        // without reading preferences again.
        if (event.code == 1) {
            phone = event.data
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Emitting here completes the interval through takeUntil, so no further ticks update the
        // destroyed views.
        subject.onNext(ACTION_DESTROY)
    }

    private fun unlockBonusPool() {
        timeUnlock = true

    }


    private fun loadBonusPoolInfo() {
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
                .getBonuspools()
                .compose(this.asyncRequest())
                .subscribe(object : Observer<BaseResult<BonusPool>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseResult<BonusPool>) {
                        // A null result or data is ignored, so the labels stay as they are and no
                        // countdown starts.
                        t.result?.data?.let {
                            bonusPool = it
                            // The remaining amount is passed as fen. A null amount becomes 0,
                            // which shows "0.0".
                            val yuan = formatYuan(bonusPool?.residue_amount?.toInt()
                                    ?: 0)
                            total.text = yuan.total
                            txt2.text = yuan.unit

                            startCountDown()
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }


    companion object {

        @JvmStatic
        fun actionStart(activity: Activity) {
            val intent = Intent(activity, ProfitActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
