package com.renmelio.common.fastread.doudou.common.view.tablayout;

/**
 * A bottom tab: the id of its view and its text, which also tags its fragment.
 */
public class TabEntity {
    private final int tabId;
    private final String text;

    public TabEntity(int tabId, String text) {
        this.tabId = tabId;
        this.text = text;
    }

    public int getTabId() {
        return tabId;
    }

    public String getText() {
        return text;
    }
}
