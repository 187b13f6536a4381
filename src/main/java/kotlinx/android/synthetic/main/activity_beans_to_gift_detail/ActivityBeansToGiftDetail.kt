// View accessors for layout activity_beans_to_gift_detail, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.activity_beans_to_gift_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.earn.fastread.doudou.R

/**
 * findViewById has no type argument here; Kotlin infers it from the declared property type, so the
 * declaration alone sets the cast at each read. The !! throws if the id is missing.
 */
val Activity.countdown_view: TextView get() = findViewById(R.id.countdown_view)!!
val Activity.ivImg: ImageView get() = findViewById(R.id.ivImg)!!
val Activity.tvDetail: TextView get() = findViewById(R.id.tvDetail)!!
val Activity.tvName: TextView get() = findViewById(R.id.tvName)!!
val Activity.tvNum: TextView get() = findViewById(R.id.tvNum)!!
val Activity.tvRawPrice: TextView get() = findViewById(R.id.tvRawPrice)!!
val Activity.tvRules: TextView get() = findViewById(R.id.tvRules)!!
/**
 * vBack is a plain View, typed for click and visibility handling.
 */
val Activity.vBack: View get() = findViewById(R.id.vBack)!!
