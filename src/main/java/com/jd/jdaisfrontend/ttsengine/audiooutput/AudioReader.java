/*
 * Acts as an AudioSource backed by native code. init and destory are native, and readSamples
 * passes the caller's PCM buffer, sample limit and the parameter, state and key arrays to a native
 * reader, returning its count.
 */
package com.jd.jdaisfrontend.ttsengine.audiooutput;

public class AudioReader implements AudioSource {
    @Override
    public native void init(int audioFormat);

    @Override
    public native void destory();

    @Override
    public int readSamples(short[] pcmData, int maxNumSamples, float[] ttsParam, int[] ttsState, String[] ttsKey) {
        int samplesReaded = readNativeSamples(pcmData, maxNumSamples, ttsParam, ttsState, ttsKey);
        return samplesReaded;
    }

    public native void clear();

    private native int readNativeSamples(short[] pcmData, int maxNumSamples, float[] ttsParam, int[] ttsState, String[] ttsKey);
}
