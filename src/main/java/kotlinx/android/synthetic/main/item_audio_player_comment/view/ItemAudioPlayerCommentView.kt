// View accessors for layout item_audio_player_comment, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.item_audio_player_comment.view

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renmelio.books.fastread.doudou.R

val View.add_shelf: ImageView get() = findViewById<ImageView>(R.id.add_shelf)!!
val View.bookCommentSay: View get() = findViewById<View>(R.id.bookCommentSay)!!
val View.list: RecyclerView get() = findViewById<RecyclerView>(R.id.list)!!
val View.play_btn: View get() = findViewById<View>(R.id.play_btn)!!
val View.play_speed: View get() = findViewById<View>(R.id.play_speed)!!
val View.play_speed_icon: ImageView get() = findViewById<ImageView>(R.id.play_speed_icon)!!
val View.play_speed_text: TextView get() = findViewById<TextView>(R.id.play_speed_text)!!
val View.recycle_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycle_view)!!
val View.seek_bar: SeekBar get() = findViewById<SeekBar>(R.id.seek_bar)!!
