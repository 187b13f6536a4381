// Stand-in for the Getui push SDK (com.igexin, not served by Maven Central): written from this app's callers.
package com.igexin.sdk.message;

/** A pass-through push message: its raw payload. */
public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
