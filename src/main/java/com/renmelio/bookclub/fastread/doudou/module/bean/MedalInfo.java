/*
 * Pairs a MedalBean list with a Details summary of title, max and cur_num.
 */
package com.renmelio.bookclub.fastread.doudou.module.bean;

import com.renmelio.common.fastread.doudou.common.bean.MedalBean;

import java.util.List;

public class MedalInfo {
    public List<MedalBean> lists;
    public Details detail;

    /**
     * Details is an inner, non-static class, so building one needs an enclosing MedalInfo
     * instance.
     */
    public class Details {
        public String title;
        public String max;
        public int cur_num;
    }
}
