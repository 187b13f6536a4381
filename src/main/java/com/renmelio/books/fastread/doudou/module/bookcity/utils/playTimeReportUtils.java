package com.renmelio.books.fastread.doudou.module.bookcity.utils;

import android.annotation.SuppressLint;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * All state is static, so every caller shares one playback record for a single audio at a time.
 */
public final class playTimeReportUtils {
    private static String audioId;
    private static String bookId;
    private static long play;
    private static long playTime;
    public static final playTimeReportUtils INSTANCE = new playTimeReportUtils();
    
    private playTimeReportUtils() {
        super();
    }
    
    public final void play(String audioId, String bookId) {
        // Switching to another audio reports the time collected for the previous one
        String currentAudioId = playTimeReportUtils.audioId;
        // A null or blank current id counts as nothing playing, so the first play() never reports.
        if (currentAudioId != null && !StringsKt.isBlank(currentAudioId)
                && !Intrinsics.areEqual(playTimeReportUtils.audioId, audioId)) {
            report();
        }
        // A null audioId changes nothing. A null bookId stores the audio id but keeps the old
        // start time.
        if (audioId != null) {
            playTimeReportUtils.audioId = audioId;
            if (bookId != null) {
                playTimeReportUtils.bookId = bookId;
                play = System.currentTimeMillis();
            }
        }
    }
    
    public final void pause(String audioId, String bookId) {
        if (Intrinsics.areEqual(playTimeReportUtils.audioId, audioId) && playTimeReportUtils.audioId != null
                && play > 0L) {
            // Adds whole seconds since the last play(); e.g. play at 10000 ms and pause at 13700
            // ms adds 3. It counts only when the ids match, and only once per play().
            playTime = (System.currentTimeMillis() - play) / 1000 + playTime;
            play = 0L;
        }
    }
    
    @SuppressLint("CheckResult")
    public final void report() {
        if (audioId != null) {
            if (bookId != null) {
                // State is cleared only once at least one second has been collected; otherwise the
                // ids and total are kept.
                if (playTime > 0L) {
                    bookId = audioId = null;
                    playTime = 0L;
                }
            }
        }
    }
}
