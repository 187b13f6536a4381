/*
 * A stateless singleton two-argument function that accepts a view and a comment bean and ignores
 * both.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import android.view.View

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean

object BookCommentNoopListener : (View, BookCommentBean) -> Unit {
    override fun invoke(view: View, bean: BookCommentBean) {
    }
}
