/*
 * Shows a card of up to six audiobooks, each slot holding a cover and title, inside the inflated
 * layout. Construction inflates the layout and either wires the "more" link or hides it, based on
 * a stored flag. refresh fills slots by index and toggles their visibility through a ConstraintSet
 * cloned from the child list and applied back to it.
 */
package com.renmelio.books.fastread.doudou.module.book.view

import android.annotation.SuppressLint
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.activity.PrivateRecommendationActivity
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils

@SuppressLint("ViewConstructor")
class PrivateRecommendationAudioView @JvmOverloads constructor(val context: PrivateRecommendationActivity, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Reused across refresh calls; cloning at the start of each call overwrites whatever the
     * previous call left.
     */
    private val set = ConstraintSet()

    init {
        View.inflate(context, R.layout.layout_book_reader_private_recommended_audio, this)
        // Only the exact value "1" enables the link; any other value, null included, makes it
        // invisible, so it still takes up space.
        if (MMKVDefaultManager.getInstance().bookCitySoundBook == "1") {
            findViewById<TextView>(R.id.more_audio_book).setOnClickListener {
                val map = context.mobclickStaticsParams.setCurrentSection("yousheng_card")
                        .currentParamsToSourceMap.apply {
                            put("tab_index", 2.toString())
                            put("sub_tab_index", "audio_book")
                        }
                ARouterUtils.toActivity("/home/page", map)
                AdPresenter.touTiaoEvent("yousheng_more", arrayOf("where", "sirentuijian_card", "act", "click"))
            }
        } else {
            DisplayUtils.invisible(findViewById<TextView>(R.id.more_audio_book))
        }
    }

    fun refresh(bean: List<AudioBookInfo>) {
        set.clone(findViewById<ConstraintLayout>(R.id.child_list))
        // Only six slots are filled, so items past index 5 are ignored. For a list of 4, slots 4
        // and 5 become GONE.
        for (index in 0 until 6) {
            val item = bean.getOrNull(index)
            val childView = findViewById<ConstraintLayout>(R.id.child_list).getChildAt(index) as? ViewGroup ?: continue
            if (item == null) {
                // Visibility is staged on the set and only reaches the views at applyTo below.
                set.setVisibility(childView.id, View.GONE)
                continue
            }
            set.setVisibility(childView.id, View.VISIBLE)
            // Each slot must have a ViewGroup with an ImageView as its first child, and a TextView
            // second; any other structure throws a ClassCastException.
            Glide.with(this).load(item.cover_url).into(childView.getChildAt(0).let { it as ViewGroup }.getChildAt(0).let { it as ImageView })
            childView.getChildAt(1).let { it as TextView }.text = item.title
            childView.setOnClickListener {
                ARouterUtils.toActivity("/book/book_audio_activity", context.mobclickStaticsParams.setCurrentSection("yousheng_card")
                        .currentParamsToSourceMap.apply { put("book_id", item.book_id) })
                // sub_pos is the 1-based slot position, so index 0 reports "1".
                AdPresenter.touTiaoEvent("sirentuijian_card", arrayOf("where", "book_end", "type", "yousheng", "pos", "2", "sub_pos", (index + 1).toString(), "ext", item.book_id.toString(), "act", "click"))
            }
        }
        set.applyTo(findViewById<ConstraintLayout>(R.id.child_list))
    }
}
