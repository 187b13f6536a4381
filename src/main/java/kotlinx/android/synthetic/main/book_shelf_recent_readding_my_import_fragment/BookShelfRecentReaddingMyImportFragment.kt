// View accessors for layout book_shelf_recent_readding_my_import_fragment, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.book_shelf_recent_readding_my_import_fragment

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.EmptyLayout
import androidx.recyclerview.widget.RecyclerView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.renmelio.ksgb.fastread.doudou.R

/**
 * Resolves the recent-reading screen's EmptyLayout, list container, RecyclerView and
 * TwinklingRefreshLayout by id on each read, with matching Activity, Dialog and Fragment receivers
 * so the same names work whichever of them holds the inflated layout.
 */
val Activity.emptyLayout_recentReading: EmptyLayout get() = findViewById<EmptyLayout>(R.id.emptyLayout_recentReading)!!
val Dialog.emptyLayout_recentReading: EmptyLayout get() = findViewById<EmptyLayout>(R.id.emptyLayout_recentReading)!!
val Fragment.emptyLayout_recentReading: EmptyLayout get() = requireView().findViewById<EmptyLayout>(R.id.emptyLayout_recentReading)!!
/**
 * Typed only as View, so callers get no list API from it; recylerView_recentReading is the id
 * typed as RecyclerView. The same Activity.list name is also declared in the listen_book_activity
 * package, so star-importing both makes an unqualified list ambiguous.
 */
val Activity.list: View get() = findViewById<View>(R.id.list)!!
val Dialog.list: View get() = findViewById<View>(R.id.list)!!
val Fragment.list: View get() = requireView().findViewById<View>(R.id.list)!!
val Activity.recylerView_recentReading: RecyclerView get() = findViewById<RecyclerView>(R.id.recylerView_recentReading)!!
val Dialog.recylerView_recentReading: RecyclerView get() = findViewById<RecyclerView>(R.id.recylerView_recentReading)!!
val Fragment.recylerView_recentReading: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recylerView_recentReading)!!
/**
 * The generic findViewById casts the found view to TwinklingRefreshLayout, so if the layout puts
 * this id on another widget class the read fails with ClassCastException rather than returning
 * null.
 */
val Activity.swiperefresh_recentReading: TwinklingRefreshLayout get() = findViewById<TwinklingRefreshLayout>(R.id.swiperefresh_recentReading)!!
val Dialog.swiperefresh_recentReading: TwinklingRefreshLayout get() = findViewById<TwinklingRefreshLayout>(R.id.swiperefresh_recentReading)!!
val Fragment.swiperefresh_recentReading: TwinklingRefreshLayout get() = requireView().findViewById<TwinklingRefreshLayout>(R.id.swiperefresh_recentReading)!!
