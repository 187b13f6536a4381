package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.util.StorageUtils
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.personal.fastread.doudou.R

/**
 * 绑定结果: UpdateBindPhoneActivity opens it once a phone is bound, having stored the phone under
 * the user's id (its "data" extra, a BindPhoneInfo, is neither Parcelable nor Serializable, so
 * ARouterUtils does not carry it).
 */
@Route(path = "/personal/bind_result")
class BindResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_result)
        setTitle("绑定手机号")
        val phone = StorageUtils.getPreference(this, "config", "user_bind_phone" + UserUtils.getUserId(), "") as String
        findViewById<TextView>(R.id.result_text).text = "手机号" + Utils.securityShowPhone(phone) + "绑定成功"
        val done = findViewById<TextView>(R.id.result_button)
        done.text = "完成"
        done.setOnClickListener { finish() }
    }
}
