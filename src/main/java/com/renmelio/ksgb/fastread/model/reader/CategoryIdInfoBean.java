package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class CategoryIdInfoBean implements Serializable {
    public String category_id;
    public String name;
}
