package com.renmelio.ksgb.fastread.model.bookshelf;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookShelfSearchEasyBean implements Serializable {
    public List<String> rows;
}
