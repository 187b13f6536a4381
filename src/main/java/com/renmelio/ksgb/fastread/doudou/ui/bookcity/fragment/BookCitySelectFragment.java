/*
 * Shows the book mall's sections through BookCitySelectTopQuickAdapter and acts as that adapter's
 * callback. initData requests the mall (reply 30001), which refills the shared rows list. A
 * "change" on a section asks for that section's next page (reply 30018), and the reply's books
 * replace that row's info. "More" clicks go on to outView, banner teardown calls releaseBanner,
 * and ad slots are filled when ADConfigs returns a config.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookcity.BookCitySelectTopQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityChangeBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopBean;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The book city's first page (精选): the sections of the book mall, each drawn by its type's view
 * holder; "more" goes to the outer view (the book city, which switches page), "change" fetches the
 * section's next books.
 */
public class BookCitySelectFragment extends BaseFragment implements HomeContract.BookCitySelectTopView {
    /**
     * This may be null; in that case "more" clicks are dropped.
     */
    private HomeContract.BookCitySelectView outView;
    private RecyclerView recyclerView;
    private BookCitySelectTopQuickAdapter adapter;
    /**
     * The adapter holds this exact list, so it is changed in place and then notified, never
     * reassigned.
     */
    private final List<BookCitySelectTopBean.RowsBean> rows = new ArrayList<>();
    /**
     * Maps a section's position_id to the last page requested for it.
     */
    private final Map<Integer, Integer> changePages = new HashMap<>();

    public void setOutView(HomeContract.BookCitySelectView outView) {
        this.outView = outView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bookcity_list_fragment_b;
    }

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerView_bookCityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets this fragment as its callback for more, change, banner and ad events.
        adapter = new BookCitySelectTopQuickAdapter(0, rows, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        BookCityHttpClient.getInstance().getbookmall(getContext(), getComp(), this, 1);
    }

    @Override
    public void onSuccessful(Object response, int requestCode, Map param) {
        switch (requestCode) {
            case 30001:
                // The mall reply replaces every section, and a null rows field leaves the list
                // empty.
                rows.clear();
                List<BookCitySelectTopBean.RowsBean> got = ((BookCitySelectTopBean) response).rows;
                if (got != null) rows.addAll(got);
                adapter.notifyDataSetChanged();
                break;
            case 30018:
                // The request's params are expected to hold position_id as an Integer.
                int positionId = (int) param.get("position_id");
                for (int i = 0; i < rows.size(); i++) {
                    // Only the first section with this position_id is updated, and only that item
                    // is redrawn.
                    if (rows.get(i).position_id == positionId) {
                        rows.get(i).info = ((BookCityChangeBean) response).rows;
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void MoreClickData(int type, int gender, int gender_type) {
        if (outView != null) outView.MoreClick(type, gender, gender_type);
    }

    @Override
    public void setChangeData(BookCitySelectTopBean.RowsBean data, ImageView img_changge) {
        // Pages start at 2 on the first change: for position 7, null becomes 1+1=2, then 3, and so
        // on with no upper limit.
        Integer current = changePages.get(data.position_id);
        int page = (current == null ? 1 : current) + 1;
        changePages.put(data.position_id, page);
        BookCityHttpClient.getInstance().change(getContext(), getComp(), this, data.position_id, page);
    }

    @Override
    public void BannerDestroy(Banner banner) {
        banner.releaseBanner();
    }

    @Override
    public void setAdView(FrameLayout mAdView, int type) {
        // No ad is shown when there is no config for this type or the fragment is detached from
        // its activity.
        ADConfigBean config = ADConfigs.showAD(String.valueOf(type));
        if (config != null && getActivity() != null) {
            AdUtils.Companion.handleLayersAdLogic(getActivity(), mAdView, config, 4, 0, null, false, false, null);
        }
    }
}
