/*
 * Shows a paged list of comments, either those of the signed-in user or those of the user whose id
 * arrives in the "userId" intent extra, and lets the viewer open the commented book, like a
 * comment or reply to it. initView builds the adapter and the refresh listeners, then initData
 * reads the extra and asks for page 1; replies come back through onSuccessful and onFail, keyed by
 * request code. The refresh, load-more and response paths share mPage, isRefresh, mTotal and
 * mCommentList, and isRefresh decides whether a response replaces the list or extends it. Like and
 * reply results patch one row in place using the position carried back in the response map, and
 * fall back to reloading page 1 when no map is returned.
 */
package com.renmelio.ksgb.fastread.doudou.ui.booknest.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.requsetbean.SaveBookCommentRequestBean;
import com.renmelio.ksgb.fastread.businesslayerlib.network.booknest.BookNestHttpClient;
import com.renmelio.ksgb.fastread.businesslayerlib.utils.RefreshEvent;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadBookDetailsActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadCommentOnTheDetails;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.Pop;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserSocialUpdatesActivity;
import com.renmelio.ksgb.fastread.model.booknest.BookNestDynamicListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BookNestMyCommentsActivity extends BaseActivity {
    @BindView(R.id.recyclerView_friends)
    RecyclerView recyclerViewFriends;//动态列表
    @BindView(R.id.smartRefreshLayout_baseList)
    SmartRefreshLayout smartRefreshLayoutBaseList;//刷新控件
    private String mUserId;//该影响页访问类型，用户本人主页或非本人且非游客主页
    private View header;
    private List<BookNestDynamicListBean.RowsBean> mCommentList;//动态详情列表
    private BaseQuickAdapter<BookNestDynamicListBean.RowsBean, BaseViewHolder> mCommentAdapter;
    /**
     * Page to request next, counted from 1; reset to 1 on refresh and replaced by the server's
     * current page after each list response.
     */
    private int mPage;
    private int mLoginUser_id; //登录用户进行操作时登录用户的id
    private int mLoginType; //声明登录操作类型：关注、点赞等
    private int mChildNum = 0;//子评论数量
    /**
     * Row that the pending login-gated action applies to, stored by setLoginClick.
     */
    private BookNestDynamicListBean.RowsBean mLoginRowsBean;
    /**
     * Total count reported by the server; load-more stops once mCommentList holds this many rows,
     * and the title shows it.
     */
    private int mTotal;
    /**
     * True while the next list response should replace mCommentList instead of appending to it;
     * cleared after every list response or list failure.
     */
    private boolean isRefresh;
    /**
     * Adapter position of the row being replied to, sent with the reply request so the response
     * map can name it; -1 when the reply has no parent row.
     */
    private int mPos;
    /**
     * Reply input popup, created on first use and reused for later replies.
     */
    private Pop mCommentPop;
    @Override
    protected int getLayoutId() {
        return R.layout.booknest_mycomment_activity;
    }
    @Override
    protected void initView() {
      setListAdapter();
    }

    /**
     * Creates the adapter only once, then attaches it and wires pull-to-refresh and load-more;
     * both listeners fetch without the loading indicator.
     */
    private void setListAdapter() {
        if (mCommentAdapter == null) {
            mCommentAdapter = new BaseQuickAdapter<BookNestDynamicListBean.RowsBean, BaseViewHolder>(R.layout.booknest_mycommentlist_item, null) {
                @Override
                protected void convert(final BaseViewHolder helper, final BookNestDynamicListBean.RowsBean item) {
                    //动态列表数据绑定
                    TextView contentView = helper.findView(R.id.textView_comment_content);
                    TextView crossLineView = helper.findView(R.id.textView_cross_line);
                    contentView.setText(item.getContent());
                    // Only the last row hides its divider; with 5 rows, the row at position 4 has
                    // none.
                    if (helper.getAdapterPosition() == getData().size() - 1 || getData().size() == 0) {
                        crossLineView.setVisibility(View.GONE);
                    } else {
                        crossLineView.setVisibility(View.VISIBLE);
                    }
                    // Comment type 1 shows the quoted paragraph in place of the title, author, tag
                    // and state fields; every other type shows the book details.
                    if (item.getComment_type() == 1) {
                        helper.setVisible(R.id.textView_paragraphContent, true).setGone(R.id.book_intro_tv, true).setGone(R.id.book_author_tv, true)
                                .setGone(R.id.book_tag_tv, true).setGone(R.id.textView_bookstate, true)
                                .setText(R.id.textView_paragraphContent, item.getParagraph());
                        if (item.getBookInfo() != null) {
                            GlideImageLoader.load(item.getBookInfo().getCover_url(), (ImageView) helper.getView(R.id.imageView_book_image));
                        }
                    } else {
                        helper.setGone(R.id.textView_paragraphContent, true).setVisible(R.id.book_intro_tv, true).setVisible(R.id.book_author_tv, true)
                                .setVisible(R.id.book_tag_tv, true).setVisible(R.id.textView_bookstate, true)
                                .setGone(R.id.book_cover_iv, item.getBookInfo() == null || item.getBookInfo().getBook_type() != 1);
                        if (item.getBookInfo() != null) {
                            helper
                                    .setGone(R.id.book_tag_tv, item.getBookInfo().getCategory_id_2_info() == null || TextUtils.isEmpty(item.getBookInfo().getCategory_id_2_info().getName())).setVisible(R.id.textView_bookstate, true);
                            GlideImageLoader.load(item.getBookInfo().getCover_url(), (ImageView) helper.getView(R.id.imageView_book_image));
                            helper.setText(R.id.book_intro_tv, item.getBookInfo().getBook_title());
                            helper.setText(R.id.book_author_tv, item.getBookInfo().getAuthor_name());
                            helper.setText(R.id.book_tag_tv, item.getBookInfo().getCategory_id_2_info() != null ? item.getBookInfo().getCategory_id_2_info().getName() : "");
                            // writing_process 0 is shown as serialized (连载); any other value is
                            // shown as finished (完本).
                            if (item.getBookInfo().getWriting_process() == 0) {
                                helper.setText(R.id.textView_bookstate, "连载");
                            } else {
                                helper.setText(R.id.textView_bookstate, "完本");
                            }
                        } else {
                            // Views are recycled, so without book info every field is blanked and
                            // the default cover is set; otherwise the row would keep the previous
                            // row's book.
                            helper.setGone(R.id.book_tag_tv, true).setGone(R.id.textView_bookstate, true);
                            ((ImageView) helper.getView(R.id.imageView_book_image)).setImageResource(R.mipmap.ic_default_pic);
                            helper.setText(R.id.book_intro_tv, "");
                            helper.setText(R.id.book_author_tv, "");
                            helper.setText(R.id.book_tag_tv, "");
                            helper.setText(R.id.textView_bookstate, "");
                        }
                    }
                    helper.setText(R.id.textView_date, item.getConvert_createtime());
                    helper.setText(R.id.comment_like_tv, item.getTotal_like_num() + "");
                    helper.setText(R.id.comment_num_tv, item.getTotal_comment_num() + "");
                    TextView likeView = helper.getView(R.id.comment_like_tv);
                    // The active praise drawable marks rows this user has already liked.
                    likeView.setCompoundDrawablesWithIntrinsicBounds(null, null, item.isIs_like() ? getContext().getResources().getDrawable(R.mipmap.ic_praise_active) : getContext().getResources().getDrawable(R.mipmap.ic_praise), null);
                    helper.getView(R.id.relativeLayout_commentItem).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            UserUtils.isLogin();
                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    });
                }
            };
        }
        recyclerViewFriends.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewFriends.setAdapter(mCommentAdapter);
        smartRefreshLayoutBaseList.setEnableRefresh(true);
        smartRefreshLayoutBaseList.setOnRefreshListener(new OnRefreshListener() { //刷新列表
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh goes back to page 1 and marks the next response as a replacement for
                // the whole list.
                isRefresh = true;
                mPage = 1;
                getMyCommentList(false);
                mCommentAdapter.removeAllFooterView();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @SuppressLint("RestrictedApi")
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for another page only while fewer rows are loaded than mTotal; with 20 of
                // 23 loaded and mPage 2, it asks for page 3. Otherwise the footer closes and is
                // marked as having no more data.
                if (mCommentList != null && mCommentList.size() < mTotal) {
                    mPage++;
                    getMyCommentList(false);
                } else {
                    smartRefreshLayoutBaseList.finishLoadMore().getRefreshFooter().setNoMoreData(true);
                }
            }
        });
    }
    @Override
    protected void initData() {
        // Starts at page 1 with isRefresh set, so the first response replaces the list; an empty
        // userId means the signed-in user's own comments and picks the "我的评论" title over "Ta的评论".
        isRefresh = true;
        mPage = 1;
        if (getIntent() != null) {
            mUserId = getIntent().getStringExtra("userId");
        }
        setTitleContent(R.mipmap.back, TextUtils.isEmpty(mUserId) ? "我的评论" : "Ta的评论", "  ");
        getMyCommentList(true);
    }

    private void getMyCommentList(boolean showLoading) {
        // Page size is fixed at 10, which the page arithmetic in onFail relies on; the user id
        // falls back to the signed-in user's when mUserId is empty.
        BookNestHttpClient.getInstance().getBookNestDynamic(mContext, getComp(), this, mPage, 10, mChildNum, TextUtils.isEmpty(mUserId) ? UserUtils.getUserId() : mUserId, showLoading);
    }

    @Override
    public void onSuccessful(Object data, int requestCode, Map map) {
        // The open header or footer is closed before dispatching, so the spinner stops whatever
        // the response is.
        if (smartRefreshLayoutBaseList != null) {
            smartRefreshLayoutBaseList.closeHeaderOrFooter();
        }
        switch (requestCode) {
            case 20002://获取所有动态数据
                LogUtils.logd(data.toString());
                setMyCommentData((BookNestDynamicListBean) data);
                break;
            case 20007://点赞成功，不刷新页面刷新数据即可
                setLikeData(map);
                break;
            case 30017://用户发布评论
                EventBus.getDefault().post(RefreshEvent.REFRESH_COMMENTLIST);
                ToastUtil.showMessage("发布成功");
                // The map holds the replied row's position and the comment count sent with the
                // request; the row's count becomes that count plus one (4 becomes 5) with no
                // reload. Without a map, page 1 is fetched again.
                if (map != null) {
                    int position=(int)map.get("position");
                    int num=(int)map.get("commentNum");
                    mCommentList.get(position).total_comment_num = num+1;
                    mCommentAdapter.setNewData(mCommentList);
                    mCommentAdapter.notifyDataSetChanged();
                } else {
                    isRefresh = true;
                    mPage = 1;
                    getMyCommentList(false);
                }
                break;
        }
    }
    /**
     * Posts REFRESH_COMMENTLIST on EventBus for other listeners, then marks the row liked and sets
     * its count to the sent count plus one, or reloads page 1 when no map came back. onFail also
     * calls it when the error code is 0.
     */
    private void setLikeData(Map map) {
        EventBus.getDefault().post(RefreshEvent.REFRESH_COMMENTLIST);
        ToastUtil.showMessage("点赞成功");
        if (map != null) {
            int position = (int) map.get("position");
            int num = (int) map.get("likeNum");
            mCommentList.get(position).setIs_like(true);
            mCommentList.get(position).setTotal_like_num(num + 1);
            mCommentAdapter.setNewData(mCommentList);
            mCommentAdapter.notifyDataSetChanged();
        } else {
            isRefresh = true;
            mPage = 1;
            getMyCommentList(false);
        }
    }

    /**
     * mPage takes the page the server reports, so later load-more steps count from it. A refresh
     * replaces mCommentList with the new rows, load-more appends to it, and the adapter then gets
     * that same list.
     */
    private void setMyCommentData(BookNestDynamicListBean datas) {
            mTotal = datas.getTotal();
            mPage = datas.getCurrent();
            setTitleContent(R.mipmap.back, TextUtils.isEmpty(mUserId) ? "我的评论" : "Ta的评论", mTotal + "条评论");
            if (isRefresh) {
                mCommentList = datas.getRows();
            } else {
                mCommentList.addAll(datas.getRows());
            }
            isRefresh = false;
            mCommentAdapter.setNewInstance(mCommentList);
            mCommentAdapter.notifyDataSetChanged();
            // Click ids and the child-click listener are set again on every list response; the
            // listener looks rows up in mCommentList by adapter position.
            mCommentAdapter.addChildClickViewIds(R.id.cardView, R.id.comment_like_tv, R.id.comment_num_tv, R.id.textView_comment_content);
            mCommentAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    BookNestDynamicListBean.RowsBean item = mCommentList.get(position);
                    switch (view.getId()) {
                        case R.id.cardView:
                            // A tap on the book card opens the listening screen for book_type 1
                            // and the book details screen for any other type; without book info
                            // only a toast appears.
                            if (item.getBookInfo() != null) {
                                if (item.getBookInfo().getBook_type() == 1) {
                                    startActivity(new Intent(BookNestMyCommentsActivity.this, ListenBookActivity.class).putExtra("key_book_id", item.getBook_id()));
                                } else {
                                    startActivity(new Intent(BookNestMyCommentsActivity.this, ReadBookDetailsActivity.class).putExtra("BookId", item.getBook_id()).putExtra("bookType", item.getBookInfo().getBook_type()));
                                }
                            } else {
                                ToastUtil.showMessage("暂未查到书籍信息");
                            }
                            break;
                        case R.id.comment_like_tv:
                            // A like is sent only when the row is not liked yet; the position and
                            // current like count travel with the request and return in the map
                            // that setLikeData reads.
                            if (!item.isIs_like()) {
                                BookNestHttpClient.getInstance().setCommentLike(BookNestMyCommentsActivity.this, listCompositeDisposable, BookNestMyCommentsActivity.this, item.getId() + "", 0, "", position, item.getTotal_like_num(), -1);
                            }
                            break;
                        case R.id.comment_num_tv://评论
                            mPos = position;
                            // The reply goes through setLoginClick with type 3, which opens the
                            // input popup when signed in and the login screen otherwise.
                            setLoginClick(3, mLoginUser_id, item);
                            break;
                        case R.id.textView_comment_content:
                            // A tap on the text opens the listening screen for book_type 1 and the
                            // comment details screen in every other case, including when book info
                            // is missing.
                            if (item.getBookInfo() != null && item.getBookInfo().getBook_type() == 1) {
                                startActivity(new Intent(BookNestMyCommentsActivity.this, ListenBookActivity.class).putExtra("key_book_id", item.getBook_id()));
                            } else {
                                startActivity(new Intent(BookNestMyCommentsActivity.this, ReadCommentOnTheDetails.class).putExtra("bookId", item.getBook_id()).putExtra("commentType", item.getComment_type()).putExtra("commentId", item.getId()));
                            }
                            break;
                    }
                }
            });
        }

    /**
     * The popup carries the row as its extra data, so the send callback gets it back through
     * getExt and passes it to issueComment as the parent; the input is cleared before each show.
     */
    private void setPopView( BookNestDynamicListBean.RowsBean item ) {
        if( mCommentPop == null ) {
            mCommentPop = new Pop<>( this, this );
            mCommentPop.setSendClickListener( new Pop.SendClickListener() {
                @Override
                public void onClick( Pop pop, Pop.Data data, String text ) {
                    BookNestDynamicListBean.RowsBean dataItem = (BookNestDynamicListBean.RowsBean) data.getExt();
                    issueComment( dataItem, text );
                    mCommentPop.dismiss();
                }
            } );
        }
        mCommentPop.cleanInputText();
        mCommentPop.show( new Pop.Data( item == null ? "" : item.getId() + "",
                item == null || item.getUserInfo() == null ? "" : item.getUserInfo().getNickname(), item == null ? null : item ) );

    }

    /***
     *  发布评论
     ***/
    private void issueComment( BookNestDynamicListBean.RowsBean parent, String text ) {
        // With a parent row the request is a reply (is_book_comment 0) tied to the parent's book
        // and id, plus paragraph fields when the parent's type is 1. Without one it is sent as
        // is_book_comment 2 with the user's own id, and mPos is reset to -1. mPos and the parent's
        // comment count go along for the reply result.
        SaveBookCommentRequestBean bean = new SaveBookCommentRequestBean();
        bean.setContent( text );
        int total_comment_num = 0;
        if( parent != null ) {
            bean.setBook_id( parent.getBook_id() + "" );
            bean.setBook_name( parent.getBookInfo() != null ? parent.getBookInfo().getBook_title() : "" );
            if( parent.getComment_type() == 1 ) {
                bean.setContent_id( parent.getContent_id() + "" );
                bean.setContent_name( parent.getContent() );
                bean.setParagraph( parent.getParagraph() );
                bean.setParagraph_index( parent.getParagraph_index() + "" );
            }
            bean.setParent_id( parent.getId() + "" );
            bean.setIs_book_comment( 0 );
            total_comment_num = parent.getTotal_comment_num();
        } else {
            mPos = -1;
            bean.setIs_book_comment( 2 );
            bean.setCurrent_id( UserUtils.getUserId() );//我的书籍动态评论的 currentid 用自己的用户 id 就可以了
        }
        BookCityHttpClient.getInstance().saveBookComment( mContext, getComp(), this, bean,mPos, total_comment_num  );
    }


    /**
     * Stores the type, user id and row first, then acts at once only when signed in: type 2
     * follows mLoginUser_id and type 3 opens the reply popup. When signed out, type 1 for another
     * user opens that user's page, and every other case opens the login screen.
     */
    private void setLoginClick( int type, int currentId, BookNestDynamicListBean.RowsBean item ) {
        mLoginType = type;
        mLoginUser_id = currentId;
        mLoginRowsBean = item;
        if( UserUtils.isLogin() ) {
            switch( mLoginType ) {
                case 2://关注
                    BookNestHttpClient.getInstance().setFollowChange( this, listCompositeDisposable, this, mLoginUser_id + "",
                            2, true );
                    break;
                case 3://评论
                    setPopView( mLoginRowsBean );
                    break;
            }

        } else {
            if( mLoginType == 1 && !UserUtils.getUserId().equals( mLoginUser_id + "" ) ) {
                Intent intent = new Intent( this, UserSocialUpdatesActivity.class );
                intent.putExtra( "userId", mLoginUser_id );
                startActivity( intent );
            } else {
                startActivity( FlashLoginActivity.class );
            }
        }
    }
    @Override
    public void onFail(String exceptionMessage, int requestCode, Map map) {
        if (smartRefreshLayoutBaseList != null) {
            smartRefreshLayoutBaseList.closeHeaderOrFooter();
        }
        switch (requestCode) {
            case 20002: //查询我的动态列表
                // A failed load-more steps mPage back so the next attempt asks for the same page.
                // A failed refresh derives mPage from the rows still shown: 25 rows give (25 + 9)
                // / 10 = 3.
                if (!isRefresh) {
                    mPage--;
                } else if (mCommentList != null) {
                    // A failed refresh keeps the rows shown, so paging goes on after them.
                    mPage = (mCommentList.size() + 9) / 10;
                }
                isRefresh = false;
                break;
            case 20007: //点赞
                // A failed like whose map reports errorCode 0 is still applied as a success.
                if (((int) map.get("errorCode")) == 0) {
                    setLikeData(map);
                }
                break;
        }
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
