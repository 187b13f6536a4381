/*
 * Shows the comments on one book paragraph in a full-screen dialog, and lets the reader like,
 * follow, reply to and delete them. The book id, chapter content id, paragraph index and paragraph
 * text arrive as arguments. onViewCreated binds the views, attaches the adapter and loads page 1
 * of the comment list. Network calls get this fragment as their listener, and onSuccessful or
 * onFail sort the results by request code. Each branch either patches rows in mCommentList or
 * reloads the list, then pushes it to the adapter. Actions that need an account go through
 * setLoginClick, and all requests share one disposable container that onDestroyView disposes.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.CommentFindBookCommentRequest;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.SaveBookCommentRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.BookNestHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.ksgb.fastread.commonlib.network.SubscriberListener;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.booknest.BookNestLeaveCommentQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseFragment;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookCommentBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.BookCommentEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.EmptyLayout;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop;
import com.renmelio.bookclub.fastread.doudou.module.activity.MyMedalActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserSocialUpdatesActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.dialog.UserUnfollowDialog;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestPargraphBean;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, network result listener and row-action callback, because the
 * adapter is built with this fragment. View taps, server results and adapter row actions therefore
 * all arrive in the methods below.
 */
public class BookReaderCommentFragment extends BaseFragment implements View.OnClickListener,SubscriberListener,HomeContract.CommentReplyView {

    private SuperTextView commentInput;
    private TextView paragraphComment;
    private FrameLayout readerCommentRoot;
    private RecyclerView recycleView;
    private Pop mCommentPop;
    /**
     * Size of the single page requested. mPage is only ever set to 1 in this class, so the dialog
     * shows at most the first 100 comments.
     */
    private int mPageSize = 100;
    private int mPage = 1;
    private TextView commentCount;
    private EmptyLayout emptyLayout;
    private ImageView closeComment;
    private BookNestLeaveCommentQuickAdapter dynamicAdapter;
    /**
     * Rows currently shown. Each list load replaces the whole list, and it is handed to the
     * adapter with setNewData, so item-click positions index it directly.
     */
    private List<BookNestDynamicListBean.RowsBean> mCommentList = new ArrayList<>();
    /**
     * Created lazily by getComp. The first list load in onViewCreated creates it, so later calls
     * that pass the field directly get a live container until onDestroyView sets it to null.
     */
    private DisposableContainer listCompositeDisposable;
    /**
     * Template row for a new top-level paragraph comment, reused each time the input box is
     * tapped.
     */
    private BookNestDynamicListBean.RowsBean mBookParagraphBean;
    private UserUnfollowDialog mUserUnfollowDialog;
    private String bookId,content_id,paragraph_index,paragraph;
    private int mTotal;
    /**
     * Guards openMoreReply so only one reply-page request runs at a time. Only the reply-page
     * success or failure callback (request code 20009) clears it.
     */
    private boolean isClick;//是否点过了
    private int mLoginType;//点击类型 1头像点击 2关注 3回复评论
    /**
     * Together with mLoginType and mLoginRowsBean, holds the last action passed to setLoginClick.
     * Reply calls pass this field back in unchanged, so it keeps the user id of the previous
     * action.
     */
    private int mLoginUser_id;
    private BookNestDynamicListBean.RowsBean mLoginRowsBean;
    /**
     * Argument keys that onViewCreated reads; all four values are read as strings.
     */
    public static String BOOK_ID = "book_id";
    public static String CONTENT_ID = "content_id";
    public static String PARAGRAPH_INDEX = "paragraph_index";
    public static String PARAGRAPH = "paragraph";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setSoftInputMode(512);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reader_comment_dialog, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to fill the screen. This happens in onStart, after
        // onCreateDialog has built the window.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be non-null, because all four values are read from it without a check.
        bookId = getArguments().getString(BOOK_ID);
        content_id = getArguments().getString(CONTENT_ID);
        paragraph_index = getArguments().getString(PARAGRAPH_INDEX);
        paragraph= getArguments().getString(PARAGRAPH);

        initView(view);
        paragraphComment.setText(paragraph);
        setMessageBoardlistAdapter();
        getData();
    }

    private void  initView(View view){
        paragraphComment = view.findViewById(R.id.paragraph_comment);
        recycleView = view.findViewById(R.id.composite_list);
        commentCount = view.findViewById(R.id.comment_count);
        emptyLayout = view.findViewById(R.id.empty_layout);
        closeComment = view.findViewById(R.id.close_comment);
        readerCommentRoot = view.findViewById(R.id.reader_comment_root);
        commentInput = view.findViewById(R.id.comment_input);
        commentInput.setOnClickListener(this);
        readerCommentRoot.setOnClickListener(this);
        closeComment.setOnClickListener(this);
    }

    private void getData(){
        // Always restarts from page 1 before requesting.
        mPage = 1;
        getCommentlist();
    }

    private void setMessageBoardlistAdapter() {
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built once and takes this fragment as its row-action callback; later
        // loads only swap its data.
        if(dynamicAdapter == null){
            dynamicAdapter = new BookNestLeaveCommentQuickAdapter(R.layout.booknest_paragraph_message_board_item, null,this,"-1");
        }
        recycleView.setAdapter(dynamicAdapter);
    }

    /**
     * Builds the paragraph-comment query from the arguments plus fixed values and the current page
     * and size. comment_type is "1", the value issueComment treats as a paragraph comment;
     * is_book_comment is "0" and child_num is "2". onSuccessful's list branch then renders the
     * response.
     */
    private void  getCommentlist(){
        CommentFindBookCommentRequest requestBean = new CommentFindBookCommentRequest();
        requestBean.setBook_id(bookId);
        requestBean.setChild_num("2");
        requestBean.setContent_id(content_id);
        requestBean.setComment_type("1");
        requestBean.setParagraph_index(paragraph_index);
        requestBean.setPageNum(mPage + "");
        requestBean.setPageSize(mPageSize + "");
        requestBean.setIs_book_comment("0");
        BookCityHttpClient.getInstance().getReaderCommentFindBookComment(mContext,getComp(), this, requestBean);
    }


    /**
     * Sorts results by request code. Most branches either patch rows in mCommentList and push it
     * to the adapter again, or reload page 1 when the change can't be patched locally.
     */
    @Override
    public void onSuccessful(Object object, int requestCode, Map map) {
        // Only the reply-page response ends the pending "more replies" request.
        if (requestCode == 20009) isClick = false;
        switch (requestCode) {
            case 30019://列表数据
                setCommentData((BookNestDynamicListBean)object);
                break;
            case 20010://删除完毕刷新列表
                ToastUtil.showMessage("删除成功~");
                // After a delete, other screens are told through RefreshEvent and a
                // BookCommentEvent carrying this book and chapter. The list then reloads from page
                // 1, so the count and rows match the server.
                EventBus.getDefault().post(RefreshEvent.REFRESH_PARAGRAPHLIST);
                BookCommentBean bean = new BookCommentBean();
                bean.book_id = bookId;
                bean.content_id = content_id;
                EventBus.getDefault().post(new BookCommentEvent(true,false,bean));
                mPage = 1;
                getCommentlist();
                break;
            case 20007://点赞成功
                setLikeData(map);
                break;
            case 20008://关注成功 isChild：是否为子评论；按值，刷新列表
                if (map != null) {
                    // object holds the new follow state as a numeric string. map carries the user
                    // id and whether the tap came from a child comment.
                    String isFollow = (String) object;
                    int userId = (int) map.get("user_id");
                    boolean isChild = (boolean) map.get("isChild");
                    // Child rows are not scanned, so a follow made from a reply reloads the whole
                    // list. A top-level follow updates every top-level row by that user; for
                    // example, two comments by user 42 both change.
                    if (isChild) {
                        mPage = 1;
                        getCommentlist();
                    } else {
                        for (BookNestDynamicListBean.RowsBean item : mCommentList) {
                            if (item.getUser_id() == userId) {
                                item.getUserInfo().setIs_follow(Integer.parseInt(isFollow));
                            }
                        }
                        dynamicAdapter.setNewData(mCommentList);
                        dynamicAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 20009://子评论列表
                BookNestDynamicListBean childBean = (BookNestDynamicListBean) object;
                List<BookNestDynamicListBean.RowsBean> mChildCommentList = childBean.getRows();
                if (map != null) {
                    int outPos = (int) map.get("outPos");
                    // outPos is the index openMoreReply captured, so this assumes mCommentList has
                    // not been replaced since that request was sent. New replies are appended
                    // after those already loaded.
                    List<BookNestDynamicListBean.RowsBean> list = mCommentList.get(outPos).getChildren();
                    list.addAll(mChildCommentList);
                    mCommentList.get(outPos).setChildren(list);
                    int childPage = mCommentList.get(outPos).getChildPage();
                    // Moves on to the next reply page: an unset page of 0 jumps to 2, and page 3
                    // becomes 4.
                    mCommentList.get(outPos).setChildPage(childPage == 0 ? 1 + 1 : childPage + 1);
                    // The server's reply count and more-available flag replace the old values on
                    // the row.
                    mCommentList.get(outPos).setNum(childBean.getNum());
                    mCommentList.get(outPos).setIs_more(childBean.isIs_more());
                    dynamicAdapter.setNewData(mCommentList);
                    dynamicAdapter.notifyDataSetChanged();
                }
                break;
            case 30017://回复成功,内容评论列表,成功后刷新列表
                ToastUtil.showMessage("发布成功~");
                EventBus.getDefault().post(RefreshEvent.REFRESH_PARAGRAPHLIST);
                // the reader refreshes this chapter's paragraph badges on BookCommentEvent, as after a delete
                BookCommentBean posted = new BookCommentBean();
                posted.book_id = bookId;
                posted.content_id = content_id;
                EventBus.getDefault().post(new BookCommentEvent(true,false,posted));
                mPage = 1;
                getCommentlist();
                break;
        }
    }

    /**
     * Marks the liked row locally instead of reloading. An outPos of -1 means a top-level comment
     * at position; otherwise position indexes the children of the comment at outPos. The count
     * shown is the sent likeNum plus one, so 5 becomes 6. With no map, it falls back to reloading
     * page 1.
     */
    private void setLikeData(Map map) {
        ToastUtil.showMessage("点赞成功");
        if (map != null) {
            int position = (int) map.get("position");
            int outPos = (int) map.get("outPos");
            int tap = (int) map.get("likeNum");
            if(outPos == -1){
                mCommentList.get(position).setIs_like(true);
                mCommentList.get(position).setTotal_like_num(tap + 1);
            }else{
                mCommentList.get(outPos).getChildren().get(position).setIs_like(true);
                mCommentList.get(outPos).getChildren().get(position).setTotal_like_num(tap + 1);
            }
            dynamicAdapter.setNewData(mCommentList);
            dynamicAdapter.notifyDataSetChanged();
        } else {
            mPage = 1;
            getCommentlist();
        }
    }

    /**
     * Replaces mCommentList with the response rows and sets the empty layout's status by whether
     * any rows came back. The header shows the server total, not the row count, so a total of 130
     * with 100 rows shows 130. It then binds the item listeners again.
     */
    private void setCommentData(BookNestDynamicListBean bean) {
        mTotal = bean.getTotal();
        mCommentList = bean.getRows();
        if (mCommentList != null && mCommentList.size() > 0) {
            emptyLayout.setEmptyStatus(4);
            commentCount.setText(mTotal + "条段评");
        } else {
            emptyLayout.setEmptyStatus(3);
            commentCount.setText("0条段评");
        }
        dynamicAdapter.setNewData(mCommentList);
        dynamicAdapter.notifyDataSetChanged();
        setCommentItemListener();
    }

    /**
     * Called after every list load. Adapter positions index mCommentList, which the adapter was
     * just given.
     */
    private void setCommentItemListener() {
        dynamicAdapter.addChildClickViewIds(R.id.button_add_follow, R.id.textView_userName,R.id.circleImageView_headPicture,R.id.Individual_medal, R.id.comment_like_tv, R.id.comment_num_tv);
        dynamicAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                BookNestDynamicListBean.RowsBean item = mCommentList.get(position);
                switch (view.getId()) {
                    case R.id.Individual_medal://专属勋章
                        startActivity(new Intent(getContext(),MyMedalActivity.class));
                        break;
                    case R.id.button_add_follow://关注
                        // A follow state of 0 means not followed, so the tap follows directly
                        // through the login check. Otherwise it asks for unfollow confirmation in
                        // a dialog.
                        if (item.getUserInfo().getIs_follow() == 0) {
                            setLoginClick(2,item.getUser_id(),null);
                        } else {
                            showDialog(item.getUser_id());
                        }
                        break;
                    case R.id.circleImageView_headPicture:
                    case R.id.textView_userName:
                        setLoginClick(1,item.getUser_id(),null);
                        break;
                    case R.id.comment_like_tv://点赞
                        // Taps on a row already liked are ignored. The trailing -1 marks a
                        // top-level comment, so setLikeData patches position directly.
                        if (!item.isIs_like()) {
                            BookNestHttpClient.getInstance().setCommentLike(getContext(), listCompositeDisposable, BookReaderCommentFragment.this, item.getId() + "", 0, "", position,item.getTotal_like_num(),-1);
                        }
                        break;
                    case R.id.comment_num_tv://回复
                        // A childPos of -1 marks a reply to the top-level comment itself; setReply
                        // stores the index of the child instead.
                        item.setChildPos(-1);
                        setLoginClick(3,mLoginUser_id,item);
                        break;
                }

            }
        });
    }

    /**
     * The unfollow dialog is reused, but its listener is replaced on each show, so right()
     * unfollows the user from the latest tap.
     */
    private void showDialog(int user_id){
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
                BookNestHttpClient.getInstance().setFollowChange(getContext(),getComp(), BookReaderCommentFragment.this, user_id + "",2, false);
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
     * The input popup is built once, and its send listener reads the target row back from the Data
     * extra, so each show must pass the current bean. A null bean gives an empty id and nickname.
     */
    private void setPopView(BookNestDynamicListBean.RowsBean bean) {
        if (mCommentPop == null) {
            mCommentPop = new Pop<BookNestDynamicListBean.RowsBean>(getActivity(), this);
            mCommentPop.setSendClickListener(new Pop.SendClickListener() {
                @Override
                public void onClick(Pop pop, Pop.Data data, String content) {
                    issueComment((BookNestDynamicListBean.RowsBean) data.getExt(),content);
                    mCommentPop.dismiss();
                }
            });
        }

        //每次弹起都清除输入内容
        mCommentPop.cleanInputText();
        mCommentPop.show(new Pop.Data<BookNestDynamicListBean.RowsBean>(null == bean ? "" : bean.getId()+"", null == bean || bean.getUserInfo() == null ? "" : bean.getUserInfo().getNickname(),
                null == bean ? null : bean));
    }

    /**
     * Like failures whose errorCode is 0 are still applied locally through setLikeData; for this
     * code, map must be non-null and carry errorCode. Other failures leave the view unchanged.
     */
    @Override
    public void onFail(String msg, int requestCode, Map map) {
        if (requestCode == 20009) isClick = false;
        switch (requestCode){
            case 20007:
                int errorCode = (int) map.get("errorCode");
                if(errorCode == 0){
                    setLikeData(map);
                }
                break;
        }
    }

    /**
     * 发布
     */
    private void issueComment(BookNestDynamicListBean.RowsBean bean, String load){
        SaveBookCommentRequestBean requestBean = new SaveBookCommentRequestBean();
        requestBean.setContent(load);
        int childNum;
        if(bean != null){
            requestBean.setBook_id(bean.getBook_id() + "");
            requestBean.setBook_name(bean.getBookInfo() != null ? bean.getBookInfo().getBook_title() : "");
            if(bean.getComment_type() == 1){//是否是段评 是的话，就要传入段评的字段 否则，不传
                requestBean.setContent_id(bean.getContent_id() + "");
                requestBean.setParagraph(bean.getParagraph());
                requestBean.setParagraph_index(bean.getParagraph_index() + "");
            }
            requestBean.setParent_id( bean.getId()+"");
            requestBean.setIs_book_comment(0);
            childNum = bean.getTotal_comment_num();
        }else{
            childNum = 0;
        }
        BookCityHttpClient.getInstance().saveBookComment(mContext, getComp(),this, requestBean,-1,childNum);
    }


    /**
     * Creates the shared container on first use. After onDestroyView sets it to null, the next
     * call makes a fresh one.
     */
    public DisposableContainer getComp() {
        if(listCompositeDisposable == null){
            listCompositeDisposable = new io.reactivex.internal.disposables.ListCompositeDisposable();
        }
        return listCompositeDisposable;
    }

    @Override
    public void onDestroyView() {
        // Disposes pending requests along with the view. isClick is also cleared, so a recreated
        // view can load replies again.
        if (listCompositeDisposable instanceof Disposable) {
            ((Disposable) listCompositeDisposable).dispose();
        }
        listCompositeDisposable = null;
        isClick = false;
        super.onDestroyView();
    }


    @Override
    public void setHeadView(int user_id) {
        setLoginClick(1,user_id,null);
    }

    @Override
    public void setOutLike(BookNestPargraphBean.RowsBean data, BookNestDynamicListBean.RowsBean bean, int inPos) {

    }

    @Override
    public void setLike(BookNestDynamicListBean.RowsBean bean, int inPos) {
        // Skips replies already liked and rows no longer in mCommentList. The parent's index is
        // sent as outPos, so setLikeData finds the reply at children[inPos].
        if(!bean.getChildren().get(inPos).isIs_like()&&mCommentList.indexOf(bean) != -1){
            BookNestHttpClient.getInstance().setCommentLike(getContext(), listCompositeDisposable , this, bean.getChildren().get(inPos).getId()+"", 0, "", inPos,bean.getChildren().get(inPos).getTotal_like_num(),mCommentList.indexOf(bean));
        }
    }
    @Override
    public void setFollow(int is_follow, int user_id) {
        if (is_follow == 0) {
            setLoginClick(2,user_id,null);
        } else {
            showDialog(user_id);
        }
    }
    @Override
    public void setReply(BookNestDynamicListBean.RowsBean bean, int inPos) {
        // Stores which reply is being answered before opening the input.
        bean.setChildPos(inPos);
        setLoginClick(3,mLoginUser_id,bean);
    }

    @Override
    public void openMoreReply(BookNestDynamicListBean.RowsBean bean) {
        // Runs only for a row still in the list and while no reply page is pending. It requests
        // page childPage with 10 replies per page and passes the row's index as outPos. isClick is
        // set after sending and cleared by the reply-page callbacks.
        if(mCommentList.indexOf(bean) != -1 && !isClick ){
            int childPage = bean.getChildPage();
            int pageSize = 10;
            int id = bean.getId();
            int pos = mCommentList.indexOf(bean);
            BookNestHttpClient.getInstance().getReplyList(getContext(),listCompositeDisposable, this,2, childPage, pageSize, id + "",mCommentList.indexOf(bean),-1);
            isClick = true;
        }
    }

    @Override
    public void setOutDelView(View inView, String commentId) {
        showPopWindows(inView,commentId);
    }

    @Override
    public void setDelView(View delView,String commentId) {
        showPopWindows(delView,commentId);
    }


    /**
     * Places a delete popup centred above the anchor, after measure(0,0) gives the popup its
     * natural size. For an anchor at x 100 and 40 wide with a 60-wide popup, x is 100+20-30 = 90.
     * At y 500 with a 40-high popup, y is 500-40-20 = 440, leaving a gap of half the popup's
     * height.
     */
    private void showPopWindows(View anchor,String commentId) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_del_pop_layout, null);
        // 创建 PopupWindow 对象
        PopupWindow mPopWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        rootView.measure(0,0);
        // 获取视图的宽度和高度
        int viewWidth = rootView.getMeasuredWidth();
        int viewHeight = rootView.getMeasuredHeight();
        // 获取锚点视图在屏幕上的位置
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // 水平居中于锚点视图，显示在其上方
        int targetX = x + (anchor.getWidth()/2) - (viewWidth / 2);
        int targetY = y - viewHeight- (viewHeight/2);
        mPopWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, targetX, targetY);
        mPopWindow.update();
        String dataID = (String) anchor.getTag();
        rootView.findViewById(R.id.imageView_delComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the delete for commentId and closes the popup at once; the list reloads
                // once the server answers.
                BookNestHttpClient.getInstance().deleteComment(getContext(),listCompositeDisposable,BookReaderCommentFragment.this, commentId);
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });
    }

    /**
     * Records the pending action, then runs it if logged in. Type 1 opens that user's profile when
     * the id is nonzero, 2 follows them, and 3 opens the reply input for bean. When logged out,
     * only a profile tap on a nonzero id that differs from the stored user id still opens the
     * profile; every other case opens the login screen.
     */
    private void setLoginClick(int type,int user_id,BookNestDynamicListBean.RowsBean bean){
        mLoginType = type;
        mLoginUser_id = user_id;
        mLoginRowsBean = bean;
        if(UserUtils.isLogin()){//已经登陆
            switch (mLoginType){
                case 1://去他人主页
                    if(mLoginUser_id != 0){
                        Intent intent = new Intent(getContext(), UserSocialUpdatesActivity.class);
                        intent.putExtra("userId",mLoginUser_id);
                        startActivity(intent);
                    }
                    break;
                case 2://关注
                    BookNestHttpClient.getInstance().setFollowChange(getContext(), listCompositeDisposable, this, mLoginUser_id + "", 2, true);
                    break;
                case 3://评论回复
                    setPopView(mLoginRowsBean);
                    break;
            }

        }else{//未登陆
            // User ids are compared as strings, so 42 becomes "42".
            if(mLoginType == 1 && !UserUtils.getUserId().equals(mLoginUser_id + "") && mLoginUser_id != 0){//跳用户详情
                Intent intent = new Intent(getContext(), UserSocialUpdatesActivity.class);
                intent.putExtra("userId",mLoginUser_id);
                startActivity(intent);
            }else{//跳登陆
                Intent loginIntent = new Intent(getContext(), FlashLoginActivity.class);
                startActivity(loginIntent);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comment_input:
                if(UserUtils.isLogin()){
                    if(mBookParagraphBean == null)
                        mBookParagraphBean =  new BookNestDynamicListBean.RowsBean();
                    mBookParagraphBean.setBook_id(bookId);
                    mBookParagraphBean.setContent_id(content_id);
                    mBookParagraphBean.setParagraph(paragraph);
                    // Throws NumberFormatException if the paragraph_index argument is not a
                    // decimal integer.
                    mBookParagraphBean.setParagraph_index(Integer.parseInt(paragraph_index));
                    mBookParagraphBean.setComment_type(1);
                }
                setLoginClick(3,mLoginUser_id,mBookParagraphBean);
                break;
            case R.id.close_comment:
                dismiss();
                break;
            case R.id.reader_comment_root:
                dismiss();
                break;
        }
    }
}
