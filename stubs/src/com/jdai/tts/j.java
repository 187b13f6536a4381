package com.jdai.tts;

/** Stand-in for the JD TTS SDK's engine mode. */
public enum j {
    ONLINE
}
