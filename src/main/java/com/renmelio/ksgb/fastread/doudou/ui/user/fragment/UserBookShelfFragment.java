/*
 * Shows another user's (or one's own) bookshelf as a four-column grid loaded in a single request
 * for the user id given to newInstance. initData builds the adapter and starts the request, and
 * onSuccessful hands the rows to setData, which fills the grid and wires the taps. Tapping a
 * shelf's background opens a bottom dialog of its contents, and that dialog calls back
 * BookItemClick; tapping the cover opens a listening or reading screen directly.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserBookShelfQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadBookDetailsActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.dialog.UserBookListBottomDialog;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.user.UserBookShelfBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Map;

/**
 * 用户书架
 */
public class UserBookShelfFragment extends BaseFragment implements EmptyContentLayout.OnRetryListener, HomeContract.BookListView {
    @BindView(R.id.betterRecyclerView_fragmentList)
    RecyclerView betterRecyclerViewFragmentList;
    @BindView(R.id.emptyContentLayout_fragmentList)
    EmptyContentLayout emptyContentLayoutFragmentList;
    @BindView(R.id.smartRefreshLayout_fragmentList)
    SmartRefreshLayout smartRefreshLayoutFragmentList;
    /**
     * Static reference set by newInstance and cleared in onDestroy, so it only holds the latest
     * instance.
     */
    private static UserBookShelfFragment fragment;
    private UserBookShelfQuickAdapter userBookShelfQuickAdapter;
    private List<UserBookShelfBean.RowsBean> mBookShelfList;
    private String mUserId;
    private UserBookListBottomDialog userBookListBottomDialog;

    /**
     * The numeric id is stored as a string because it is later compared with the logged-in user's
     * id and sent as a string in the shelf request.
     */
    public static UserBookShelfFragment newInstance(int userId) {
        fragment = new UserBookShelfFragment();
        Bundle args = new Bundle();
        args.putString("userId", String.valueOf(userId));
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView() {
        // Side padding is in pixels; the grid shows four items per row.
        betterRecyclerViewFragmentList.setPadding(20,0,20,0);
        betterRecyclerViewFragmentList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        emptyContentLayoutFragmentList.setRetryListener(this);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            mUserId = getArguments().getString("userId");
        }
        if (userBookShelfQuickAdapter == null) {
            // mUserId must be present, so the fragment has to be built through newInstance; the
            // flag tells the adapter whether the shelf belongs to the logged-in user.
            userBookShelfQuickAdapter = new UserBookShelfQuickAdapter(R.layout.user_book_shelf_item, null, mUserId.equals(UserUtils.getUserId()));
            betterRecyclerViewFragmentList.setAdapter(userBookShelfQuickAdapter);
        }
        UserHttpClient.getInstance().getUserBookShelf(getContext(), getComp(), this, mUserId);
    }

    @Override
    public void onSuccessful(Object entity, int requestCode, Map map) {
        switch (requestCode) {
            // Only the bookshelf response is handled; other request codes are ignored.
            case 50008:
                setData((UserBookShelfBean) entity);
                break;
        }
    }

    @Override
    public void onFail(String msg, int requestCode, Map map) {
        switch (requestCode) {
            case 50008:
                // The server message replaces the grid with the empty view and its icon.
                emptyContentLayoutFragmentList.setNoDataTip(msg, R.mipmap.uer_social_home_empty_icon);
                emptyContentLayoutFragmentList.setEmptyStatus(3);
                break;
        }
    }

    private void setData(UserBookShelfBean dataBean) {
        mBookShelfList = dataBean.getRows();

        // A null or empty row list shows the empty tip; any rows hide it.
        if (mBookShelfList != null && mBookShelfList.size() > 0) {
            emptyContentLayoutFragmentList.hide();
        } else {
            emptyContentLayoutFragmentList.setNoDataTip("暂无书籍", R.mipmap.uer_social_home_empty_icon);
            emptyContentLayoutFragmentList.setEmptyStatus(3);
        }
        userBookShelfQuickAdapter.setNewData(mBookShelfList);
        userBookShelfQuickAdapter.notifyDataSetChanged();

        // The handler reads mBookShelfList at click time, so it always indexes the rows set by the
        // latest response.
        userBookShelfQuickAdapter.addChildClickViewIds(R.id.frameLayout_bookShelfBg,R.id.imageView_bookShelfPic);
        userBookShelfQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.frameLayout_bookShelfBg:
                    if (userBookListBottomDialog == null) {
                        // The dialog is created once with this fragment as its BookListView, so
                        // item taps in it arrive at BookItemClick.
                        userBookListBottomDialog = new UserBookListBottomDialog(getContext(), UserBookShelfFragment.this);
                    }
                    userBookListBottomDialog.setData(mBookShelfList.get(position).getContent_info());
                    userBookListBottomDialog.show();
                    break;
                case R.id.imageView_bookShelfPic:
                    // Book type 1 opens the listening screen under "key_book_id"; any other type
                    // opens the reader under "book_id".
                    if (mBookShelfList.get(position).getBook_type() == 1) {
                        Intent intent1 = new Intent(getContext(), ListenBookActivity.class);
                        intent1.putExtra("key_book_id", String.valueOf(mBookShelfList.get(position).getContent_id()));
                        startActivity(intent1);
                    } else {
                        Intent intent = new Intent(getContext(), AdBookReaderActivity.class);
                        intent.putExtra("book_id", String.valueOf(mBookShelfList.get(position).getContent_id()));
                        startActivity(intent);
                    }
                    break;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragment != null) {
            fragment = null;
        }
    }

    @Override
    public void BookItemClick(String type, int book) {
        // Here type carries the book id; book 1 passes it as "book_id", while any other value
        // passes it as "BookId" together with the book value as "bookType".
        if (book == 1) {
            Intent intent = new Intent(getContext(), ReadBookDetailsActivity.class);
            intent.putExtra("book_id", type);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), ReadBookDetailsActivity.class);
            intent.putExtra("BookId", type);
            intent.putExtra("bookType", book);
            startActivity(intent);
        }
    }

    @Override
    public void onRetry() {
        // Repeats the shelf request for the same user after a failure shown in the empty view.
        UserHttpClient.getInstance().getUserBookShelf(getContext(), getComp(), this, mUserId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_book_shelf_fragment;
    }
}
