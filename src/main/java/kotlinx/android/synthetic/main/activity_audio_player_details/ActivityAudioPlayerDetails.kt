// View accessors for layout activity_audio_player_details, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.activity_audio_player_details

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renmelio.books.fastread.doudou.R

/**
 * Same receiver, same R class and same id as add_shelf in activity_audio_book, so both resolve to
 * the same view; only the import decides which declaration a file uses.
 */
val Activity.add_shelf: ImageView get() = findViewById<ImageView>(R.id.add_shelf)!!
val Activity.list: View get() = findViewById<View>(R.id.list)!!
/**
 * ImageView here but View in activity_audio_book for the same id. Reading this one on a screen
 * whose play_btn is not an ImageView throws ClassCastException.
 */
val Activity.play_btn: ImageView get() = findViewById<ImageView>(R.id.play_btn)!!
val Activity.play_speed: View get() = findViewById<View>(R.id.play_speed)!!
val Activity.play_speed_icon: ImageView get() = findViewById<ImageView>(R.id.play_speed_icon)!!
val Activity.play_speed_text: TextView get() = findViewById<TextView>(R.id.play_speed_text)!!
val Activity.recycle_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycle_view)!!
val Activity.seek_bar: SeekBar get() = findViewById<SeekBar>(R.id.seek_bar)!!
