/*
 * Marker event with no fields, so only its type carries meaning.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.event;

import kotlin.Metadata;

@Metadata
public final class PlayerFlowHintDialogEvent {
}
