// View accessors for layout book_shelf_import_book_activity, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.book_shelf_import_book_activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator
import com.renmelio.ksgb.fastread.doudou.R

/**
 * Exposes the import-book screen's page indicator and ViewPager as extension properties on
 * Activity, Dialog and Fragment; each one runs findViewById on every read, caches nothing, and
 * turns a missing id into NullPointerException through !!.
 */
val Activity.dynamicpagerIndicator_importBook: DynamicPagerIndicator get() = findViewById<DynamicPagerIndicator>(R.id.dynamicpagerIndicator_importBook)!!
val Dialog.dynamicpagerIndicator_importBook: DynamicPagerIndicator get() = findViewById<DynamicPagerIndicator>(R.id.dynamicpagerIndicator_importBook)!!
/**
 * The Fragment form goes through requireView(), so reading it before onCreateView has returned a
 * view, or after onDestroyView, throws IllegalStateException before any search is made.
 */
val Fragment.dynamicpagerIndicator_importBook: DynamicPagerIndicator get() = requireView().findViewById<DynamicPagerIndicator>(R.id.dynamicpagerIndicator_importBook)!!
val Activity.viewPager_importBook: ViewPager get() = findViewById<ViewPager>(R.id.viewPager_importBook)!!
val Dialog.viewPager_importBook: ViewPager get() = findViewById<ViewPager>(R.id.viewPager_importBook)!!
val Fragment.viewPager_importBook: ViewPager get() = requireView().findViewById<ViewPager>(R.id.viewPager_importBook)!!
