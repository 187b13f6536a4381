// View accessors for layout activity_audio_book, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.activity_audio_book

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.common.fastread.doudou.common.view.EnableViewPager
import com.renmelio.books.fastread.doudou.module.bookcity.view.BookDetailsBgView
import com.renmelio.books.fastread.doudou.module.bookcity.view.PlayLoadingView
import com.renmelio.books.fastread.doudou.R

/**
 * Each accessor calls findViewById on the activity's current content, so it works only after
 * setContentView with activity_audio_book. An id that is not found returns null, and the !! turns
 * that into a NullPointerException at the read.
 */
val Activity.ad_container: FrameLayout get() = findViewById<FrameLayout>(R.id.ad_container)!!
/**
 * other_book is a LinearLayout here but a plain View in the activity_private_recommendation
 * package.
 */
val Activity.add_shelf: ImageView get() = findViewById<ImageView>(R.id.add_shelf)!!
val Activity.app_bar_layout: AppBarLayout get() = findViewById<AppBarLayout>(R.id.app_bar_layout)!!
/**
 * findViewById casts to the declared class at the read site, so a different view under this id
 * fails with a ClassCastException when the property is read.
 */
val Activity.audio_book_viewpager: EnableViewPager get() = findViewById<EnableViewPager>(R.id.audio_book_viewpager)!!
val Activity.author: TextView get() = findViewById<TextView>(R.id.author)!!
/**
 * Typed as plain View, so text or image calls need a cast by the caller.
 */
val Activity.back_btn: View get() = findViewById<View>(R.id.back_btn)!!
val Activity.book_chapter_order2: ImageView get() = findViewById<ImageView>(R.id.book_chapter_order2)!!
val Activity.book_chapter_order_text: TextView get() = findViewById<TextView>(R.id.book_chapter_order_text)!!
val Activity.book_desc: TextView get() = findViewById<TextView>(R.id.book_desc)!!
val Activity.book_title: TextView get() = findViewById<TextView>(R.id.book_title)!!
val Activity.chapter_count: TextView get() = findViewById<TextView>(R.id.chapter_count)!!
val Activity.cover: ImageView get() = findViewById<ImageView>(R.id.cover)!!
/**
 * Nothing is cached: every read walks the view tree again, so code that touches a view many times
 * in one pass can hold it in a local.
 */
val Activity.details_header: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.details_header)!!
val Activity.empty_layout: EmptyLayout get() = findViewById<EmptyLayout>(R.id.empty_layout)!!
val Activity.guan_lian_shu_ji: View get() = findViewById<View>(R.id.guan_lian_shu_ji)!!
val Activity.header_bg: View get() = findViewById<View>(R.id.header_bg)!!
/**
 * header_bg_1 alone is a BookDetailsBgView, while header_bg and header_bg_2 are plain View, so
 * only this one exposes that class's methods.
 */
val Activity.header_bg_1: BookDetailsBgView get() = findViewById<BookDetailsBgView>(R.id.header_bg_1)!!
val Activity.header_bg_2: View get() = findViewById<View>(R.id.header_bg_2)!!
val Activity.jian_jie: TextView get() = findViewById<TextView>(R.id.jian_jie)!!
val Activity.label: TextView get() = findViewById<TextView>(R.id.label)!!
val Activity.last: ImageView get() = findViewById<ImageView>(R.id.last)!!
val Activity.next: ImageView get() = findViewById<ImageView>(R.id.next)!!
val Activity.line5: View get() = findViewById<View>(R.id.line5)!!
val Activity.line6: View get() = findViewById<View>(R.id.line6)!!
val Activity.loading: PlayLoadingView get() = findViewById<PlayLoadingView>(R.id.loading)!!
val Activity.mask_offline: View get() = findViewById<View>(R.id.mask_offline)!!
val Activity.mu_lu: TextView get() = findViewById<TextView>(R.id.mu_lu)!!
val Activity.other_book: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.other_book)!!
/**
 * Declared as View here but as ImageView in the activity_audio_player_details package for the same
 * id; the package a file imports decides which one it gets.
 */
val Activity.play_btn: View get() = findViewById<View>(R.id.play_btn)!!
val Activity.play_speed: View get() = findViewById<View>(R.id.play_speed)!!
val Activity.play_speed_icon: ImageView get() = findViewById<ImageView>(R.id.play_speed_icon)!!
val Activity.play_speed_text: TextView get() = findViewById<TextView>(R.id.play_speed_text)!!
val Activity.progress_time: TextView get() = findViewById<TextView>(R.id.progress_time)!!
val Activity.result: View get() = findViewById<View>(R.id.result)!!
val Activity.seek_bar: SeekBar get() = findViewById<SeekBar>(R.id.seek_bar)!!
val Activity.share: View get() = findViewById<View>(R.id.share)!!
val Activity.timer: View get() = findViewById<View>(R.id.timer)!!
val Activity.total_time: TextView get() = findViewById<TextView>(R.id.total_time)!!
