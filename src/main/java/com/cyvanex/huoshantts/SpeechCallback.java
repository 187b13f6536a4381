package com.cyvanex.huoshantts;

/**
 * What SpeechTtsManager reports to its user: engine ready, playback start, pause and resume, the
 * sentence being read, the end of the chapter's text (getNext: go on with the next chapter), errors.
 */
public interface SpeechCallback {
    void onEngineInited();

    void onPlayStart();

    void onPlayPause();

    void onPlayResume();

    void updateTtsResultText(String ttsText);

    void onChapterPlayEnd(boolean getNext);

    void onError(int code);
}
