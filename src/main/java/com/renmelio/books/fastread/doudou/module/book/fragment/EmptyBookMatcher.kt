/*
 * Matches the placeholder BookInfo whose book_id is the literal "empty".
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo

internal object EmptyBookMatcher : (BookInfo) -> Boolean {
    override fun invoke(it: BookInfo): Boolean {
        return it.book_id == "empty"
    }
}
