package com.bytedance.speech.speechengine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ByteDance (Volcano) speech engine in TTS mode. Directives: 1000 start (answers
 * 1001), 1400 synthesize the "tts_text" option (1403 and 1404 around synthesis, then 1401 and 1402
 * around its playback, in order), 1500 pause, 1501 resume, 1001 stop (answers 1002), 2001 drop
 * what is queued. Messages go to the listener on the engine's own thread, with the sentence text
 * as data. The voice is a tone per character, faster with a higher "tts_speed" (10 is normal).
 */
public class SpeechEngine {

    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }

    private static long sNextHandle = 1;

    private final Map<Long, Map<String, Object>> options = new HashMap<>();
    private final ArrayDeque<String> playQueue = new ArrayDeque<>();
    private final Handler handler;
    private SpeechListener listener;
    private ToneVoice voice;
    private int sampleRate = 16000;
    private String playing;
    private long playEndAt;
    private long pausedLeft = -1;
    private final Runnable finishPlaying = this::onPlayed;

    SpeechEngine() {
        HandlerThread thread = new HandlerThread("speech-engine");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public synchronized long createEngine() {
        long handle = sNextHandle++;
        options.put(handle, new HashMap<>());
        return handle;
    }

    public int initEngine(long handle) {
        if (!options.containsKey(handle)) return -1;
        sampleRate = intOption(handle, "tts_rate", 16000);
        voice = new ToneVoice(sampleRate, 70);
        return 0;
    }

    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    public int setOptionInt(long handle, String key, int value) {
        Map<String, Object> o = options.get(handle);
        if (o == null) return -1;
        o.put(key, value);
        return 0;
    }

    public int setOptionString(long handle, String key, String value) {
        Map<String, Object> o = options.get(handle);
        if (o == null) return -1;
        o.put(key, value);
        return 0;
    }

    private int intOption(long handle, String key, int def) {
        Object v = options.get(handle).get(key);
        return v instanceof Integer ? (Integer) v : def;
    }

    public int sendDirective(long handle, int directive, String data) {
        if (!options.containsKey(handle) || voice == null) return -1;
        switch (directive) {
            case 1000:
                handler.post(() -> send(1001, ""));
                return 0;
            case 1400: {
                Object text = options.get(handle).get("tts_text");
                final String sentence = text == null ? "" : text.toString();
                final int speed = Math.max(1, intOption(handle, "tts_speed", 10));
                handler.post(() -> synthesize(sentence, speed));
                return 0;
            }
            case 1500:
                handler.post(this::pause);
                return 0;
            case 1501:
                handler.post(this::resume);
                return 0;
            case 1001:
                handler.post(() -> {
                    clear();
                    send(1002, "");
                });
                return 0;
            case 2001:
                handler.post(this::clear);
                return 0;
            default:
                return -1;
        }
    }

    private void synthesize(String sentence, int speed) {
        send(1403, sentence);
        send(1404, sentence);
        playQueue.add(sentence + "\u0000" + speed);
        if (playing == null && pausedLeft < 0) playNext();
    }

    private void playNext() {
        String next = playQueue.poll();
        if (next == null) return;
        int cut = next.indexOf('\u0000');
        playing = next.substring(0, cut);
        int speed = Integer.parseInt(next.substring(cut + 1));
        voice = new ToneVoice(sampleRate, 70 * 10 / speed);
        send(1401, playing);
        long duration = voice.play(playing);
        playEndAt = SystemClock.uptimeMillis() + duration;
        handler.postDelayed(finishPlaying, duration);
    }

    private void onPlayed() {
        String done = playing;
        playing = null;
        voice.release();
        send(1402, done);
        playNext();
    }

    private void pause() {
        if (playing == null || pausedLeft >= 0) return;
        handler.removeCallbacks(finishPlaying);
        pausedLeft = Math.max(0, playEndAt - SystemClock.uptimeMillis());
        voice.pause();
    }

    private void resume() {
        if (pausedLeft < 0) return;
        voice.resume();
        playEndAt = SystemClock.uptimeMillis() + pausedLeft;
        handler.postDelayed(finishPlaying, pausedLeft);
        pausedLeft = -1;
    }

    private void clear() {
        handler.removeCallbacks(finishPlaying);
        playQueue.clear();
        playing = null;
        pausedLeft = -1;
        if (voice != null) voice.release();
    }

    private void send(int type, String text) {
        SpeechListener l = listener;
        if (l == null) return;
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        l.onSpeechMessage(type, data, data.length);
    }
}
