package com.renmelio.ksgb.fastread.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * Response/request bean, with the fields its callers read and set.
 */
public class GetUnreadMessageCountBean implements Serializable {

    public static class OtherBean implements Serializable {
        public int type10;
        public int type3;
        public int type8;
        public int type9;
    }
    public int dzCount;
    public int hfCount;
    public OtherBean other;
    public int xtCount;
}
