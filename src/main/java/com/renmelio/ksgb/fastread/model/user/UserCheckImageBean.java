package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class UserCheckImageBean implements Serializable {
    /** The slider puzzle: background (b) and piece (s) as base64 pictures, the piece's top (y). */
    public static class Source implements Serializable {
        public String b;
        public String s;
        public String y;
    }
    public Source source;
}
