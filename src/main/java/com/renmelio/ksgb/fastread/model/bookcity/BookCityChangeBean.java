package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookCityChangeBean implements Serializable {
    /** The section's books after the change. */
    public List<BookCitySelectTopInfoBean> rows;
}
