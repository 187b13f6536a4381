/*
 * Lists the seven commands that AudioPlayerService passes to its current state's handleAction.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.audio;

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
