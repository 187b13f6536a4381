/*
 * Declares one string key and three distinct integer codes numbered 0 to 2.
 */
package com.renmelio.personal.fastread.doudou.module.personal.fragment

const val FUNCTION_PARAMS = "FUNCTION_PARAMS"

const val FREE_AD_TIPS = 0

const val LISTEN_BOOK_TIPS = 1

const val LISTEN_BOOK_TIPS_2 = 2
