package com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.BookNestHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.booknest.BookNestCommentQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.adapter.booknest.BookNestLeaveCommentQuickAdapter;
import com.renmelio.ksgb.fastread.model.booknest.BookNestUserSpaceDynamicsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Map;

/**
 * A user's dynamics page on their home page (UserSocialUpdatesActivity, second tab): their space's
 * comments and message board, asked for the user of "user_id"; pulling refreshes.
 */
public class BookNestDynamicFragment extends BaseFragment {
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

    private String mUserId;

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
        ButterKnife.bind(this, getView());
        mUserId = getArguments() != null ? getArguments().getString("user_id") : null;
        RecyclerViewMyCommentsList.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerViewMessageBoardlist.setLayoutManager(new LinearLayoutManager(getContext()));
        smartRefreshLayoutRecentRead.setOnRefreshListener(refreshLayout -> initData());
    }

    @Override
    protected void initData() {
        BookNestHttpClient.getInstance().getBookNestUserSpaceDynamics(getContext(), getComp(), this, mUserId);
    }

    @Override
    public void onSuccessful(Object data, int taskId, Map headers) {
        smartRefreshLayoutRecentRead.finishRefresh();
        BookNestUserSpaceDynamicsBean bean = (BookNestUserSpaceDynamicsBean) data;
        RecyclerViewMyCommentsList.setAdapter(new BookNestCommentQuickAdapter(R.layout.booknest_comment_item, bean.getComment(), null));
        RecyclerViewMessageBoardlist.setAdapter(new BookNestLeaveCommentQuickAdapter(R.layout.booknest_paragraph_message_board_item, bean.getMessage_board(), null, "-1"));
        textViewCommentEmpty.setVisibility(bean.getComment().isEmpty() ? View.VISIBLE : View.GONE);
        textViewLeaveEmpty.setVisibility(bean.getMessage_board().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.button_leave_message)
    public void onViewClicked() {
        textViewToCommeny.requestFocus();
    }
}
