/*
 * Declares the callbacks that report speech loading, play start, pause and resume, and update
 * chapter button state, chapter title and result text.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.ai;

import kotlin.Metadata;

@Metadata
public interface UiSpeechListener {
    void onLoading(boolean loading);

    void onPlayPause();

    void onPlayResume();

    void onPlayStart();

    void updateChapterButtonState(int type);

    void updateChapterTitle(String title);

    void updateTtsResultText(String text);
}
