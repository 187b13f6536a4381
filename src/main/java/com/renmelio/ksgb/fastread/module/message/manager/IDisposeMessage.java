package com.renmelio.ksgb.fastread.module.message.manager;

import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;

/**
 * Told by MessageCenter of each new message.
 */
public interface IDisposeMessage {
    void diposeMessage(MessageBean messageBean);
}
