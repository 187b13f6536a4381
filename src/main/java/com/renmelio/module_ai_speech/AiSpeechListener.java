package com.renmelio.module_ai_speech;

/**
 * Listener of the AI voice player (SpeechAiUtils): playback state, progress, the paragraph being read
 * and the chapter that starts (its title, whether it is the first and the last).
 */
public interface AiSpeechListener {
    void onPlayStart();

    void onPlayPause();

    void onPlayResume();

    void onPlayProgressChanged(double progress);

    void onPlayEnd();

    void onError(int code, String message);

    void onChangeContent(String content);

    void onChangeChapter(String title, boolean isFirst, boolean isLast);
}
