/*
 * Names the load-state values 0, 1 and 2 that AudioBookCoverAdUtils keeps in loadAdFlag.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.utils;

public final class AudioBookCoverAdUtilsKt {
    private static final int IDLE = 0;
    private static final int LOADING = 1;
    private static final int LOADED = 2;
}
