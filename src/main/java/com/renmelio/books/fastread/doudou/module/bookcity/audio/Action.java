/*
 * Commands AudioPlayerService hands to its current State's handleAction, one for each player call.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.audio;

import kotlin.Metadata;

@Metadata
public enum Action {
    RESET,
    SET_DATA_SOURCE,
    START,
    PAUSE,
    STOP,
    SEEK_TO,
    SET_SPEED
}
