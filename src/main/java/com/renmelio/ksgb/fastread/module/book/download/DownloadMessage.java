package com.renmelio.ksgb.fastread.module.book.download;

/**
 * Posted when a book's download ends or fails.
 */
public class DownloadMessage {
    public String bookId;
    public String message;
    public boolean isComplete;

    public DownloadMessage(String bookId, String message, boolean isComplete) {
        this.bookId = bookId;
        this.message = message;
        this.isComplete = isComplete;
    }
}
