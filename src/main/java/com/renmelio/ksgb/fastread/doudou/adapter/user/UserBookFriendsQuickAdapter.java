/*
 * Binds followers or followed users to rows through the chad BaseQuickAdapter. convert loads each
 * user's head picture through GlideImageLoader and sets the nickname and the follow button's text.
 * It chains setText calls on the holder.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.model.user.UserFollowListBean;

import android.widget.ImageView;

import java.util.List;

/**
 * Book friends (fans for action 0, follows for action 1): head, name, and the follow button's
 * state (is: 1 followed, 2 each other).
 */
public class UserBookFriendsQuickAdapter extends BaseQuickAdapter<UserFollowListBean.RowsBean, BaseViewHolder> {
    private final int mAction;

    public UserBookFriendsQuickAdapter(int layoutResId, @Nullable List<UserFollowListBean.RowsBean> data, int action) {
        super(layoutResId, data);
        mAction = action;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserFollowListBean.RowsBean item) {
        // The head view is cast from getView, so the layout's imageView_bookFriendsHead must be an
        // ImageView or the cast fails.
        GlideImageLoader.load(item.headimgurl, (ImageView) helper.getView(R.id.imageView_bookFriendsHead));
        // The button text comes from getIs(): 2 gives "互相关注", 1 gives "已关注", and any other value,
        // such as 0, gives "关注".
        helper.setText(R.id.textView_bookFriendsName, item.nickname)
                .setText(R.id.attention, item.getIs() == 2 ? "互相关注" : item.getIs() == 1 ? "已关注" : "关注");
    }
}
