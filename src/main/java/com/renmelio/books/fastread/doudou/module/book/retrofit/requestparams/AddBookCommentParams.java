/*
 * Holds the fields of an add-comment request as seven Strings, each with a final getter and
 * setter. The seven-argument constructor is the only place fields are assigned. The four shorter
 * ones forward their arguments to it and pass null for the rest, so a caller chooses how many of
 * the later fields to fill. After construction the setters can change any field, null included,
 * and nothing here checks or converts a value.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams;

/**
 * Request for adding a book comment. The shorter constructors set the trailing fields to null.
 */
public final class AddBookCommentParams {
    /**
     * Every field may be null and none is validated; paragraph_index is a String, so an index
     * travels as text.
     */
    private String parent_id;
    private String comment_type;
    private String paragraph;
    private String content;
    private String book_id;
    private String paragraph_index;
    private String content_id;

    /**
     * Argument order differs from field order: content and content_id come before parent_id. All
     * parameters are strings, so a swapped positional call still compiles.
     */
    public AddBookCommentParams(String book_id, String comment_type, String content, String content_id,
                                String parent_id, String paragraph, String paragraph_index) {
        // Fields are assigned by parameter name, so what ends up in parent_id or content_id
        // depends only on the position the caller used.
        this.book_id = book_id;
        this.comment_type = comment_type;
        this.content = content;
        this.content_id = content_id;
        this.parent_id = parent_id;
        this.paragraph = paragraph;
        this.paragraph_index = paragraph_index;
    }

    /**
     * Only book, type and content are set; content_id, parent_id, paragraph and paragraph_index
     * stay null.
     */
    public AddBookCommentParams(String book_id, String comment_type, String content) {
        this(book_id, comment_type, content, null, null, null, null);
    }

    /**
     * Example: new AddBookCommentParams(b, t, c, id) sets content_id to id and leaves parent_id,
     * paragraph and paragraph_index null.
     */
    public AddBookCommentParams(String book_id, String comment_type, String content, String content_id) {
        this(book_id, comment_type, content, content_id, null, null, null);
    }

    /**
     * Adds parent_id to the four-argument form; paragraph and paragraph_index stay null.
     */
    public AddBookCommentParams(String book_id, String comment_type, String content, String content_id, String parent_id) {
        this(book_id, comment_type, content, content_id, parent_id, null, null);
    }

    /**
     * Only paragraph_index is left null here.
     */
    public AddBookCommentParams(String book_id, String comment_type, String content, String content_id, String parent_id, String paragraph) {
        this(book_id, comment_type, content, content_id, parent_id, paragraph, null);
    }


    public final String getBook_id() {
        return this.book_id;
    }

    public final void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public final String getComment_type() {
        return this.comment_type;
    }

    public final void setComment_type(String comment_type) {
        this.comment_type = comment_type;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getContent_id() {
        return this.content_id;
    }

    public final void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public final String getParent_id() {
        return this.parent_id;
    }

    public final void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public final String getParagraph() {
        return this.paragraph;
    }

    public final void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    /**
     * Returned exactly as stored; nothing in the class parses it into a number.
     */
    public final String getParagraph_index() {
        return this.paragraph_index;
    }

    public final void setParagraph_index(String paragraph_index) {
        this.paragraph_index = paragraph_index;
    }

}
