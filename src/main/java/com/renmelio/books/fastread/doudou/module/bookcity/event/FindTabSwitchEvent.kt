package com.renmelio.books.fastread.doudou.module.bookcity.event

/** Asks the discover tab to show the page routed at url, handing it params. */
data class FindTabSwitchEvent(val url: String, val params: Map<String, String>)
