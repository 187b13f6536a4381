package com.renmelio.ksgb.fastread.model.bookcity;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class AnchorPushBookBean implements Serializable {
    public String audio_id;
    public String audio_name;
    public String book_id;
    public String chapter;
    public String cover_url;
    public boolean offline;

    public String getAudio_id() {
        return audio_id;
    }

    public String getChapter() {
        return chapter;
    }

    public boolean isOffline() {
        return offline;
    }
}
