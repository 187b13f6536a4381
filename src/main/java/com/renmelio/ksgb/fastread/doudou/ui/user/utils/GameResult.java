package com.renmelio.ksgb.fastread.doudou.ui.user.utils;

import java.util.List;

/**
 * The user centre's game list: each game's name and id (the "more games" entry has no id).
 */
public class GameResult {
    public List<ListBean> list;

    public static class ListBean {
        public String name;
        public String id;

        public ListBean(String name, String id) {
            this.name = name;
            this.id = id;
        }
    }
}
