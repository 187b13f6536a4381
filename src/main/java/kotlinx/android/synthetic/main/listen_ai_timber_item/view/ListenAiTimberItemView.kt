// View accessors for layout listen_ai_timber_item, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.listen_ai_timber_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.ksgb.fastread.doudou.R

val View.timbre_name: TextView get() = findViewById<TextView>(R.id.timbre_name)!!
val View.timbre_select: ImageView get() = findViewById<ImageView>(R.id.timbre_select)!!
