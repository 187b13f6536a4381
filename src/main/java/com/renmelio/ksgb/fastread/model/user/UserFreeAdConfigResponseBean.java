package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserFreeAdConfigResponseBean implements Serializable {
    public int advertis_free;

    public int getAdvertis_free() {
        return advertis_free;
    }
}
