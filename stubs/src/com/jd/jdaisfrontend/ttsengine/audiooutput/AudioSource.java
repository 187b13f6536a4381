// Stand-in for the JD TTS engine's audio source interface (the SDK's own class is not in this
// source): the members that AudioReader implements.
package com.jd.jdaisfrontend.ttsengine.audiooutput;

public interface AudioSource {
    void init(int audioFormat);

    void destory();

    int readSamples(short[] pcmData, int maxNumSamples, float[] ttsParam, int[] ttsState, String[] ttsKey);
}
