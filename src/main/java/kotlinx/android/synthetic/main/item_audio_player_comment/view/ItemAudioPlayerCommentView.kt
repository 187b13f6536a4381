// View accessors for layout item_audio_player_comment, as the kotlin-android-extensions plugin (absent from this build) would generate them.
package kotlinx.android.synthetic.main.item_audio_player_comment.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.view.FollowTextView
import com.renmelio.common.fastread.doudou.common.view.CollapsedTextView
import com.renmelio.common.fastread.doudou.common.view.CommentBadge

/**
 * Reads the children of one inflated item_audio_player_comment row by calling findViewById on the
 * receiver View, which checks that view and then its descendants. Each property repeats the search
 * on every read, so binding a row costs one tree walk per property accessed.
 */
val View.anchor_flag: View get() = findViewById<View>(R.id.anchor_flag)!!
val View.comment: CollapsedTextView get() = findViewById<CollapsedTextView>(R.id.comment)!!
val View.comment_badge: CommentBadge get() = findViewById<CommentBadge>(R.id.comment_badge)!!
/**
 * FollowTextView, CollapsedTextView and CommentBadge are project widgets; the generic call casts
 * to them, so a layout that places another class under one of these ids fails with
 * ClassCastException at read time.
 */
val View.flow_text_view: FollowTextView get() = findViewById<FollowTextView>(R.id.flow_text_view)!!
val View.guan_fang: View get() = findViewById<View>(R.id.guan_fang)!!
val View.praise_icon: ImageView get() = findViewById<ImageView>(R.id.praise_icon)!!
val View.praise_num: TextView get() = findViewById<TextView>(R.id.praise_num)!!
val View.reply: View get() = findViewById<View>(R.id.reply)!!
val View.reply_time: TextView get() = findViewById<TextView>(R.id.reply_time)!!
val View.user_header: ImageView get() = findViewById<ImageView>(R.id.user_header)!!
val View.user_name: TextView get() = findViewById<TextView>(R.id.user_name)!!
