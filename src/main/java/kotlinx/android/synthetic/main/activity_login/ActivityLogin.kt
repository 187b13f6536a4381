// View accessors for layout activity_login, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.personal.fastread.doudou.R

/**
 * All twelve accessors look up their id afresh on each read, and each throws a
 * NullPointerException through !! unless activity_login is the current content view.
 */
val Activity.checkbox: CheckBox get() = findViewById(R.id.checkbox)!!
/**
 * An EditText, so callers read the typed phone number through its text; nothing here trims or
 * checks it.
 */
val Activity.input_phone: EditText get() = findViewById(R.id.input_phone)!!
val Activity.input_validation_code: EditText get() = findViewById(R.id.input_validation_code)!!
/**
 * other_login and its two line views are typed as plain View, for visibility and click handling.
 */
val Activity.other_login: View get() = findViewById(R.id.other_login)!!
val Activity.other_login_line1: View get() = findViewById(R.id.other_login_line1)!!
val Activity.other_login_line2: View get() = findViewById(R.id.other_login_line2)!!
val Activity.privicy: TextView get() = findViewById(R.id.privicy)!!
val Activity.send_validation_code: TextView get() = findViewById(R.id.send_validation_code)!!
val Activity.user_login: TextView get() = findViewById(R.id.user_login)!!
val Activity.user_protocol: TextView get() = findViewById(R.id.user_protocol)!!
val Activity.voice_verification: TextView get() = findViewById(R.id.voice_verification)!!
val Activity.wechat_login: ImageView get() = findViewById(R.id.wechat_login)!!
