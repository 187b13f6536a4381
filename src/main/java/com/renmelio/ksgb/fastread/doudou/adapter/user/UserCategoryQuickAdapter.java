/*
 * Shows each help category as a single title row. The chad BaseQuickAdapter holds the list and
 * calls convert with each row's bean.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.user.UserCategoryBean;

import java.util.List;

/**
 * The help page's question categories: one title a category (tapping it opens its questions).
 */
public class UserCategoryQuickAdapter extends BaseQuickAdapter<UserCategoryBean.RowsBean, BaseViewHolder> {
    /**
     * The layout comes from the caller, and it must contain textView_questionCategoryTitle for
     * convert to find.
     */
    public UserCategoryQuickAdapter(int layoutResId, @Nullable List<UserCategoryBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserCategoryBean.RowsBean item) {
        // Only the name field is drawn, so rows differ from one another by name alone.
        helper.setText(R.id.textView_questionCategoryTitle, item.name);
    }
}
