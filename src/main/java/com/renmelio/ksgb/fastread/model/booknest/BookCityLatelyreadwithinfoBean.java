package com.renmelio.ksgb.fastread.model.booknest;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookCityLatelyreadwithinfoBean implements Serializable {
    public String book_id;
    public String book_title;
    public int book_type;
    public String c_order;
    public String content_id;
    public String cover_url;
}
