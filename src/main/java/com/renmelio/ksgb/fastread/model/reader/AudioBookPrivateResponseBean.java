/*
 * Carries an audio book's basic facts in public fields with no getters, so callers read and write
 * the fields directly. writing_process is an int and reads 0 when unset.
 */
package com.renmelio.ksgb.fastread.model.reader;

import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class AudioBookPrivateResponseBean implements Serializable {
    public String author_name;
    public String book_id;
    public String book_title;
    public AudioBookInfo.CategoryInfo category_id_1_info;
    public AudioBookInfo.CategoryInfo category_id_2_info;
    public String cover_url;
    public String short_intro;
    public int writing_process;
}
