package com.renmelio.common.fastread.doudou.common.business.interfaces;

import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;

/** Receives the push messages that the message service hands on. */
public interface IDisposeMessage {
    void diposeMessage(MessageBean messageBean);
}
