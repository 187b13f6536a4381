package com.renmelio.books.fastread.doudou.module.bookcity.event;

/** Posted after a comment on an audio book changed: the book id, the count change and the comment type. */
public class AudioBookCommentEvent {
    public final String id;
    public final int count;
    public final String type;

    public AudioBookCommentEvent(String id, int count, String type) {
        this.id = id;
        this.count = count;
        this.type = type;
    }
}
