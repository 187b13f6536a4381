package com.jdai.tts;

/** Stand-in for the JD TTS SDK's error codes; a() is the numeric code. */
public enum i {
    ERR_TEXTEMPTY_NO(-1001),
    ERR_NO_Data_Recv(-1002);

    private final int code;

    i(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
