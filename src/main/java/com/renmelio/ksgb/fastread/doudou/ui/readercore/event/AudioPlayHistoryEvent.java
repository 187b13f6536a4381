/*
 * Empty final class that carries no data, so receivers react to its type alone.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.event;



public final class AudioPlayHistoryEvent {
}
