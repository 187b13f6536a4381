// View accessors for layout readercore_dialog_video_failure_result_layout, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.readercore_dialog_video_failure_result_layout

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renmelio.ksgb.fastread.doudou.R

/**
 * Each getter searches the view tree again on every read and keeps nothing, and `!!` turns an id
 * missing from the current layout into a NullPointerException at the call site.
 */
val Activity.ad_container: FrameLayout get() = findViewById<FrameLayout>(R.id.ad_container)!!
val Dialog.ad_container: FrameLayout get() = findViewById<FrameLayout>(R.id.ad_container)!!
/**
 * The Fragment forms go through requireView(), so they throw IllegalStateException when read
 * before the fragment's view exists or after it is destroyed.
 */
val Fragment.ad_container: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.ad_container)!!
val Activity.hint_text: TextView get() = findViewById<TextView>(R.id.hint_text)!!
val Dialog.hint_text: TextView get() = findViewById<TextView>(R.id.hint_text)!!
val Fragment.hint_text: TextView get() = requireView().findViewById<TextView>(R.id.hint_text)!!
