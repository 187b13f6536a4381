/*
 * Carries no data; receiving an instance is itself the whole signal.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.event;

import kotlin.Metadata;

@Metadata
public final class PlayerFlowHintDialogEvent {
}
