// View accessors for layout book_shelf_recent_readding_my_import_fragment, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.book_shelf_recent_readding_my_import_fragment

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.renmelio.ksgb.fastread.doudou.R

val Activity.emptyLayout_recentReading: View get() = findViewById<View>(R.id.emptyLayout_recentReading)!!
val Dialog.emptyLayout_recentReading: View get() = findViewById<View>(R.id.emptyLayout_recentReading)!!
val Fragment.emptyLayout_recentReading: View get() = requireView().findViewById<View>(R.id.emptyLayout_recentReading)!!
val Activity.list: View get() = findViewById<View>(R.id.list)!!
val Dialog.list: View get() = findViewById<View>(R.id.list)!!
val Fragment.list: View get() = requireView().findViewById<View>(R.id.list)!!
val Activity.recylerView_recentReading: View get() = findViewById<View>(R.id.recylerView_recentReading)!!
val Dialog.recylerView_recentReading: View get() = findViewById<View>(R.id.recylerView_recentReading)!!
val Fragment.recylerView_recentReading: View get() = requireView().findViewById<View>(R.id.recylerView_recentReading)!!
val Activity.swiperefresh_recentReading: View get() = findViewById<View>(R.id.swiperefresh_recentReading)!!
val Dialog.swiperefresh_recentReading: View get() = findViewById<View>(R.id.swiperefresh_recentReading)!!
val Fragment.swiperefresh_recentReading: View get() = requireView().findViewById<View>(R.id.swiperefresh_recentReading)!!
