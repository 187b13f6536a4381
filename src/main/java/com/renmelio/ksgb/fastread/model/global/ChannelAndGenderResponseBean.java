package com.renmelio.ksgb.fastread.model.global;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class ChannelAndGenderResponseBean implements Serializable {
    public int is_select_preference;
    public String jump;

    public int getIs_select_preference() {
        return is_select_preference;
    }

    public String getJump() {
        return jump;
    }
}
