package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class TimbreSelectBean implements Serializable {
    public String bookId;
    public int fromType;
}
