package com.renmelio.common.fastread.doudou.common.net.exception;

/**
 * A reply the server marked as failed (status code other than 0), or data that can't be used.
 */
public class InvalidDataException extends Exception {
    private final int code;

    public InvalidDataException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
