// View accessors for layout activity_bind_account, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.activity_bind_account

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.personal.fastread.doudou.R

val Activity.btn_alipay: View get() = findViewById(R.id.btn_alipay)!!
val Activity.btn_wechat: View get() = findViewById(R.id.btn_wechat)!!
val Activity.alipay_ic_binded: ImageView get() = findViewById(R.id.alipay_ic_binded)!!
val Activity.txt_alipay: TextView get() = findViewById(R.id.txt_alipay)!!
val Activity.wechat_ic_binded: ImageView get() = findViewById(R.id.wechat_ic_binded)!!
val Activity.txt_wechat: TextView get() = findViewById(R.id.txt_wechat)!!
