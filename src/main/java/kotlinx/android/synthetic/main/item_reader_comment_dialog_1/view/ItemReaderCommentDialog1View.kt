// View accessors for layout item_reader_comment_dialog_1, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.item_reader_comment_dialog_1.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R

/**
 * Resolves the children of one item_reader_comment_dialog_1 row from its root View on each read,
 * throwing NullPointerException through !! when the row lacks the id; the comment getter names its
 * CollapsedTextView type in full instead of importing it.
 */
val View.comment: com.renmelio.common.fastread.doudou.common.view.CollapsedTextView get() = findViewById<com.renmelio.common.fastread.doudou.common.view.CollapsedTextView>(R.id.comment)!!
/**
 * comment_badge and flow_text_view are plain View here, unlike the item_audio_player_comment
 * getters of the same names, so callers needing their own methods must cast.
 */
val View.comment_badge: View get() = findViewById<View>(R.id.comment_badge)!!
val View.flow_text_view: View get() = findViewById<View>(R.id.flow_text_view)!!
val View.guan_fang: View get() = findViewById<View>(R.id.guan_fang)!!
val View.header_img: ImageView get() = findViewById<ImageView>(R.id.header_img)!!
val View.nickname: TextView get() = findViewById<TextView>(R.id.nickname)!!
val View.praise: View get() = findViewById<View>(R.id.praise)!!
val View.praise_count: TextView get() = findViewById<TextView>(R.id.praise_count)!!
val View.reply_btn: View get() = findViewById<View>(R.id.reply_btn)!!
val View.reply_time: TextView get() = findViewById<TextView>(R.id.reply_time)!!
