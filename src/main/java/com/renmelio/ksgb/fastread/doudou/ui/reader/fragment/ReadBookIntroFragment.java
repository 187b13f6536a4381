/*
 * Shows a book's intro tab: its description, listing tips, a list of recommended books, avatars of
 * current readers with a reader count, and the book's comment board. The book arrives as a
 * serialized ReadBookDetailBean in the arguments. initData fills the static parts and starts two
 * requests, the comment page and the reader list. Every network reply comes back through
 * onSuccessful or onFail, keyed by an int code, and each branch patches mCommentList and reloads
 * the comment adapter. User actions on comments go through setLoginClick, which either acts, opens
 * the login screen, or opens a profile.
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
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.booknest.BookNestLeaveCommentQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadBookDetailsActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadCommentOnTheDetails;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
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

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements HomeContract.CommentReplyView so the comment adapter can hand row actions (like,
 * follow, reply, delete, expand replies) back to this fragment.
 */
public class ReadBookIntroFragment extends BaseFragment implements HomeContract.CommentReplyView {

    @BindView(R.id.RecyclerViewReading_sum)
    RecyclerView RecyclerViewReadingSum;

    @BindView(R.id.linearLayout_commentEmpty)
    TextView linearLayoutCommentEmpty;

    /**
     * Feeds the vertical recommended-books list; its rows come straight from
     * bookDetail.getRecommend().
     */
    BaseQuickAdapter<ReadBookDetailBean.RecommendBean, BaseViewHolder> ReadingAdapter;
    /**
     * Feeds the horizontal avatar strip; the row at the last index of mReadList also shows the
     * total reader count.
     */
    BaseQuickAdapter<BookDetailsReadPersonBean.ListBean, BaseViewHolder> bookReadAdapter;
    /**
     * Created once and reused across initView calls, so the same adapter instance receives every
     * comment page.
     */
    private BookNestLeaveCommentQuickAdapter messagBoardAdapter;

    @BindView(R.id.RecyclerView_stillReading)
    RecyclerView RecyclerViewStillReading;

    @BindView(R.id.RecyclerView_comment)
    RecyclerView RecyclerViewComment;

    @BindView(R.id.TextView_Comment_on_the_details)
    TextView TextViewCommentOnTheDetails;

    @BindView(R.id.bookDesc)
    CollapsedTextView bookDesc;
    @BindView(R.id.book_descNull)
    TextView bookDescNull;
    @BindView(R.id.NestedScrollView)
    NestedScrollView NestedScrollView;

    @BindView(R.id.textView_bookTips)
    TextView textViewBookTips;

    @BindView(R.id.textView_title_three)
    TextView textViewTitleThree;

    private String mBookId;
    private String mBookIntro;
    private ReadBookDetailBean bookDetail;
    /**
     * Always reset to 1 before a comment reload in this class, so only the first page is ever
     * requested.
     */
    private int mPage = 1;
    /**
     * Null until the first comment page arrives; every like, follow and reply update indexes into
     * this list by position.
     */
    private List<BookNestDynamicListBean.RowsBean> mCommentList;
    /**
     * Starts empty so the avatar adapter's last-index check has a list to compare against before
     * the reader request returns.
     */
    private List<BookDetailsReadPersonBean.ListBean> mReadList = new ArrayList<>();
    private int mTotal;
    /**
     * Total reader count from the reader request; it decides whether the avatar strip is shown and
     * what the last avatar's label says.
     */
    private int mRead_num;
    /**
     * Built lazily and reused; its send listener is attached only once, at creation.
     */
    private Pop mCommentPop;

    @BindView(R.id.textViewAddComment)
    TextView textViewAddComment;
    /**
     * Saved arguments of the latest setLoginClick call; type 1 opens a profile, 2 follows a user,
     * 3 opens the comment input.
     */
    private int mLoginType;
    private int mLoginUser_id;
    private BookNestDynamicListBean.RowsBean mLoginRowsBean;
    /**
     * Blocks a second "more replies" request until a reply or failure arrives, since both
     * onSuccessful and onFail clear it.
     */
    private boolean isClick;
    private UserUnfollowDialog mUserUnfollowDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.readbook_intro_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle) {
        // onCreateView can run again when the view is rebuilt while the fragment lives on, and
        // registering twice would throw, hence the check; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    }

    @Override
    protected void initView() {
        setMessageBoardlistAdapter();

        // Passing null as the data starts the adapter empty; setReadingData fills it later from
        // the book detail.
        ReadingAdapter = new BaseQuickAdapter<ReadBookDetailBean.RecommendBean, BaseViewHolder>(R.layout.bookcity_item_vertical_book, null) {
            @Override
            protected void convert(BaseViewHolder helper, ReadBookDetailBean.RecommendBean listBeanX) {

                GlideImageLoader.load(listBeanX.getCover_url(), (ImageView) helper.getView(R.id.book_icon));
                // A writing_process of 1 picks the first status label; any other value shows the
                // second.
                helper.setText(R.id.book_title, listBeanX.getBook_title())
                        .setText(R.id.author, listBeanX.getAuthor_name())
                        .setText(R.id.book_desc, listBeanX.getBook_intro())
                        .setText(R.id.book_shortname, listBeanX.getCategory().getShort_name())
                        .setText(R.id.book_progress, listBeanX.getWriting_process() == 1 ? "完本" : "连载");
            }
        };

        RecyclerViewStillReading.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerViewStillReading.setAdapter(ReadingAdapter);

        bookReadAdapter = new BaseQuickAdapter<BookDetailsReadPersonBean.ListBean, BaseViewHolder>(R.layout.read_book_intro_item, null) {
            @Override
            protected void convert(BaseViewHolder helper, BookDetailsReadPersonBean.ListBean listBean) {
                TextView sumText = (TextView) helper.findView(R.id.TextView_reading);
                GlideImageLoader.loadHeadImg(listBean.getHeadimgurl(), (ImageView) helper.getView(R.id.icon));
                // only the last avatar shows the reader count
                if (helper.getAdapterPosition() == mReadList.size() - 1) {
                    sumText.setVisibility(View.VISIBLE);
                    // Above 10000 readers the count is passed through NumberFormatter and suffixed
                    // with a "w" unit; 9000 readers, for example, is printed raw as "9000人在读".
                    if (mRead_num > 10000) {
                        sumText.setText(NumberFormatter.getInstance().format(mRead_num) + "w人在读");
                    } else {
                        sumText.setText(mRead_num + "人在读");
                    }
                } else {
                    sumText.setVisibility(View.GONE);
                }
            }
        };
        // Horizontal and not reversed, so avatars run left to right and the count-bearing last
        // avatar sits at the right end.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerViewReadingSum.setLayoutManager(manager);
        RecyclerViewReadingSum.setAdapter(bookReadAdapter);
    }

    private void setMessageBoardlistAdapter() {
        RecyclerViewComment.setLayoutManager(new LinearLayoutManager(getContext()));
        if (messagBoardAdapter == null)
            messagBoardAdapter = new BookNestLeaveCommentQuickAdapter(R.layout.booknest_paragraph_message_board_item, null, this, "-1");
        RecyclerViewComment.setAdapter(messagBoardAdapter);
    }

    @Override
    protected void initData() {
        // Reads the whole detail bean once; mBookId and mBookIntro are copied out because later
        // requests and the empty-intro check use them directly.
        if (getArguments() != null) {
            bookDetail = (ReadBookDetailBean) getArguments().getSerializable("book_detail");
            mBookId = bookDetail.getBook_info().getBook_id();
            mBookIntro = bookDetail.getBook_info().getBook_intro();
        }

        // An empty or null intro swaps the collapsible description for a placeholder view.
        if (TextUtils.isEmpty(mBookIntro)) {
            DisplayUtils.gone(bookDesc);
            DisplayUtils.visible(bookDescNull);
        } else {
            bookDesc.setText(mBookIntro);
            DisplayUtils.visible(bookDesc);
            DisplayUtils.gone(bookDescNull);
        }

        // With both channel and book info present, the tips text is built from whichever of create
        // time and company name is non-empty: both give date plus disclaimer, only the date gives
        // the date line, only the company gives the disclaimer. When both are empty the tips view
        // is shown but its text is left as is.
        if (bookDetail.getChannel_info() != null && bookDetail.getBook_info() != null) {
            textViewTitleThree.setVisibility(View.VISIBLE);
            textViewBookTips.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bookDetail.getBook_info().getCreate_time()) && !TextUtils.isEmpty(bookDetail.getChannel_info().getCompany_name())) {
                try {
                    // DateUtil.StringToDate can throw ParseException; in that case the stack trace
                    // is printed and the tips text keeps its previous value.
                    textViewBookTips.setText("上架时间：" + DateUtil.StringToDate(bookDetail.getBook_info().getCreate_time()) + "\n免责声明：本书数字版权由" + bookDetail.getChannel_info().getCompany_name() + "提供，并由其授权示例文创集团制作发布，若书中含有不良信息，请书友积极告知客服。");

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(bookDetail.getBook_info().getCreate_time())) {
                try {
                    textViewBookTips.setText("上架时间：" + DateUtil.StringToDate(bookDetail.getBook_info().getCreate_time()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.isEmpty(bookDetail.getBook_info().getCreate_time()) && !TextUtils.isEmpty(bookDetail.getChannel_info().getCompany_name())) {
                textViewBookTips.setText("免责声明：本书数字版权由" + bookDetail.getChannel_info().getCompany_name() + "提供，并由其授权示例文创集团制作发布，若书中含有不良信息，请书友积极告知客服。");
            }
        } else {
            textViewTitleThree.setVisibility(View.GONE);
            textViewBookTips.setVisibility(View.GONE);
        }

        // Recommendations come from the bean already in hand, while the comment board and readers
        // are fetched; their replies arrive later in onSuccessful.
        setReadingData();
        mPage = 1;
        getMessageBoardlist(false);
        // The reader list result arrives in onSuccessful under code 60006 and is drawn by
        // setBookReadData.
        ReadBookHttpClient.getInstance().getReadPerson(getContext(), getComp(), this, "" + mBookId, 0);
    }

    @OnClick({R.id.TextView_Comment_on_the_details})
    public void onViewClicked(View paramView) {
        if (paramView.getId() == R.id.TextView_Comment_on_the_details) {
            // Opens the full comment screen for this book; commentType 2 matches the type used for
            // this tab's own comment requests.
            Intent intent2 = new Intent(getContext(), ReadCommentOnTheDetails.class);
            intent2.putExtra("bookId", mBookId);
            intent2.putExtra("commentType", 2);
            startActivity(intent2);
        }
    }

    private void getMessageBoardlist(boolean isPull) {
        // The comment page comes back in onSuccessful under code 30019; isPull is forwarded
        // unchanged to the client.
        BookCityHttpClient.getInstance().getCommentFindBookComment(mContext, getComp(), this, isPull, "" + mBookId, mPage, 2, 2, 2, "0", "", 0, "");
    }

    private void setReadingData() {
        // An empty or missing recommendation list leaves the adapter empty instead of replacing
        // its data.
        if (bookDetail.getRecommend() != null && bookDetail.getRecommend().size() > 0)
            ReadingAdapter.setNewData(bookDetail.getRecommend());
        ReadingAdapter.addChildClickViewIds(R.id.book);
        // The click position indexes bookDetail.getRecommend() directly, which is valid because
        // that same list is what the adapter displays.
        ReadingAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                Intent intent = new Intent(getContext(), ReadBookDetailsActivity.class);
                intent.putExtra("BookId", "" + bookDetail.getRecommend().get(position).getBook_id());
                intent.putExtra("bookType", bookDetail.getRecommend().get(position).getBook_type());
                startActivity(intent);
            }
        });
    }

    /**
     * Dispatches on the request code; each branch casts object and params to the shape that
     * request returns, and isClick is cleared first so any reply re-enables the "more replies"
     * action.
     */
    @Override
    public void onSuccessful(Object object, int code, Map params) {
        isClick = false;
        switch (code) {
            case 30019:
                setCommentData((BookNestDynamicListBean) object);
                break;
            case 30017:
                ToastUtil.showMessage("发布成功~");
                // After a comment is posted, the first page is reloaded rather than inserting the
                // new comment locally, so counts and order come from the server.
                mPage = 1;
                getMessageBoardlist(false);
                break;
            case 60006:
                setBookReadData((BookDetailsReadPersonBean) object);
                break;
            case 20007:
                setLikeData(params);
                break;
            case 20010:
                ToastUtil.showMessage("删除成功~");
                mPage = 1;
                getMessageBoardlist(false);
                break;
            case 20008:
                // Follow changes started from a child reply reload the list; for top-level rows,
                // every row written by that user gets the new follow state parsed from the string
                // payload, e.g. "1" sets is_follow to 1 on each of that user's comments.
                if (params != null) {
                    String data = (String) object;
                    int userId = (int) params.get("user_id");
                    boolean isChild = (boolean) params.get("isChild");
                    if (isChild) {
                        mPage = 1;
                        getMessageBoardlist(false);
                    } else {
                        for (BookNestDynamicListBean.RowsBean rowsBean : mCommentList) {
                            if (rowsBean.getUser_id() == userId) {
                                rowsBean.getUserInfo().setIs_follow(Integer.parseInt(data));
                            }
                        }
                        messagBoardAdapter.setNewData(mCommentList);
                        messagBoardAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Appends one page of replies to the parent at outPos, then advances that parent's
            // childPage so the next openMoreReply asks for the following page; num and is_more are
            // copied from the reply so the row knows whether to keep offering more.
            case 20009:
                BookNestDynamicListBean bookNestDynamicListBean = (BookNestDynamicListBean) object;
                List<BookNestDynamicListBean.RowsBean> rowsBeans = bookNestDynamicListBean.getRows();
                if (params != null) {
                    int outPos = (int) params.get("outPos");
                    List<BookNestDynamicListBean.RowsBean> children = mCommentList.get(outPos).getChildren();
                    children.addAll(rowsBeans);
                    mCommentList.get(outPos).setChildren(children);
                    int childPage = mCommentList.get(outPos).getChildPage();
                    mCommentList.get(outPos).setChildPage(childPage + 1);
                    mCommentList.get(outPos).setNum(bookNestDynamicListBean.getNum());
                    mCommentList.get(outPos).setIs_more(bookNestDynamicListBean.isIs_more());
                    messagBoardAdapter.setNewData(mCommentList);
                    messagBoardAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * outPos -1 marks a top-level comment liked from the list itself; any other value is the
     * parent's index and position is the reply's index inside its children. The count is updated
     * locally from the count sent with the request, e.g. likeNum 7 becomes 8, without a reload.
     */
    private void setLikeData(Map params) {
        ToastUtil.showMessage("点赞成功");
        if (params != null) {
            int position = (int) params.get("position");
            int outPos = (int) params.get("outPos");
            int likeNum = (int) params.get("likeNum");

            if (outPos == -1) {
                mCommentList.get(position).setIs_like(true);
                mCommentList.get(position).setTotal_like_num(likeNum + 1);
            } else {
                mCommentList.get(outPos).getChildren().get(position).setIs_like(true);
                mCommentList.get(outPos).getChildren().get(position).setTotal_like_num(likeNum + 1);
            }
            messagBoardAdapter.setNewData(mCommentList);
            messagBoardAdapter.notifyDataSetChanged();
        } else {
            // With no params to locate the row, the only way to reflect the like is to reload the
            // first comment page.
            mPage = 1;
            getMessageBoardlist(false);
        }
    }

    private void setBookReadData(BookDetailsReadPersonBean data) {
        mRead_num = data.getRead_num();
        // A count of zero hides the avatar strip entirely, even if the list holds entries.
        if (mRead_num > 0) {
            RecyclerViewReadingSum.setVisibility(View.VISIBLE);
        } else {
            RecyclerViewReadingSum.setVisibility(View.GONE);
        }
        // mReadList must be replaced before the adapter rebinds, because each row compares its
        // position with mReadList.size() - 1 to decide whether to show the count.
        mReadList = data.getList();
        bookReadAdapter.setNewData(mReadList);
        bookReadAdapter.notifyDataSetChanged();
    }

    /**
     * mTotal drives both the empty state and the "view N comments" label, so a total of 0 shows
     * the empty text and hides the list.
     */
    private void setCommentData(BookNestDynamicListBean data) {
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
        // Called after every page load, so the child-click listener is re-registered each time and
        // replaces the one set before.
        setCommentItemListener();
    }

    private void setCommentItemListener() {
        messagBoardAdapter.addChildClickViewIds(
                R.id.button_add_follow,
                R.id.textView_userName,
                R.id.circleImageView_headPicture,
                R.id.Individual_medal,
                R.id.comment_like_tv,
                R.id.comment_num_tv);
        messagBoardAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // position is an index into mCommentList, which is the list the adapter was given
                // in setCommentData.
                BookNestDynamicListBean.RowsBean rowsBean = mCommentList.get(position);
                switch (view.getId()) {
                    case R.id.button_add_follow:
                        // is_follow 0 starts a follow through the login gate; any other value asks
                        // for confirmation before unfollowing.
                        if (rowsBean.getUserInfo().getIs_follow() == 0) {
                            setLoginClick(2, rowsBean.getUser_id(), null);
                        } else {
                            showDialog(rowsBean.getUser_id());
                        }
                        break;
                    case R.id.textView_userName:
                    case R.id.circleImageView_headPicture:
                        setLoginClick(1, rowsBean.getUser_id(), null);
                        break;
                    case R.id.Individual_medal:
                        startActivity(new Intent(getContext(), MyMedalActivity.class));
                        break;
                    case R.id.comment_like_tv:
                        // Already-liked comments send nothing; the request carries position, the
                        // current like count and outPos -1, which setLikeData reads back to update
                        // this top-level row.
                        if (!rowsBean.isIs_like()) {
                            BookNestHttpClient.getInstance().setCommentLike(getContext(), listCompositeDisposable, ReadBookIntroFragment.this, "" + rowsBean.getId(), 0, "", position, rowsBean.getTotal_like_num(), -1);
                        }
                        break;
                    case R.id.comment_num_tv:
                        // childPos -1 marks the reply as aimed at the top-level comment itself,
                        // while setReply stores a child index instead.
                        rowsBean.setChildPos(-1);
                        // Passing the current mLoginUser_id keeps that field unchanged, since type
                        // 3 does not use the user id.
                        setLoginClick(3, mLoginUser_id, rowsBean);

                        break;
                }
            }
        });
    }

    private void showDialog(int userid) {
        // The dialog is built once, but the listener is replaced on every call so right() captures
        // the userid of the latest request.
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
                UmengBuriedPointUtils.getInstance().AttentionClick("cancel", "book_detail");
                // The unfollow result returns through onSuccessful under code 20008.
                BookNestHttpClient.getInstance().setFollowChange(getContext(), getComp(), ReadBookIntroFragment.this, "" + userid, 2, false);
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
    public void onFail(String message, int code, Map params) {
        isClick = false;
        switch (code) {
            case 20007:
                int errorCode = (int) params.get("errorCode");
                if (errorCode == 0)
                    setLikeData(params);
                break;
        }
    }

    private void setPopView(BookNestDynamicListBean.RowsBean rows) {
        if (mCommentPop == null) {
            mCommentPop = new Pop(getActivity(), this);
            // The listener is attached only when the popup is first built, so it reads the target
            // row from the data it receives instead of capturing the rows argument of this call.
            mCommentPop.setSendClickListener(new Pop.SendClickListener() {
                @Override
                public void onClick(Pop pop, Pop.Data data, String inputtext) {
                    issueComment((BookNestDynamicListBean.RowsBean) data.getExt(), inputtext);
                    mCommentPop.dismiss();
                }
            });
        }
        // Clears the previous draft so text typed for one comment does not carry over to the next.
        mCommentPop.cleanInputText();
        // A null row opens the input with an empty id and nickname, which issueComment later
        // treats as a new top-level book comment.
        mCommentPop.show(new Pop.Data(rows != null ? "" + rows.getId() : "",
                rows != null && rows.getUserInfo() != null ? rows.getUserInfo().getNickname() : "", rows == null ? null : rows));
    }

    private void issueComment(BookNestDynamicListBean.RowsBean data, String inputtext) {
        SaveBookCommentRequestBean saveBookCommentRequestBean = new SaveBookCommentRequestBean();
        saveBookCommentRequestBean.setContent(inputtext);
        int totalCommentNum = 0;
        // A non-null row makes the post a reply: its id becomes the parent, is_book_comment is 0,
        // and comment_type 1 also copies the paragraph fields. A null row posts a book comment
        // with is_book_comment 1 and a total of 0.
        if (data != null) {
            saveBookCommentRequestBean.setBook_id("" + data.getBook_id());
            saveBookCommentRequestBean.setBook_name(data.getBookInfo() != null ? data.getBookInfo().getBook_title() : "");
            if (data.getComment_type() == 1) {
                saveBookCommentRequestBean.setContent_id("" + data.getContent_id());
                saveBookCommentRequestBean.setContent_name(data.getContent());
                saveBookCommentRequestBean.setParagraph(data.getParagraph());
                saveBookCommentRequestBean.setParagraph_index("" + data.getParagraph_index());
            }
            saveBookCommentRequestBean.setParent_id("" + data.getId());
            saveBookCommentRequestBean.setIs_book_comment(0);
            totalCommentNum = data.getTotal_comment_num();
        } else {
            saveBookCommentRequestBean.setBook_id("" + bookDetail.getBook_info().getBook_id());
            saveBookCommentRequestBean.setBook_name(bookDetail.getBook_info() != null ? bookDetail.getBook_info().getBook_title() : "");
            saveBookCommentRequestBean.setIs_book_comment(1);
        }
        // The result comes back under code 30017, which reloads the first comment page.
        BookCityHttpClient.getInstance().saveBookComment(mContext, getComp(), this, saveBookCommentRequestBean, 0, totalCommentNum);
    }

    @Override
    public void setHeadView(int userId) {
        setLoginClick(1, userId, null);
    }

    @Override
    public void setLike(BookNestDynamicListBean.RowsBean rowsBean, int position) {
        // position is the child's index inside rowsBean's replies, and the parent's index in
        // mCommentList is sent as outPos; if the parent is no longer in the list, nothing is sent.
        if (!rowsBean.getChildren().get(position).isIs_like()) {
            if (mCommentList.indexOf(rowsBean) != -1) {
                BookNestHttpClient.getInstance().setCommentLike(getContext(), listCompositeDisposable, ReadBookIntroFragment.this,
                        "" + rowsBean.getChildren().get(position).getId(), 0, "", position, rowsBean.getChildren().get(position).getTotal_like_num(), mCommentList.indexOf(rowsBean));
            }
        }
    }

    @Override
    public void setFollow(int is_follow, int userId) {
        if (is_follow == 0) {
            setLoginClick(2, userId, null);
        } else {
            showDialog(userId);
        }
    }

    @Override
    public void setReply(BookNestDynamicListBean.RowsBean rowsBean, int position) {
        // Stores which child reply is being answered before the input opens, mirroring the -1 set
        // for top-level replies.
        rowsBean.setChildPos(position);
        setLoginClick(3, mLoginUser_id, rowsBean);
    }

    @Override
    public void openMoreReply(BookNestDynamicListBean.RowsBean rowsBean) {
        // The parent must still be in mCommentList because the reply handler appends to
        // mCommentList.get(outPos); isClick stops duplicate requests while one is in flight.
        if (mCommentList.indexOf(rowsBean) != -1 && !isClick) {
            // Requests 10 replies per page starting at the parent's current childPage; the reply
            // comes back under code 20009.
            BookNestHttpClient.getInstance().getReplyList(getContext(), listCompositeDisposable, ReadBookIntroFragment.this, 2, rowsBean.getChildPage(), 10, "" + rowsBean.getId(), mCommentList.indexOf(rowsBean), -1);
            isClick = true;
        }
    }

    @Override
    public void setOutDelView(View circleImageView_headPictureOut, String id) {
        showPopWindows(circleImageView_headPictureOut, id);
    }

    @Override
    public void setDelView(View view, String id) {
        showPopWindows(view, id);
    }

    /**
     * Left empty: paragraph-level likes are not handled on this tab.
     */
    @Override
    public void setOutLike(BookNestPargraphBean.RowsBean rowsBean, BookNestDynamicListBean.RowsBean rows, int position) {
    }

    private void showPopWindows(View mView, String id) {
        //设置contentView
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.main_del_pop_layout, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Measuring with 0, 0 passes an unspecified spec, so the content reports its natural size,
        // which is needed to place the popup before it has been laid out.
        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();

        int[] location = new int[2];
        mView.getLocationOnScreen(location);

        // The popup sits just above the anchor: with the anchor's top at y 800 and content 120
        // high it appears at y 680, and x is fixed at half the content width rather than following
        // the anchor.
        mPopWindow.showAtLocation(
                mView, Gravity.NO_GRAVITY, width / 2, location[1] - height);
        mPopWindow.update();

        String tag = (String) mView.getTag();

        // Dismissing the popup after opening the confirm dialog leaves only the dialog on screen;
        // the id captured here is the comment to delete.
        contentView.findViewById(R.id.imageView_delComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(id);
                if (mPopWindow != null) mPopWindow.dismiss();
            }
        });
    }

    private void showDeleteDialog(String id) {
        CommonDialog.show(getActivity(),
                "确定要删除该评论吗？评论下方的回复内容也会一并被删除哦！",
                "确定",
                "取消",
                new CustomDialog.Callback() {

                    @Override
                    public void onSure(Dialog dialog) {
                        // A successful delete returns code 20010, which reloads the first comment
                        // page.
                        BookNestHttpClient.getInstance().deleteComment(getContext(), listCompositeDisposable, ReadBookIntroFragment.this, id);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Every gated action goes through here; the arguments are saved in fields first and then read
     * from those fields to act. Logged-in users get the action for the chosen type; a profile open
     * by id 0 does nothing.
     */
    private void setLoginClick(int type, int user_id, BookNestDynamicListBean.RowsBean rows) {
        mLoginType = type;
        mLoginUser_id = user_id;
        mLoginRowsBean = rows;
        if (UserUtils.isLogin()) {
            switch (mLoginType) {
                case 1:
                    if (mLoginUser_id != 0) {
                        Intent intent = new Intent(getContext(), UserSocialUpdatesActivity.class);
                        intent.putExtra("userId", mLoginUser_id);
                        startActivity(intent);
                    }
                    break;
                case 2:
                    UmengBuriedPointUtils.getInstance().AttentionClick("attention", "book_detail");
                    BookNestHttpClient.getInstance().setFollowChange(getContext(), listCompositeDisposable, ReadBookIntroFragment.this, "" + mLoginUser_id, 2, true);
                    break;
                case 3:
                    setPopView(mLoginRowsBean);
                    break;
            }
        } else {
            // When logged out, opening another user's non-zero profile is still allowed; every
            // other action, including opening one's own profile, goes to the login screen.
            if (mLoginType == 1 && !UserUtils.getUserId().equals("" + mLoginUser_id) && mLoginUser_id != 0) {
                Intent intent = new Intent(getContext(), UserSocialUpdatesActivity.class);
                intent.putExtra("userId", mLoginUser_id);
                startActivity(intent);
            } else {
                startActivity(FlashLoginActivity.class);
            }
        }
    }


    @OnClick(R.id.textViewAddComment)
    public void onViewClicked() {
        // A null row makes the input post a top-level book comment rather than a reply.
        setLoginClick(3, mLoginUser_id, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshEvent refreshEvent) {
        // Both comment-list and follow-change events reload the first comment page, since follow
        // state is shown on each comment row.
        if (refreshEvent == RefreshEvent.REFRESH_COMMENTLIST || refreshEvent == RefreshEvent.REFRESH_CHANGEFOLLOW) {
            // bookDetail is set in initData, and mBookId with it, so this check skips a reload
            // requested before the book is known.
            if (bookDetail != null) {
                mPage = 1;
                getMessageBoardlist(false);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only in onDestroy, so events can still arrive after the view is destroyed
        // while the fragment instance remains.
        EventBus.getDefault().unregister(this);
    }
}
