// View accessors for layout activity_gain_detail, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.activity_gain_detail

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.earn.fastread.doudou.R

/**
 * Reads throw through !! unless activity_gain_detail is the current content; each type argument is
 * inferred from the declared type.
 */
val Activity.llInfo: LinearLayout get() = findViewById(R.id.llInfo)!!
val Activity.stvCopy: SuperTextView get() = findViewById(R.id.stvCopy)!!
val Activity.stvUseTicket: SuperTextView get() = findViewById(R.id.stvUseTicket)!!
/**
 * tvDetail and tvName repeat declarations in activity_beans_to_gift_detail with the same earn R
 * class and type, so both packages resolve to the same lookups.
 */
val Activity.tvDetail: TextView get() = findViewById(R.id.tvDetail)!!
val Activity.tvKf: TextView get() = findViewById(R.id.tvKf)!!
val Activity.tvName: TextView get() = findViewById(R.id.tvName)!!
val Activity.tvNumber: TextView get() = findViewById(R.id.tvNumber)!!
val Activity.tvRule: TextView get() = findViewById(R.id.tvRule)!!
val Activity.tvTime: TextView get() = findViewById(R.id.tvTime)!!
