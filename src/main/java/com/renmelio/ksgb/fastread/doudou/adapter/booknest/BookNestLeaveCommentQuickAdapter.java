package com.renmelio.ksgb.fastread.doudou.adapter.booknest;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;

import java.util.List;

/**
 * A message-board comment: the writer (head, name, follow), the text, its time, likes and replies.
 * The user's own comments offer delete (setDelView with the comment id); below the text, the replies
 * asked so far and "more replies" (openMoreReply). bookId "-1" means the board of no particular book.
 */
public class BookNestLeaveCommentQuickAdapter extends BaseQuickAdapter<BookNestDynamicListBean.RowsBean, BaseViewHolder> {
    protected final HomeContract.CommentReplyView mView;
    protected final String mBookId;

    public BookNestLeaveCommentQuickAdapter(@LayoutRes int layoutResId, List<BookNestDynamicListBean.RowsBean> data,
                                            HomeContract.CommentReplyView view, String bookId) {
        super(layoutResId, data);
        mView = view;
        mBookId = bookId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookNestDynamicListBean.RowsBean item) {
        helper.setText(R.id.textView_content, item.getContent())
                .setText(R.id.textView_time, item.getConvert_createtime())
                .setText(R.id.comment_like_tv, String.valueOf(item.getTotal_like_num()))
                .setText(R.id.comment_num_tv, String.valueOf(item.getTotal_comment_num()));
        helper.getView(R.id.comment_like_tv).setSelected(item.is_like);
        if (item.getUserInfo() != null) {
            helper.setText(R.id.textView_userName, item.getUserInfo().getNickname())
                    .setText(R.id.button_add_follow, item.getUserInfo().getIs_follow() == 1 ? "已关注" : "关注");
            ImageView head = helper.getView(R.id.circleImageView_headPicture);
            Glide.with(head).load(item.getUserInfo().getHeadimgurl()).into(head);
        }
        boolean mine = UserUtils.getUserId().equals(String.valueOf(item.getUser_id()));
        helper.setGone(R.id.button_add_follow, mine)
                .setGone(R.id.imageView_delComment, !mine);
        helper.getView(R.id.imageView_delComment).setOnClickListener(v -> mView.setDelView(v, String.valueOf(item.getId())));
        // the replies asked so far, each a tap to answer it; "more replies" asks the next page while there are more
        LinearLayout replies = helper.getView(R.id.linearLayout_replies);
        replies.removeAllViews();
        for (int i = 0; i < item.getChildren().size(); i++) {
            BookNestDynamicListBean.RowsBean reply = item.getChildren().get(i);
            TextView replyView = new TextView(replies.getContext());
            replyView.setText((reply.getUserInfo() != null ? reply.getUserInfo().getNickname() : "") + "：" + reply.getContent());
            int childPos = i;
            replyView.setOnClickListener(v -> mView.setReply(item, childPos));
            replies.addView(replyView);
        }
        helper.setGone(R.id.textView_moreReplies, !item.isIs_more());
        helper.getView(R.id.textView_moreReplies).setOnClickListener(v -> mView.openMoreReply(item));
    }
}
