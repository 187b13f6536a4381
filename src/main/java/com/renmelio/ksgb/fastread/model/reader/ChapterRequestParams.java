package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class ChapterRequestParams implements Serializable {
    public String book_id;
    public String content_id;
    public int is_cache;
    public String local_chapter_index;
}
