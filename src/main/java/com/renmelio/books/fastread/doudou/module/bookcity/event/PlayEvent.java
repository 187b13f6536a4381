package com.renmelio.books.fastread.doudou.module.bookcity.event;

import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean;

/** Asks the player page to play (or toggle) the given audio. */
public class PlayEvent {
    public final AnchorPushBookBean bean;

    public PlayEvent(AnchorPushBookBean bean) {
        this.bean = bean;
    }
}
