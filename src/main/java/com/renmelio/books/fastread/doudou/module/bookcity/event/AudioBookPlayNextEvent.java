/*
 * Carries a chapter, an int next and a showFlowHint flag, all final and read through getters; the
 * no-argument form fills in defaults.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.event;

import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class AudioBookPlayNextEvent {
    private final AudioBookInfo.Chapter chapter;
    private final int next;
    private final boolean showFlowHint;

    public AudioBookPlayNextEvent(AudioBookInfo.Chapter chapter, int next, boolean showFlowHint) {
        this.chapter = chapter;
        this.next = next;
        this.showFlowHint = showFlowHint;
    }

    public final AudioBookInfo.Chapter getChapter() {
        return this.chapter;
    }

    public final int getNext() {
        return this.next;
    }

    public final boolean getShowFlowHint() {
        return this.showFlowHint;
    }

    public AudioBookPlayNextEvent() {
        // Mask 7 applies every default: a null chapter, next 1 and showFlowHint false.
        this(null, 0, false, 7, null);
    }

    // Applies Kotlin default arguments for the parameters flagged in the mask
    public AudioBookPlayNextEvent(AudioBookInfo.Chapter chapter, int next, boolean showFlowHint, int mask, DefaultConstructorMarker marker) {
        // A clear bit keeps the passed value; for example, mask 4 keeps chapter and next and
        // forces showFlowHint to false.
        this((mask & 1) != 0 ? (AudioBookInfo.Chapter) null : chapter, (mask & 2) != 0 ? 1 : next, (mask & 4) != 0 ? false : showFlowHint);
    }
}
