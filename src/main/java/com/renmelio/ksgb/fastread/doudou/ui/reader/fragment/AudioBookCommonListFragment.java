/*
 * Shows a paged list of comments for one book, fetched ten at a time through the book-city HTTP
 * client, with results handled in onSuccessful, which branches on an integer flag. Taps from the
 * adapter and from the view-contract callbacks go through setLoginClick. When a user is logged in,
 * setLoginClick opens a profile, follows or opens the comment popup at once. Otherwise it opens
 * the login screen with a marker that refreshEvent later uses to resume the action. mCommentList
 * is the one list handed to the adapter: loads replace or extend it, while replies, likes and
 * follow states are patched into it in place before the adapter is refreshed.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.SaveBookCommentRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.BookNestHttpClient;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.booknest.BookNestLeaveCommentQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop;
import com.renmelio.bookclub.fastread.doudou.module.activity.MyMedalActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserSocialUpdatesActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.dialog.UserUnfollowDialog;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.doudou.view.global.dialog.DoubleSelectDialog;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestPargraphBean;
import com.renmelio.ksgb.fastread.model.event.EventLoginBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioBookCommonListFragment extends BaseFragment implements HomeContract.CommentReplyView {
    @BindView(R.id.textView_message_board)
    TextView textViewMessageBoard;
    @BindView(R.id.textViewAddComment)
    TextView textViewAddComment;
    //评论列表
    @BindView(R.id.RecyclerView_comment)
    RecyclerView RecyclerViewComment;
    //无评论展示
    @BindView(R.id.linearLayout_commentEmpty)
    TextView linearLayoutCommentEmpty;
    //有评论展示
    @BindView(R.id.linearLayout_commentView)
    LinearLayout linearLayoutCommentView;

    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Created once and kept across calls to setMessageBoardlistAdapter, so the same adapter
     * instance is reattached to the list.
     */
    private BookNestLeaveCommentQuickAdapter messagBoardAdapter;
    /**
     * One-based page index, reset to 1 before any full reload; mTotal holds the server's total
     * count and is compared with mCommentList's size to decide whether load-more fetches another
     * page.
     */
    private int mPage = 1;
    private int mTotal;

    /**
     * Read from the fragment arguments; used as the target when a top-level comment is posted on
     * the book rather than a reply.
     */
    private String mBookId,mBookTitle;
    private Pop mCommentPop;
    /**
     * The action waiting on login (1 profile, 2 follow, 3 comment popup), its user id and the row
     * being replied to, kept so refreshEvent can resume it after login.
     */
    private int mLoginType,mLoginUser_id;
    private BookNestDynamicListBean.RowsBean mLoginRowsBean;
    /**
     * Null until the first page arrives, after which the first response's list is adopted and
     * reused for all later pages.
     */
    private List<BookNestDynamicListBean.RowsBean> mCommentList;
    /**
     * Set while a more-replies request is pending so openMoreReply ignores repeat taps; cleared at
     * the top of every onSuccessful call.
     */
    private boolean isClick;
    private UserUnfollowDialog mUserUnfollowDialog;
    private DoubleSelectDialog deleteDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Guarded because the view can be recreated while this fragment instance lives on, and
        // EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        if(getArguments()!=null){
            // Both values are stored as Serializable extras and cast back to String; they stay
            // null when no arguments were given.
            mBookId = (String) getArguments().getSerializable("book_Id");
            mBookTitle = (String) getArguments().getSerializable("book_Title");
        }
        textViewAddComment.setOnClickListener(view -> {
            // Type 3 with a null row opens the popup for a new top-level comment on the book; the
            // stored user id is passed through unchanged.
            setLoginClick(3,mLoginUser_id,null);
        });
        setMessageBoardlistAdapter();
        setSmartRefreshLayout();
    }

    @SuppressLint("RestrictedApi")
    private void setSmartRefreshLayout(){
        // Pull-to-refresh is turned off, so only load-more at the bottom triggers fetches.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            // Stops paging when nothing is loaded yet or every row is already held; for example,
            // with mTotal 23 and 20 rows loaded, page 3 is requested, and at 23 rows the footer
            // shows no more data.
            if(mCommentList==null||mCommentList.size()>=mTotal){
                smartRefreshLayout.finishLoadMore().getRefreshFooter().setNoMoreData(true);
            }else {
                mPage+=1;
                getMessageBoardlist(false);
            }
        });
    }

    @Override
    protected void initData() {
        // Resets to the first page so setCommentData treats the response as a fresh list.
        mPage = 1;
        getMessageBoardlist(false);
    }

    private void getMessageBoardlist(boolean isShow) {
        // Always asks for 10 rows per page, the same size setCommentData uses to judge whether
        // another page may exist.
        BookCityHttpClient.getInstance().getCommentFindBookComment(mContext,getComp(), this, isShow, mBookId + "", mPage, 10, 2,2,"0","",1,"");
    }

    private void setMessageBoardlistAdapter() {
        RecyclerViewComment.setLayoutManager(new LinearLayoutManager(getContext()));
        if (messagBoardAdapter == null) {
            // Created empty; rows are supplied later through setNewData once a page has loaded.
            messagBoardAdapter = new BookNestLeaveCommentQuickAdapter(R.layout.booknest_paragraph_message_board_item, null,this,"-1");
        }
        RecyclerViewComment.setAdapter(messagBoardAdapter);
    }

    @Override
    public void onSuccessful(Object data, int flag, Map params) {
        // Any response releases the more-replies guard, whichever request it answers.
        isClick = false;
        // Ends the load-more footer animation; checked for null because the bound view may already
        // be cleared when a response arrives.
        if(smartRefreshLayout!=null){
            smartRefreshLayout.closeHeaderOrFooter();
        }
        switch (flag) {
            // After a comment is posted, the list reloads from page 1 so the new comment appears;
            // setCommentData then clears the old rows.
            case 30017:
                ToastUtil.showMessage("发布成功~");
                mPage = 1;
                getMessageBoardlist(false);
                break;
            case 30019:
                setCommentData((BookNestDynamicListBean) data);
                break;
            case 20010:
                ToastUtil.showMessage("删除成功~");
                mPage = 1;
                getMessageBoardlist(false);
                break;
            case 20007:
                setLikeData(params);
                break;
            // Follow-state change: the new status string is parsed to an int and written into
            // every top-level and child row by that user, so all follow buttons for one author
            // agree.
            case 20008:
                if(params!=null){
                    String status = (String) data;
                    int userId = (int) params.get("user_id");
                    boolean isChild = (boolean) params.get("isChild");
                    for (BookNestDynamicListBean.RowsBean rowsBean:mCommentList
                         ) {
                        if(rowsBean.getUser_id()==userId){
                            rowsBean.getUserInfo().setIs_follow(Integer.parseInt(status));
                        }
                        for (BookNestDynamicListBean.RowsBean rowsBean1:rowsBean.getChildren()
                        ) {
                            if(rowsBean1.getUser_id()==userId){
                                rowsBean1.getUserInfo().setIs_follow(Integer.parseInt(status));
                            }
                        }
                    }
                    messagBoardAdapter.setNewData(mCommentList);
                    messagBoardAdapter.notifyDataSetChanged();
                }
                break;
            // More replies for the row at outPos: they are appended to its children, and its child
            // page is advanced so the next openMoreReply call fetches the following page. Its
            // count and has-more flag are then taken from the response.
            case 20009:
                BookNestDynamicListBean bookNestDynamicListBean = (BookNestDynamicListBean) data;
                List<BookNestDynamicListBean.RowsBean> rowsBeans = bookNestDynamicListBean.getRows();
                if(params!=null){
                    int outPos = (int) params.get("outPos");
                    List<BookNestDynamicListBean.RowsBean> childs = mCommentList.get(outPos).getChildren();
                    childs.addAll(rowsBeans);
                    mCommentList.get(outPos).setChildren(childs);
                    int page = mCommentList.get(outPos).getChildPage();
                    mCommentList.get(outPos).setChildPage(page+1);
                    mCommentList.get(outPos).setNum(bookNestDynamicListBean.getNum());
                    mCommentList.get(outPos).setIs_more(bookNestDynamicListBean.isIs_more());
                    messagBoardAdapter.setNewData(mCommentList);
                    messagBoardAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    //有无评论
    private void setCommentData(BookNestDynamicListBean bookNestDynamicListBean) {
        mTotal = bookNestDynamicListBean.getTotal();
        // A full page of 10 rows means more may exist; a shorter page turns load-more off. For
        // example, 7 rows disables it.
        if(bookNestDynamicListBean.getRows()!=null&&bookNestDynamicListBean.getRows().size()==10){
            smartRefreshLayout.setEnableLoadMore(true);
        }else {
            smartRefreshLayout.setEnableLoadMore(false);
        }
        // Visibility follows the overall total, not the size of this page, so an empty later page
        // still keeps the list visible.
        if (mTotal>0) {
            RecyclerViewComment.setVisibility(View.VISIBLE);
            linearLayoutCommentEmpty.setVisibility(View.GONE);
        } else {
            linearLayoutCommentEmpty.setVisibility(View.VISIBLE);
            RecyclerViewComment.setVisibility(View.GONE);
        }
        // The first response's list is adopted directly. Later, page 1 clears it so a reload
        // replaces the rows, and any other page appends to it.
        if(mCommentList==null){
            mCommentList = bookNestDynamicListBean.getRows();
        }else {
            if(mPage==1){
                mCommentList.clear();
            }
            mCommentList.addAll(bookNestDynamicListBean.getRows());
        }
        messagBoardAdapter.setNewData(mCommentList);
        messagBoardAdapter.notifyDataSetChanged();
        // Runs after every load, so click ids and the listener are set again each time.
        setCommentItemListener();
    }

    private void setCommentItemListener() {
        messagBoardAdapter.addChildClickViewIds(R.id.button_add_follow, R.id.textView_userName, R.id.circleImageView_headPicture, R.id.Individual_medal, R.id.comment_like_tv, R.id.comment_num_tv);
        messagBoardAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            // The position indexes mCommentList directly, since that is the list the adapter was
            // given.
            BookNestDynamicListBean.RowsBean rowsBean = mCommentList.get(position);
            switch (view.getId()) {
                case R.id.button_add_follow:
                    // An is_follow of 0 starts a follow through the login check; any other value
                    // asks the user to confirm unfollowing.
                    if(rowsBean.getUserInfo().getIs_follow()==0){
                        setLoginClick(2,rowsBean.getUser_id(),null);
                    }else {
                        //弹窗取消关注
                        showDialog(rowsBean.getUser_id());
                    }
                    break;
                case R.id.Individual_medal:
                    //勋章
                    startActivity(new Intent(getContext(), MyMedalActivity.class));
                    break;
                case R.id.textView_userName:
                case R.id.circleImageView_headPicture:
                    //to个人
                    setLoginClick(1,rowsBean.getUser_id(),null);
                    break;
                case R.id.comment_like_tv:
                    //to点赞
                    if(rowsBean.isIs_like()){
                        return;
                    }
                    BookNestHttpClient.getInstance().setCommentLike(getContext(),listCompositeDisposable,this,rowsBean.getId()+"",0,"",position,rowsBean.getTotal_like_num(),-1);
                    break;
                case R.id.comment_num_tv:
                    //to评论
                    rowsBean.setChildPos(-1);
                    setLoginClick(3,mLoginUser_id,rowsBean);
                    break;
            }
        });
    }

    /**
     * The dialog is reused, but its listener is replaced on every call so the confirm button acts
     * on the user id passed this time.
     */
    private void showDialog(int userid) {
        if(mUserUnfollowDialog==null){
            mUserUnfollowDialog = new UserUnfollowDialog(mContext);
        }
        mUserUnfollowDialog.setDialogListener(new UserUnfollowDialog.DialogListener() {
            @Override
            public void left() {
                mUserUnfollowDialog.dismiss();
            }
            @Override
            public void right() {
                BookNestHttpClient.getInstance().setFollowChange(getContext(),getComp(),AudioBookCommonListFragment.this,userid+"", 2,false);
                mUserUnfollowDialog.dismiss();
            }
            @Override
            public void close() {
                mUserUnfollowDialog.dismiss();
            }
        });
        mUserUnfollowDialog.show();
    }

    /**
     * Stores the requested action first so it survives a trip to the login screen, then either
     * runs it or opens login.
     */
    private void setLoginClick(int type,int id,BookNestDynamicListBean.RowsBean rowsBean) {
        this.mLoginType = type;
        this.mLoginUser_id = id;
        this.mLoginRowsBean = rowsBean;
        if (UserUtils.isLogin()) {
            switch (mLoginType){
                case 1:
                    //to个人
                    if(mLoginUser_id==0){
                        return;
                    }
                    Intent intent = new Intent(getContext(),UserSocialUpdatesActivity.class);
                    intent.putExtra("userId", mLoginUser_id);
                    startActivity(intent);
                    break;
                case 2:
                    toFollow();
                    break;
                case 3:
                    setPopView(mLoginRowsBean);
                    break;
            }
        } else {
            // Login for a follow or a comment carries a marker that refreshEvent matches to resume
            // the action; a profile tap carries none and is not resumed.
            Intent intent = new Intent(getActivity(), FlashLoginActivity.class);
            if(mLoginType==2){
                intent.putExtra("login_event_from", 100002);
            }else if(mLoginType==3){
                intent.putExtra("login_event_from", 100001);
            }
            startActivity(intent);
        }
    }

    //关注
    private void toFollow(){
        // Reads the stored user id, so it works both when called directly and when resumed after
        // login.
        BookNestHttpClient.getInstance().setFollowChange(getContext(), listCompositeDisposable,this,mLoginUser_id+"", 2,true);
    }

    //弹窗评论
    private void setPopView(BookNestDynamicListBean.RowsBean rowsBean) {
        // The popup is built once, and its send listener reads the target row back from the popup
        // data's ext field, so one listener serves every row and the top-level case.
        if (mCommentPop == null) {
            mCommentPop = new Pop(getActivity(), this);
            mCommentPop.setSendClickListener((pop, data, inoutString) -> {
                issueComment((BookNestDynamicListBean.RowsBean) data.getExt(), inoutString);
                mCommentPop.dismiss();
            });
        }
        mCommentPop.cleanInputText();
        // A null row gives an empty id and name and a null ext, which makes issueComment post a
        // top-level comment on the book.
        mCommentPop.show(new Pop.Data(rowsBean != null ? rowsBean.getId()+"" : "",rowsBean != null && rowsBean.getUserInfo() != null ? rowsBean.getUserInfo().getNickname() : "", rowsBean==null?null:rowsBean));
    }

    //点赞
    private void setLikeData(Map params) {
        // An outer position of -1 means position indexes a top-level row; otherwise it indexes a
        // child inside the row at outPos. The count is raised locally, for example from 4 to 5,
        // without reloading. Without params, the list reloads from page 1.
        ToastUtil.showMessage("点赞成功");
        if(params!=null){
            int childPos = (int) params.get("position");
            int pos = (int) params.get("outPos");
            int likeNum = (int) params.get("likeNum");
            if(pos==-1){
                mCommentList.get(childPos).setIs_like(true);
                mCommentList.get(childPos).setTotal_like_num(likeNum+1);
            }else {
                mCommentList.get(pos).getChildren().get(childPos).setIs_like(true);
                mCommentList.get(pos).getChildren().get(childPos).setTotal_like_num(likeNum+1);
            }
            messagBoardAdapter.setNewData(mCommentList);
            messagBoardAdapter.notifyDataSetChanged();
        }else {
            mPage = 1;
            getMessageBoardlist(false);
        }
    }

    //发表评论
    private void issueComment(BookNestDynamicListBean.RowsBean bean, String inoutString) {
        SaveBookCommentRequestBean saveBookCommentRequestBean = new SaveBookCommentRequestBean();
        int total_comment_num = 0;
        saveBookCommentRequestBean.setContent(inoutString);
        // A reply takes its book id, book name and parent id from the target row; a top-level
        // comment uses the book id and title from the arguments.
        if (bean != null) {
            saveBookCommentRequestBean.setBook_id(bean.getBook_id() + "");
            saveBookCommentRequestBean.setBook_name(bean.getBookInfo()==null?"":bean.getBookInfo().getBook_title());
            // Rows of comment_type 1 also carry content and paragraph fields, which are copied
            // onto the reply.
            if (bean.getComment_type() == 1) {
                saveBookCommentRequestBean.setContent_id(bean.getContent_id() + "");
                saveBookCommentRequestBean.setContent_name(bean.getContent());
                saveBookCommentRequestBean.setParagraph(bean.getParagraph());
                saveBookCommentRequestBean.setParagraph_index(bean.getParagraph_index() + "");
            }
            saveBookCommentRequestBean.setParent_id(bean.getId() + "");
            saveBookCommentRequestBean.setIs_book_comment(1);
            // Stays 0 for a top-level comment; for a reply it is the parent row's current comment
            // count, passed along with the request.
            total_comment_num = bean.getTotal_comment_num();
        } else {
            saveBookCommentRequestBean.setBook_id(mBookId);
            saveBookCommentRequestBean.setBook_name(mBookTitle);
            saveBookCommentRequestBean.setIs_book_comment(1);
        }
        BookCityHttpClient.getInstance().saveBookComment(mContext,getComp(), this, saveBookCommentRequestBean, 0, total_comment_num);
    }

    @Override
    public void setOutLike(BookNestPargraphBean.RowsBean rowsBean2, BookNestDynamicListBean.RowsBean rowsBean1, int childPos) {

    }

    @Override
    public void setFollow(int status ,int user_id) {
        // Same rule as the follow button: status 0 follows, anything else asks to confirm
        // unfollowing.
        if (status == 0) {
            setLoginClick(2,user_id,null);
        }else {
            showDialog(user_id);
        }
    }

    @Override
    public void setHeadView(int id) {

    }

    @Override
    public void setReply(BookNestDynamicListBean.RowsBean rowsBean, int childPos) {
        // The child index is stored on the row, which travels to the popup as its ext data and
        // then into issueComment.
        rowsBean.setChildPos(childPos);
        setLoginClick(3,mLoginUser_id,rowsBean);
    }

    @Override
    public void setLike(BookNestDynamicListBean.RowsBean rowsBean, int childPos) {
        // Already-liked replies are ignored. indexOf returns -1 when the row is no longer in
        // mCommentList, for example after a reload replaced it, so nothing is sent.
        if(rowsBean.getChildren().get(childPos).isIs_like()){
            return;
        }
        int pos = mCommentList.indexOf(rowsBean);
        if(pos==-1){
            return;
        }
        BookNestHttpClient.getInstance().setCommentLike(getContext(),listCompositeDisposable,this,rowsBean.getChildren().get(childPos).getId()+"",0,"",childPos,rowsBean.getChildren().get(childPos).getTotal_like_num(),pos);
    }

    @Override
    public void openMoreReply(BookNestDynamicListBean.RowsBean rowsBean) {
        // Requests the row's next child page, 10 replies at a time, along with its position so the
        // response can be appended to the right row; isClick blocks repeats until a response
        // arrives.
        int pos = mCommentList.indexOf(rowsBean);
        if(pos==-1||isClick){
            return;
        }
        BookNestHttpClient.getInstance().getReplyList(getContext(),listCompositeDisposable,this,2,rowsBean.getChildPage(),10,rowsBean.getId()+"",pos,-1);
        isClick = true;
    }

    /**
     * Delivered on the main thread, and only successful logins act; the markers match those set in
     * setLoginClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(EventLoginBean event) {
        if (event.islogin) {
            switch (event.eventFrom) {
                case 100001:
                    setPopView(mLoginRowsBean);
                    break;
                case 100002:
                    toFollow();
                    break;
            }
        }
    }

    @Override
    public void setOutDelView(View view, String commentId) {
        // Top-level and child comments use the same delete popup.
        showPopWindows(view,commentId);
    }

    @Override
    public void setDelView(View view, String commentId) {
        showPopWindows(view,commentId);
    }

    //删除弹窗
    private void showPopWindows(View view,String commentId) {
        // 利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View mpopView = inflater.inflate(R.layout.main_del_pop_layout, null);
        // The window is sized to its content and made focusable so it can take input.
        PopupWindow mPopWindow = new PopupWindow(mpopView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow的背景
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Measuring with zero specs, which are unspecified, gives the popup's natural size before
        // it is shown, so it can be placed above the anchor.
        mpopView.measure(0, 0);
        int density = mpopView.getMeasuredWidth();
        int measuredHeight = mpopView.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centres the popup horizontally over the anchor and puts its bottom at the anchor's top
        // edge. For example, with the anchor at x 300 and width 100 and the popup 80 wide, the
        // popup's x is 310.
        mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0] + view.getWidth() / 2 - density/2, location[1] - measuredHeight);
        mPopWindow.update();
        String tag = (String) view.getTag();
        mpopView.findViewById(R.id.imageView_delComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete popup only opens the confirmation dialog; nothing is deleted until
                // the user confirms.
                showDeleteDialog(commentId);
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });
    }

    private void showDeleteDialog(String commentId) {
        // The texts are set once, with the left button as the confirm choice.
        if (deleteDialog == null) {
            deleteDialog = new DoubleSelectDialog(mContext);
            deleteDialog.setDialogContent("确定删除评论？");
            deleteDialog.setDialogLeft("确定");
            deleteDialog.setDialogRight("取消");
        }
        // The listener is replaced on every call so confirming deletes the comment id passed this
        // time.
        deleteDialog.setDialogListener(new DoubleSelectDialog.DialogListener() {
            @Override
            public void left() {
                BookNestHttpClient.getInstance().deleteComment(getContext(),listCompositeDisposable,AudioBookCommonListFragment.this,commentId);
                deleteDialog.dismiss();
            }

            @Override
            public void right() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView so the destroyed fragment stops
        // receiving login events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audiobook_commonlist_fragment;
    }

}
