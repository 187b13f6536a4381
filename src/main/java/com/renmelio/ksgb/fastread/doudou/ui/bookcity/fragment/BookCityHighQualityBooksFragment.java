/*
 * Lists the high-quality book lists in a vertical RecyclerView. initView sets up the list.
 * initData sends the request with the fragment as the callback and the fixed arguments 1 and 20.
 * onSuccessful handles only code 30006 by setting a new HighqualitybooksAdapter built from the
 * reply's rows.
 */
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
 * The book city's high-quality book lists (the last page of BookCityFragment): each list with its
 * books' covers; a cover opens the list's details.
 */
public class BookCityHighQualityBooksFragment extends BaseFragment {
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.bookcity_list_fragment_b;
    }

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerView_bookCityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initData() {
        // The arguments are fixed, so only this one batch is ever requested.
        BookCityHttpClient.getInstance().highqualitybookslist(getContext(), getComp(), this, 1, 20);
    }

    @Override
    public void onSuccessful(Object response, int requestCode, Map param) {
        if (requestCode == 30006) {
            // Each reply replaces the adapter; replies with other codes are ignored.
            recyclerView.setAdapter(new HighqualitybooksAdapter(R.layout.bookcity_highquality_list_item_b, ((BookCityHighQualityBooksListBean) response).rows));
        }
    }
}
