package com.renmelio.ksgb.fastread.model.bookshelf;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookShelfLatelyreadBean implements Serializable {
    public int book_id;
}
