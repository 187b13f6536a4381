/*
 * Fragment that loads a list of books for a reading-preference value and shows it in a
 * pull-to-refresh list; tapping a row opens the book's detail screen. initData reads the read_sex
 * argument and starts the request, and the network client answers through onSuccessful or onFail.
 * Both callbacks stop the refresh animation, then either fill the list or show the empty state. A
 * pull-down simply runs initData again. Create it through newInstance, because initData sends no
 * request without the arguments bundle.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.makemoney.MakeMoneyHttpClient;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadBookDetailsActivity;
import com.renmelio.ksgb.fastread.model.makemoney.MakeMoneyLibraryboxBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Map;

public class MakeMoneyCollectionBookFragment extends BaseFragment {

    /**
     * Holds the most recent instance made by newInstance; onDestroy of any instance clears it,
     * even when a newer one has been created since.
     */
    private static MakeMoneyCollectionBookFragment fragment;

    /**
     * ButterKnife injects these views from the layout that getLayoutId returns.
     */
    @BindView(R.id.emptyContentLayout_fragmentList)
    EmptyContentLayout emptyContentLayoutFragmentList;
    @BindView(R.id.RecyclerView_collectionBook)
    RecyclerView RecyclerViewCollectionBook;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout SmartRefreshLayout;
    /**
     * Created on the first non-empty result and reused for every reload after that.
     */
    private BaseQuickAdapter<MakeMoneyLibraryboxBean.RowsBean, BaseViewHolder> mGoldAdapter;

    /**
     * Rows of the last non-empty result; the click handler indexes it by adapter position.
     */
    private List<MakeMoneyLibraryboxBean.RowsBean> mRows;

    public static BaseFragment newInstance(int sex) {
        fragment = new MakeMoneyCollectionBookFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("read_sex", sex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        initRefresh();
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // A missing key falls back to 1.
            int read_sex = getArguments().getInt("read_sex", 1);
            // The fragment is passed as the callback, so the result comes back through
            // onSuccessful or onFail.
            MakeMoneyHttpClient.getInstance().librarybox(getContext(), getComp(), this, read_sex);
        }
    }

    private void initRefresh() {
        // 下拉刷新
        SmartRefreshLayout.setEnableRefresh(true);
        // Load-more is disabled, so each response replaces the whole list instead of appending to
        // it.
        SmartRefreshLayout.setEnableLoadMore(false);
        SmartRefreshLayout.setOnRefreshListener(refreshLayout -> initData());
    }

    private void setCollectionAdapter() {
        // The adapter and layout manager are created only on the first successful load. Later
        // loads hand the new list to the existing adapter.
        if (mGoldAdapter == null) {
            mGoldAdapter = new BaseQuickAdapter<MakeMoneyLibraryboxBean.RowsBean, BaseViewHolder>(R.layout.makemoney_collectionbook_item, mRows) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, MakeMoneyLibraryboxBean.RowsBean rowsBean) {
                    RoundedImageView book_cover = baseViewHolder.findView(R.id.book_cover);
                    GlideImageLoader.load(rowsBean.cover_url, book_cover);
                    baseViewHolder.setText(R.id.book_title, rowsBean.book_title)
                            .setText(R.id.book_author, rowsBean.author_name)
                            .setText(R.id.book_score, rowsBean.score)
                            .setText(R.id.book_classification, rowsBean.category.short_name)
                            .setText(R.id.book_summary, rowsBean.book_intro)
                            .setText(R.id.book_type, "" + (rowsBean.writing_process == 1 ? "完结" : "连载"));
                }
            };
            mGoldAdapter.addChildClickViewIds(R.id.item_game_play_layout);
            mGoldAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent(getContext(), ReadBookDetailsActivity.class);
                // The position lines up with mRows, because the adapter is always given this same
                // list; the book id is sent as a string extra.
                intent.putExtra("BookId", mRows.get(position).book_id + "");
                intent.putExtra("bookType", mRows.get(position).book_type);
                startActivity(intent);
            });
            RecyclerViewCollectionBook.setLayoutManager(new LinearLayoutManager(mContext));
            RecyclerViewCollectionBook.setAdapter(mGoldAdapter);
        } else {
            // Hands the new list to the adapter, which keeps the adapter's data and mRows the same
            // list for click lookups.
            mGoldAdapter.setNewInstance(mRows);
        }
    }

    @Override
    public void onSuccessful(Object object, int methodCode, Map params) {
        if (SmartRefreshLayout != null) {
            // Stops whichever of header or footer is animating, so every response ends the
            // refresh.
            SmartRefreshLayout.closeHeaderOrFooter();
        }
        // The empty view is hidden first and shown again only when the result has no rows.
        emptyContentLayoutFragmentList.hide();
        // 70001: 书库宝箱请求
        if (methodCode == 70001) {
            MakeMoneyLibraryboxBean makeMoneyLibraryboxBean = (MakeMoneyLibraryboxBean) object;
            // A null or empty result shows the empty state and does not touch the adapter, so the
            // list keeps its earlier rows behind it.
            if (makeMoneyLibraryboxBean != null && makeMoneyLibraryboxBean.rows.size() > 0) {
                mRows = makeMoneyLibraryboxBean.rows;
                setCollectionAdapter();
            } else {
                // Status 3 is the same one onFail uses.
                emptyContentLayoutFragmentList.setEmptyStatus(3);
            }
        }
    }

    @Override
    public void onFail(String errMsg, int methodCode, Map params) {
        // The base class handles the failure first; this override then stops the refresh and shows
        // the empty state.
        super.onFail(errMsg, methodCode, params);
        if (SmartRefreshLayout != null) {
            SmartRefreshLayout.closeHeaderOrFooter();
        }
        if (methodCode == 70001) {
            emptyContentLayoutFragmentList.setEmptyStatus(3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the static reference when a fragment is destroyed.
        if (fragment != null) {
            fragment = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.makemoney_collectionbook_fragment;
    }
}
