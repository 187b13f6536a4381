package com.renmelio.ksgb.fastread.doudou.ui.readercore.event;

import d.Metadata;

/**
 * Has no fields, so the type alone tells receivers anything.
 */
@Metadata
public final class AudioPlayHistoryEvent {
}
