/*
 * Builds one CheckedTextView per tag and keeps at most one checked: checking a tag clears all the
 * others, while unchecking touches only that tag. A tap goes through setCheckTag first, so the
 * listener hears the new state. Every setCheckTag call repaints each tag's background from its
 * state.
 */
package com.renmelio.common.fastread.doudou.common.view.taglayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckedTextView
import android.widget.LinearLayout

/**
 * A row of choosable tags (the values of one goods attribute); one tag at most is chosen, and
 * a tap tells the listener which tag changed.
 */
class TagLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var listener: ((Int, String, Boolean) -> Unit)? = null

    /** The texts of the chosen tags. */
    val checkedTags: List<String>
        get() = (0 until childCount).map { getChildAt(it) as CheckedTextView }.filter { it.isChecked }.map { it.text.toString() }

    /**
     * The old tags and their checks are dropped. New tags start unchecked, with no background
     * color until a setCheckTag call paints them.
     */
    fun setTags(tags: List<String>) {
        removeAllViews()
        tags.forEachIndexed { index, text ->
            val tag = CheckedTextView(context)
            tag.text = text
            tag.gravity = Gravity.CENTER
            tag.setPadding(24, 12, 24, 12)
            tag.setOnClickListener {
                // Example: with tag 1 checked, a tap on tag 2 checks tag 2 and clears tag 1; a
                // second tap on tag 2 leaves nothing checked.
                setCheckTag(index, !tag.isChecked)
                listener?.invoke(index, text, tag.isChecked)
            }
            addView(tag)
        }
    }

    fun setCheckTag(position: Int) = setCheckTag(position, true)

    /**
     * Each call clears the rest, so the positions [0, 2] leave only tag 2 checked.
     */
    fun setCheckTag(positions: IntArray) = positions.forEach { setCheckTag(it, true) }

    fun setCheckTag(position: Int, checked: Boolean) {
        for (i in 0 until childCount) {
            val tag = getChildAt(i) as CheckedTextView
            if (i == position) {
                tag.isChecked = checked
            } else if (checked) {
                // With checked true, a position outside the children matches no tag, so every tag
                // is cleared.
                tag.isChecked = false
            }
            tag.setBackgroundColor(if (tag.isChecked) Color.parseColor("#FF6A3C") else Color.parseColor("#EEEEEE"))
        }
    }

    fun setTagCheckListener(listener: (position: Int, tagText: String, isChecked: Boolean) -> Unit) {
        this.listener = listener
    }
}
