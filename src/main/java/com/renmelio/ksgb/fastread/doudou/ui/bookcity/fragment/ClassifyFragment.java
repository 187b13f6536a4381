package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookcity.BookCityClassifyAdapter;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityCategorysearchBean;

import java.util.Map;

/**
 * The book city's category page: the books of the category search (30014), no filter set, a page
 * of 20.
 */
public class ClassifyFragment extends BaseFragment {
    private BookCityClassifyAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.bookcity_page_fragment;
    }

    @Override
    protected void initView() {
        RecyclerView list = getView().findViewById(R.id.recyclerView_bookCityPage);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BookCityClassifyAdapter(R.layout.bookcity_classify_book_item, null);
        list.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        BookCityHttpClient.getInstance().categorysearch(getContext(), getComp(), this, false, null, null, null, 1, 20, null, null, null);
    }

    @Override
    public void onSuccessful(Object data, int what, Map extras) {
        if (what == 30014) mAdapter.setNewData(((BookCityCategorysearchBean) data).rows);
    }
}
