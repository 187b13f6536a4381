// View accessors for layout layout_book_city_selected_zbts, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.layout_book_city_selected_zbts.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renmelio.books.fastread.doudou.R

val View.recycler_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_view)!!
val View.recommend_text: TextView get() = findViewById<TextView>(R.id.recommend_text)!!
val View.more_click: View get() = findViewById<View>(R.id.more_click)!!
