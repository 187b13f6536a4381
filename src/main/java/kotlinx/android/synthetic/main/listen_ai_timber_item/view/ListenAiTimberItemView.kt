// View accessors for layout listen_ai_timber_item, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.listen_ai_timber_item.view

import android.view.View
import android.widget.TextView
import com.renmelio.ksgb.fastread.doudou.R

val View.ai_tv: TextView get() = findViewById<TextView>(R.id.ai_tv)!!
val View.close_tv: View get() = findViewById<View>(R.id.close_tv)!!
val View.open_vip_layout: View get() = findViewById<View>(R.id.open_vip_layout)!!
val View.person_tv: TextView get() = findViewById<TextView>(R.id.person_tv)!!
val View.recycler_view: View get() = findViewById<View>(R.id.recycler_view)!!
val View.switch_layout: View get() = findViewById<View>(R.id.switch_layout)!!
val View.voice: View get() = findViewById<View>(R.id.voice)!!
val View.youhe_tv: View get() = findViewById<View>(R.id.youhe_tv)!!
