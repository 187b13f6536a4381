/*
 * onCreate reads the pool from the intent and fills the shared result layout with its name and
 * bean balance. It then wires the button to an exchange request. Success shows a toast and closes
 * the screen. Failure only shows the server's message, so the user can try again.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.bean.BonusPool
import com.renmelio.personal.fastread.doudou.module.personal.bean.ExchangeResult
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import io.reactivex.disposables.Disposable

/**
 * 分红池开启: ProfitActivity hands over the unlocked pool ("data"); the user's beans are exchanged
 * into cash from it (app/bonuspools/exchange).
 */
@Route(path = "/personal/bonus_open")
class BonusOpenActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_result)
        // A missing extra gives null, and each use below falls back: the title to 分红池, the balance
        // to "0" and the bonus id to an empty string.
        val pool = intent.getParcelableExtra<BonusPool>("data")
        setTitle(pool?.number_name ?: "分红池")
        findViewById<TextView>(R.id.result_text).text = "我的金豆：" + (pool?.account_info?.beans_balance ?: "0")
        val exchange = findViewById<TextView>(R.id.result_button)
        exchange.text = "立即兑换"
        exchange.setOnClickListener {
            val params = HashMap<String, String>()
            params["bonus_id"] = pool?.bonus_id ?: ""
            // Each tap sends a new request.
            RetrofitHelper.getInstance().createService(PersonCenterService::class.java).exchangeBeans(params)
                .compose(asyncRequest<BaseResult<ExchangeResult>>())
                .subscribe(object : BaseObserver<ExchangeResult>() {
                    // The returned data is not read: reaching onResponse counts as success.
                    override fun onResponse(result: BaseResult<ExchangeResult>?, data: ExchangeResult?, d: Disposable?) {
                        ToastUtil.showMessage("兑换成功")
                        finish()
                    }

                    override fun onError(code: Int, msg: String?) {
                        // The screen stays open on failure, so the button can be tapped again.
                        ToastUtil.showMessage(msg)
                    }
                })
        }
    }
}
