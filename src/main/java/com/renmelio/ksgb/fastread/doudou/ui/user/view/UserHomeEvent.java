package com.renmelio.ksgb.fastread.doudou.ui.user.view;

/**
 * Tells the book nest whether the user's space is open ("1") or closed.
 */
public class UserHomeEvent {
    private String is_open;

    public UserHomeEvent(String is_open) {
        this.is_open = is_open;
    }

    public String getIs_open() {
        return is_open;
    }
}
