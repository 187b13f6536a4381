/*
 * Matches a BookInfo whose book_id and book_type both equal those of the given item.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookItem
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo

internal class DeleteBookMatcher(private val item: Any) : (BookInfo) -> Boolean {
    override fun invoke(it: BookInfo): Boolean {
        // item must be a DeleteBookItem, or the cast throws.
        return it.book_id == (item as DeleteBookItem).book_id && it.book_type == (item as DeleteBookItem).book_type
    }
}
