package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookcity.BookCityRandingRightAdapter;
import com.renmelio.ksgb.fastread.model.bookcity.RecommendBookListBean;
import com.renmelio.ksgb.fastread.model.bookcity.RecommendmenulistBean;

import java.util.Map;

/**
 * The book city's ranking page: the rankings of the reader's preference on the left (30008), the
 * chosen one's books on the right (30009). setData picks the ranking a "more" of the first page
 * named (its position id), else the first one is shown.
 */
public class BookCityRankingFragment extends BaseFragment {
    private BaseQuickAdapter<RecommendmenulistBean.RowsBean, BaseViewHolder> mMenu;
    private RecyclerView mBooks;
    private int mPositionId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.bookcity_ranking_fragment;
    }

    public void setData(int positionId) {
        mPositionId = positionId;
        if (mMenu != null && isAdded()) showRanking();
    }

    private int preference() {
        return "2".equals(MMKVUserManager.getInstance().getLoginReadSex()) ? 2 : 1;
    }

    @Override
    protected void initView() {
        RecyclerView menu = getView().findViewById(R.id.recyclerView_rankingMenu);
        menu.setLayoutManager(new LinearLayoutManager(getContext()));
        mMenu = new BaseQuickAdapter<RecommendmenulistBean.RowsBean, BaseViewHolder>(R.layout.bookcity_ranking_menu_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, RecommendmenulistBean.RowsBean item) {
                TextView name = helper.getView(R.id.textView_rankingName);
                name.setText(item.name);
                name.setTextColor(item.id == mPositionId ? Color.parseColor("#FF5A41") : Color.parseColor("#333333"));
            }
        };
        mMenu.setOnItemClickListener((adapter, view, position) -> setData(mMenu.getData().get(position).id));
        menu.setAdapter(mMenu);
        mBooks = getView().findViewById(R.id.recyclerView_bookCityPage);
        mBooks.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initData() {
        BookCityHttpClient.getInstance().recommendmenulist(getContext(), getComp(), this, preference());
    }

    private void showRanking() {
        mMenu.notifyDataSetChanged();
        BookCityHttpClient.getInstance().recommendBookList(getContext(), getComp(), this, preference(), mPositionId, 1, 20);
    }

    @Override
    public void onSuccessful(Object data, int what, Map extras) {
        if (what == 30008) {
            RecommendmenulistBean menu = (RecommendmenulistBean) data;
            mMenu.setNewData(menu.rows);
            if (mPositionId == -1 && menu.rows != null && !menu.rows.isEmpty()) mPositionId = menu.rows.get(0).id;
            showRanking();
        } else if (what == 30009) {
            mBooks.setAdapter(new BookCityRandingRightAdapter(R.layout.bookcity_ranking_right_item, ((RecommendBookListBean) data).rows, mPositionId));
        }
    }
}
