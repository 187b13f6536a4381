package com.renmelio.ksgb.fastread.model.bookshelf;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class ImportRequstInfo implements Serializable {
    public String address;
    public String file_type;
    public String hash_key;
    public String local_name;
}
