/*
 * Carries one immutable flag telling listeners whether audio book chapters are now listed in
 * ascending order.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.event;

import kotlin.Metadata;

@Metadata
public final class AudioBookChapterOrderChangeEvent {
    private final boolean ascending;

    public AudioBookChapterOrderChangeEvent(boolean ascending) {
        this.ascending = ascending;
    }

    public final boolean getAscending() {
        return ascending;
    }
}
