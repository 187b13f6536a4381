package com.renmelio.ksgb.fastread.model.bookshelf;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class ReadTimeBean implements Serializable {
    public String read_time;

    public String getRead_time() {
        return read_time;
    }
}
