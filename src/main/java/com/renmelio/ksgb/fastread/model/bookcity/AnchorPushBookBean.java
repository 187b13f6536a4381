package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class AnchorPushBookBean implements Serializable {
    public String audio_id;
    public String audio_name;
    public String audio_url;
    public String book_id;
    public String cover_url;
    public boolean offline;

    public boolean isOffline() {
        return offline;
    }
}
