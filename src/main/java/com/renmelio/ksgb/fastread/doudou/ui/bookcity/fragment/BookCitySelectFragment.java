package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookcity.BookCitySelectTopQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopBean;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The book city's first page (精选): the mall's sections (banner, collections, rankings, classify,
 * …), each drawn by its view holder (30001). A section's "more" goes to the book city's page it
 * names (the outer view), "change" asks the section's next books and reloads, its ad slot gets the
 * ad of its position.
 */
public class BookCitySelectFragment extends BaseFragment implements HomeContract.BookCitySelectTopView {
    private HomeContract.BookCitySelectView mOutView;
    private BookCitySelectTopQuickAdapter mAdapter;
    private final List<Banner> mBanners = new ArrayList<>();
    private int mChangePage = 1;

    public void setOutView(HomeContract.BookCitySelectView outView) {
        mOutView = outView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bookcity_page_fragment;
    }

    @Override
    protected void initView() {
        RecyclerView list = getView().findViewById(R.id.recyclerView_bookCityPage);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BookCitySelectTopQuickAdapter(R.layout.bookcity_page_fragment, null, this);
        list.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        BookCityHttpClient.getInstance().getbookmall(getContext(), getComp(), this, 1);
    }

    @Override
    public void onSuccessful(Object data, int what, Map extras) {
        if (what == 30001) {
            mAdapter.setNewData(((BookCitySelectTopBean) data).rows);
        } else if (what == 30018) {
            initData();
        }
    }

    @Override
    public void MoreClickData(int type, int gender, int gender_type) {
        if (mOutView != null) mOutView.MoreClick(type, gender, gender_type);
    }

    @Override
    public void setChangeData(BookCitySelectTopBean.RowsBean data, ImageView img_changge) {
        BookCityHttpClient.getInstance().change(getContext(), getComp(), this, data.position_id, ++mChangePage);
    }

    @Override
    public void BannerDestroy(Banner banner) {
        mBanners.add(banner);
    }

    @Override
    public void setAdView(FrameLayout mAdView, int type) {
        AdUtils.fetchAdUtil(getActivity(), mAdView, null, type, 1, 0, null);
    }

    @Override
    public void onDestroy() {
        for (Banner banner : mBanners) banner.releaseBanner();
        super.onDestroy();
    }
}
