/*
 * Every public call except the parameter and listener setters is posted to one private handler
 * thread, so speaking, pausing, resuming and stopping run there in call order, and a(text) returns
 * its id before anything is spoken. Playback progress is polled by re-posting one Runnable, at
 * most 200 ms apart, until the time since start, less any paused time, reaches the length that
 * ToneVoice reports for the text.
 */
package com.jdai.tts;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

/**
 * Stand-in for the JD TTS engine: a(params) sets parameters ("sp" speed, "sr" sample rate),
 * a(listener) the listener, a(text) speaks the text (synthesis callbacks with the PCM, then
 * playback start, progress and finish), a() pauses, b() resumes, c() stops. Callbacks come on the
 * engine's own thread. The voice is a tone per character.
 */
public class g {
    private final Handler handler;
    private final k params = new k();
    private h listener;
    private ToneVoice voice;
    private String utterance;
    private long duration;
    private long startedAt;
    private long pausedAt = -1;
    private int counter;
    private final Runnable progress = this::onProgress;

    public g(Context context, j mode) {
        HandlerThread thread = new HandlerThread("jd-tts");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void a(k newParams) {
        params.values.putAll(newParams.values);
    }

    public void a(h listener) {
        this.listener = listener;
    }

    public String a(String text) {
        final String id = String.valueOf(++counter);
        handler.post(() -> speak(id, text == null ? "" : text));
        return id;
    }

    public void a() {
        handler.post(() -> {
            if (utterance == null || pausedAt >= 0) return;
            handler.removeCallbacks(progress);
            pausedAt = SystemClock.uptimeMillis();
            voice.pause();
            if (listener != null) listener.onPlayPause(utterance);
        });
    }

    public void b() {
        handler.post(() -> {
            if (pausedAt < 0) return;
            startedAt += SystemClock.uptimeMillis() - pausedAt;
            pausedAt = -1;
            voice.resume();
            if (listener != null) listener.onPlayResume(utterance);
            handler.post(progress);
        });
    }

    public void c() {
        handler.post(this::stopPlaying);
    }

    private void speak(String id, String text) {
        stopPlaying();
        h l = listener;
        if (text.trim().isEmpty()) {
            if (l != null) l.onError(id, i.ERR_TEXTEMPTY_NO);
            return;
        }
        int rate = parse("sr", 16000);
        double speed = Math.max(0.1, parseDouble("sp", 1.0));
        int msPerChar = (int) Math.max(10, 70 / speed);
        if (l != null) {
            l.onSynthesizeStart(id);
            short[] pcm = ToneVoice.synthesize(text, rate, msPerChar);
            byte[] bytes = new byte[pcm.length * 2];
            for (int s = 0; s < pcm.length; s++) {
                bytes[2 * s] = (byte) pcm[s];
                bytes[2 * s + 1] = (byte) (pcm[s] >> 8);
            }
            l.onSynthesizeFirstPackage(id);
            l.onSynthesizeDataArrived(id, bytes, bytes.length, 1.0, null);
            l.onSynthesizeFinish(id);
        }
        voice = new ToneVoice(rate, msPerChar);
        utterance = id;
        duration = voice.play(text);
        startedAt = SystemClock.uptimeMillis();
        if (l != null) l.onPlayStart(id);
        handler.post(progress);
    }

    private void onProgress() {
        if (utterance == null) return;
        long played = SystemClock.uptimeMillis() - startedAt;
        h l = listener;
        if (played >= duration) {
            String done = utterance;
            utterance = null;
            voice.release();
            if (l != null) {
                l.onPlayProgressChanged(done, 1.0);
                l.onPlayFinish(done);
            }
            return;
        }
        if (l != null) l.onPlayProgressChanged(utterance, (double) played / duration);
        handler.postDelayed(progress, Math.min(200, duration - played));
    }

    private void stopPlaying() {
        handler.removeCallbacks(progress);
        utterance = null;
        pausedAt = -1;
        if (voice != null) voice.release();
    }

    private int parse(String key, int def) {
        try {
            return Integer.parseInt(params.values.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    private double parseDouble(String key, double def) {
        try {
            return Double.parseDouble(params.values.get(key));
        } catch (Exception e) {
            return def;
        }
    }
}
