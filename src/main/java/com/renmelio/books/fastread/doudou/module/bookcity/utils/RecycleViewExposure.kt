package com.renmelio.books.fastread.doudou.module.bookcity.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports each item of a list the first time it is on screen (checked when scrolling stops and on
 * check()); reset() forgets what was shown, e.g. after the list is reloaded. name tells lists
 * apart in logs.
 */
class RecycleViewExposure(val name: String) {
    private val shown = HashSet<Int>()
    private var recyclerView: RecyclerView? = null
    private var onShowItem: ((Int) -> Unit)? = null

    fun bindRecyclerView(view: RecyclerView) {
        recyclerView = view
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    check()
                }
            }
        })
    }

    fun setOnShowItem(listener: (Int) -> Unit) {
        onShowItem = listener
    }

    fun reset() {
        shown.clear()
    }

    fun check() {
        val manager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        if (first < 0) {
            return
        }
        for (index in first..last) {
            if (shown.add(index)) {
                onShowItem?.invoke(index)
            }
        }
    }
}
