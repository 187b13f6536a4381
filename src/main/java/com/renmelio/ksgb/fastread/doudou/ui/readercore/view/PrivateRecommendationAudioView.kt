/*
 * Shows up to six audio-book recommendations inside PrivateRecommendationActivity and gives a way
 * back to the home screen. The host activity is passed in as the constructor context, so the
 * "more" button can finish it directly. refresh fills fixed child slots of the child_list
 * ConstraintLayout. Visibility changes are recorded in a ConstraintSet cloned from that layout and
 * applied in one step at the end, while covers, titles and click handlers are set on each slot
 * directly.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.renmelio.ksgb.fastread.commonlib.utils.ActivityMgr
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.EventBusBannerJumpBean
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenBookActivity
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadBookDetailsActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.PrivateRecommendationActivity
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo

import org.greenrobot.eventbus.EventBus

@SuppressLint("ViewConstructor")
class PrivateRecommendationAudioView @JvmOverloads constructor(val context: PrivateRecommendationActivity, attributeSet: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attributeSet, defStyle) {
    private val constraintSet = ConstraintSet()

    init {
        inflate(context, R.layout.layout_book_reader_private_recommended_audio, this)

        // Before the host finishes, the reader and book detail screens are closed and a jump event
        // is posted, so going back does not land on them.
        findViewById<TextView>(R.id.more_audio_book).setOnClickListener {
            backToHomeActivity()
            context.finish()
        }
    }

    private fun backToHomeActivity() {
        // Each activity is finished only if ActivityMgr reports that it exists; the event is
        // posted in every case.
        if (ActivityMgr.getInstance().existActivity(AdBookReaderActivity::class.java)) {
            ActivityMgr.getInstance().finishOneActivity(AdBookReaderActivity::class.java)
        }
        if (ActivityMgr.getInstance().existActivity(ReadBookDetailsActivity::class.java)) {
            ActivityMgr.getInstance().finishOneActivity(ReadBookDetailsActivity::class.java)
        }
        EventBus.getDefault().post(EventBusBannerJumpBean(8, ""))
    }

    fun refresh(bean: List<AudioBookInfo>) {
        // Cloning first keeps every existing constraint of child_list, so applyTo at the end
        // changes only the visibility values set in the loop.
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.child_list))
        // Six slots are checked in order and any book after the sixth is ignored. With a list of
        // four books, slots 4 and 5 are hidden.
        repeat(6) {
            val audioBook = bean.getOrNull(it)
            // A slot that is missing or is not a ViewGroup is skipped, and its visibility is left
            // unchanged.
            val childView = findViewById<ConstraintLayout>(R.id.child_list).getChildAt(it) as? ViewGroup
            childView?.apply {
                if (audioBook == null) {
                    constraintSet.setVisibility(childView.id, GONE)
                    return@apply
                }
                constraintSet.setVisibility(childView.id, VISIBLE)
                val requestBuilder: RequestBuilder<Drawable> = Glide.with(this@PrivateRecommendationAudioView).load(audioBook.cover_url)
                // Each slot is expected to hold, as its first child, a container whose first child
                // is the cover ImageView, and the title TextView as its second child.
                requestBuilder.into(((this.getChildAt(0) as ViewGroup).getChildAt(0) as ImageView))
                (this.getChildAt(1) as TextView).text = audioBook.title
                // The listener captures this slot's book and opens the listening screen with its
                // book_id under key_book_id; a later refresh replaces the listener.
                this.setOnClickListener {
                    val host = this@PrivateRecommendationAudioView.context
                    host.startActivity(Intent(host, ListenBookActivity::class.java).apply {
                        this.putExtra("key_book_id", audioBook.book_id)
                    })
                }
            }
        }
        constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.child_list))
    }
}
