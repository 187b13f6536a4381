// View accessors for layout dialogf_listen_timbre_select, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.dialogf_listen_timbre_select

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renmelio.ksgb.fastread.doudou.R

/**
 * Looks up the widgets of the dialogf_listen_timbre_select layout (ai_tv and person_tv text, a
 * RecyclerView, and close, open_vip_layout, switch_layout, voice and youhe_tv views) through
 * extension properties on Activity, Dialog and Fragment. Every getter searches again on each read
 * and applies !! to the result, so an absent id surfaces as NullPointerException where the
 * property is read, not when the layout is inflated.
 */
val Activity.ai_tv: TextView get() = findViewById<TextView>(R.id.ai_tv)!!
val Dialog.ai_tv: TextView get() = findViewById<TextView>(R.id.ai_tv)!!
/**
 * The Fragment forms read from requireView(), the root returned by onCreateView, so they work only
 * between onCreateView and onDestroyView.
 */
val Fragment.ai_tv: TextView get() = requireView().findViewById<TextView>(R.id.ai_tv)!!
val Activity.close_tv: View get() = findViewById<View>(R.id.close_tv)!!
val Dialog.close_tv: View get() = findViewById<View>(R.id.close_tv)!!
val Fragment.close_tv: View get() = requireView().findViewById<View>(R.id.close_tv)!!
val Activity.open_vip_layout: View get() = findViewById<View>(R.id.open_vip_layout)!!
val Dialog.open_vip_layout: View get() = findViewById<View>(R.id.open_vip_layout)!!
val Fragment.open_vip_layout: View get() = requireView().findViewById<View>(R.id.open_vip_layout)!!
val Activity.person_tv: TextView get() = findViewById<TextView>(R.id.person_tv)!!
val Dialog.person_tv: TextView get() = findViewById<TextView>(R.id.person_tv)!!
val Fragment.person_tv: TextView get() = requireView().findViewById<TextView>(R.id.person_tv)!!
/**
 * recycler_view is also declared in other synthetic packages; if two of them with the same
 * receiver type are star-imported into one file, Kotlin reports the name as ambiguous, so import
 * the package for the layout actually inflated.
 */
val Activity.recycler_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_view)!!
val Dialog.recycler_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_view)!!
val Fragment.recycler_view: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
val Activity.switch_layout: View get() = findViewById<View>(R.id.switch_layout)!!
val Dialog.switch_layout: View get() = findViewById<View>(R.id.switch_layout)!!
val Fragment.switch_layout: View get() = requireView().findViewById<View>(R.id.switch_layout)!!
val Activity.voice: View get() = findViewById<View>(R.id.voice)!!
val Dialog.voice: View get() = findViewById<View>(R.id.voice)!!
val Fragment.voice: View get() = requireView().findViewById<View>(R.id.voice)!!
/**
 * Typed as View although its siblings ai_tv and person_tv are TextView, so setting its text needs
 * an explicit cast.
 */
val Activity.youhe_tv: View get() = findViewById<View>(R.id.youhe_tv)!!
val Dialog.youhe_tv: View get() = findViewById<View>(R.id.youhe_tv)!!
val Fragment.youhe_tv: View get() = requireView().findViewById<View>(R.id.youhe_tv)!!
