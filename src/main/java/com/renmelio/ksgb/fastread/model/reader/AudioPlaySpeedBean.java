package com.renmelio.ksgb.fastread.model.reader;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class AudioPlaySpeedBean implements Serializable {
    public boolean isSelect;
    public String speed;
    public String speedName;
}
