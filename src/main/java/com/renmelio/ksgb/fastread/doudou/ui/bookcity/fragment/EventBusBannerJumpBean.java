package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment;

/**
 * Asks the main screen to jump: jump_id picks the target (a tab, a list, a web page at jump_url),
 * jump_type tells which banner or entry asked.
 */
public class EventBusBannerJumpBean {
    public int jump_id;
    public String jump_url;
    public String jump_type;

    public EventBusBannerJumpBean(int jump_id, String jump_url) {
        this(jump_id, jump_url, "");
    }

    public EventBusBannerJumpBean(int jump_id, String jump_url, String jump_type) {
        this.jump_id = jump_id;
        this.jump_url = jump_url;
        this.jump_type = jump_type;
    }
}
