// View accessors for layout layout_ad_between_chapters_view, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.layout_ad_between_chapters_view.view

import android.view.View
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R

val View.chapter_title: TextView get() = findViewById<TextView>(R.id.chapter_title)!!
val View.countdown_view: TextView get() = findViewById<TextView>(R.id.countdown_view)!!
val View.free_ad: TextView get() = findViewById<TextView>(R.id.free_ad)!!
