/*
 * Shows the user's bookshelf as a list of titles and reports two events to an OnSelectBookListener
 * set by the host: the book the user taps, and a tap on the back view. initData asks
 * BookShelfHttpClient for the bookshelf with this fragment as callback. onSuccessful copies the
 * returned rows into mBookList. setBookListAdapter builds the adapter on the first result and only
 * refreshes it on later ones. The adapter and the click handler both read mBookList, so they see
 * the same rows.
 */
package com.renmelio.ksgb.fastread.doudou.ui.booknest.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.BookShelfHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.model.bookshelf.BookShelfMyCollectBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookNestEditLinkFragment extends BaseFragment {
    private OnSelectBookListener selectBookListener;
    /**
     * Handed to the adapter by reference; it is refilled in place rather than replaced, so the
     * adapter keeps showing the current rows.
     */
    private List<BookShelfMyCollectBean.RowsBean> mBookList = new ArrayList<>();
    private BaseQuickAdapter<BookShelfMyCollectBean.RowsBean, BaseViewHolder> mBookListAdapter;
    @BindView(R.id.recyclerView_linkBooks)
    RecyclerView recyclerViewLinkBooks;
    @BindView(R.id.backView)
    View backView;


    @Override
    protected int getLayoutId() {
        return R.layout.booknest_edit_link_fragment;
    }

    @Override
    protected void initView() {

    }


    @Override
    protected void initData() {
        // Passing this as the callback routes the response back into onSuccessful.
        BookShelfHttpClient.getInstance().getBookRackList(mContext,getComp(),this);
    }

    @Override
    public void onSuccessful(Object response, int code, Map headers) {
        // Only responses with code 40002 are read, and their payload is cast to
        // BookShelfMyCollectBean; other codes are ignored.
        if (code == 40002){
            BookShelfMyCollectBean myCollectBean = (BookShelfMyCollectBean) response;
            // An empty row list leaves the previous list and adapter untouched, so titles already
            // shown stay on screen.
            if (myCollectBean != null && myCollectBean.getRows().size()>0){
                mBookList.clear();
                mBookList.addAll(myCollectBean.getRows());
                setBookListAdapter();
            }
        }
    }

    private void setBookListAdapter() {
        // The first successful load creates the adapter, click handler and layout manager. Later
        // loads only notify, because mBookList was already changed in place.
        if (mBookListAdapter == null){
            mBookListAdapter = new BaseQuickAdapter<BookShelfMyCollectBean.RowsBean, BaseViewHolder>(R.layout.booknest_edit_linkbook_item,mBookList) {
                @Override
                protected void convert(BaseViewHolder helper, BookShelfMyCollectBean.RowsBean item) {
                    helper.setText(R.id.bookName_tv,item.getBook_title());
                }
            };
            // The position indexes mBookList, which is the list the adapter displays, so the
            // reported book is the tapped row. With no listener set, the tap does nothing.
            mBookListAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (selectBookListener != null){
                    selectBookListener.selected(mBookList.get(position));
                }
            });
            recyclerViewLinkBooks.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerViewLinkBooks.setAdapter(mBookListAdapter);
        }else {
            mBookListAdapter.notifyDataSetChanged();
        }
    }

    public OnSelectBookListener getSelectBookListener() {
        return selectBookListener;
    }

    public void setSelectBookListener(OnSelectBookListener selectBookListener) {
        this.selectBookListener = selectBookListener;
    }

    /**
     * Implemented by the host: selected receives the tapped bookshelf row, and close is called
     * when the back view is tapped.
     */
    public interface OnSelectBookListener{
        void selected(BookShelfMyCollectBean.RowsBean book);
        void close();
    }


    /**
     * Reached through the binding's click listener on backView. It calls close on whatever
     * listener setSelectBookListener stored.
     */
    @OnClick(R.id.backView)
    public void onViewClicked() {
        selectBookListener.close();
    }

}
