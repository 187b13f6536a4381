package com.renmelio.books.fastread.doudou.module.bookcity.event;

/** Posted when the shelf or reading record changed, so the home page refreshes its bottom entry. */
public class RefreshBottomEntryEvent {
}
