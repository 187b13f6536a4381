// View accessors for layout listen_ai_activity, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.listen_ai_activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import android.widget.FrameLayout
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator
import com.renmelio.ksgb.fastread.widget.FollowPictureColorView
import com.renmelio.ksgb.fastread.doudou.R

/**
 * Gives by-id access to the widgets of the listen_ai_activity screen, namely player buttons, a
 * loading view, chapter and title text, shelf controls, ad containers, cover and background
 * images, and a ViewPager with its DynamicPagerIndicator, through three parallel getters per id.
 * The Activity and Dialog forms search their window's hierarchy, while the Fragment form searches
 * the fragment's root from requireView(). Nothing is cached: each read runs the lookup again, and
 * !! turns an absent id into NullPointerException. Identically named getters exist in the
 * listen_book_activity package, so the import chosen decides the declared types; select_tone_tv,
 * for example, is a TextView here but a View there.
 */
val Activity.ad_container: FrameLayout get() = findViewById<FrameLayout>(R.id.ad_container)!!
/**
 * Dialog.findViewById searches the dialog's window, so it finds these ids only in a dialog whose
 * content is this layout; in any other dialog the lookup returns null and !! throws.
 */
val Dialog.ad_container: FrameLayout get() = findViewById<FrameLayout>(R.id.ad_container)!!
/**
 * Read from a fragment before onCreateView returns or after onDestroyView, this fails in
 * requireView() with IllegalStateException before any search happens.
 */
val Fragment.ad_container: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.ad_container)!!
/**
 * The cast to FollowPictureColorView happens inside the generic findViewById, so a layout
 * declaring another class for this id fails with ClassCastException when read, not when inflated.
 */
val Activity.audio_book_masking: FollowPictureColorView get() = findViewById<FollowPictureColorView>(R.id.audio_book_masking)!!
val Dialog.audio_book_masking: FollowPictureColorView get() = findViewById<FollowPictureColorView>(R.id.audio_book_masking)!!
val Fragment.audio_book_masking: FollowPictureColorView get() = requireView().findViewById<FollowPictureColorView>(R.id.audio_book_masking)!!
/**
 * Typed as View, so only View methods such as setOnClickListener or setVisibility are reachable
 * without a cast.
 */
val Activity.back_iv: View get() = findViewById<View>(R.id.back_iv)!!
val Dialog.back_iv: View get() = findViewById<View>(R.id.back_iv)!!
val Fragment.back_iv: View get() = requireView().findViewById<View>(R.id.back_iv)!!
val Activity.chapter_name_tv: TextView get() = findViewById<TextView>(R.id.chapter_name_tv)!!
val Dialog.chapter_name_tv: TextView get() = findViewById<TextView>(R.id.chapter_name_tv)!!
val Fragment.chapter_name_tv: TextView get() = requireView().findViewById<TextView>(R.id.chapter_name_tv)!!
/**
 * The indicator and view_pager resolve independently; each read returns whatever view holds the id
 * now, so after the layout is inflated again the getters yield the new instances.
 */
val Activity.dynamic_pager_indicator: DynamicPagerIndicator get() = findViewById<DynamicPagerIndicator>(R.id.dynamic_pager_indicator)!!
val Dialog.dynamic_pager_indicator: DynamicPagerIndicator get() = findViewById<DynamicPagerIndicator>(R.id.dynamic_pager_indicator)!!
val Fragment.dynamic_pager_indicator: DynamicPagerIndicator get() = requireView().findViewById<DynamicPagerIndicator>(R.id.dynamic_pager_indicator)!!
/**
 * The join_shelf iv, layout and tv getters each search separately; updating the icon and the label
 * together costs two lookups, which a local val holding each result avoids.
 */
val Activity.join_shelf_iv: ImageView get() = findViewById<ImageView>(R.id.join_shelf_iv)!!
val Dialog.join_shelf_iv: ImageView get() = findViewById<ImageView>(R.id.join_shelf_iv)!!
val Fragment.join_shelf_iv: ImageView get() = requireView().findViewById<ImageView>(R.id.join_shelf_iv)!!
val Activity.join_shelf_layout: View get() = findViewById<View>(R.id.join_shelf_layout)!!
val Dialog.join_shelf_layout: View get() = findViewById<View>(R.id.join_shelf_layout)!!
val Fragment.join_shelf_layout: View get() = requireView().findViewById<View>(R.id.join_shelf_layout)!!
val Activity.join_shelf_tv: TextView get() = findViewById<TextView>(R.id.join_shelf_tv)!!
val Dialog.join_shelf_tv: TextView get() = findViewById<TextView>(R.id.join_shelf_tv)!!
val Fragment.join_shelf_tv: TextView get() = requireView().findViewById<TextView>(R.id.join_shelf_tv)!!
val Activity.list_layout: View get() = findViewById<View>(R.id.list_layout)!!
val Dialog.list_layout: View get() = findViewById<View>(R.id.list_layout)!!
val Fragment.list_layout: View get() = requireView().findViewById<View>(R.id.list_layout)!!
/**
 * Every play_* control and play_loading does its own lookup; toggling play_btn and play_loading in
 * one handler, for example, performs two tree searches.
 */
val Activity.play_advancing_btn: View get() = findViewById<View>(R.id.play_advancing_btn)!!
val Dialog.play_advancing_btn: View get() = findViewById<View>(R.id.play_advancing_btn)!!
val Fragment.play_advancing_btn: View get() = requireView().findViewById<View>(R.id.play_advancing_btn)!!
val Activity.play_back_btn: View get() = findViewById<View>(R.id.play_back_btn)!!
val Dialog.play_back_btn: View get() = findViewById<View>(R.id.play_back_btn)!!
val Fragment.play_back_btn: View get() = requireView().findViewById<View>(R.id.play_back_btn)!!
val Activity.play_btn: View get() = findViewById<View>(R.id.play_btn)!!
val Dialog.play_btn: View get() = findViewById<View>(R.id.play_btn)!!
val Fragment.play_btn: View get() = requireView().findViewById<View>(R.id.play_btn)!!
val Activity.play_loading: View get() = findViewById<View>(R.id.play_loading)!!
val Dialog.play_loading: View get() = findViewById<View>(R.id.play_loading)!!
val Fragment.play_loading: View get() = requireView().findViewById<View>(R.id.play_loading)!!
val Activity.play_next_btn: View get() = findViewById<View>(R.id.play_next_btn)!!
val Dialog.play_next_btn: View get() = findViewById<View>(R.id.play_next_btn)!!
val Fragment.play_next_btn: View get() = requireView().findViewById<View>(R.id.play_next_btn)!!
val Activity.play_previous_btn: View get() = findViewById<View>(R.id.play_previous_btn)!!
val Dialog.play_previous_btn: View get() = findViewById<View>(R.id.play_previous_btn)!!
val Fragment.play_previous_btn: View get() = requireView().findViewById<View>(R.id.play_previous_btn)!!
/**
 * scroll_tv, chapter_name_tv, title_tv, join_shelf_tv, select_tone_tv and total_comment_tv are
 * TextView-typed, so setText works on them directly.
 */
val Activity.scroll_tv: TextView get() = findViewById<TextView>(R.id.scroll_tv)!!
val Dialog.scroll_tv: TextView get() = findViewById<TextView>(R.id.scroll_tv)!!
val Fragment.scroll_tv: TextView get() = requireView().findViewById<TextView>(R.id.scroll_tv)!!
/**
 * The listen_book_activity package declares this same id as View, so whether setText compiles
 * depends on which package is imported.
 */
val Activity.select_tone_tv: TextView get() = findViewById<TextView>(R.id.select_tone_tv)!!
val Dialog.select_tone_tv: TextView get() = findViewById<TextView>(R.id.select_tone_tv)!!
val Fragment.select_tone_tv: TextView get() = requireView().findViewById<TextView>(R.id.select_tone_tv)!!
val Activity.share_iv: View get() = findViewById<View>(R.id.share_iv)!!
val Dialog.share_iv: View get() = findViewById<View>(R.id.share_iv)!!
val Fragment.share_iv: View get() = requireView().findViewById<View>(R.id.share_iv)!!
/**
 * speaking_rate_tv is typed as View in both screen packages, so its text cannot be set through
 * this getter without a cast.
 */
val Activity.speaking_rate_tv: View get() = findViewById<View>(R.id.speaking_rate_tv)!!
val Dialog.speaking_rate_tv: View get() = findViewById<View>(R.id.speaking_rate_tv)!!
val Fragment.speaking_rate_tv: View get() = requireView().findViewById<View>(R.id.speaking_rate_tv)!!
val Activity.status_bar: View get() = findViewById<View>(R.id.status_bar)!!
val Dialog.status_bar: View get() = findViewById<View>(R.id.status_bar)!!
val Fragment.status_bar: View get() = requireView().findViewById<View>(R.id.status_bar)!!
val Activity.timing_layout: View get() = findViewById<View>(R.id.timing_layout)!!
val Dialog.timing_layout: View get() = findViewById<View>(R.id.timing_layout)!!
val Fragment.timing_layout: View get() = requireView().findViewById<View>(R.id.timing_layout)!!
val Activity.title_tv: TextView get() = findViewById<TextView>(R.id.title_tv)!!
val Dialog.title_tv: TextView get() = findViewById<TextView>(R.id.title_tv)!!
val Fragment.title_tv: TextView get() = requireView().findViewById<TextView>(R.id.title_tv)!!
/**
 * to_comment_tv and to_read_book_tv are plain View, while total_comment_tv below is a TextView;
 * only the latter takes text directly.
 */
val Activity.to_comment_tv: View get() = findViewById<View>(R.id.to_comment_tv)!!
val Dialog.to_comment_tv: View get() = findViewById<View>(R.id.to_comment_tv)!!
val Fragment.to_comment_tv: View get() = requireView().findViewById<View>(R.id.to_comment_tv)!!
val Activity.to_read_book_tv: View get() = findViewById<View>(R.id.to_read_book_tv)!!
val Dialog.to_read_book_tv: View get() = findViewById<View>(R.id.to_read_book_tv)!!
val Fragment.to_read_book_tv: View get() = requireView().findViewById<View>(R.id.to_read_book_tv)!!
val Activity.total_comment_tv: TextView get() = findViewById<TextView>(R.id.total_comment_tv)!!
val Dialog.total_comment_tv: TextView get() = findViewById<TextView>(R.id.total_comment_tv)!!
val Fragment.total_comment_tv: TextView get() = requireView().findViewById<TextView>(R.id.total_comment_tv)!!
/**
 * Each read returns the ViewPager currently in the hierarchy; an adapter set on it belongs to that
 * instance, not to the getter.
 */
val Activity.view_pager: ViewPager get() = findViewById<ViewPager>(R.id.view_pager)!!
val Dialog.view_pager: ViewPager get() = findViewById<ViewPager>(R.id.view_pager)!!
val Fragment.view_pager: ViewPager get() = requireView().findViewById<ViewPager>(R.id.view_pager)!!
/**
 * ad_layout and ad_container are separate ids, both typed FrameLayout, so callers can call addView
 * or removeAllViews on either directly.
 */
val Activity.ad_layout: FrameLayout get() = findViewById<FrameLayout>(R.id.ad_layout)!!
val Dialog.ad_layout: FrameLayout get() = findViewById<FrameLayout>(R.id.ad_layout)!!
val Fragment.ad_layout: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.ad_layout)!!
/**
 * Typed as ImageView; if the layout puts an ImageView subclass under this id, the getter still
 * exposes only the ImageView API.
 */
val Activity.book_cover_riv: ImageView get() = findViewById<ImageView>(R.id.book_cover_riv)!!
val Dialog.book_cover_riv: ImageView get() = findViewById<ImageView>(R.id.book_cover_riv)!!
val Fragment.book_cover_riv: ImageView get() = requireView().findViewById<ImageView>(R.id.book_cover_riv)!!
/**
 * ai_book_bg exists only in this package; listen_book_activity exposes audio_book_bg instead, so
 * code shared by both screens cannot reach the background image under one name.
 */
val Activity.ai_book_bg: ImageView get() = findViewById<ImageView>(R.id.ai_book_bg)!!
val Dialog.ai_book_bg: ImageView get() = findViewById<ImageView>(R.id.ai_book_bg)!!
val Fragment.ai_book_bg: ImageView get() = requireView().findViewById<ImageView>(R.id.ai_book_bg)!!
