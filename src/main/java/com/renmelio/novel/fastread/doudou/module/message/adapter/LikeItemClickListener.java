/*
 * Handles clicks on a like row by routing to the bean's jump_url, using the date TextView only as
 * the source of the Context that UrlRouter needs; either value may be null and is passed on as
 * null.
 */
package com.renmelio.novel.fastread.doudou.module.message.adapter;

import android.view.View;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.business.commonbean.MessageBean;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;

final class LikeItemClickListener implements View.OnClickListener {
    final TextView dateView;
    final MessageBean bean;

    @Override
    public final void onClick(View view) {
        UrlRouter.from(dateView != null ? dateView.getContext() : null).jump(bean != null ? bean.jump_url : null);
    }

    LikeItemClickListener(TextView dateView, MessageBean bean) {
        this.dateView = dateView;
        this.bean = bean;
    }
}
