/*
 * Binds recommended books from a feedback reply: cover image, title and author. The type passed to
 * the constructor chooses the styling; type 1, as used by UserMyFeedBackQuickAdapter, paints
 * book_layout with the user_shape_solid_f2f2f2_8 background.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.user.UserMyFeedBackBean;

import java.util.List;

/**
 * 客服页面--书籍列表
 */
public class UserServiceBookListQuickAdapter extends BaseQuickAdapter<UserMyFeedBackBean.RowsBean.ReplyBookBean, BaseViewHolder> {
    private int type;

    public UserServiceBookListQuickAdapter(int layoutResId, @Nullable List<UserMyFeedBackBean.RowsBean.ReplyBookBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    /**
     * Context.getDrawable(int) needs API 21, hence the annotation on convert.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, UserMyFeedBackBean.RowsBean.ReplyBookBean bean) {
        GlideImageLoader.load(bean.cover_url, (ImageView) baseViewHolder.getView(R.id.imageView_bookShelfCover));
        baseViewHolder.setText(R.id.textView_bookShelfName, bean.book_title)
                .setText(R.id.textView_authorName, bean.author_name);
        // Only type 1 sets a background; other types leave whatever the layout or an earlier bind
        // set.
        if (type == 1) {
            baseViewHolder.getView(R.id.book_layout).setBackground(getContext().getDrawable(R.drawable.user_shape_solid_f2f2f2_8));
        }
    }
}
