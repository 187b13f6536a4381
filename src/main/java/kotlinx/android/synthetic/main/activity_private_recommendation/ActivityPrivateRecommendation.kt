// View accessors for layout activity_private_recommendation, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.activity_private_recommendation

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.renmelio.books.fastread.doudou.R

/**
 * Each read repeats findViewById on the current content and throws through !! unless
 * activity_private_recommendation, or a layout with these ids, is set.
 */
val Activity.add_book_shelf: ImageView get() = findViewById<ImageView>(R.id.add_book_shelf)!!
/**
 * back_btn, book_title and other names here repeat declarations in activity_audio_book with the
 * same R class. Importing both packages into one file makes the bare name ambiguous, so a file
 * imports only one.
 */
val Activity.back_btn: View get() = findViewById<View>(R.id.back_btn)!!
val Activity.back_recommend: View get() = findViewById<View>(R.id.back_recommend)!!
val Activity.book_city_more: TextView get() = findViewById<TextView>(R.id.book_city_more)!!
val Activity.book_cover_1: ImageView get() = findViewById<ImageView>(R.id.book_cover_1)!!
val Activity.book_info: View get() = findViewById<View>(R.id.book_info)!!
val Activity.book_title: TextView get() = findViewById<TextView>(R.id.book_title)!!
val Activity.book_title_1: TextView get() = findViewById<TextView>(R.id.book_title_1)!!
val Activity.chapter_content: TextView get() = findViewById<TextView>(R.id.chapter_content)!!
/**
 * A plain View here, though activity_audio_book declares chapter_count as a TextView for the same
 * id, so text can be set only through that package's accessor or a cast.
 */
val Activity.chapter_count: View get() = findViewById<View>(R.id.chapter_count)!!
val Activity.chapter_title: TextView get() = findViewById<TextView>(R.id.chapter_title)!!
val Activity.nested_scroll: NestedScrollView get() = findViewById<NestedScrollView>(R.id.nested_scroll)!!
val Activity.other_book: View get() = findViewById<View>(R.id.other_book)!!
val Activity.read_book: View get() = findViewById<View>(R.id.read_book)!!
val Activity.recommend_bg: View get() = findViewById<View>(R.id.recommend_bg)!!
val Activity.recommend_title: TextView get() = findViewById<TextView>(R.id.recommend_title)!!
val Activity.spanText: TextView get() = findViewById<TextView>(R.id.spanText)!!
val Activity.title: View get() = findViewById<View>(R.id.title)!!
val Activity.title_h: TextView get() = findViewById<TextView>(R.id.title_h)!!
/**
 * Same name, type and R class as viewpager in activity_book_comment_details, so either import
 * returns the same lookup.
 */
val Activity.viewpager: ViewPager get() = findViewById<ViewPager>(R.id.viewpager)!!
