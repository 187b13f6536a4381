// View accessors for layout fragment_find_article, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.fragment_find_article

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.books.fastread.doudou.R

val Fragment.empty_layout: EmptyLayout get() = requireView().findViewById<EmptyLayout>(R.id.empty_layout)!!
val Fragment.recycle_view: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recycle_view)!!
val Fragment.swipe_refresh: SwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!
