/*
 * Immutable event describing a playback command for an audiobook chapter. It holds an action code
 * (PAUSE, PLAY or one of two stop codes), a chapter that may be null, and a flag for showing the
 * flow hint. The no-argument constructor passes mask 7 to the mask constructor, so all three
 * parameters take their defaults: a null chapter, PLAY and no hint.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.event;

import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public final class AudioBookPlayEvent {
    public static final int AiSTOP = 3;
    public static final int AudioSTOP = 2;
    public static final Companion Companion = new Companion(null);
    public static final int PAUSE = 0;
    public static final int PLAY = 1;
    private final AudioBookInfo.Chapter chapter;
    private final int action;
    private final boolean showFlowHint;

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public AudioBookPlayEvent(AudioBookInfo.Chapter chapter, int action, boolean showFlowHint) {
        this.chapter = chapter;
        this.action = action;
        this.showFlowHint = showFlowHint;
    }

    public final int getAction() {
        return this.action;
    }

    public final AudioBookInfo.Chapter getChapter() {
        return this.chapter;
    }

    public final boolean getShowFlowHint() {
        return this.showFlowHint;
    }

    @Override
    public String toString() {
        // showFlowHint is left out here, so two events that differ only in that flag print the
        // same text.
        return "AudioBookPlayEvent(chapter=" + this.chapter + ", action=" + this.action + ')';
    }

    public AudioBookPlayEvent() {
        this(null, 0, false, 7, null);
    }

    // Applies Kotlin default arguments for the parameters flagged in the mask
    public AudioBookPlayEvent(AudioBookInfo.Chapter chapter, int action, boolean showFlowHint, int mask, DefaultConstructorMarker marker) {
        // Bit 1 defaults the chapter, bit 2 the action and bit 4 the hint flag. For example, mask
        // 6 keeps the passed chapter but forces PLAY and false.
        this((mask & 1) != 0 ? (AudioBookInfo.Chapter) null : chapter, (mask & 2) != 0 ? PLAY : action, (mask & 4) != 0 ? false : showFlowHint);
    }
}
