/*
 * Immutable: the constructor sets all five fields and nothing reassigns them, so a record is read
 * through its getters only.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

/**
 * Where the listener stopped in an audio book: chapter, order and position in ms.
 */
public class AudioBookRecord {
    private String bookId;
    private String chapterId;
    private String order;
    private long playDuration;
    private boolean complete;

    /**
     * No checks are made; a null id or a negative playDuration is stored as given, and complete is
     * not tied to playDuration.
     */
    public AudioBookRecord(String bookId, String chapterId, String order, long playDuration, boolean complete) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.order = order;
        this.playDuration = playDuration;
        this.complete = complete;
    }

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getOrder() {
        return order;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public boolean isComplete() {
        return complete;
    }
}
