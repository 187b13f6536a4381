/*
 * Wraps an int code, a message and a SourceBean that holds book_id and join_type as strings.
 * message has no getter, so it is read from the field.
 */
package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class JoinBookResponseBean implements Serializable {

    public static class SourceBean implements Serializable {
        public String join_type;
        public String book_id;

        public String getBook_id() {
            return book_id;
        }

        public String getJoin_type() {
            return join_type;
        }
    }
    public int code;
    public String message;
    public SourceBean source;

    public int getCode() {
        return code;
    }

    public SourceBean getSource() {
        return source;
    }
}
