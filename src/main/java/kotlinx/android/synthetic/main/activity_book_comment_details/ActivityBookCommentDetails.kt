// View accessors for layout activity_book_comment_details, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.activity_book_comment_details

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator
import com.renmelio.books.fastread.doudou.R

val Activity.comment_back: View get() = findViewById<View>(R.id.comment_back)!!
val Activity.dynamic_pager_indicator: DynamicPagerIndicator get() = findViewById<DynamicPagerIndicator>(R.id.dynamic_pager_indicator)!!
val Activity.viewpager: ViewPager get() = findViewById<ViewPager>(R.id.viewpager)!!
