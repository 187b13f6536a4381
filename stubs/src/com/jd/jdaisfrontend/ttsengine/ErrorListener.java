// Stand-in for the JD TTS engine's error callback (the SDK's own class is not in this source):
// told the speaker and the engine's error code.
package com.jd.jdaisfrontend.ttsengine;

public interface ErrorListener {
    void onError(String speakerId, int errorCode);
}
