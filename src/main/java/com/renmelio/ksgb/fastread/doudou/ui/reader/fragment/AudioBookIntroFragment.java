/*
 * Shows a book's introduction page: the description, a listing-time and disclaimer note,
 * recommended books, a row of reader avatars with a reader count, and a comment board. The book
 * detail comes in through the fragment arguments. initView builds the three lists and initData
 * fills them and starts the network requests. Every request answers through onSuccessful or onFail
 * with an integer request code, and those branches update mCommentList and the adapters. Comment
 * actions first go through setLoginClick, which records the pending action and then either runs it
 * or opens the login screen. EventBus refresh events reload the comment board.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.SaveBookCommentRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.BookNestHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.ReadBookHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.booknest.BookNestLeaveCommentQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadBookDetailsActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadCommentOnTheDetails;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop;
import com.renmelio.bookclub.fastread.doudou.module.activity.MyMedalActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserSocialUpdatesActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.dialog.UserUnfollowDialog;
import com.renmelio.ksgb.fastread.doudou.ui.user.utils.DateUtil;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.ksgb.fastread.format.NumberFormatter;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestPargraphBean;
import com.renmelio.ksgb.fastread.model.reader.BookDetailsReadPersonBean;
import com.renmelio.ksgb.fastread.model.reader.ReadBookDetailBean;
import com.renmelio.ksgb.fastread.widget.CollapsedTextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is handed to the comment adapter as its listener, so reply-row actions such as
 * liking a reply, replying, loading more replies and deleting arrive through the
 * HomeContract.CommentReplyView methods below. Network results come back through onSuccessful and
 * onFail, keyed by request code.
 */
public class AudioBookIntroFragment extends BaseFragment implements HomeContract.CommentReplyView {
    @BindView(R.id.NestedScrollView)
    NestedScrollView NestedScrollView;
    @BindView(R.id.RecyclerView_stillReading)
    RecyclerView RecyclerViewStillReading;
    @BindView(R.id.RecyclerViewReading_sum)
    RecyclerView RecyclerViewReadingSum;
    @BindView(R.id.RecyclerView_comment)
    RecyclerView RecyclerViewComment;
    @BindView(R.id.linearLayout_commentEmpty)
    TextView linearLayoutCommentEmpty;
    @BindView(R.id.textViewAddComment)
    TextView textViewAddComment;
    @BindView(R.id.textView_bookTips)
    TextView textViewBookTips;
    @BindView(R.id.book_desc)
    CollapsedTextView bookDesc;
    @BindView(R.id.TextView_Comment_on_the_details)
    TextView TextViewCommentOnTheDetails;

    private String mBookId;
    private String mBookIntro;
    private int mTotal;//评论总条数
    private int mRead_num;//阅读总人数
    /**
     * mLoginUser_id is also passed back in as the id for reply actions (type 3), so those calls
     * keep whatever id the previous action stored.
     */
    private int mLoginType, mLoginUser_id;//全局登录后点击标识1-查看头像，2-加关注，3-对父留言
    /**
     * Holds the comment being replied to for a type-3 action, or null when a new book comment is
     * being written; setPopView reads it.
     */
    private BookNestDynamicListBean.RowsBean mLoginRowsBean;
    /**
     * Stays null until the first comment-list response arrives. The like, reply and follow
     * handlers index into it with adapter positions, so it must stay the same list that was given
     * to messagBoardAdapter.
     */
    private List<BookNestDynamicListBean.RowsBean> mCommentList;
    /**
     * Starts as an empty list so that the reader-row binding can compare positions against its
     * size before any server data arrives. It is replaced by the server list in setBookReadData.
     */
    private List<BookDetailsReadPersonBean.ListBean> mReadList = new ArrayList<>();
    private ReadBookDetailBean bookDetail;
    BaseQuickAdapter<ReadBookDetailBean.RecommendBean, BaseViewHolder> ReadingAdapter;
    BaseQuickAdapter<BookDetailsReadPersonBean.ListBean, BaseViewHolder> bookReadAdapter;
    /**
     * Reset to 1 before every reload of the comment board, so each reload requests the first page
     * again.
     */
    private int mPage = 1;

    private BookNestLeaveCommentQuickAdapter messagBoardAdapter;

    private UserUnfollowDialog mUserUnfollowDialog;

    /**
     * Created lazily on the first reply or comment, then reused. Its input is cleared before each
     * show.
     */
    private Pop mCommentPop;

    /**
     * Blocks a second "more replies" request while one is in flight. Every success or failure
     * callback clears it.
     */
    private boolean isClick;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment instance when its view is recreated,
        // and EventBus throws if a subscriber registers twice. The check keeps registration single
        // until onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Creates the adapters that setReadingData, setCommentData and setBookReadData later fill.
     * Those methods assume this has already run.
     */
    @Override
    protected void initView() {
        setMessageBoardlistAdapter();

        //阅读还在读的其他人
        ReadingAdapter = new BaseQuickAdapter<ReadBookDetailBean.RecommendBean, BaseViewHolder>(R.layout.bookcity_item_vertical_book, null) {
            @Override
            protected void convert(BaseViewHolder helper, ReadBookDetailBean.RecommendBean item) {
                //加载封面
                GlideImageLoader.load(item.getCover_url(), ((ImageView) helper.getView(R.id.iv_book)));
                TextView book_name = (TextView) helper.findView(R.id.tv_book_name);
                TextView book_author = (TextView) helper.findView(R.id.tv_book_author);
                TextView book_desc = (TextView) helper.findView(R.id.tv_book_desc);
                TextView tv_book_type = (TextView) helper.findView(R.id.tv_book_type);
                TextView book_status_full = (TextView) helper.findView(R.id.tv_book_status_full);
                //书名
                book_name.setText(item.getBook_title());
                //简介
                book_desc.setText(item.getBook_intro());
                //作者
                book_author.setText(item.getAuthor_name());
                //分类
                tv_book_type.setText(item.getCategory().getShort_name());
                //全本

                if (item.getWriting_process() == 1) {
                    book_status_full.setText("完本");
                } else {
                    book_status_full.setText("连载");
                }
            }
        };
        RecyclerViewStillReading.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerViewStillReading.setAdapter(ReadingAdapter);

        //阅读总人数
        bookReadAdapter = new BaseQuickAdapter<BookDetailsReadPersonBean.ListBean, BaseViewHolder>(R.layout.read_book_intro_item, null) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, BookDetailsReadPersonBean.ListBean listBean) {
                TextView textReading = (TextView) baseViewHolder.findView(R.id.TextView_reading);
                GlideImageLoader.loadHeadImg(listBean.getHeadimgurl(), ((ImageView) baseViewHolder.getView(R.id.imageView_person)));

                // Only the final item shows the count label. For example, with 5 readers, position
                // 4 shows "N人在读" and positions 0 to 3 hide the label.
                if (baseViewHolder.getAdapterPosition() == mReadList.size() - 1) {
                    textReading.setVisibility(View.VISIBLE);
                    // The comparison is strict. A count of exactly 10000 goes to the plain branch
                    // as "10000人在读", and anything above it goes through NumberFormatter and gets a
                    // "w" suffix.
                    if (mRead_num > 10000) {
                        textReading.setText(NumberFormatter.getInstance().format(mRead_num) + "w人在读");
                    } else {
                        textReading.setText(mRead_num + "人在读");
                    }

                } else {
                    textReading.setVisibility(View.GONE);
                }
            }
        };

        // Reader avatars scroll horizontally, unlike the two vertical lists.
        LinearLayoutManager ms = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerViewReadingSum.setLayoutManager(ms);
        RecyclerViewReadingSum.setAdapter(bookReadAdapter);
    }

    //留言板
    private void setMessageBoardlistAdapter() {
        RecyclerViewComment.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created once and kept across view rebuilds. Only its RecyclerView binding
        // is redone.
        if (messagBoardAdapter == null) {
            messagBoardAdapter = new BookNestLeaveCommentQuickAdapter(R.layout.booknest_paragraph_message_board_item, null, this, "-1");
        }
        RecyclerViewComment.setAdapter(messagBoardAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.readbook_intro_fragment;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Expects the arguments to carry a serialized ReadBookDetailBean under "book_detail".
            // Everything below reads bookDetail.
            bookDetail = (ReadBookDetailBean) getArguments().getSerializable("book_detail");
            mBookId = bookDetail.getBook_info().getBook_id();
            mBookIntro = bookDetail.getBook_info().getBook_intro();
        }

        bookDesc.setText(mBookIntro);

        // With a provider company name, the tips show the listing time plus a disclaimer naming
        // that company; without one, only the listing time. If DateUtil cannot parse create_time,
        // the ParseException is printed and the tips text is left unchanged.
        if (!TextUtils.isEmpty(bookDetail.getChannel_info().getCompany_name())) {//公司名
            try {
                textViewBookTips.setText("上架时间：" + DateUtil.StringToDate(bookDetail.getBook_info().getCreate_time()) +
                        "\n免责声明：本书数字版权由" + bookDetail.getChannel_info().getCompany_name() + "提供，并由其授权示例文化传媒公司制作发布，若书中含有不良信息，请书友积极告知客服。");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {//上架时间
            try {
                textViewBookTips.setText("上架时间：" + DateUtil.StringToDate(bookDetail.getBook_info().getCreate_time()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //还在阅读
        setReadingData();

        //获取留言板列表
        mPage = 1;
        getMessageBoardlist(false);

        //获取阅读总人数
        ReadBookHttpClient.getInstance().getReadPerson(getContext(), getComp(), this, "" + mBookId, 0);
    }

    /**
     * Clicking the description does nothing here. The comment-details entry opens
     * ReadCommentOnTheDetails with this book's id and commentType 2.
     */
    @OnClick({R.id.book_desc, R.id.TextView_Comment_on_the_details})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.book_desc:
                break;
            case R.id.TextView_Comment_on_the_details://进入评论详情
                Intent intent = new Intent(getContext(), ReadCommentOnTheDetails.class);
                intent.putExtra("bookId", mBookId);
                intent.putExtra("commentType", 2);
                startActivity(intent);
                break;
        }
    }

    //获取留言板列表
    private void getMessageBoardlist(boolean isAddPage) {
        // Fetches the comment page for mBookId at mPage, with isAddPage forwarded to the client.
        // onSuccessful's 30019 branch treats the result as a BookNestDynamicListBean.
        BookCityHttpClient.getInstance().getCommentFindBookComment(mContext, getComp(), this, isAddPage, "" + mBookId, mPage, 2, 2, 2, "0", "", 0, "");
    }

    private void setReadingData() {
        // With a null or empty recommend list the adapter keeps its empty data, but the click
        // listener below is still attached.
        if (bookDetail.getRecommend() != null && bookDetail.getRecommend().size() > 0) {
            ReadingAdapter.setNewData(bookDetail.getRecommend());
        }

        //设置书籍点击事件的监听
        ReadingAdapter.addChildClickViewIds(R.id.book);
        ReadingAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                Intent intent = new Intent(getContext(), ReadBookDetailsActivity.class);
                intent.putExtra("BookId", bookDetail.getRecommend().get(position).getBook_id());
                intent.putExtra("bookType", bookDetail.getRecommend().get(position).getBook_type());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccessful(Object result, int request, Map ext) {
        // Clears the more-replies guard on any success, including responses to other requests.
        isClick = false;
        switch (request) {
            case 30019://成功获取评论列表
                setCommentData((BookNestDynamicListBean) result);

                break;
            case 20007://点赞
                setLikeData(ext);
                break;
            case 30017://发布评论或回复评论
                ToastUtil.showMessage("发布成功~");
                mPage = 1;
                getMessageBoardlist(false);
                break;
            case 60006://阅读人数
                setBookReadData((BookDetailsReadPersonBean) result);
                break;
            case 20009://获取更多回复
                BookNestDynamicListBean bean = (BookNestDynamicListBean) result;
                List<BookNestDynamicListBean.RowsBean> beanList = bean.getRows();
                if (ext != null) {
                    int outPos = (int) ext.get("outPos");
                    // ext "outPos" is the parent comment's index in mCommentList. The fetched
                    // replies are appended to that parent's existing children.
                    List<BookNestDynamicListBean.RowsBean> list = mCommentList.get(outPos).getChildren();
                    list.addAll(beanList);
                    mCommentList.get(outPos).setChildren(list);
                    int childPage = mCommentList.get(outPos).getChildPage();
                    // Advancing the child page means the next openMoreReply asks for the following
                    // page. For example, childPage 1 becomes 2.
                    mCommentList.get(outPos).setChildPage(childPage + 1);
                    mCommentList.get(outPos).setNum(bean.getNum());
                    mCommentList.get(outPos).setIs_more(bean.isIs_more());
                    messagBoardAdapter.setNewData(mCommentList);
                    messagBoardAdapter.notifyDataSetChanged();
                }
                break;
            case 20008://关注
                if (ext != null) {
                    // The follow status comes back as a string and is parsed as an int, so a
                    // non-numeric value would throw NumberFormatException.
                    String isFollowStatus = (String) result;
                    int outUserId = (int) ext.get("user_id");
                    boolean isChild = (boolean) ext.get("isChild");
                    // For a top-level follow, every comment by the same user is updated, since one
                    // user can have several comments on the board. For a reply-level follow, the
                    // whole board is reloaded instead.
                    if (!isChild) {
                        for (BookNestDynamicListBean.RowsBean b : mCommentList) {
                            if (b.getUser_id() == outUserId) {
                                b.getUserInfo().setIs_follow(Integer.parseInt(isFollowStatus));
                            }
                        }
                        messagBoardAdapter.setNewData(mCommentList);
                        messagBoardAdapter.notifyDataSetChanged();
                    } else {
                        mPage = 1;
                        getMessageBoardlist(false);
                    }
                }
                break;
            case 20010://删除评论
                ToastUtil.showMessage("删除成功~");
                mPage = 1;
                getMessageBoardlist(false);
                break;
            default:
                break;
        }
    }

    /**
     * Applies a like locally instead of reloading. outPos -1 means position indexes mCommentList;
     * any other outPos picks the parent, and position indexes its children.
     */
    private void setLikeData(Map ext) {
        ToastUtil.showMessage("点赞成功");
        if (ext != null) {
            int position = (int) ext.get("position");
            int outPos = (int) ext.get("outPos");
            int likeNumData = (int) ext.get("likeNum");
            if (outPos == -1) {
                mCommentList.get(position).setIs_like(true);
                // The new count is built from the likeNum sent with the request rather than read
                // back. For example, likeNum 7 becomes 8.
                mCommentList.get(position).setTotal_like_num(likeNumData + 1);
            } else {
                mCommentList.get(outPos).getChildren().get(position).setIs_like(true);
                mCommentList.get(outPos).getChildren().get(position).setTotal_like_num(likeNumData + 1);
            }
            messagBoardAdapter.setNewData(mCommentList);
            messagBoardAdapter.notifyDataSetChanged();
        } else {
            mPage = 1;
            getMessageBoardlist(false);
        }
    }

    /**
     * 描述：获取阅读人数
     */
    private void setBookReadData(BookDetailsReadPersonBean data) {
        // A count of zero hides the avatar row entirely.
        mRead_num = data.getRead_num();
        if (mRead_num > 0) {
            RecyclerViewReadingSum.setVisibility(View.VISIBLE);
        } else {
            RecyclerViewReadingSum.setVisibility(View.GONE);
        }
        // mReadList is swapped together with the adapter data so that the last-position check in
        // the avatar binding uses the new size.
        mReadList = data.getList();
        bookReadAdapter.setNewData(mReadList);
        bookReadAdapter.notifyDataSetChanged();
    }

    /**
     * 描述：设置评论列表
     */
    private void setCommentData(BookNestDynamicListBean data) {
        // The total decides whether the list or the empty-state text is visible, and it feeds the
        // "查看N条评论" label.
        mTotal = data.getTotal();
        if (mTotal > 0) {
            RecyclerViewComment.setVisibility(View.VISIBLE);
            linearLayoutCommentEmpty.setVisibility(View.GONE);
        } else {
            linearLayoutCommentEmpty.setVisibility(View.VISIBLE);
            RecyclerViewComment.setVisibility(View.GONE);
        }
        TextViewCommentOnTheDetails.setText("查看" + mTotal + "条评论");

        mCommentList = data.getRows();
        messagBoardAdapter.setNewData(mCommentList);
        messagBoardAdapter.notifyDataSetChanged();
        // The listener is set up again after every load. The handler reads mCommentList, which has
        // just been replaced.
        setCommentItemListener();

    }

    /**
     * 描述：评论的点击事件
     */
    private void setCommentItemListener() {
        messagBoardAdapter.addChildClickViewIds(R.id.button_add_follow, R.id.textView_userName, R.id.circleImageView_headPicture,
                R.id.Individual_medal, R.id.comment_like_tv, R.id.comment_num_tv);
        messagBoardAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // position is the adapter position, and it lines up with mCommentList because that
                // list is the adapter's data.
                BookNestDynamicListBean.RowsBean bean = (BookNestDynamicListBean.RowsBean) mCommentList.get(position);
                switch (view.getId()) {
                    case R.id.button_add_follow://添加/取消关注
                        // is_follow 0 starts a follow through the login check. Otherwise a
                        // confirmation dialog offers to unfollow.
                        if (bean.getUserInfo().getIs_follow() == 0) {
                            setLoginClick(2, bean.getUser_id(), null);
                        } else {
                            showDialog(bean.getUser_id());
                        }
                        break;
                    case R.id.textView_userName://进入社交动态
                    case R.id.circleImageView_headPicture://进入社交动态
                        setLoginClick(1, bean.getUser_id(), null);
                        break;
                    case R.id.comment_like_tv://点赞
                        // Already-liked comments are ignored. The trailing -1 marks a top-level
                        // comment, which setLikeData reads back as outPos.
                        if (!bean.isIs_like()) {
                            BookNestHttpClient.getInstance().setCommentLike(getContext(), listCompositeDisposable, AudioBookIntroFragment.this, bean.getId() + "", 0, "", position, bean.getTotal_like_num(), -1);
                        }
                        break;
                    case R.id.comment_num_tv://对父留言
                        // childPos -1 marks the reply as aimed at the parent comment itself, not
                        // at one of its replies.
                        bean.setChildPos(-1);
                        setLoginClick(3, mLoginUser_id, bean);
                        break;
                    case R.id.Individual_medal://查看徽章
                        Intent intent = new Intent(getContext(), MyMedalActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The dialog is created once, but its listener is replaced on every call so that right() acts
     * on the current userId.
     */
    private void showDialog(int userId) {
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
                // Unfollow request. Its result arrives in onSuccessful's 20008 branch.
                BookNestHttpClient.getInstance().setFollowChange(getContext(), getComp(), AudioBookIntroFragment.this, userId + "", 2, false);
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
    public void onFail(String result, int request, Map ext) {
        isClick = false;
        switch (request) {
            case 20007://点赞
                // Only like failures are handled. ext must be present, and a failure carrying
                // errorCode 0 is applied locally as a successful like.
                int errorCode = (int) ext.get("errorCode");
                if (errorCode == 0) {
                    setLikeData(ext);
                }
                break;
        }
    }

    /**
     * 描述：发表评论
     */
    private void setPopView(BookNestDynamicListBean.RowsBean bean) {
        // The send listener is attached only once. It reads the target comment back from the Data
        // extra rather than from a captured variable, so a reused popup always posts against the
        // comment it was last shown for.
        if (mCommentPop == null) {
            mCommentPop = new Pop<>(getActivity(), this);
            mCommentPop.setSendClickListener(new Pop.SendClickListener() {
                @Override
                public void onClick(Pop pop, Pop.Data data, String text) {
                    issueComment((BookNestDynamicListBean.RowsBean)
                                    data.getExt(),
                            text);
                    mCommentPop.dismiss();
                }
            });
        }
        mCommentPop.cleanInputText();
        // A null bean shows the popup with an empty id, an empty nickname and a null extra. That
        // makes issueComment post a new book comment instead of a reply.
        mCommentPop.show(new Pop.Data<>(bean != null ? "" + bean.getId() : "", bean != null && bean.getUserInfo() != null ? bean.getUserInfo().getNickname() : "", bean == null ? null : bean));
    }

    /***
     * 描述：发布评论或回复评论
     */
    private void issueComment(BookNestDynamicListBean.RowsBean bean, String text) {
        SaveBookCommentRequestBean requestBean = new SaveBookCommentRequestBean();
        requestBean.setContent(text);

        int total_comment_num;
        // A reply sends the parent's id and is_book_comment 0, and it forwards the parent's reply
        // count. Comments of comment_type 1 also carry their content id, content and paragraph
        // fields.
        if (bean != null) {//回复评论
            requestBean.setBook_id("" + bean.getBook_id());
            requestBean.setBook_name(bean.getBookInfo() != null ? bean.getBookInfo().getBook_title() : "");

            if (bean.getComment_type() == 1) {
                requestBean.setContent_id("" + bean.getContent_id());
                requestBean.setContent_name(bean.getContent());
                requestBean.setParagraph(bean.getParagraph());
                requestBean.setParagraph_index("" + bean.getParagraph_index());
            }
            requestBean.setParent_id("" + bean.getId());
            requestBean.setIs_book_comment(0);

            total_comment_num = bean.getTotal_comment_num();
        } else {//发表评论（书评）
            requestBean.setBook_id("" + bookDetail.getBook_info().getBook_id());
            requestBean.setBook_name(bookDetail.getBook_info() != null ? bookDetail.getBook_info().getBook_title() : "");

            requestBean.setIs_book_comment(1);
            total_comment_num = 0;
        }
        // Success lands in onSuccessful's 30017 branch, which reloads the board from page 1.
        BookCityHttpClient.getInstance().saveBookComment(mContext, getComp(), this, requestBean, 0, total_comment_num);
    }

    /**
     * 描述：进入社交动态
     */
    @Override
    public void setHeadView(int user_id) {
        setLoginClick(1, user_id, null);
    }

    /**
     * 描述：点赞
     */
    @Override
    public void setLike(BookNestDynamicListBean.RowsBean item, int position) {
        // Likes a reply. It sends only when the reply is not yet liked and its parent is still in
        // mCommentList. The parent's index travels as outPos; for example, parent 2 and reply 0
        // make setLikeData update mCommentList[2].children[0].
        if (!item.getChildren().get(position).isIs_like() && mCommentList.indexOf(item) != -1) {
            BookNestHttpClient.getInstance().setCommentLike(getContext(), listCompositeDisposable, AudioBookIntroFragment.this, item.getChildren().get(position).getId() + "", 0, "", position, item.getChildren().get(position).getTotal_like_num(), mCommentList.indexOf(item));
        }
    }

    /**
     * 描述：关注
     */
    @Override
    public void setFollow(int follow, int user_id) {
        setLoginClick(2, user_id, null);
    }

    /**
     * 描述：对父留言
     */
    @Override
    public void setReply(BookNestDynamicListBean.RowsBean item, int position) {
        // Records which reply is being answered before the login check opens the input popup.
        item.setChildPos(position);
        setLoginClick(3, mLoginUser_id, item);
    }

    @Override
    public void openMoreReply(BookNestDynamicListBean.RowsBean item) {
        // One request at a time, guarded by isClick. It asks for the parent's current child page
        // and passes the parent's index, so the 20009 branch can append the replies to the right
        // comment.
        if (mCommentList.indexOf(item) != -1 && !isClick) {
            BookNestHttpClient.getInstance().getReplyList(getContext(), listCompositeDisposable, AudioBookIntroFragment.this, 2, item.getChildPage(), 10, "" + item.getId(), mCommentList.indexOf(item), -1);
            isClick = true;
        }
    }

    @Override
    public void setOutDelView(View view, String commentId) {
        showPopWindows(view, commentId);
    }

    /**
     * 描述：删除评论
     */
    @Override
    public void setDelView(View view, String commentId) {
        showPopWindows(view, commentId);
    }

    /**
     * Shows a small delete popup centred above the tapped view. Confirming goes through a second
     * confirmation dialog before the delete request is sent.
     */
    private void showPopWindows(View view, String commentId) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.main_del_pop_layout, null);
        // -2 is WRAP_CONTENT for both sides. The final true makes the window focusable.
        PopupWindow mPopWindow = new PopupWindow(contentView, -2, -2, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));

        // Measuring with 0,0 means unspecified specs, which gives the popup's natural size before
        // it is shown so it can be positioned.
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();  //  获取测量后的宽度
        int popupHeight = contentView.getMeasuredHeight();  //获取测量后的高度

        int offsetX = 0;
        int offsetY = 0;

        final int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        view.getLocationOnScreen(location);
        // Centres the popup horizontally on the anchor and puts its bottom edge at the anchor's
        // top. For example, an anchor at x=300 with width 100 and a popup width of 60 gives
        // offsetX 320; an anchor top of 800 and a popup height of 120 gives offsetY 680.
        offsetX = location[0] + view.getWidth() / 2 - popupWidth / 2;
        offsetY = location[1] - popupHeight;

        mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, offsetX, offsetY);

        mPopWindow.update();

        String bookId = (String) view.getTag();

        contentView.findViewById(R.id.imageView_delComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(commentId);

                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });
    }

    private void showDeleteDialog(String comment_id) {
        // The request is sent only on confirm. A successful delete lands in the 20010 branch,
        // which reloads the board.
        CommonDialog.show(getActivity(), "确定要删除该评论吗？评论下方的回复内容也会一并被删除哦！", "确定", "取消", new CustomDialog.Callback() {
            @Override
            public void onSure(Dialog dialog) {
                //删除评论
                BookNestHttpClient.getInstance().deleteComment(getContext(), listCompositeDisposable, AudioBookIntroFragment.this, comment_id);
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 描述：登录判断
     *
     * @param type 点击类型   1-查看头像，2-加关注，3-对父留言
     * @param id   点击头像的userId
     */
    private void setLoginClick(int type, int id, BookNestDynamicListBean.RowsBean item) {
        // The action is stored in fields first, so the chosen type, user id and comment stay
        // available to the branches below.
        mLoginType = type;
        mLoginUser_id = id;
        mLoginRowsBean = item;
        if (UserUtils.isLogin()) {
            switch (mLoginType) {
                case 1://查看头像
                    // A user id of 0 opens nothing.
                    if (mLoginUser_id != 0) {
                        Intent intent = new Intent(getContext(), UserSocialUpdatesActivity.class);
                        intent.putExtra("userId", mLoginUser_id);
                        startActivity(intent);
                    }
                    break;
                case 2://关注
                    BookNestHttpClient.getInstance().setFollowChange(getContext(), listCompositeDisposable, AudioBookIntroFragment.this, mLoginUser_id + "", 2, true);
                    break;
                case 3://对父留言
                    setPopView(mLoginRowsBean);
                    break;
                default:
                    break;
            }
        } else {
            // Logged-out users can still open someone's profile, but not their own and not id 0.
            // Every other logged-out action opens the login screen instead.
            if (mLoginType == 1 && !UserUtils.getUserId().equals(mLoginUser_id + "") && mLoginUser_id != 0) {
                Intent intent = new Intent(getContext(), UserSocialUpdatesActivity.class);
                intent.putExtra("userId", mLoginUser_id);
                startActivity(intent);
            } else {
                startActivity(FlashLoginActivity.class);
            }
        }
    }

    /**
     * With a null comment, setLoginClick ends in setPopView, which posts a new book comment.
     */
    @OnClick(R.id.textViewAddComment)
    public void onViewClicked() {
        setLoginClick(3, mLoginUser_id, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshEvent event) {
        // Only these two events reload the board. The bookDetail check skips reloads that arrive
        // before initData has set the book id.
        if (event == RefreshEvent.REFRESH_COMMENTLIST || event == RefreshEvent.REFRESH_CHANGEFOLLOW) {
            if (bookDetail != null) {

                mPage = 1;
                getMessageBoardlist(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setOutLike(BookNestPargraphBean.RowsBean allItem, BookNestDynamicListBean.RowsBean item, int position) {

    }
}
