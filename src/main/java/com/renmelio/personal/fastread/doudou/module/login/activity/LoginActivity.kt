/*
 * Drives phone-number login with verification codes, WeChat authorization, and the follow-up step
 * that binds a phone to a WeChat account. Text watchers keep the login, send and voice buttons'
 * selected state in step with the two inputs. onClick gates the login, send and voice actions on
 * the agreement checkbox and on the input format. Sending a code first queries the phone's
 * coefficient, then opens VerifyPuzzleDialogFragment, whose result returns through onCodeCallback
 * and starts a countdown. A WxAuthEvent triggers startWxLogin, and every successful path hands the
 * returned UserBean to handleLoginInfo with the business type, extra and eventFrom, then finishes.
 */
package com.renmelio.personal.fastread.doudou.module.login.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.login.bean.PhoneCoefficient
import com.renmelio.personal.fastread.doudou.module.login.event.WxAuthEvent
import com.renmelio.personal.fastread.doudou.module.login.fragment.VerifyPuzzleDialogFragment
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.ThirdService
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.WxLogin
import com.renmelio.personal.fastread.doudou.module.login.utils.fXTSDialog
import com.renmelio.personal.fastread.doudou.module.login.utils.handleLoginInfo
import com.renmelio.personal.fastread.doudou.module.personal.bean.UserBean
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterPresenter
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sjj.alog.Log

@SuppressLint("SetTextI18n")
@Route(path = "/personal/login_in")
class LoginActivity : BaseActivity(), View.OnClickListener, VerifyPuzzleDialogFragment.ValidationCodeCallback {

    /**
     * Read from the launching intent in onCreate, then forwarded unchanged to handleLoginInfo on
     * success and into the relaunch map when WeChat login needs a phone binding.
     */
    var mBussinessType: String? = null
    var mBussinessExtra: String? = null

    /**
     * Performs the plain phone login in login(); it is built with lifeCyclerSubject from the base
     * activity.
     */
    var mPresenter = PersonCenterPresenter(lifeCyclerSubject)

    /**
     * The extra is a string parsed with toBoolean, so only "true", in any letter case, enables
     * bind mode; startWxLogin sets it that way when relaunching, and a missing extra means normal
     * login.
     */
    private val isBind: Boolean
        get() = intent.getStringExtra(INTENT_BIND)?.toBoolean() ?: false
    /**
     * Optional number to prefill; actionStart supplies it.
     */
    private val mPhone: String?
        get() = intent.getStringExtra(INTENT_PHONE)
    /** Set only when the reader's FlashLoginActivity (ksgb ui.login) handed its login on to this screen. */
    private val eventFrom: Int?
        get() = if (intent.hasExtra("login_event_from")) intent.getIntExtra("login_event_from", 0) else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        mBussinessType = intent.getStringExtra("bussiness_type")
        mBussinessExtra = intent.getStringExtra("bussiness_extra")
        // The login button starts selected because both inputs are empty; here selected means the
        // inputs are not yet valid, which afterTextChanged maintains.
        user_login.isSelected = true
        send_validation_code.isEnabled = true
        // Bind mode hides the WeChat entry and the other-login row with its dividers, since a
        // WeChat code is already carried in the intent and only a phone is needed.
        if (isBind) {
            wechat_login.visibility = View.INVISIBLE
            other_login.visibility = View.INVISIBLE
            other_login_line1.visibility = View.INVISIBLE
            other_login_line2.visibility = View.INVISIBLE
            title = "手机验证"
        } else {
            title = "手机快速登录"
        }
        initClickListener()
        initChangeListener()
        // setText fires the phone watcher, so a prefilled number updates the button states at
        // once; otherwise the keyboard is opened with a 300 delay argument.
        if (!TextUtils.isEmpty(mPhone)) {
            input_phone.setText(mPhone)
        } else {
            Utils.showSoftKeyboard(input_phone, 300)
        }
        // Lets handleWxAuthEvent receive WeChat results; paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    private fun initClickListener() {
        // The login, send-code and voice-code buttons share onClick; the WeChat button and the two
        // agreement links get their own listeners below.
        DisplayUtils.setOnClickListener(this, this, R.id.send_validation_code, R.id.user_login, R.id.voice_verification)
        wechat_login.setOnClickListener {
            // Same agreement gate that onClick applies to the other buttons.
            if (!checkbox.isChecked) {
                ToastUtil.showMessage("需勾选《隐私政策》和《用户协议》")
                return@setOnClickListener
            }
            WxLogin.login(this)
        }

        // Both links open the common H5 route with a title and a URL read from MMKVDefaultManager
        // at click time.
        privicy.setOnClickListener {
            val map = HashMap<String, String>()
            map["title"] = "隐私政策"
            map["url"] = MMKVDefaultManager.getInstance().privacyUrl
            ARouterUtils.toActivity("/common/h5",  map)
        }
        user_protocol.setOnClickListener {
            val map = HashMap<String, String>()
            map["title"] = "用户协议"
            map["url"] = MMKVDefaultManager.getInstance().userProtocolUrl
            ARouterUtils.toActivity("/common/h5",  map)
        }
    }

    private fun initChangeListener() {
        input_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Inverted against validity: phone "13800000000" with code "1234" deselects the
                // button, and any invalid input selects it again.
                user_login.isSelected = !checkUserLogin()
                // With an 11-character phone, the send button is selected only while its label
                // differs from the default, which is during a countdown; any other length selects
                // it. The voice button copies the result.
                send_validation_code.isSelected = if (checkPhone()) {
                    send_validation_code.text.toString().trim() != "获取验证码"
                } else true
                voice_verification.isSelected = send_validation_code.isSelected
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
        })
        input_validation_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Only the login button depends on the code field.
                user_login.isSelected = !checkUserLogin()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun checkUserLogin() = checkPhone() && checkCode()

    /**
     * Only the trimmed length is checked, not the characters: "13800000000" passes, while
     * "1380000000" with ten characters fails.
     */
    private fun checkPhone() = input_phone.text.toString().trim().length == 11

    /**
     * Accepts 4 to 6 digits after trimming: "1234" and "123456" match, while "123" and "12a4" do
     * not.
     */
    private fun checkCode() = "^\\d{4,6}\$".toRegex().matches(input_validation_code.text.toString().trim())

    @SuppressLint("CheckResult")
    override fun onClick(v: View) {
        when (v.id) {
            // Checks run in the order phone, code, agreement, and each stops with its own toast;
            // bind mode then binds the phone to the carried WeChat code instead of doing a plain
            // login.
            R.id.user_login -> {
                if (!checkPhone()) {
                    ToastUtil.showMessage("请输入正确的手机号码")
                    return
                }
                if (!checkCode()) {
                    ToastUtil.showMessage("输入的验证码格式不正确")
                    return
                }

                if (!checkbox.isChecked) {
                    ToastUtil.showMessage("需勾选《隐私政策》和《用户协议》")
                    return
                }

                if (isBind) {
                    wxLoginPhone()
                } else {
                    login()
                }
            }
            R.id.send_validation_code -> {
                if (!checkbox.isChecked) {
                    ToastUtil.showMessage("需勾选《隐私政策》和《用户协议》")
                    return
                }
                val phone = input_phone.text.toString().trim()
                if (!checkPhone()) {
                    ToastUtil.showStaticMessage("输入的手机号码格式不正确")
                    return
                }
                // Both buttons stay disabled until the error path, a dangerous coefficient, a
                // failed puzzle in onCodeCallback, or the countdown reaching zero enables them
                // again.
                send_validation_code.isEnabled = false
                voice_verification.isEnabled = false
                showLoading("")
                RetrofitHelper.getInstance().createService(PersonCenterService::class.java).getUserCoefficient(phone)
                        .compose(asyncRequestData())
                        .subscribe(Consumer<PhoneCoefficient> {
                            dismissLoading()
                            // A dangerous result re-enables the buttons and steers the user to the
                            // voice code instead of opening the puzzle.
                            if (it.isDanger()){
                                send_validation_code.isEnabled = true
                                voice_verification.isEnabled = true
                                ToastUtil.showMessage("您的帐号目前处于高危状态，请使用语音验证码")
                            }else{
                                // The flag is true here and false from the voice button; the
                                // dialog's outcome comes back through onCodeCallback.
                                VerifyPuzzleDialogFragment.newInstance(phone, true).show(supportFragmentManager, "")
                            }
                        }, Consumer<Throwable> {
                            send_validation_code.isEnabled = true
                            voice_verification.isEnabled = true
                            dismissLoading()
                            Log.i("error $it", it)
                            ToastUtil.showMessage("网络出错，请稍候再试")
                        })

            }
            R.id.voice_verification -> {
                if (!checkbox.isChecked) {
                    ToastUtil.showMessage("需勾选《隐私政策》和《用户协议》")
                    return
                }
                // This branch length-checks the raw, untrimmed text, makes no coefficient query
                // and opens the puzzle directly.
                val phone = input_phone.text.toString()
                if (TextUtils.isEmpty(phone) || phone.length != 11) {
                    ToastUtil.showStaticMessage("输入的手机号码格式不正确")
                    return
                }
                send_validation_code.isEnabled = false
                voice_verification.isEnabled = false
                VerifyPuzzleDialogFragment.newInstance(phone, false).show(supportFragmentManager, "")
            }
            else -> {
            }
        }

    }

    private fun login() {
        showLoading("")
        // The third argument is passed as an empty string.
        mPresenter.userLogin(input_phone.text.toString().trim(), input_validation_code.text.toString().trim(), "", object : INetCommCallback<BaseResult<UserBean>> {
            @SuppressLint("ApplySharedPref")
            override fun onResponse(userBeanBaseResult: BaseResult<UserBean>?) {
                dismissLoading()
                // If the result or its data is null, only the loading view is dismissed. A status
                // code of 0 means success; any other code shows the server message and reports it
                // as a failure statistic.
                if (userBeanBaseResult?.result != null && userBeanBaseResult.result.data != null) {
                    if (userBeanBaseResult.result.status.code == 0) {
                        val userBean = userBeanBaseResult.result.data!!
                        userBean.handleLoginInfo(mBussinessType,mBussinessExtra,eventFrom)
                        // The user id is read after handleLoginInfo has run.
                        AdPresenter.mobclickStatics("UM_Event_LoginSuc", "UM_Key_LoginType", "mobile", "UM_Key_UserID", UserUtils.getUserId())
                        finish()
                    } else {
                        ToastUtil.showStaticMessage(userBeanBaseResult.result.status.msg)
                        AdPresenter.mobclickStatics("UM_Event_LoginFailed", "UM_Key_Reasons", "code:" + userBeanBaseResult.result.status.code + " " + userBeanBaseResult.result.status.msg)
                    }
                }
            }

            // The failure statistic has the form "code:<code> <errDesc>".
            override fun onError(code: Int, errDesc: String) {
                dismissLoading()
                ToastUtil.showStaticMessage(errDesc)
                AdPresenter.mobclickStatics("UM_Event_LoginFailed", "UM_Key_Reasons", "code:$code $errDesc")
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun wxLoginPhone() {
        showLoading()
        // The WeChat code carried over by startWxLogin's relaunch.
        val weixin_code = intent.getStringExtra("wx_code")
        val phone = input_phone.text.toString().trim()
        val code = input_validation_code.text.toString().trim()
        RetrofitHelper.getInstance().createService(ThirdService::class.java).wxLoginBindPhone(weixin_code, phone, code)
                .compose(asyncRequest())
                .subscribe(Consumer<BaseResult<UserBean>> {
                    dismissLoading()
                    it.data()!!.handleLoginInfo(mBussinessType,mBussinessExtra,eventFrom)
                    finish()
                }, Consumer<Throwable> {
                    dismissLoading()
                    // Error 444444 opens fXTSDialog with the server message. Its first choice
                    // retries through wxLoginBindPhone with is_change "1", its second with "2",
                    // and its third does nothing.
                    if (it is InvalidDataException && it.code == 444444) {
                        fXTSDialog(this@LoginActivity, "手机", it.message, {
                            wxLoginBindPhone(weixin_code, phone, code, "1")
                        }, {
                            wxLoginBindPhone(weixin_code, phone, code, "2")
                        }, {
                        })
                    } else {
                        ToastUtil.showMessage(it)
                    }
                })
    }

    @SuppressLint("CheckResult")
    private fun wxLoginBindPhone(weixin_code: String, phone: String, code: String, is_change: String) {
        showLoading()
        RetrofitHelper.getInstance().createService(ThirdService::class.java)
                .bindPhone(weixin_code, phone, code, is_change)
                .compose(asyncRequest())
                .subscribe(Consumer<BaseResult<UserBean>> {
                    dismissLoading()
                    it.data()!!.handleLoginInfo(mBussinessType,mBussinessExtra,eventFrom)
                    finish()
                    ToastUtil.showMessage(if (is_change == "1") "同步成功" else "绑定成功")
                }, Consumer<Throwable> {
                    dismissLoading()
                    ToastUtil.showMessage(it)
                })
    }

    /**
     * Called back from VerifyPuzzleDialogFragment. On success the old code is cleared and the
     * countdown starts, so the buttons stay disabled. On failure the buttons are enabled again.
     * The hint is shown either way.
     */
    override fun onCodeCallback(success: Boolean, hint: String) {
        if (success) {
            input_validation_code.setText("")
            startCountDown()
        } else {
            send_validation_code.isEnabled = true
            voice_verification.isEnabled = true
        }
        ToastUtil.showMessage(hint)
    }

    @SuppressLint("CheckResult")
    private fun startCountDown() {
        // Emits 1 through 61, the first at once and then one per second, so the labels run 59s
        // down to 1s. The values 60 and 61 give 0 and -1, and both restore the buttons and the
        // default label. takeUntil stops the ticks once lifeCyclerSubject emits.
        Observable.intervalRange(1, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(lifeCyclerSubject)
                .subscribe(Consumer<Long> {
                    updateContDownView(60 - it)
                })
    }

    private fun updateContDownView(timeLeft: Long) {
        // Zero or below ends the countdown. The default label set here is also the text the phone
        // watcher compares against to tell whether a countdown is running.
        if (timeLeft <= 0) {
            send_validation_code.isEnabled = true
            voice_verification.isEnabled = true
            send_validation_code.text = "获取验证码"
            return
        }
        send_validation_code.text = "${timeLeft}s"
    }

    @SuppressLint("CheckResult")
    private fun startWxLogin(code: String) {
        val instance = RetrofitHelper.getInstance()
        showLoading()
        instance.createService(ThirdService::class.java).wxLogin(code)
                .compose(asyncRequest())
                .subscribe(Consumer<BaseResult<UserBean>> {
                    // On success the user data is logged, passed to handleLoginInfo, and the
                    // screen closes.
                    it.data().apply {
                        Log.i("登录成功：$this")
                        dismissLoading()
                        this.handleLoginInfo(mBussinessType,mBussinessExtra,eventFrom)
                        finish()
                    }
                }, Consumer<Throwable> {
                    Log.i("登录失败 $it", it)
                    dismissLoading()
                    // Error 555555 closes this screen and reopens the same route in bind mode,
                    // carrying the business type, extra, WeChat code and eventFrom for
                    // wxLoginPhone to use; any other error shows a toast and closes the screen.
                    if (it is InvalidDataException && it.code == 555555) {
                        finish()
                        ARouterUtils.toActivity("/personal/login_in",  mapOf("bussiness_type" to mBussinessType,"bussiness_extra" to mBussinessExtra,"wx_code" to code, INTENT_BIND to "true", "login_event_from" to eventFrom))
                    } else {
                        ToastUtil.showMessage(it)
                        finish()
                    }
                })
    }

    /**
     * Delivered on the main thread because startWxLogin shows the loading view; events arrive only
     * while registered, between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    fun handleWxAuthEvent(event: WxAuthEvent) {
        startWxLogin(event.wxCode)
    }

    override fun isSupportSwipeBack() = false

    companion object {
        private const val NEW_USER = "1"
        private const val INTENT_PHONE = "phone"
        private const val INTENT_BIND = "is_bind"

        /**
         * Opens the screen in normal mode with the phone prefilled when it is non-empty; no
         * business extras or bind flag are set.
         */
        fun actionStart(context: Context, phone: String?) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(INTENT_PHONE, phone)
            context.startActivity(intent)
        }
    }
}
