/*
 * Type flags passed to ValidReadTimeDialog to choose its wording.
 */
package com.renmelio.books.fastread.doudou.module.book.dialog

const val CURRENT_VALID_READ_TIME = 1

const val LAST_VALID_READ_TIME = 0
