/*
 * Lists the books from a category search with no filters. initView sets up a vertical list.
 * initData sends the search with every filter argument false or null and the fixed arguments 1 and
 * 20. onSuccessful handles code 30014 by building a BookCityClassifyAdapter over the rows. A
 * tapped book starts AdBookReaderActivity with its book_id.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookcity.BookCityClassifyAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityCategorysearchBean;

import java.util.List;
import java.util.Map;

/**
 * The book city's category page: the books of the category search (no filter set); a book opens
 * the reader.
 */
public class ClassifyFragment extends BaseFragment {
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
        // Because every filter is null or false, the reply is whatever the server returns for an
        // unfiltered search.
        BookCityHttpClient.getInstance().categorysearch(getContext(), getComp(), this, false, null, null, null, 1, 20, null, null, null);
    }

    @Override
    public void onSuccessful(Object response, int requestCode, Map param) {
        if (requestCode == 30014) {
            List<BookCityCategorysearchBean.RowsBean> rows = ((BookCityCategorysearchBean) response).rows;
            // A new adapter replaces the old one on each reply.
            BookCityClassifyAdapter adapter = new BookCityClassifyAdapter(R.layout.bookcity_classify_item_b, rows);
            // The listener reads the rows list captured from this reply, which is the same list
            // the adapter shows.
            adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
                Intent intent = new Intent(mContext, AdBookReaderActivity.class);
                intent.putExtra("book_id", rows.get(position).book_id);
                startActivity(intent);
            });
            recyclerView.setAdapter(adapter);
        }
    }
}
