/*
 * Runs the wallet screen: onCreate sets the layout, wires the two tab buttons and the withdrawal
 * button, then opens the tab the launching intent asks for. onResume requests the gold bean info
 * and writes the beans, the cash and the bean notes into the layout's text views. showTab switches
 * between the notes view and the change-list container, adding ChangeListFragment the first time
 * the cash tab shows. Views are looked up by id on each use, so setContentView must run before any
 * of them.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.bean.GoldBeanInfo
import com.renmelio.personal.fastread.doudou.module.personal.fragment.ChangeListFragment
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import io.reactivex.disposables.Disposable

/**
 * 我的钱包: the gold beans and the cash (零钱) of the user. tab_index "1" opens on the cash tab,
 * which lists the changes of the cash and leads to the withdrawal; tab "0" shows what beans do, and
 * is_bean_expand "1" (make money's beans-to-cash task) leads on to 金豆换现金.
 */
@Route(path = "/personal/wallet")
class WalletActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        setTitle("我的钱包")
        findViewById<View>(R.id.tab_beans).setOnClickListener { showTab(0) }
        findViewById<View>(R.id.tab_change).setOnClickListener { showTab(1) }
        findViewById<View>(R.id.wallet_encash).setOnClickListener {
            startActivity(Intent(this, EncashmentActivity::class.java))
        }
        // Only the string extra "1" opens the cash tab. An absent extra, any other text, or a
        // non-string extra (getStringExtra then returns null) falls back to tab 0.
        showTab(if (intent.getStringExtra("tab_index") == "1") 1 else 0)
        // Checked in every onCreate, so a recreation with the same intent routes again; the routed
        // screen opens above the wallet.
        if (intent.getStringExtra("is_bean_expand") == "1") {
            ARouterUtils.toActivity("/make_money/beans_to_cash")
        }
    }

    /** The balances, again on coming back: the exchange and the withdrawal change them. */
    override fun onResume() {
        super.onResume()
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java).getGoldBeanInfo()
            .compose(asyncRequest<BaseResult<GoldBeanInfo>>())
            .subscribe(object : BaseObserver<GoldBeanInfo>() {
                override fun onResponse(result: BaseResult<GoldBeanInfo>?, data: GoldBeanInfo?, d: Disposable?) {
                    findViewById<TextView>(R.id.wallet_beans).text = data?.beans_balance ?: "0"
                    // rmb_balance is in cents: "1234" becomes 1234 / 100f = 12.34 and shows
                    // "12.34", while null or non-numeric text becomes 0 and shows "0.0".
                    val cents = data?.rmb_balance?.toIntOrNull() ?: 0
                    findViewById<TextView>(R.id.wallet_change).text = (cents / 100f).toString()
                    findViewById<TextView>(R.id.wallet_beans_desc).text = data?.sm?.joinToString("\n") ?: ""
                }
            })
    }

    private fun showTab(index: Int) {
        findViewById<View>(R.id.wallet_beans_desc).visibility = if (index == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.wallet_change_list).visibility = if (index == 1) View.VISIBLE else View.GONE
        // This lookup stops repeated taps from adding a second ChangeListFragment, and it also
        // finds the one the fragment manager restores after recreation.
        if (index == 1 && supportFragmentManager.findFragmentById(R.id.wallet_change_list) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.wallet_change_list, ChangeListFragment())
                .commitAllowingStateLoss()
        }
    }
}
