/*
 * Request body for saving a comment: BaseRequestParams plus the target book and chapter by id and
 * name, the paragraph, the text, and the parent_id and current_id links. Every field is a String
 * except is_book_comment. Since is_book_comment is an int, a bean that never sets it sends 0, the
 * paragraph case.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * A comment on a book (is_book_comment 1), a chapter paragraph (0) or a reply to parent_id.
 */
public class SaveBookCommentRequestBean extends BaseRequestParams {
    /**
     * The ids and names are set separately; nothing here checks that a name matches its id.
     */
    private String book_id;
    private String book_name;
    private String content_id;
    private String content_name;
    private String content;
    private String paragraph;
    /**
     * The paragraph index travels as text, for example "3".
     */
    private String paragraph_index;
    private String parent_id;
    /**
     * current_id is set apart from parent_id; nothing here requires both or ties them together.
     */
    private String current_id;
    /**
     * Primitive, so unset means 0, never null.
     */
    private int is_book_comment;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_name() {
        return content_name;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParagraph() {
        return paragraph;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public String getParagraph_index() {
        return paragraph_index;
    }

    public void setParagraph_index(String paragraph_index) {
        this.paragraph_index = paragraph_index;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getCurrent_id() {
        return current_id;
    }

    public void setCurrent_id(String current_id) {
        this.current_id = current_id;
    }

    public int getIs_book_comment() {
        return is_book_comment;
    }

    public void setIs_book_comment(int is_book_comment) {
        this.is_book_comment = is_book_comment;
    }
}
