/*
 * Lists common questions as rows with a title and a collapsible answer, both filled in convert
 * from the row's bean.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.user.UserCommonProblemsBean;

import java.util.List;

/**
 * Common questions: the title always, the answer only while the question is opened (checked).
 */
public class UserCommonProblemsQuickAdapter extends BaseQuickAdapter<UserCommonProblemsBean.ListBean, BaseViewHolder> {
    public UserCommonProblemsQuickAdapter(int layoutResId, @Nullable List<UserCommonProblemsBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserCommonProblemsBean.ListBean item) {
        // Title and answer are always set, and isCheck() decides visibility: false hides the
        // answer through setGone and true shows it. Opening or closing a question therefore needs
        // the item's flag changed and that row redrawn.
        helper.setText(R.id.textView_problemTitle, item.title)
                .setText(R.id.textView_problemContent, item.content)
                .setGone(R.id.textView_problemContent, !item.isCheck());
    }
}
