package com.renmelio.books.fastread.doudou.module.bookcity.event;

/** Posted after the user changed the categories shown in the book city. */
public class ModifyClassifyEvent {
}
