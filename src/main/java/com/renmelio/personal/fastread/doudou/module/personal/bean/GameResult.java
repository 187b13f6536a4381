/*
 * Holds a status code and a list of GaemBean entries.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean;

import java.util.List;

public class GameResult
{
    public List<GaemBean> items;
    public int status;

    public GameResult() {}

    /**
     * Non-static inner class, so creating one needs an enclosing GameResult. It carries both
     * upper-case and lower-case copies of several fields.
     */
    public class GaemBean
    {
        public String ADNAME;
        public String CLICKLINK;
        public String EGGSMSG;
        public String IMGURL;
        public String INTRO;
        public String adid;
        public String adname;
        public String appsize;
        public String clicklink;
        public String eggsmsg;
        public String img;
        public String intro;
        public String pagename;

        public GaemBean() {}
    }
}
