package com.bytedance.speech.speechengine;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Part of the speech engine stand-in: turns a text into audible 16-bit PCM, one short tone per
 * character (pitch from the character, silence for spaces and punctuation), and plays it.
 */
final class ToneVoice {
    private final int sampleRate;
    private final int msPerChar;
    private AudioTrack track;

    ToneVoice(int sampleRate, int msPerChar) {
        this.sampleRate = sampleRate;
        this.msPerChar = msPerChar;
    }

    static short[] synthesize(String text, int sampleRate, int msPerChar) {
        int perChar = sampleRate * msPerChar / 1000;
        short[] pcm = new short[Math.max(1, text.length()) * perChar];
        for (int c = 0; c < text.length(); c++) {
            char ch = text.charAt(c);
            if (!Character.isLetterOrDigit(ch)) continue;
            double freq = 180 + (ch % 24) * 15;
            for (int s = 0; s < perChar; s++) {
                double fade = Math.min(1.0, Math.min(s, perChar - s) / (perChar * 0.1));
                pcm[c * perChar + s] = (short) (Math.sin(2 * Math.PI * freq * s / sampleRate) * 8000 * fade);
            }
        }
        return pcm;
    }

    /** Starts playing the text's audio and returns how long it lasts, in milliseconds. */
    long play(String text) {
        release();
        short[] pcm = synthesize(text, sampleRate, msPerChar);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, pcm.length * 2, AudioTrack.MODE_STREAM);
        track.play();
        track.write(pcm, 0, pcm.length);
        return (long) pcm.length * 1000 / sampleRate;
    }

    void pause() {
        if (track != null) track.pause();
    }

    void resume() {
        if (track != null) track.play();
    }

    void release() {
        if (track != null) {
            track.release();
            track = null;
        }
    }
}
