package com.renmelio.ksgb.fastread.model.booknest;

import java.io.Serializable;
import java.util.List;

/**
 * The user's saved draft of a book-nest post: its text and the book it links, if any.
 */
public class BookNestCommentDraftBean implements Serializable {
    public String content;
    public String book_id;
    public String book_title;
}
