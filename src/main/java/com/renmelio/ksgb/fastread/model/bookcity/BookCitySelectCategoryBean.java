package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class BookCitySelectCategoryBean implements Serializable {
    public int category_id;
    public String name;
    public String short_name;

    public int getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getShort_name() {
        return short_name;
    }
}
