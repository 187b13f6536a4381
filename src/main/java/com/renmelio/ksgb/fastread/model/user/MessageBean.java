package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class MessageBean implements Serializable {
    public String action;
    public String book_id;
    public int comment_type;
    public Integer count;
    public String jump_id;
    public String jump_type;
    public String jump_url;
    public String mType;
    public int state;

    public MessageBean() {
    }

    /** A notice of the given type (11 account, 12 books, 13 VIP blocked) and state. */
    public MessageBean(int type, int state) {
        this.type = type;
        this.state = state;
    }
    public int type;

    public String getAction() {
        return action;
    }
}
