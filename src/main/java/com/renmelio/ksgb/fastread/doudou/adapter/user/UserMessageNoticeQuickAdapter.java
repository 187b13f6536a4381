/*
 * Lists system notices from GetMessageListBean rows. convert copies each row's title, content and
 * createtime straight into three text views, with no formatting of the time.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.user.GetMessageListBean;

import java.util.List;

/**
 * A notice: its title, text and time.
 */
public class UserMessageNoticeQuickAdapter extends BaseQuickAdapter<GetMessageListBean.RowsBean, BaseViewHolder> {
    public UserMessageNoticeQuickAdapter(@LayoutRes int layoutResId, List<GetMessageListBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GetMessageListBean.RowsBean item) {
        // createtime is shown exactly as the string the bean holds. The reply list binds the same
        // bean to the same three ids in the same way.
        helper.setText(R.id.textView_messageTitle, item.title)
                .setText(R.id.textView_messageContent, item.content)
                .setText(R.id.textView_messageTime, item.createtime);
    }
}
