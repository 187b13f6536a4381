/*
 * Clears the wrapped view's background to color 0, which is fully transparent, each time this
 * object is invoked as a function.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import android.view.View

class BookCommentBackgroundAction(private val view: View) : () -> Unit {
    fun clearBackground() {
        view.setBackgroundColor(0)
    }

    override fun invoke() {
        clearBackground()
    }
}
