package com.renmelio.ksgb.fastread.businesslayerlib.utils;

/**
 * What a screen posts on EventBus to have the lists it names reloaded.
 */
public enum RefreshEvent {
    REFRESH_BOOKCITYLIST,
    REFRESH_CHANGEFOLLOW,
    REFRESH_COMMENTLIST,
    REFRESH_FOLLOWLIST,
    REFRESH_LOGIN_STATE,
    REFRESH_PARAGRAPHLIST,
    REFRESH_TASKLIST,
    REFRESH_UPDATETASK,
    REFRESH_VIPSTATE
}
