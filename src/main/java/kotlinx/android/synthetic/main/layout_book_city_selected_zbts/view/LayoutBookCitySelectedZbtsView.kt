// View accessors for layout layout_book_city_selected_zbts, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.layout_book_city_selected_zbts.view

import android.view.View
import com.renmelio.books.fastread.doudou.R

val View.audio_title: View get() = findViewById<View>(R.id.audio_title)!!
val View.book_intro: View get() = findViewById<View>(R.id.book_intro)!!
val View.book_title: View get() = findViewById<View>(R.id.book_title)!!
val View.createtime: View get() = findViewById<View>(R.id.createtime)!!
val View.nickname: View get() = findViewById<View>(R.id.nickname)!!
val View.user_id: View get() = findViewById<View>(R.id.user_id)!!
