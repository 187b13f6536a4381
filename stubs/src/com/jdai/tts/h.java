package com.jdai.tts;

/** Stand-in for the JD TTS SDK's listener of one utterance's synthesis and playback. */
public interface h {
    void onTry(String utteranceId, i error);

    void onSynthesizeStart(String utteranceId);

    void onSynthesizeDataArrived(String utteranceId, byte[] data, int length, double progress, String extra);

    void onSynthesizeFinish(String utteranceId);

    void onSynthesizeFirstPackage(String utteranceId);

    void onPlayStart(String utteranceId);

    void onPlayPause(String utteranceId);

    void onPlayResume(String utteranceId);

    void onPlayProgressChanged(String utteranceId, double progress);

    void onPlayFinish(String utteranceId);

    void onError(String utteranceId, i error);
}
