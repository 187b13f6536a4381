/*
 * Wraps a Kotlin function as a BookOpenAnimation.ViewCallback, so getBookView forwards status and
 * returns its result.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import android.view.View

import com.renmelio.common.fastread.doudou.common.animation.BookOpenAnimation

internal class BookOpenViewCallbackAdapter(private val function: (Int) -> View?) : BookOpenAnimation.ViewCallback {
    override fun getBookView(status: Int): View? {
        return function(status)
    }
}
