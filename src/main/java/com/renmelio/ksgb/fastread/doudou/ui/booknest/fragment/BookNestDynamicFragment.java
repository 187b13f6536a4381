/*
 * Shows one user's comments and message board in two lists and keeps them current. initView reads
 * the user id, sets up the lists and the pull listener, and registers for events. initData then
 * sends the one dynamics request, and every answer comes back through onSuccessful, which switches
 * on the task id. The row adapters call back into setReply, openMoreReply and setDelView. Those
 * calls send further requests whose answers return to onSuccessful. mCommentList is the shared
 * state: it is filled by the dynamics answer and must be in place before openMoreReply or the
 * more-replies branch can find a row by its index.
 */
package com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.SaveBookCommentRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.BookNestHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.booknest.BookNestCommentQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.adapter.booknest.BookNestLeaveCommentQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestPargraphBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestUserSpaceDynamicsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;

/**
 * A user's dynamics page on their home page (UserSocialUpdatesActivity, second tab): their space's
 * comments and message board, asked for the user of "user_id"; pulling refreshes. Replies and
 * deletes go as on BookNestHotFragment, and the page is asked again once they are answered.
 */
public class BookNestDynamicFragment extends BaseFragment implements HomeContract.CommentReplyView {
    @BindView(R.id.RecyclerView_Messagelist)
    RecyclerView RecyclerViewMessagelist;
    @BindView(R.id.RecyclerView_MyCommentsList)
    RecyclerView RecyclerViewMyCommentsList;
    @BindView(R.id.RecyclerView_messageBoardlist)
    RecyclerView RecyclerViewMessageBoardlist;
    @BindView(R.id.textView_ToCommeny)
    TextView textViewToCommeny;
    @BindView(R.id.messageboard_tv)
    TextView messageboardTv;
    @BindView(R.id.smartRefreshLayout_recentRead)
    SmartRefreshLayout smartRefreshLayoutRecentRead;
    @BindView(R.id.textView_My_comments)
    TextView textViewMyComments;
    @BindView(R.id.button_leave_message)
    ImageView buttonLeaveMessage;
    @BindView(R.id.textView_commentEmpty)
    TextView textViewCommentEmpty;
    @BindView(R.id.textView_leaveEmpty)
    TextView textViewLeaveEmpty;

    /**
     * Null when the fragment has no arguments; it is passed unchanged to the dynamics request.
     */
    private String mUserId;
    /**
     * Rows of the last dynamics answer, taken from the same getComment() list the comment adapter
     * receives; a row's index here is the outPos that the more-replies answer carries back.
     */
    private List<BookNestDynamicListBean.RowsBean> mCommentList;

    /**
     * The id is stored as a decimal string, e.g. 42 becomes "42", because initView reads it back
     * with getString.
     */
    public static BookNestDynamicFragment newInstance(int userId, int type) {
        BookNestDynamicFragment fragment = new BookNestDynamicFragment();
        Bundle args = new Bundle();
        args.putString("user_id", String.valueOf(userId));
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_nest_dynamic_fragment;
    }

    @Override
    protected void initView() {
        // The @BindView fields stay null until this bind runs against the fragment's root view.
        ButterKnife.bind(this, getView());
        mUserId = getArguments() != null ? getArguments().getString("user_id") : null;
        RecyclerViewMyCommentsList.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerViewMessageBoardlist.setLayoutManager(new LinearLayoutManager(getContext()));
        // A pull simply repeats initData; the spinner is stopped when the answer arrives in
        // onSuccessful.
        smartRefreshLayoutRecentRead.setOnRefreshListener(refreshLayout -> initData());
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing; onDestroy undoes this.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /** A published comment is asked for again, as the hot page does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEventBus(RefreshEvent refreshEvent) {
        // Only the comment-list event counts, and nothing is requested once the host activity is
        // gone or being destroyed.
        if (refreshEvent == RefreshEvent.REFRESH_COMMENTLIST && getActivity() != null && !getActivity().isDestroyed()) initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        BookNestHttpClient.getInstance().getBookNestUserSpaceDynamics(getContext(), getComp(), this, mUserId);
    }

    @Override
    public void onSuccessful(Object data, int taskId, Map headers) {
        // Runs for every answer, including ones that did not start from a pull, so the spinner
        // never stays on.
        smartRefreshLayoutRecentRead.finishRefresh();
        switch (taskId) {
            case 20003:
                BookNestUserSpaceDynamicsBean bean = (BookNestUserSpaceDynamicsBean) data;
                mCommentList = bean.getComment();
                // Both adapters are created anew on each dynamics answer, so a refresh rebuilds
                // the lists rather than merging into them.
                RecyclerViewMyCommentsList.setAdapter(new BookNestCommentQuickAdapter(R.layout.booknest_comment_item, bean.getComment(), this));
                RecyclerViewMessageBoardlist.setAdapter(new BookNestLeaveCommentQuickAdapter(R.layout.booknest_paragraph_message_board_item, bean.getMessage_board(), this, "-1"));
                // Each empty label shows only when its own list came back with no rows.
                textViewCommentEmpty.setVisibility(bean.getComment().isEmpty() ? View.VISIBLE : View.GONE);
                textViewLeaveEmpty.setVisibility(bean.getMessage_board().isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case 20009:
                // the replies join the children of the comment at outPos
                BookNestDynamicListBean replies = (BookNestDynamicListBean) data;
                // outPos is the index that openMoreReply sent with the request; it is unboxed to
                // pick the same row again.
                BookNestDynamicListBean.RowsBean row = mCommentList.get((int) headers.get("outPos"));
                row.getChildren().addAll(replies.getRows());
                // Moving the page forward makes the next openMoreReply ask for the following page,
                // e.g. page 1 becomes 2 after this answer.
                row.setChildPage(row.getChildPage() + 1);
                // The count and the more-flag are replaced by the answer's values rather than
                // added to.
                row.setNum(replies.getNum());
                row.setIs_more(replies.isIs_more());
                // The whole list is redrawn so that the row with the new children grows.
                RecyclerViewMyCommentsList.getAdapter().notifyDataSetChanged();
                break;
            default:
                // a delete (20010) or reply (30017) answered: the page is asked again
                initData();
                break;
        }
    }

    // the rows' adapters call only setDelView, setReply and openMoreReply
    @Override
    public void setHeadView(int user_id) {
    }

    @Override
    public void setLike(BookNestDynamicListBean.RowsBean rows, int pos) {
    }

    @Override
    public void setOutLike(BookNestPargraphBean.RowsBean rowsBean, BookNestDynamicListBean.RowsBean rows, int pos) {
    }

    @Override
    public void setFollow(int isFollow, int userId) {
    }

    /** Replying needs a login: without one the login screen opens. */
    @Override
    public void setReply(BookNestDynamicListBean.RowsBean rowsBean, int pos) {
        // The early return means no reply pop opens until the user has logged in.
        if (!UserUtils.isLogin()) {
            startActivity(new Intent(getActivity(), FlashLoginActivity.class));
            return;
        }
        // The reply targets the child at pos under rowsBean, not rowsBean itself, so every field
        // below comes from that child.
        BookNestDynamicListBean.RowsBean child = rowsBean.getChildren().get(pos);
        Pop<BookNestDynamicListBean.RowsBean> pop = new Pop<>(getActivity(), this);
        pop.setSendClickListener((sent, replied, value) -> {
            SaveBookCommentRequestBean request = new SaveBookCommentRequestBean();
            request.setBook_id(child.getBook_id() + "");
            request.setBook_name(child.getBookInfo() != null ? child.getBookInfo().getBook_title() : "");
            // Only comments of type 1 carry the chapter and paragraph fields into the request;
            // other types send the book fields alone.
            if (child.getComment_type() == 1) {
                request.setContent_id(child.getContent_id() + "");
                request.setContent_name(child.getContent());
                request.setParagraph(child.getParagraph());
                request.setParagraph_index(child.getParagraph_index() + "");
            }
            // The child's id becomes the parent id, so the new reply nests under the child.
            request.setParent_id(child.getId() + "");
            request.setContent(value);
            request.setIs_book_comment(0);
            // Its answer goes to the default branch of onSuccessful, which reloads the whole page.
            BookCityHttpClient.getInstance().saveBookComment(mContext, getComp(), this, request, 0, child.getTotal_comment_num());
            // The pop closes as soon as the request is sent, without waiting for the answer.
            sent.dismiss();
        });
        // Without user info the pop gets an empty nickname; the child's id and the child itself
        // travel with it.
        pop.show(new Pop.Data<>("" + child.getId(), child.getUserInfo() != null ? child.getUserInfo().getNickname() : "", child));
    }

    @Override
    public void openMoreReply(BookNestDynamicListBean.RowsBean rowsBean) {
        // the comment's index travels with the request and comes back as outPos
        if (mCommentList.indexOf(rowsBean) != -1) {
            // The child page and a page size of 10 pick which replies come; a row no longer in
            // mCommentList sends nothing.
            BookNestHttpClient.getInstance().getReplyList(getContext(), getComp(), this, 2, rowsBean.getChildPage(), 10, rowsBean.getId() + "", mCommentList.indexOf(rowsBean), -1);
        }
    }

    @Override
    public void setOutDelView(View view, String commendId) {
        // Deletes from an outer comment use the same pop and confirmation as inner ones.
        setDelView(view, commendId);
    }

    /** A pop window over the comment offers delete, which asks first. */
    @Override
    public void setDelView(View view, String commendId) {
        // Inflated with no parent, so the root layout's own layout params are not applied.
        View capturePopView = LayoutInflater.from(getContext()).inflate(R.layout.main_del_pop_layout, null);
        PopupWindow capturerPopupWindow = new PopupWindow(capturePopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        capturerPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Measuring with 0, 0 (unspecified) gives the pop's size before it is shown, which the
        // position below needs.
        capturePopView.measure(0, 0);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The pop sits just above the tapped view: with the view's top at 800 px and a pop 120 px
        // high, y is 680; with a pop 200 px wide, x is 100 from the screen's left.
        capturerPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, capturePopView.getMeasuredWidth() / 2, location[1] - capturePopView.getMeasuredHeight());
        capturePopView.findViewById(R.id.imageView_delComment).setOnClickListener(v -> {
            capturerPopupWindow.dismiss();
            CommonDialog.show(getActivity(), "确定要删除该评论吗？评论下方的回复内容也会一并被删除哦！", "确定", "取消", new CustomDialog.Callback() {
                @Override
                public void onSure(Dialog dialog) {
                    // The delete answer arrives in onSuccessful's default branch and reloads the
                    // page.
                    BookNestHttpClient.getInstance().deleteComment(getContext(), getComp(), BookNestDynamicFragment.this, commendId);
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        });
    }

    @OnClick(R.id.button_leave_message)
    public void onViewClicked() {
        // Tapping the leave-message button only moves focus to the comment text view.
        textViewToCommeny.requestFocus();
    }
}
