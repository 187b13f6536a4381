// View accessors for layout ad_new_reader_layout_activity, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.ad_new_reader_layout_activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewStub
import android.widget.RadioButton
import android.widget.RadioGroup
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageView
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.BookReadBottomLayout
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.OtherReadFriends
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.ReadTime
import android.widget.FrameLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.renmelio.ksgb.fastread.doudou.R

/**
 * Most ids here get three accessors, one each for Activity, Dialog and Fragment, so the same
 * reader views can be reached from any host that shows this layout. Each read runs a fresh
 * findViewById, and !! turns a missing id into a NullPointerException.
 */
val Activity.adContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.adContainer)!!
/**
 * The Dialog form searches the dialog's own window, so it finds the view only once the dialog's
 * content view contains this id; it does not search the activity that showed the dialog.
 */
val Dialog.adContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.adContainer)!!
/**
 * The Fragment form goes through requireView(), which throws IllegalStateException while the
 * fragment has no view, before onCreateView returns or after onDestroyView. It searches only the
 * fragment's own view tree.
 */
val Fragment.adContainer: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.adContainer)!!
val Activity.ad_banner_trans: View get() = findViewById<View>(R.id.ad_banner_trans)!!
val Dialog.ad_banner_trans: View get() = findViewById<View>(R.id.ad_banner_trans)!!
val Fragment.ad_banner_trans: View get() = requireView().findViewById<View>(R.id.ad_banner_trans)!!
val Activity.auto_read_book_menu: View get() = findViewById<View>(R.id.auto_read_book_menu)!!
val Dialog.auto_read_book_menu: View get() = findViewById<View>(R.id.auto_read_book_menu)!!
val Fragment.auto_read_book_menu: View get() = requireView().findViewById<View>(R.id.auto_read_book_menu)!!
val Activity.books: View get() = findViewById<View>(R.id.books)!!
val Dialog.books: View get() = findViewById<View>(R.id.books)!!
val Fragment.books: View get() = requireView().findViewById<View>(R.id.books)!!
/**
 * ReadTime here, while the same name in activity_beans_to_gift_detail is a TextView under another
 * module's R class, so the two are different ids despite the shared name.
 */
val Activity.countdown_view: ReadTime get() = findViewById<ReadTime>(R.id.countdown_view)!!
val Dialog.countdown_view: ReadTime get() = findViewById<ReadTime>(R.id.countdown_view)!!
val Fragment.countdown_view: ReadTime get() = requireView().findViewById<ReadTime>(R.id.countdown_view)!!
val Activity.drawer_layout: DrawerLayout get() = findViewById<DrawerLayout>(R.id.drawer_layout)!!
val Dialog.drawer_layout: DrawerLayout get() = findViewById<DrawerLayout>(R.id.drawer_layout)!!
val Fragment.drawer_layout: DrawerLayout get() = requireView().findViewById<DrawerLayout>(R.id.drawer_layout)!!
/**
 * A ViewStub is replaced in its parent once inflated, so after inflate() this lookup no longer
 * finds the stub. The !! then throws unless the inflated view carries the same id, so read it only
 * before inflating.
 */
val Activity.err_stub: ViewStub get() = findViewById<ViewStub>(R.id.err_stub)!!
val Dialog.err_stub: ViewStub get() = findViewById<ViewStub>(R.id.err_stub)!!
val Fragment.err_stub: ViewStub get() = requireView().findViewById<ViewStub>(R.id.err_stub)!!
val Activity.eye_shield_layout: View get() = findViewById<View>(R.id.eye_shield_layout)!!
val Dialog.eye_shield_layout: View get() = findViewById<View>(R.id.eye_shield_layout)!!
val Fragment.eye_shield_layout: View get() = requireView().findViewById<View>(R.id.eye_shield_layout)!!
val Activity.ivBack_click: View get() = findViewById<View>(R.id.ivBack_click)!!
val Dialog.ivBack_click: View get() = findViewById<View>(R.id.ivBack_click)!!
val Fragment.ivBack_click: View get() = requireView().findViewById<View>(R.id.ivBack_click)!!
val Activity.listen_book_menu: View get() = findViewById<View>(R.id.listen_book_menu)!!
val Dialog.listen_book_menu: View get() = findViewById<View>(R.id.listen_book_menu)!!
val Fragment.listen_book_menu: View get() = requireView().findViewById<View>(R.id.listen_book_menu)!!
/**
 * Typed as BookReadBottomLayout in all three forms, so a different class under this id fails with
 * ClassCastException when read.
 */
val Activity.llBookReadBottom: BookReadBottomLayout get() = findViewById<BookReadBottomLayout>(R.id.llBookReadBottom)!!
val Dialog.llBookReadBottom: BookReadBottomLayout get() = findViewById<BookReadBottomLayout>(R.id.llBookReadBottom)!!
val Fragment.llBookReadBottom: BookReadBottomLayout get() = requireView().findViewById<BookReadBottomLayout>(R.id.llBookReadBottom)!!
val Activity.more_entry_click: View get() = findViewById<View>(R.id.more_entry_click)!!
val Dialog.more_entry_click: View get() = findViewById<View>(R.id.more_entry_click)!!
val Fragment.more_entry_click: View get() = requireView().findViewById<View>(R.id.more_entry_click)!!
val Activity.more_entry_function: View get() = findViewById<View>(R.id.more_entry_function)!!
val Dialog.more_entry_function: View get() = findViewById<View>(R.id.more_entry_function)!!
val Fragment.more_entry_function: View get() = requireView().findViewById<View>(R.id.more_entry_function)!!
val Activity.read_abl_top_menu: View get() = findViewById<View>(R.id.read_abl_top_menu)!!
val Dialog.read_abl_top_menu: View get() = findViewById<View>(R.id.read_abl_top_menu)!!
val Fragment.read_abl_top_menu: View get() = requireView().findViewById<View>(R.id.read_abl_top_menu)!!
val Activity.read_pv_page: PageView get() = findViewById<PageView>(R.id.read_pv_page)!!
val Dialog.read_pv_page: PageView get() = findViewById<PageView>(R.id.read_pv_page)!!
val Fragment.read_pv_page: PageView get() = requireView().findViewById<PageView>(R.id.read_pv_page)!!
/**
 * share also appears in activity_audio_book under the books module's R; this one uses the ksgb R,
 * so the ids differ.
 */
val Activity.share: View get() = findViewById<View>(R.id.share)!!
val Dialog.share: View get() = findViewById<View>(R.id.share)!!
val Fragment.share: View get() = requireView().findViewById<View>(R.id.share)!!
val Activity.tvAddMarkClick: View get() = findViewById<View>(R.id.tvAddMarkClick)!!
val Dialog.tvAddMarkClick: View get() = findViewById<View>(R.id.tvAddMarkClick)!!
val Fragment.tvAddMarkClick: View get() = requireView().findViewById<View>(R.id.tvAddMarkClick)!!
val Activity.vip_free_ad_click: View get() = findViewById<View>(R.id.vip_free_ad_click)!!
val Dialog.vip_free_ad_click: View get() = findViewById<View>(R.id.vip_free_ad_click)!!
val Fragment.vip_free_ad_click: View get() = requireView().findViewById<View>(R.id.vip_free_ad_click)!!
val Activity.wrap_ad_container: FrameLayout get() = findViewById<FrameLayout>(R.id.wrap_ad_container)!!
val Dialog.wrap_ad_container: FrameLayout get() = findViewById<FrameLayout>(R.id.wrap_ad_container)!!
val Fragment.wrap_ad_container: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.wrap_ad_container)!!
/**
 * From here on only Activity accessors exist, so a Dialog or Fragment host reaches these views
 * through its activity or its own findViewById.
 */
val Activity.night_mode_mask: View get() = findViewById<View>(R.id.night_mode_mask)!!
val Activity.banner_mask_bg: View get() = findViewById<View>(R.id.banner_mask_bg)!!
val Activity.exit_listen_book_click: View get() = findViewById<View>(R.id.exit_listen_book_click)!!
/**
 * timing_view and tone_view are RadioGroups, so callers can read the checked button id;
 * tone_female and tone_female_view_second are typed as separate RadioButtons.
 */
val Activity.timing_view: RadioGroup get() = findViewById<RadioGroup>(R.id.timing_view)!!
val Activity.tone_view: RadioGroup get() = findViewById<RadioGroup>(R.id.tone_view)!!
val Activity.tone_female: RadioButton get() = findViewById<RadioButton>(R.id.tone_female)!!
val Activity.tone_female_view_second: RadioButton get() = findViewById<RadioButton>(R.id.tone_female_view_second)!!
val Activity.friends: OtherReadFriends get() = findViewById<OtherReadFriends>(R.id.friends)!!
