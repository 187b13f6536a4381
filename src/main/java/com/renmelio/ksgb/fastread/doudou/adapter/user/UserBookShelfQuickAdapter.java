package com.renmelio.ksgb.fastread.doudou.adapter.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.user.UserBookShelfBean;

import java.util.List;

/**
 * A user's shelf on their home page: each entry's title (a book, or a book list for book_type 2).
 * The owner's own shelf shows the edit mark.
 */
public class UserBookShelfQuickAdapter extends BaseQuickAdapter<UserBookShelfBean.RowsBean, BaseViewHolder> {
    private final boolean mIsMine;

    public UserBookShelfQuickAdapter(int layoutResId, @Nullable List<UserBookShelfBean.RowsBean> data, boolean isMine) {
        super(layoutResId, data);
        mIsMine = isMine;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserBookShelfBean.RowsBean item) {
        helper.setText(R.id.textView_bookShelfTitle, item.title)
                .setGone(R.id.imageView_bookShelfPic, !mIsMine);
    }
}
