/*
 * onCreate reuses the shared result layout as a one-button page whose title and text both read
 * 新手礼包. The button sends a receive request with an empty parameter map. Success shows a toast,
 * posts TaskEvent and closes the page. Failure shows the server's message and leaves the page
 * open.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.bean.RookieGift
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * 新手礼包: the new user's red packet task (new_user_red_package) opens it; the gift is received
 * once (app/user/giftbag/receive), and the server's message tells why not.
 */
@Route(path = "/personal/new_gifts")
class NewGiftsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_result)
        setTitle("新手礼包")
        findViewById<TextView>(R.id.result_text).text = "新手礼包"
        val receive = findViewById<TextView>(R.id.result_button)
        receive.text = "立即领取"
        receive.setOnClickListener {
            // Each tap sends its own request.
            RetrofitHelper.getInstance().createService(PersonCenterService::class.java).getRookieGift(HashMap())
                .compose(asyncRequest<BaseResult<RookieGift>>())
                .subscribe(object : BaseObserver<RookieGift>() {
                    // The returned RookieGift is not read; reaching onResponse counts as received.
                    override fun onResponse(result: BaseResult<RookieGift>?, data: RookieGift?, d: Disposable?) {
                        ToastUtil.showMessage("领取成功")
                        // Posted before finish, so subscribers hear of the gift as the page
                        // closes.
                        EventBus.getDefault().post(TaskEvent())
                        finish()
                    }

                    override fun onError(code: Int, msg: String?) {
                        // The page stays open, so the user can read the message and tap again.
                        ToastUtil.showMessage(msg)
                    }
                })
        }
    }
}
