package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookcity.BookCityRandingRightAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.model.bookcity.RecommendBookListBean;

import java.util.List;
import java.util.Map;

/**
 * The book city's ranking page: the books of one ranking (a recommend position, 13 to 15 show
 * their score); the selected page's "more" hands the position in with setData. A book opens the
 * reader.
 */
public class BookCityRankingFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private int positionId = 13;

    @Override
    protected int getLayoutId() {
        return R.layout.bookcity_list_fragment_b;
    }

    /** Shows the ranking of this recommend position (loaded now if the page is up, else when it is). */
    public void setData(int positionId) {
        this.positionId = positionId;
        if (recyclerView != null) {
            initData();
        }
    }

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerView_bookCityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initData() {
        BookCityHttpClient.getInstance().recommendBookList(getContext(), getComp(), this, 0, positionId, 1, 20);
    }

    @Override
    public void onSuccessful(Object response, int requestCode, Map param) {
        if (requestCode == 30009) {
            List<RecommendBookListBean.RowsBean> rows = ((RecommendBookListBean) response).rows;
            BookCityRandingRightAdapter adapter = new BookCityRandingRightAdapter(R.layout.bookcity_ranking_list_item_b, rows, positionId);
            adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
                Intent intent = new Intent(mContext, AdBookReaderActivity.class);
                intent.putExtra("book_id", rows.get(position).book_id);
                startActivity(intent);
            });
            recyclerView.setAdapter(adapter);
        }
    }
}
