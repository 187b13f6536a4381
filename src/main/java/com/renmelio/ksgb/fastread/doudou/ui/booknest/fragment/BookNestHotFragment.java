/*
 * Shows a feed of comment posts under a header that holds a horizontal strip of recommended users,
 * with pull-to-refresh, load-more, likes, follows, replies and deletion. Each request goes through
 * BookNestHttpClient or BookCityHttpClient with this fragment as the callback. Replies come back
 * through onSuccessful or onFail, keyed by an integer method code; the handlers update machingList
 * or mCommentList in place and then push the list into its adapter. Follow and reply actions are
 * stored in the mLogin fields before login is checked, so an EventBus login event can replay them.
 * initView must run before initData, because the header view and both adapters are built there.
 */
package com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ViewFindUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.booknest.BookNestCommentQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.view.DistanceUtils;
import com.renmelio.ksgb.fastread.doudou.ui.booknest.activity.BookNestEditActivity;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadCommentOnTheDetails;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop;
import com.renmelio.bookclub.fastread.doudou.module.activity.MyMedalActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserSocialUpdatesActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.dialog.UserUnfollowDialog;
import com.renmelio.ksgb.fastread.doudou.ui.user.utils.DateUtil;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.common.fastread.doudou.common.business.dialog.CommonDialog;
import com.renmelio.common.fastread.doudou.common.view.CustomDialog;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestHotUserBean;
import com.renmelio.ksgb.fastread.model.booknest.BookNestPargraphBean;
import com.renmelio.ksgb.fastread.model.event.EventLoginBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The OnClickListener part serves the header's next-page text, OnRetryListener serves the
 * empty-state layout, and the CommentReplyView callbacks are invoked by
 * BookNestCommentQuickAdapter for actions inside nested replies.
 */
public class BookNestHotFragment extends BaseFragment implements View.OnClickListener, EmptyContentLayout.OnRetryListener, HomeContract.CommentReplyView {
    @BindView(R.id.recyclerView_bookNest_hot)
    RecyclerView recyclerViewBookNestHot;
    @BindView(R.id.smartRefreshLayout_recentRead)
    SmartRefreshLayout smartRefreshLayoutRecentRead;
    @BindView(R.id.emptyContentLayout_fragmentList)
    EmptyContentLayout emptyContentLayoutFragmentList;
    @BindView(R.id.scroll_to_top)
    ImageView scrollToTop;
    @BindView(R.id.button_issue)
    Button buttonIssue;
    /**
     * Built once, with the user-strip header attached. Later calls only rebind it to the
     * RecyclerView.
     */
    private BookNestCommentQuickAdapter dynamicAdapter;
    /**
     * Backed by machingList itself, so refilling that list and notifying is enough to redraw the
     * strip.
     */
    private BaseQuickAdapter<BookNestHotUserBean.RowsBean, BaseViewHolder> douYouAdapter;
    private LinearLayoutManager linearLayoutManager;
    private View header;
    private RecyclerView headRecyclerView;
    private TextView nextpageTv;
    /**
     * Cleared and refilled in place rather than replaced, because douYouAdapter was constructed
     * with this exact list instance.
     */
    private List<BookNestHotUserBean.RowsBean> machingList = new ArrayList<>();
    /**
     * Null until the first list response arrives. It is replaced on a refresh and appended to
     * otherwise, and its indexes are sent to the server as outPos and read back from the reply
     * map.
     */
    private List<BookNestDynamicListBean.RowsBean> mCommentList;
    /**
     * The server's total row count, compared with mCommentList.size() to decide whether load-more
     * should ask for another page.
     */
    private int mTotal = 0;
    /**
     * One-based page of the post list. It is overwritten with the server's current page on success
     * and stepped back on failure.
     */
    private int mPage = 1;
    private int mDouYouPage = 1;
    /**
     * Passed as the child count in every post-list request. It is set to 2 in initData, before the
     * first request.
     */
    private int mChildNum;
    /**
     * Scroll offset reported by DistanceUtils, recomputed on every scroll event.
     */
    private int mDistance;
    private int mMinShowDistance;

    /**
     * Pending action saved by setLoginClick: 1 opens a profile, 2 follows, 3 opens the reply box.
     * It is replayed after a login event.
     */
    private int mLoginType;
    private int mLoginUser_id;
    private int mSocialType;
    private UserUnfollowDialog mUserUnfollowDialog;
    private Pop mCommentPop;
    /**
     * Blocks a second reply-list request while one is in flight. Both onSuccessful and onFail
     * reset it.
     */
    private boolean isClick = false;
    private BookNestDynamicListBean.RowsBean mLoginRowsBean;
    /**
     * When true, the next post-list response replaces mCommentList instead of appending to it.
     * setCommentData clears it afterwards.
     */
    private boolean isRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.booknest_hot_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again when the view is recreated, so this guard keeps the fragment
        // from registering twice. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        emptyContentLayoutFragmentList.setRetryListener(this);
        // The scroll-to-top button needs two screens of travel before it appears. On a 1920 px
        // tall screen the threshold is 3840 px.
        mMinShowDistance = 2 * DisplayUtils.getScreenHeight(getContext());
        recyclerViewBookNestHot.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mDistance = DistanceUtils.getDistance(linearLayoutManager);
                // The button shows only while scrolling upward past the threshold. Any downward
                // scroll hides it; a zero dy leaves it unchanged.
                if (dy < 0) {
                    if (mDistance >= mMinShowDistance) {
                        scrollToTop.setVisibility(View.VISIBLE);
                    } else {
                        scrollToTop.setVisibility(View.GONE);
                    }
                } else if (dy > 0) {
                    scrollToTop.setVisibility(View.GONE);
                }

            }
        });
        // Order matters here. addHeaderView sets headRecyclerView, which setDouYouAdapter uses,
        // and it sets header, which setDynamicListAdapter attaches.
        addHeaderView();
        setDouYouAdapter();
        setDynamicListAdapter();
        setListener();
        scrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check for a bound RecyclerView allows the click to arrive after the view is
                // gone without a null dereference.
                if (recyclerViewBookNestHot != null) {
                    recyclerViewBookNestHot.scrollToPosition(0);
                }
                scrollToTop.setVisibility(View.GONE);
            }
        });
    }

    private void addHeaderView() {
        if (header == null) {
            // Inflated with no parent because BaseQuickAdapter takes ownership of the header. The
            // null check keeps view recreation from inflating a second copy.
            header = LayoutInflater.from(mContext).inflate(R.layout.booknest_hot_head_layout, null);
            headRecyclerView = ViewFindUtils.find(header, R.id.recyclerView_douYou);
            nextpageTv = ViewFindUtils.find(header, R.id.nextPage_tv);
            nextpageTv.setOnClickListener(this);
        }
    }

    private void setDynamicListAdapter() {
        // A fresh layout manager is made on each call, and the scroll listener reads whichever
        // instance is currently stored here.
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerViewBookNestHot.setLayoutManager(linearLayoutManager);
        if (dynamicAdapter == null) {
            // The adapter starts with no data. Rows arrive later through setNewData in
            // setCommentData, and this fragment is passed as the CommentReplyView callback.
            dynamicAdapter = new BookNestCommentQuickAdapter(R.layout.booknest_comment_item, null, this);
            dynamicAdapter.addHeaderView(header);
        }
        recyclerViewBookNestHot.setAdapter(dynamicAdapter);

    }

    @SuppressLint("RestrictedApi")
    private void setListener() {
        smartRefreshLayoutRecentRead.setEnableRefresh(true);
        // A pull resets to page 1 and sets isRefresh, so the response replaces the list instead of
        // duplicating rows.
        smartRefreshLayoutRecentRead.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            mPage = 1;
            getDynamicData(false);
        }).setOnLoadMoreListener(refreshLayout -> {
            // Load-more asks for the next page only while rows are missing. With 20 rows held and
            // mTotal 35, page 3 is requested. With 35 rows held, or no list yet, the footer is
            // marked as having no more data.
            if (mCommentList != null && mCommentList.size() < mTotal) {
                mPage++;
                getDynamicData(false);
            } else {
                smartRefreshLayoutRecentRead.finishLoadMore().getRefreshFooter().setNoMoreData(true);
            }
        });
    }

    @Override
    protected void initData() {
        // Both requests start together and complete independently, through codes 20001 and 20002
        // in onSuccessful.
        getDouYouData();
        mChildNum = 2;
        getDynamicData(false);
    }

    private void getDynamicData(boolean isChild) {
        // Asks for page mPage at ten rows per page. The response comes back as code 20002, or as a
        // failure in onFail.
        BookNestHttpClient.getInstance().getBookNestDynamic(mContext, getComp(), this, mPage, 10, mChildNum, "", isChild);
    }

    private void getDouYouData() {
        // The user strip's page is sent as is. The next-page click increments it first, and the
        // response's current value overwrites it.
        BookNestHttpClient.getInstance().getDouYouMatch(mContext, getComp(), this, mDouYouPage);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the button on leaving, so it does not reappear stale when the fragment resumes.
        scrollToTop.setVisibility(View.GONE);
    }

    @Override
    public void onSuccessful(Object response, int method, Map header) {
        // These resets run for every code, including a like or a follow that does not touch the
        // list, so the refresh header and footer close whatever finished.
        emptyContentLayoutFragmentList.hide();
        isClick = false;
        if (smartRefreshLayoutRecentRead != null) {
            smartRefreshLayoutRecentRead.closeHeaderOrFooter();
        }
        switch (method) {
            // After a successful post, the list reloads from page 1 with isRefresh set, so the new
            // entry appears at the top.
            case 30017:
                ToastUtil.showMessage("发布成功~");
                isRefresh = true;
                mPage = 1;
                getDynamicData(false);
                break;
            case 20007:
                // The like handler works from the request map alone; the response body is not
                // used.
                setLikeData((Map<String, Object>) header);
                break;
            case 20002:
                LogUtils.logd(response.toString());
                setCommentData((BookNestDynamicListBean) response);
                break;
            case 20001:
                BookNestHotUserBean bookNestHotUserBean = (BookNestHotUserBean) response;
                // The server's current page is kept, so the next "next page" click asks for the
                // one after it.
                mDouYouPage = bookNestHotUserBean.getCurrent();
                if (bookNestHotUserBean != null && bookNestHotUserBean.getRows().size() > 0) {
                    // The strip is replaced only when the page has rows. An empty page keeps the
                    // users already shown.
                    machingList.clear();
                    machingList.addAll(bookNestHotUserBean.getRows());
                    setDouYouAdapter();
                }
                break;
            case 20008:
                // The response string is the new follow state, which setFollowData parses as an
                // int.
                setFollowData((String) response, (Map<String, Object>) header);
                break;
            case 20009:
                // A reply-list page for a single post. outPos is the post's index in mCommentList,
                // sent by openMoreReply.
                BookNestDynamicListBean bookNestDynamicListBean = (BookNestDynamicListBean) response;
                List<BookNestDynamicListBean.RowsBean> rows = bookNestDynamicListBean.getRows();
                if (header != null) {
                    int outPos = (int) header.get("outPos");
                    List<BookNestDynamicListBean.RowsBean> children = mCommentList.get(outPos).getChildren();
                    // New replies are appended to the post's existing children. The child page is
                    // then advanced so the next "more" request asks for the following page, for
                    // example from 1 to 2.
                    children.addAll(rows);
                    mCommentList.get(outPos).setChildren(children);
                    int childPage = mCommentList.get(outPos).getChildPage();
                    mCommentList.get(outPos).setChildPage(childPage + 1);
                    // Reply count and the has-more flag come from the server, so the adapter can
                    // hide the "more" control when is_more is false.
                    mCommentList.get(outPos).setNum(bookNestDynamicListBean.getNum());
                    mCommentList.get(outPos).setIs_more(bookNestDynamicListBean.isIs_more());
                    dynamicAdapter.setNewData(mCommentList);
                    dynamicAdapter.notifyDataSetChanged();
                }
                break;
            case 20010:
                // After a delete, the list reloads from page 1, because the removed comment and
                // its replies cannot be located by position here.
                ToastUtil.showMessage("删除成功~");
                isRefresh = true;
                mPage = 1;
                getDynamicData(false);
                break;
            default:
                break;
        }
    }

    /**
     * Applies a follow-state change to every place the given user appears: the recommended strip,
     * top-level posts and their nested replies. Integer.parseInt throws if the response is not
     * numeric.
     */
    private void setFollowData(String isFollow, Map<String, Object> header) {
        if (header != null) {
            int type = (int) header.get("type");
            int user_id = (int) header.get("user_id");
            boolean isChild = (boolean) header.get("isChild");
            boolean isHeadChange = false;
            // The user can appear more than once, so the loop runs to the end instead of stopping
            // at the first match.
            for (int i = 0; i < machingList.size(); i++) {
                if (machingList.get(i).getUser_id() == user_id) {
                    isHeadChange = true;
                    machingList.get(i).setIs_follow(Integer.parseInt(isFollow));
                }
            }
            // The strip is redrawn only if it contained the user, while the post list below is
            // redrawn whenever it exists.
            if (isHeadChange) {
                douYouAdapter.setNewData(machingList);
                douYouAdapter.notifyDataSetChanged();
            }
            if (mCommentList == null) {
                return;
            }
            for (int i = 0; i < mCommentList.size(); i++) {
                if (mCommentList.get(i).getUser_id() == user_id) {
                    mCommentList.get(i).getUserInfo().setIs_follow(Integer.parseInt(isFollow));
                }
                // Children are scanned for every post, not only the matching author's post,
                // because the same user may have replied anywhere in the feed.
                List<BookNestDynamicListBean.RowsBean> children = mCommentList.get(i).getChildren();
                for (int j = 0; j < children.size(); j++) {
                    if (children.get(j).getUser_id() == user_id) {
                        children.get(j).getUserInfo().setIs_follow(Integer.parseInt(isFollow));
                    }
                }
            }
            dynamicAdapter.setNewData(mCommentList);
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks a comment as liked locally instead of reloading the list. outPos -1 means position
     * indexes mCommentList directly; otherwise it indexes the children of post outPos.
     */
    private void setLikeData(Map<String, Object> header) {
        ToastUtil.showMessage("点赞成功");
        if (header != null) {
            int position = (int) header.get("position");
            int outPos = (int) header.get("outPos");
            int likeNum = (int) header.get("likeNum");
            if (outPos == -1) {
                mCommentList.get(position).setIs_like(true);
                // The count is the value captured when the request was sent, plus one. A like sent
                // at 5 shows 6.
                mCommentList.get(position).setTotal_like_num(likeNum + 1);
            } else {
                mCommentList.get(outPos).getChildren().get(position).setIs_like(true);
                mCommentList.get(outPos).getChildren().get(position).setTotal_like_num(likeNum + 1);
            }
            dynamicAdapter.setNewData(mCommentList);
            dynamicAdapter.notifyDataSetChanged();
        } else {
            isRefresh = true;
            mPage = 1;
            getDynamicData(false);
        }
    }

    private void setCommentData(BookNestDynamicListBean bookNestDynamicListBean) {
        // The server's current page and total replace the local values, so load-more follows the
        // server's paging.
        mPage = bookNestDynamicListBean.getCurrent();
        mTotal = bookNestDynamicListBean.getTotal();
        // Rows are appended during load-more. A refresh, or the first response, takes the server's
        // list object as mCommentList.
        if (mCommentList != null && !isRefresh) {
            mCommentList.addAll(bookNestDynamicListBean.getRows());
        } else {
            mCommentList = bookNestDynamicListBean.getRows();
        }
        isRefresh = false;
        dynamicAdapter.setNewData(mCommentList);
        dynamicAdapter.notifyDataSetChanged();
        // The click ids and listener are registered after each list response, so they always read
        // the current mCommentList.
        setCommentItemListener();
    }

    private void setCommentItemListener() {
        dynamicAdapter.addChildClickViewIds(R.id.button_add_follow, R.id.cardView, R.id.textView_userName, R.id.circleImageView_headPicture, R.id.Individual_medal, R.id.comment_like_tv, R.id.comment_num_tv, R.id.textView_content);
        dynamicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position comes from the adapter and indexes mCommentList, since the header is not
            // counted as a data position.
            BookNestDynamicListBean.RowsBean rowsBean = mCommentList.get(position);
            switch (view.getId()) {
                case R.id.button_add_follow:
                    // A not-followed author gets a follow request, which passes through login
                    // checks. Any other state opens the unfollow confirmation instead.
                    if (rowsBean.getUserInfo().getIs_follow() == 0) {
                        UmengBuriedPointUtils.getInstance().AttentionClick("attention", "shuwo_ym");
                        setLoginClick(2, rowsBean.getUser_id(), 2, null, false);
                    } else {
                        showDialog(2, rowsBean.getUser_id());
                    }
                    break;
                case R.id.cardView:
                    if (rowsBean.getBookInfo() != null) {
                        // Book type 1 opens the listening screen; every other type, including
                        // unknown values, opens the reader.
                        if (rowsBean.getBookInfo().getBook_type() == 1) {
                            Intent intent = new Intent(getContext(), ListenBookActivity.class);
                            intent.putExtra("key_book_id", rowsBean.getBook_id());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), AdBookReaderActivity.class);
                            intent.putExtra("book_id", rowsBean.getBook_id());
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.showMessage("暂未查到书籍信息");
                    }
                    break;
                case R.id.textView_userName:
                case R.id.circleImageView_headPicture:
                    // Name and avatar both open the author's profile. Type 1 needs no login.
                    setLoginClick(1, rowsBean.getUser_id(), 2, null, false);
                    break;
                case R.id.Individual_medal:
                    startActivity(new Intent(getContext(), MyMedalActivity.class));
                    break;
                case R.id.comment_like_tv:
                    boolean isLike = rowsBean.isIs_like();
                    // Already-liked posts send nothing. The final -1 marks a top-level like, which
                    // setLikeData reads back as outPos.
                    if (!isLike) {
                        BookNestHttpClient.getInstance().setCommentLike(getContext(), listCompositeDisposable, this, rowsBean.getId() + "", 0, "", position, rowsBean.getTotal_like_num(), -1);
                    }
                    break;
                case R.id.comment_num_tv:
                    // A childPos of -1 marks a reply to the post itself rather than to one of its
                    // children.
                    rowsBean.setChildPos(-1);
                    setLoginClick(3, mLoginUser_id, 2, rowsBean, false);
                    UmengBuriedPointUtils.getInstance().ModularClick("comment", "", "shuwo_ym", "", "");
                    break;
                case R.id.textView_content:
                    // Listening books open the player. Everything else opens the comment detail,
                    // with the book id, comment type and comment id.
                    if (rowsBean.getBookInfo() != null && rowsBean.getBookInfo().getBook_type() == 1) {
                        Intent intent = new Intent(getContext(), ListenBookActivity.class);
                        intent.putExtra("key_book_id", rowsBean.getBook_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), ReadCommentOnTheDetails.class);
                        intent.putExtra("bookId", rowsBean.getBook_id());
                        intent.putExtra("commentType", rowsBean.getComment_type());
                        intent.putExtra("commentId", rowsBean.getId());
                        startActivity(intent);
                        UmengBuriedPointUtils.getInstance().ModularClick("comment_card", "", "shuwo_ym", "hot_dongtai", "");
                    }
                    break;
            }
        });
    }

    /**
     * Shared by the strip and the list. type is forwarded as the follow source (1 for the strip, 2
     * for the list), and the outcome arrives as code 20008.
     */
    private void showDialog(int type, int userid) {
        if (mUserUnfollowDialog == null) {
            mUserUnfollowDialog = new UserUnfollowDialog(mContext);
        }
        // The listener is replaced on every call, so right() uses this call's user id and type
        // even though the dialog instance is reused.
        mUserUnfollowDialog.setDialogListener(new UserUnfollowDialog.DialogListener() {
            @Override
            public void left() {
                mUserUnfollowDialog.dismiss();
            }

            @Override
            public void right() {
                BookNestHttpClient.getInstance().setFollowChange(getContext(), getComp(), BookNestHotFragment.this, userid + "", type, false);
                UmengBuriedPointUtils.getInstance().AttentionClick("cancel", "shuwo_ym");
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
     * The Pop is created once. Its send listener reads the target post from the Data ext field
     * instead of capturing rowsBean, so reuse posts to the current target.
     */
    private void setPopView(BookNestDynamicListBean.RowsBean rowsBean) {
        if (mCommentPop == null) {
            mCommentPop = new Pop(getActivity(), BookNestHotFragment.this);
            mCommentPop.setSendClickListener(new Pop.SendClickListener() {
                @Override
                public void onClick(Pop pop, Pop.Data data, String value) {
                    issueComment((BookNestDynamicListBean.RowsBean) data.getExt(), value);
                    mCommentPop.dismiss();
                }
            });
        }
        // Input is cleared before each show, so text typed for an earlier target is not sent to a
        // new one.
        mCommentPop.cleanInputText();
        // The comment id goes in as a string, with the author's nickname or an empty string when
        // no user info is present.
        mCommentPop.show(new Pop.Data("" + rowsBean.getId(), rowsBean.getUserInfo() != null ? rowsBean.getUserInfo().getNickname() : "", rowsBean));
    }

    /**
     * Builds a reply whose parent is the given comment. Its book name falls back to an empty
     * string when there is no book info.
     */
    private void issueComment(BookNestDynamicListBean.RowsBean rowsBean, String value) {
        SaveBookCommentRequestBean bookCommentRequestBean = new SaveBookCommentRequestBean();
        bookCommentRequestBean.setBook_id(rowsBean.getBook_id() + "");
        bookCommentRequestBean.setBook_name(rowsBean.getBookInfo() != null ? rowsBean.getBookInfo().getBook_title() : "");
        // Comment type 1 also carries chapter and paragraph fields copied from the parent, so the
        // reply is tied to the same passage.
        if (rowsBean.getComment_type() == 1) {
            bookCommentRequestBean.setContent_id(rowsBean.getContent_id() + "");
            bookCommentRequestBean.setContent_name(rowsBean.getContent());
            bookCommentRequestBean.setParagraph(rowsBean.getParagraph());
            bookCommentRequestBean.setParagraph_index(rowsBean.getParagraph_index() + "");
        }
        bookCommentRequestBean.setParent_id(rowsBean.getId() + "");
        bookCommentRequestBean.setContent(value);
        bookCommentRequestBean.setIs_book_comment(0);
        // The parent's current reply count is passed along with the request; the success path then
        // reloads the list from page 1.
        BookCityHttpClient.getInstance().saveBookComment(mContext, getComp(), this, bookCommentRequestBean, 0, rowsBean.getTotal_comment_num());

    }

    @Override
    public void onFail(String statueCode, int method, Map header) {
        // Failures are handled per request code, and the shared reset at the end runs for all of
        // them.
        switch (method) {
            case 20002:
                emptyContentLayoutFragmentList.setEmptyStatus(3);
                // A failed load-more steps the page back. If page 3 fails, mPage returns to 2, so
                // the next pull asks for 3 again. Page 1 is never decremented.
                if (mPage > 1) {
                    mPage--;
                }
                break;
            case 20007:
                // An error code of 0 is handled like a successful like, updating the row locally
                // from the request map.
                int errorCode = (int) header.get("errorCode");
                if (errorCode == 0) {
                    setLikeData(header);
                }
            default:
                break;
        }
        isClick = false;
        if (smartRefreshLayoutRecentRead != null) {
            smartRefreshLayoutRecentRead.closeHeaderOrFooter();
        }
    }

    /**
     * On the first call this builds the adapter, its click ids, a horizontal layout and the
     * listener. Later calls only push the refilled machingList.
     */
    private void setDouYouAdapter() {
        if (douYouAdapter == null) {
            douYouAdapter = new BaseQuickAdapter<BookNestHotUserBean.RowsBean, BaseViewHolder>(R.layout.booknest_hot_head_item, machingList) {
                @Override
                protected void convert(BaseViewHolder helper, BookNestHotUserBean.RowsBean item) {
                    ImageView headpic = (ImageView) helper.findView(R.id.ImageView_headpic);
                    GlideImageLoader.load(item.getHeadimgurl(), headpic);
                    helper.setText(R.id.name_Tv, item.getNickname());
                    // Follow state 0 gets a filled button with white text. States 1 and 2, and any
                    // other value, get a gray bordered button, and every nonzero value other than
                    // 1 is labelled as mutual.
                    try {
                        // dateFormat runs last in the chain, so a ParseException leaves the follow
                        // button already updated. Only the state text is cleared in that case.
                        helper.setBackgroundResource(R.id.follow_Bt, item.getIs_follow() == 0 ? R.drawable.user_shape_solid_ff5a41_33 : R.drawable.global_gray_border_button_33_radius)
                                .setText(R.id.follow_Bt, item.getIs_follow() == 0 ? "+关注" : item.getIs_follow() == 1 ? "已关注" : "互相关注")
                                .setTextColorRes(R.id.follow_Bt, item.getIs_follow() == 0 ? R.color.color_FFFFFF : R.color.color_DEDEDE)
                                .setText(R.id.textView_state, DateUtil.dateFormat(item.getLast_login()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        helper.setText(R.id.textView_state, "");
                    }
                }
            };
            // Only these two child views produce item-child clicks. Taps elsewhere in the cell do
            // nothing.
            douYouAdapter.addChildClickViewIds(R.id.FrameLayout, R.id.follow_Bt);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            headRecyclerView.setLayoutManager(linearLayoutManager);
            headRecyclerView.setAdapter(douYouAdapter);
            douYouAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    switch (view.getId()) {
                        case R.id.FrameLayout:
                            // A card tap opens the profile, with source 1 for the strip.
                            setLoginClick(1, machingList.get(position).getUser_id(), 1, null, false);
                            break;
                        case R.id.follow_Bt:
                            // Not followed sends a follow request from source 1. Anything else
                            // asks for confirmation before unfollowing.
                            if (machingList.get(position).getIs_follow() == 0) {
                                setLoginClick(2, machingList.get(position).getUser_id(), 1, null, false);
                                UmengBuriedPointUtils.getInstance().AttentionClick("attention", "shuwo_ym");
                            } else {
                                showDialog(1, machingList.get(position).getUser_id());
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // The adapter already exists, so the refilled list is rebound and redrawn.
            douYouAdapter.setNewData(machingList);
            douYouAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.button_issue})
    public void onViewClicked() {
        // Opens the post editor. The list here is not reloaded on return unless a refresh event
        // arrives.
        startActivity(BookNestEditActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Asks for the next page of recommended users. A successful reply replaces the whole
        // strip.
        if (v.getId() == R.id.nextPage_tv) {
            mDouYouPage++;
            getDouYouData();
        }
    }

    @Override
    public void setHeadView(int user_id) {
        // Adapter callback for a nested reply's avatar, handled like the list's own avatar click.
        setLoginClick(1, user_id, 2, null, false);
    }

    @Override
    public void setLike(BookNestDynamicListBean.RowsBean rows, int pos) {
        // Likes a nested reply only if it is not liked yet and its parent is still in
        // mCommentList. The parent's index becomes outPos, which setLikeData uses to find the
        // child.
        boolean isLike = rows.getChildren().get(pos).isIs_like();
        if (!isLike && mCommentList.indexOf(rows) != -1) {
            BookNestHttpClient.getInstance().setCommentLike(getContext(), listCompositeDisposable, this, rows.getChildren().get(pos).getId() + "", 0, "", pos, rows.getChildren().get(pos).getTotal_like_num(), mCommentList.indexOf(rows));
        }
    }

    @Override
    public void setOutLike(BookNestPargraphBean.RowsBean rowsBean, BookNestDynamicListBean.RowsBean rows, int pos) {

    }

    @Override
    public void setFollow(int isFollow,int userId) {
        if (isFollow == 0) {
            setLoginClick(2, userId, 2, null, false);
        } else {
            showDialog(2, userId);
        }
    }

    @Override
    public void setReply(BookNestDynamicListBean.RowsBean rowsBean, int pos) {
        // Records which child is being answered, then opens the reply box with that child as
        // target. setLoginClick ignores the isChild flag.
        rowsBean.setChildPos(pos);
        setLoginClick(3, mLoginUser_id, 2, rowsBean.getChildren().get(pos), true);
    }

    @Override
    public void openMoreReply(BookNestDynamicListBean.RowsBean rowsBean) {
        // Skips the request if the post has left the list, or if a reply page is already loading.
        // isClick is set after the call and cleared when either callback returns.
        if (mCommentList.indexOf(rowsBean) != -1 && !isClick) {
            BookNestHttpClient.getInstance().getReplyList(getContext(), listCompositeDisposable, BookNestHotFragment.this, 2, rowsBean.getChildPage(), 10, rowsBean.getId() + "", mCommentList.indexOf(rowsBean), -1);
            isClick = true;
        }
    }

    @Override
    public void setOutDelView(View view, String commendId) {
        // Top-level and nested deletions share one popup, since both need only a comment id.
        showPopWindows(view, commendId);
    }

    @Override
    public void setDelView(View view, String commendId) {
        showPopWindows(view, commendId);
    }

    private void showPopWindows(View view, String commendId) {
        // Inflated without a parent so it can be measured before being shown.
        View capturePopView = LayoutInflater.from(getContext()).inflate(R.layout.main_del_pop_layout, null);
        PopupWindow capturerPopupWindow = new PopupWindow(capturePopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        capturerPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Measuring with zero specs gives the view's unconstrained size, which is used to place
        // it.
        capturePopView.measure(0, 0);
        int popupWidth = capturePopView.getMeasuredWidth();
        int popupHeight = capturePopView.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup sits just above the anchor. With an anchor top at y = 800 and a popup height
        // of 120, y = 680. x is half the popup's own width, for example 100 for a 200 px popup.
        capturerPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (popupWidth) / 2, location[1] - popupHeight);
        capturerPopupWindow.update();
        // Opens the confirmation dialog and closes the popup, so only the dialog stays on screen.
        capturePopView.findViewById(R.id.imageView_delComment).setOnClickListener(v -> {
            showDeleteDialog(commendId);
            if (capturerPopupWindow != null) {
                capturerPopupWindow.dismiss();
            }
        });
    }

    private void showDeleteDialog(String commendId) {
        // Deletion is sent only on confirm, and its result arrives as code 20010, which reloads
        // the list.
        CommonDialog.show(getActivity(), "确定要删除该评论吗？评论下方的回复内容也会一并被删除哦！", "确定", "取消", new CustomDialog.Callback() {
            @Override
            public void onSure(Dialog dialog) {
                BookNestHttpClient.getInstance().deleteComment(getContext(), listCompositeDisposable, BookNestHotFragment.this, commendId);
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * @param type         1查看用户主页  2关注  3评论回复
     * @param user_id      目标用户id
     * @param fromLocation 关注请求的来源类型
     */
    private void setLoginClick(int type, int user_id, int fromLocation, BookNestDynamicListBean.RowsBean rowsBean, boolean isChild) {
        // The target is stored before the login check, so loginEventBus can replay the same action
        // once login completes.
        mLoginType = type;
        mLoginUser_id = user_id;
        mLoginRowsBean = rowsBean;
        if (type == 1) {
            // A user id of 0 opens nothing. Any other id opens the profile without a login check.
            if (mLoginUser_id == 0) {
            } else {
                mSocialType = 1;
                startActivity(new Intent(getContext(), UserSocialUpdatesActivity.class).putExtra("userId", mLoginUser_id));
            }
        } else {
            // Follow and reply need a signed-in user. Otherwise the login screen opens, tagged
            // with the source code that loginEventBus matches.
            if (UserUtils.isLogin()) {
                if (mLoginType == 2) {
                    toFollow(fromLocation);
                } else if (mLoginType == 3) {
                    setPopView(mLoginRowsBean);
                }
            } else {
                Intent intent = new Intent(getActivity(), FlashLoginActivity.class);
                if (mLoginType == 2) {
                    intent.putExtra("login_event_from", 100004);
                } else if (mLoginType == 3) {
                    intent.putExtra("login_event_from", 100003);
                }
                startActivity(intent);
            }
        }
    }

    private void toFollow(int fromLocation) {
        // The stored user id is the follow target, and true marks this as a follow rather than an
        // unfollow.
        BookNestHttpClient.getInstance().setFollowChange(getContext(), listCompositeDisposable, BookNestHotFragment.this, mLoginUser_id + "", fromLocation, true);
    }

    /**
     * 接收登录消息
     *
     * @param loginBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEventBus(EventLoginBean loginBean) {


        // Only successful logins with one of the two source codes set in setLoginClick replay the
        // pending action. Other logins are ignored here.
        boolean islogin = loginBean.islogin;
        if (islogin) {
            switch (loginBean.eventFrom) {
                case 100003:
                case 100004:
                    // The pending action is replayed with source 2, whatever source the original
                    // request used.
                    setLoginClick(mLoginType, mLoginUser_id, 2, mLoginRowsBean, false);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEventBus(RefreshEvent refreshEvent) {

        // A login-state change reloads both the strip and the list. The null checks skip lists
        // whose adapters are not built yet.
        if (refreshEvent == RefreshEvent.REFRESH_LOGIN_STATE) {
            if (douYouAdapter != null) {
                getDouYouData();
            }
            if (dynamicAdapter != null) {
                isRefresh = true;
                mPage = 1;
                getDynamicData(false);
            }
        } else if (refreshEvent == RefreshEvent.REFRESH_CHANGEFOLLOW) {
            if (douYouAdapter != null) {
                getDouYouData();
            }
        } else if (refreshEvent == RefreshEvent.REFRESH_COMMENTLIST) {
            if (dynamicAdapter != null) {
                isRefresh = true;
                mPage = 1;
                getDynamicData(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded registration in onCreateView, so the bus holds no reference
        // after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRetry() {
        // Retry from the empty state starts over at page 1 with replacement, the same as a
        // pull-to-refresh.
        isRefresh = true;
        mPage = 1;
        getDynamicData(false);

    }
}
