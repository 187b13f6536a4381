package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookcity.HighqualitybooksAdapter;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityHighQualityBooksListBean;

import java.util.Map;

/**
 * The book city's high-quality book lists page (书单): each list with its intro and books, a page
 * of lists (30006); a list opens its details.
 */
public class BookCityHighQualityBooksFragment extends BaseFragment {
    private HighqualitybooksAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.bookcity_page_fragment;
    }

    @Override
    protected void initView() {
        RecyclerView list = getView().findViewById(R.id.recyclerView_bookCityPage);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new HighqualitybooksAdapter(R.layout.bookcity_highquality_list_item, null);
        list.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        BookCityHttpClient.getInstance().highqualitybookslist(getContext(), getComp(), this, 1, 10);
    }

    @Override
    public void onSuccessful(Object data, int what, Map extras) {
        if (what == 30006) mAdapter.setNewData(((BookCityHighQualityBooksListBean) data).rows);
    }
}
