/*
 * Shows a paged list of book comments with nested replies, and lets the user like, reply, follow
 * or unfollow, load more replies, delete and post comments. Each action calls a network client
 * with this fragment as the callback; results come back through onSuccessful or onFail, keyed by
 * request code, and update the shared mCommentList before the adapter is told to redraw. mPage,
 * isRefresh and mTotal drive paging: a reload resets to page 1 and replaces the list, while
 * load-more appends. Actions that need a login store their type, user and row first, so the
 * EventBus login event can replay them. The host activity must implement
 * HomeContract.CommentNumView, which receives the total comment count.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.SaveBookCommentRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.BookNestHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.booknest.BookNestLeaveCommentQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserSocialUpdatesActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.dialog.UserUnfollowDialog;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestPargraphBean;
import com.renmelio.ksgb.fastread.model.event.EventLoginBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReadBookReviewFragment extends BaseFragment implements HomeContract.CommentReplyView {
    @BindView(R.id.betterRecyclerView_fragmentList)RecyclerView betterRecyclerViewFragmentList;
    @BindView(R.id.emptyContentLayout_fragmentList)EmptyContentLayout emptyContentLayoutFragmentList;
    @BindView(R.id.smartRefreshLayout_fragmentList)SmartRefreshLayout smartRefreshLayoutFragmentList;
    /**
     * One-based page of the top-level list. Refresh and every reload set it back to 1, and
     * load-more raises it.
     */
    private int mPage = 1;
    private String mBookId;
    private String mCommentId;
    private HomeContract.CommentNumView mView;
    private View header;
    private BookNestLeaveCommentQuickAdapter dynamicAdapter;
    /**
     * Holds the same list object that is handed to the adapter. A refresh replaces it with the
     * response rows, and load-more appends to it.
     */
    private List<BookNestDynamicListBean.RowsBean> mCommentList = new ArrayList<>();
    /**
     * isRefresh tells setCommentData whether to replace or append the next page. isClick blocks a
     * second "more replies" request until a response or failure clears it.
     */
    private boolean isRefresh,isClick;
    /**
     * Server-reported total of top-level comments. Load-more compares it with the loaded count.
     */
    private int mTotal;
    private int mType;
    private UserUnfollowDialog mUserUnfollowDialog;
    private Pop mCommentPop;

    /**
     * While true, this fragment's own RefreshEvent subscriber ignores events, so its own
     * REFRESH_COMMENTLIST posts do not set off a second reload.
     */
    private boolean isBookComment = false;
    /**
     * Pending action for setLoginClick, kept so loginEventBus can replay it after a login.
     * mLoginType is 1, 2 or 3.
     */
    private int mLoginUser_id,mLoginType;
    private BookNestDynamicListBean.RowsBean mLoginRowsBean;
    @Override
    protected int getLayoutId() {
        return R.layout.read_book_review_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the call on the same object in onDestroy. A recreated view finds this
        // fragment already registered and does not register it again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        betterRecyclerViewFragmentList.setLayoutManager(new LinearLayoutManager(mContext));
        smartRefreshLayoutFragmentList.setEnableRefresh(true);
        smartRefreshLayoutFragmentList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                mPage = 1;
                getMessageBoardlist(false);
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @SuppressLint ("RestrictedApi")
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Loads a further page only while fewer rows are loaded than the server total. For
                // example, with 10 of 25 loaded, page 2 is requested; with 25 of 25, the footer is
                // closed and marked as having no more data.
                if (mCommentList != null && mCommentList.size() < mTotal) {
                    mPage++;
                    getMessageBoardlist(false);
                } else {
                    smartRefreshLayoutFragmentList.finishLoadMore().getRefreshFooter().setNoMoreData(true);
                }
            }
        });



    }


    @Override
    protected void initData() {
        // Without arguments, mBookId and mCommentId stay null and mType stays 0, because the
        // default of 2 applies only when a bundle exists.
        if (getArguments() != null) {
            mType = getArguments().getInt("type", 2);
            mBookId = getArguments().getString("bookId") ;
            mCommentId = getArguments().getString("commentId") ;
        }
        // The adapter is created once and kept in a field. A recreated view reuses it, and the
        // current mCommentList is set on it after each load.
        if (dynamicAdapter == null)dynamicAdapter = new BookNestLeaveCommentQuickAdapter(R.layout.booknest_paragraph_message_board_item, null, this,"-1");
        betterRecyclerViewFragmentList.setAdapter(dynamicAdapter);
        // Both flags must be set before the first request so that setCommentData replaces the list
        // instead of appending to it.
        isRefresh = true;
        mPage = 1;
        getMessageBoardlist(false);
    }

    private void getMessageBoardlist(boolean isDialog) {
        // Requests page mPage with 10 rows. The other fixed arguments go to the client unchanged,
        // and this fragment receives the result through onSuccessful or onFail.
        BookCityHttpClient.getInstance().getCommentFindBookComment(mContext, getComp(), this, isDialog, mBookId, mPage, 10, 2, mType, "0", "", 0,mCommentId);
    }

    @Override
    public void onSuccessful(Object data, int requestCode, Map params) {
        // Any response clears the more-replies guard set in openMoreReply, even if it belongs to a
        // different request.
        isClick = false;
        if (smartRefreshLayoutFragmentList != null) smartRefreshLayoutFragmentList.closeHeaderOrFooter();
        switch (requestCode){
            // Branch 30017 shows a success toast, tells other listeners to refresh while this
            // fragment ignores its own post, and then reloads from page 1. isBookComment stays
            // true here until a later list result (30019) or a failure resets it.
            case 30017:
                ToastUtil.showMessage("发布成功~");
                isBookComment = true;
                EventBus.getDefault().post(RefreshEvent.REFRESH_COMMENTLIST);
                isRefresh = true;
                mPage = 1;
                getMessageBoardlist(false);
                break;
            // List page result: the flag is cleared first so later external refresh events are
            // honoured again.
            case 30019:
                isBookComment = false;
                setCommentData((BookNestDynamicListBean) data);
                break;
            case 20010:
                isBookComment = true;
                EventBus.getDefault().post(RefreshEvent.REFRESH_COMMENTLIST);
                ToastUtil.showMessage("删除成功~");
                isRefresh = true;
                mPage = 1;
                getMessageBoardlist(false);
                break;
            case 20009:
                // Appends a further page of replies to the parent row at outPos. Its childPage is
                // then advanced, so after page 1 arrives childPage becomes 2 and the next
                // openMoreReply asks for page 2. With no params, nothing is applied.
                BookNestDynamicListBean beans = (BookNestDynamicListBean) data;
                List<BookNestDynamicListBean.RowsBean> newList =  beans.getRows();
                if(params != null){
                    int outPos = (Integer) params.get("outPos");
                    // The parent's existing children list is extended in place, so replies already
                    // shown keep their positions.
                    List<BookNestDynamicListBean.RowsBean> commentList = mCommentList.get(outPos).getChildren();
                    commentList.addAll(newList);
                    mCommentList.get(outPos).setChildren(commentList);
                    int childPage = mCommentList.get(outPos).getChildPage();
                    mCommentList.get(outPos).setChildPage(childPage + 1);
                    mCommentList.get(outPos).setNum(beans.getNum());
                    mCommentList.get(outPos).setIs_more(beans.isIs_more());
                    dynamicAdapter.setNewData(mCommentList);
                    dynamicAdapter.notifyDataSetChanged();
                }
                break;
            case 20007:
                setLikeData(params);
                break;
            // The flag is only set around the post, so this fragment skips its own event while the
            // flag holds. The list is then patched locally instead of reloaded.
            case 20008:
                isBookComment = true;
                EventBus.getDefault().post(RefreshEvent.REFRESH_COMMENTLIST);
                isBookComment = false;
                if(params != null){
                    // The response data is the new follow state as a numeric string. It is parsed
                    // to int and applied to every row written by user_id.
                    String isFollow = (String) data;
                    int user_id = (Integer) params.get("user_id");
                    boolean isChild = (boolean) params.get("isChild");
                    if(!isChild){
                        for (BookNestDynamicListBean.RowsBean rowsBean : mCommentList) {
                            if(rowsBean.getUser_id() == user_id){
                                rowsBean.getUserInfo().setIs_follow(Integer.parseInt(isFollow));
                            }
                        }
                    } else {
                        for (BookNestDynamicListBean.RowsBean rowsBean : mCommentList) {
                            if(rowsBean.getUser_id() == user_id){
                                rowsBean.getUserInfo().setIs_follow(Integer.parseInt(isFollow));
                            }
                            for (BookNestDynamicListBean.RowsBean beanChild : rowsBean.getChildren()) {
                                if(beanChild.getUser_id() == user_id){
                                    beanChild.getUserInfo().setIs_follow(Integer.parseInt(isFollow));
                                }
                            }
                        }
                    }
                    dynamicAdapter.setNewData(mCommentList);
                    dynamicAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Called once a like request succeeds. When params are present, the like is applied
     * locally rather than reloaded. For example, likeNum 4 is shown as 5.
     */
    private void setLikeData(Map params) {
        isBookComment = true;
        EventBus.getDefault().post(RefreshEvent.REFRESH_COMMENTLIST);
        isBookComment = false;
        ToastUtil.showMessage("点赞成功");
        if(params != null){
            int position = (Integer) params.get("position");
            int outPos = (Integer) params.get("outPos");
            int total_like_num = (Integer) params.get("likeNum");
            if(outPos == -1) {
                mCommentList.get(position).setIs_like(true);
                mCommentList.get(position).setTotal_like_num(total_like_num + 1);
            }else {
                mCommentList.get(outPos).getChildren().get(position).setIs_like(true);
                mCommentList.get(outPos).getChildren().get(position).setTotal_like_num(total_like_num + 1);
            }
            dynamicAdapter.setNewData(mCommentList);
            dynamicAdapter.notifyDataSetChanged();
        } else {
            isRefresh = true;
            mPage = 1;
            getMessageBoardlist(false);
        }
    }

    private void setCommentData(BookNestDynamicListBean data) {
        // The empty view follows the server total, not the size of the returned rows. A total of 0
        // shows empty status 3, and anything else hides it.
        mTotal = data.getTotal();
        if (mTotal == 0) {
            emptyContentLayoutFragmentList.setEmptyStatus(3);
        } else {
            emptyContentLayoutFragmentList.hide();
        }
        // On refresh the response list itself becomes mCommentList, so later load-more pages are
        // appended to that same object.
        if (isRefresh) mCommentList = data.getRows();
        else mCommentList.addAll(data.getRows());
        // mView must still be attached here, because it is set in onAttach and cleared in
        // onDetach.
        mView.bookcommentNum(mTotal);
        isRefresh = false;
        dynamicAdapter.setNewData(mCommentList);
        dynamicAdapter.notifyDataSetChanged();
        // Listeners are attached again after every list load. The click handler reads mCommentList
        // at click time, so pos indexes the current list.
        setCommentItemListener();
    }

    private void setCommentItemListener() {
        dynamicAdapter.addChildClickViewIds(R.id.button_add_follow, R.id.textView_userName, R.id.circleImageView_headPicture, R.id.Individual_medal, R.id.comment_like_tv, R.id.comment_num_tv);
        dynamicAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int pos) {
                // pos is the adapter position, which matches the index in mCommentList because
                // that same list is set on the adapter.
                BookNestDynamicListBean.RowsBean rowsBean = mCommentList.get(pos);
                switch (view.getId()) {
                    case R.id.button_add_follow:
                        // A follow state of 0 follows directly through the login gate. Any other
                        // value asks for confirmation before unfollowing.
                        if (rowsBean.getUserInfo().getIs_follow() == 0) {
                            setLoginClick(2,rowsBean.getUser_id(),null,false);
                        } else {
                            showDialog(rowsBean.getUser_id());
                        }
                        break;
                    case R.id.textView_userName:
                    case R.id.circleImageView_headPicture:
                        setLoginClick(1,rowsBean.getUser_id(),null,false);
                        break;
                    case R.id.comment_like_tv:
                        if (!rowsBean.isIs_like()) {
                            // Sends outPos -1 so setLikeData updates the top-level row at pos. The
                            // current like count is passed along and later shown increased by one.
                            BookNestHttpClient.getInstance().setCommentLike(getContext(), listCompositeDisposable, ReadBookReviewFragment.this, rowsBean.getId() + "", 0, "", pos,rowsBean.getTotal_like_num(),-1);
                        }
                        break;
                    case R.id.comment_num_tv:
                        // childPos -1 makes issueComment use this row's own id as the parent of
                        // the reply.
                        rowsBean.setChildPos(-1);
                        // mLoginUser_id is passed unchanged because the input action needs only
                        // the row.
                        setLoginClick(3,mLoginUser_id,rowsBean,false);
                        break;
                }
            }
        });
    }





    private void showDialog(int user_id) {
        // The dialog is built once and reused. Its listener is set again on every call, so right()
        // always unfollows the user_id of the latest call.
        if (mUserUnfollowDialog == null) {
            mUserUnfollowDialog = new UserUnfollowDialog(mContext);
        }
        mUserUnfollowDialog.setDialogListener(new UserUnfollowDialog.DialogListener() {
            @Override
            public void left() {
                mUserUnfollowDialog.dismiss();
            }

            @Override
            public void right() {
                // Unlike the follow path in setLoginClick, this request passes isChild false. The
                // 20008 handler then updates top-level rows only.
                BookNestHttpClient.getInstance().setFollowChange(getContext(),getComp(),ReadBookReviewFragment.this,user_id+"" , 2,false);
                mUserUnfollowDialog.dismiss();
            }

            @Override
            public void close() {
                mUserUnfollowDialog.dismiss();
            }
        });
        mUserUnfollowDialog.show();
    }

    @Override
    public void onFail(String message, int requestCode, Map params) {
        isBookComment = false;
        isClick = false;
        if (smartRefreshLayoutFragmentList != null) smartRefreshLayoutFragmentList.closeHeaderOrFooter();
        // A failed list page request undoes the load-more increment. For example, a failure on
        // page 3 returns mPage to 2, so the next load-more asks for page 3 again.
        if (requestCode == 30019 && mPage > 1) mPage--;
    }

    private void setPopView(BookNestDynamicListBean.RowsBean item) {
        // The Pop is created once. Its send listener forwards the row stored in the shown Data, so
        // each show carries its own target row.
        if (mCommentPop == null) {
            mCommentPop = new Pop(getActivity(), this);
            mCommentPop.setSendClickListener(new Pop.SendClickListener() {
                @Override
                public void onClick(Pop _pop, Pop.Data _data, String _paramString) {
                    // The target row travels in the Data extension, so issueComment receives null
                    // for a new top-level comment.
                    issueComment((BookNestDynamicListBean.RowsBean) _data.getExt(), _paramString);
                    mCommentPop.dismiss();
                }
            });
        }
        mCommentPop.cleanInputText();
        // A null item shows the input with an empty id and nickname and posts a top-level comment.
        // Otherwise the input targets that comment and its author's nickname.
        mCommentPop.show(new Pop.Data<>(item != null ? item.getId() + "" : "", item != null && item.getUserInfo() != null ? item.getUserInfo().getNickname() : "", item == null ?null:item));

    }

    private void issueComment(BookNestDynamicListBean.RowsBean bookNestRowbean, String content) {
        SaveBookCommentRequestBean saveBookCommentRequestBean = new SaveBookCommentRequestBean();
        saveBookCommentRequestBean.setContent(content);
        int total_comment_num = 0;
        // With a row, the request is a reply (is_book_comment 0) on that row's book. Without one,
        // it is a top-level comment on mBookId.
        if (bookNestRowbean != null) {
            saveBookCommentRequestBean.setBook_id(bookNestRowbean.getBook_id() + "");
            saveBookCommentRequestBean.setBook_name(bookNestRowbean.getBookInfo() != null ? bookNestRowbean.getBookInfo().getBook_title() : "");
            // Comments of type 1 also carry their content and paragraph fields into the reply.
            if (bookNestRowbean.getComment_type() == 1) {
                saveBookCommentRequestBean.setContent_id(bookNestRowbean.getContent_id() + "");
                saveBookCommentRequestBean.setContent_name(bookNestRowbean.getContent());
                saveBookCommentRequestBean.setParagraph(bookNestRowbean.getParagraph());
                saveBookCommentRequestBean.setParagraph_index(bookNestRowbean.getParagraph_index() + "");
            }
            // childPos picks the parent: -1 replies to the top-level row, and any other value
            // replies to that child. For example, childPos 2 uses the id of the third reply.
            if (bookNestRowbean.getChildPos() == -1) {
                saveBookCommentRequestBean.setParent_id(bookNestRowbean.getId() + "");
            } else {
                saveBookCommentRequestBean.setParent_id(bookNestRowbean.getChildren().get(bookNestRowbean.getChildPos()).getId() + "");
            }
            saveBookCommentRequestBean.setIs_book_comment(0);
            // The row's current reply count is sent with the request. It stays 0 for top-level
            // comments.
            total_comment_num = bookNestRowbean.getTotal_comment_num();
        } else {
            saveBookCommentRequestBean.setIs_book_comment(1);
            saveBookCommentRequestBean.setBook_id(mBookId+"");
        }
        BookCityHttpClient.getInstance().saveBookComment(mContext, getComp(), this, saveBookCommentRequestBean, 0, total_comment_num);
    }

    @Override
    public void setOutLike(BookNestPargraphBean.RowsBean pargraphBean, BookNestDynamicListBean.RowsBean rowsBean, int pos) {

    }

    @Override
    public void setHeadView(int user_id) {
        setLoginClick(1,user_id,null,false);
    }

    @Override
    public void setLike(BookNestDynamicListBean.RowsBean rowsBean, int pos) {
        // Likes a nested reply only if it is not yet liked and its parent is still in the list.
        // The parent's index becomes outPos, which setLikeData uses to find the child.
        if (!rowsBean.getChildren().get(pos).isIs_like() && mCommentList.indexOf(rowsBean) != -1) {
            BookNestHttpClient.getInstance().setCommentLike(getContext(), listCompositeDisposable, this, rowsBean.getChildren().get(pos).getId() + "", 0, "", pos,rowsBean.getChildren().get(pos).getTotal_like_num(),mCommentList.indexOf(rowsBean));
        }
    }

    @Override
    public void setFollow(int type,int user_id) {
        // A type of 0 follows through the login gate with isChild true, so the response also
        // updates nested replies. Any other type asks to unfollow.
        if(type == 0){
            setLoginClick(2,user_id,null,true);
        } else {
            showDialog(user_id);
        }
    }

    @Override
    public void setReply(BookNestDynamicListBean.RowsBean rowsBean, int chilrenPos) {
        // Records which child is being answered before the input opens. issueComment reads it to
        // choose the parent id.
        rowsBean.setChildPos(chilrenPos);
        setLoginClick(3,mLoginUser_id,rowsBean,false);
    }

    @Override
    public void openMoreReply(BookNestDynamicListBean.RowsBean rowsBean) {
        // Skipped while a previous request is in flight or when the row is no longer in the
        // current list. The row's index goes along as outPos so the 20009 branch can find it.
        if (mCommentList.indexOf(rowsBean)!= -1 && !isClick){
            BookNestHttpClient.getInstance().getReplyList(getContext(), listCompositeDisposable, ReadBookReviewFragment.this,2, rowsBean.getChildPage(), 10, "" + rowsBean.getId(),mCommentList.indexOf(rowsBean),-1);
            isClick = true;
        }
    }

    @Override
    public void setOutDelView(View v, String commentId) {
        showPopWindows(v,commentId);
    }



    @Override
    public void setDelView(View v,String commentId) {
        showPopWindows(v,commentId);
    }

    private void showPopWindows( View view,String commentId) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.main_del_pop_layout, null);
        // The window is focusable, and the transparent background lets it close on an outside
        // touch.
        final PopupWindow mPopWindow = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Measuring before showing gives the popup's size, which is needed to place it.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centres the popup horizontally above the anchor. For example, an anchor at x 300 and 100
        // wide, with a popup 80 wide, gives x 310; an anchor top of 500 and a popup 60 high gives
        // y 440.
        mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, (location[0] + view.getWidth() / 2) - popupWidth / 2, location[1] - popupHeight);
        mPopWindow.update();
        String top = (String) view.getTag();
        contentView.findViewById(R.id.imageView_delComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button opens the confirmation dialog and closes the popup.
                showDeleteDialog(commentId);
                if (mPopWindow != null) mPopWindow.dismiss();
            }
        });
    }

    private void showDeleteDialog(String commentId) {
        CommonDialog
                .show(getActivity(), "确定要删除该评论吗？评论下方的回复内容也会一并被删除哦！", "确定", "取消", new CustomDialog.Callback() {
                    @Override
                    public void onSure(Dialog dialog) {
                        // The comment is deleted only after the user confirms in the dialog.
                        BookNestHttpClient.getInstance().deleteComment(getContext(), listCompositeDisposable, ReadBookReviewFragment.this, commentId);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    // type: 1 = open user page, 2 = follow, 3 = comment input
    private void setLoginClick(int type, int user_id, BookNestDynamicListBean.RowsBean rowsBean, boolean isChild) {
        // The request is stored before the login check, so the login event can replay it if a
        // login screen is opened instead.
        this.mLoginType = type;
        this.mLoginUser_id = user_id;
        this.mLoginRowsBean = rowsBean;
        if(UserUtils.isLogin()){
            switch (type) {
                case 3:
                    setPopView(this.mLoginRowsBean);
                    break;
                case 2:
                    BookNestHttpClient.getInstance().setFollowChange(getContext(), listCompositeDisposable, this, this.mLoginUser_id + "", 2, isChild);
                    break;
                case 1:
                    // A user id of 0 does not open a profile.
                    if (this.mLoginUser_id!= 0) {
                        Intent intent = new Intent(getContext(), UserSocialUpdatesActivity.class);
                        intent.putExtra("userId", this.mLoginUser_id);
                        startActivity(intent);
                    }
                    break;
            }
        } else {
            // Without a login, only opening another user's profile goes ahead directly; follows,
            // the comment input and the user's own id all go to the login screen. The check
            // compares the stored id as a string with UserUtils.getUserId().
            if (this.mLoginType == 1 && !UserUtils.getUserId().equals(this.mLoginUser_id+"") && this.mLoginUser_id!= 0) {
                Intent intent = new Intent(getContext(), UserSocialUpdatesActivity.class);
                intent.putExtra("userId", this.mLoginUser_id);
                startActivity(intent);
            } else {
                startActivity(FlashLoginActivity.class);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Binds the host as the receiver of the comment count. A host that does not implement
        // CommentNumView fails here with a RuntimeException.
        if (context instanceof HomeContract.CommentNumView) {
            mView = (HomeContract.CommentNumView) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mView != null) mView = null;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(EventLoginBean eventLoginBean) {
        // Replays the action stored by setLoginClick once a login succeeds. isChild is always
        // false on replay.
        if (eventLoginBean.islogin) {
            setLoginClick(mLoginType,mLoginUser_id,mLoginRowsBean,false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(RefreshEvent refreshEvent) {
        // Reloads from page 1 on comment-list or follow-change events. It does this only after
        // initData has created the adapter, and only while this fragment is not the one posting.
        if ((refreshEvent == RefreshEvent.REFRESH_COMMENTLIST || refreshEvent == RefreshEvent.REFRESH_CHANGEFOLLOW) && dynamicAdapter != null && !isBookComment ) {
            isRefresh = true;
            mPage = 1;
            getMessageBoardlist(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in onCreateView, so no events reach the fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @OnClick (R.id.button_card_botton_none)
    public void onViewClicked() {
        // Opens the input with no target row, so the text is posted as a top-level comment on
        // mBookId.
        setLoginClick(3,mLoginUser_id,null,false);
    }

}
