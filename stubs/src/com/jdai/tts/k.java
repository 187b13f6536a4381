package com.jdai.tts;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the JD TTS SDK's parameter set: a(key, value) sets one. */
public class k {
    final Map<String, String> values = new HashMap<>();

    public k a(String key, String value) {
        values.put(key, value);
        return this;
    }
}
