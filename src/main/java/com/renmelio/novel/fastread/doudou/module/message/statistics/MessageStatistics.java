package com.renmelio.novel.fastread.doudou.module.message.statistics;

import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;

/** Reports taps on messages: the message and which of its entries (0 the message itself). */
public final class MessageStatistics {
    private MessageStatistics() {
    }

    public static void reportClick(String messageId, int index) {
        AdPresenter.touTiaoEvent("message", "where", "message_center", "message_id", String.valueOf(messageId),
                "pos", String.valueOf(index), "act", "click");
    }
}
