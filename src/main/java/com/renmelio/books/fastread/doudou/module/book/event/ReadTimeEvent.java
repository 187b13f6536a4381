/*
 * Carries a success flag and an int count named beans, both final and set only in the constructor.
 */
package com.renmelio.books.fastread.doudou.module.book.event;

import kotlin.Metadata;

@Metadata
public final class ReadTimeEvent {
    private final boolean success;
    private final int beans;

    public ReadTimeEvent(boolean success, int beans) {
        this.success = success;
        this.beans = beans;
    }

    public final int getBeans() {
        return this.beans;
    }

    public final boolean getSuccess() {
        return this.success;
    }
}
