/*
 * Carries a book id and a progress text, both set once in the constructor.
 */
package com.renmelio.ksgb.fastread.module.book.download;

/**
 * Posted while a book downloads.
 */
public class DownloadProgressMessage {
    public String bookId;
    public String message;

    public DownloadProgressMessage(String bookId, String message, boolean isComplete) {
        this.bookId = bookId;
        this.message = message;
    }
}
