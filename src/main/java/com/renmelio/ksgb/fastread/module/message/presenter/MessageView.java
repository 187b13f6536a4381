package com.renmelio.ksgb.fastread.module.message.presenter;

import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;

import java.util.List;

/**
 * The message list: a page of messages, and the end of a load.
 */
public interface MessageView extends IGenrialMvpView<List<MessageBean>> {
    void loadComplete();
}
