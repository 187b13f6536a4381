/*
 * Shows one gendered book-city tab, chosen by the preferenceId argument, as a list of section
 * cards in a pull-to-refresh RecyclerView. Loading chains two requests: the top sections (type
 * 30010) replace mTopList, then page 1 of a bottom list (type 30011) is requested, and each bottom
 * page is appended as one more section. Load-more increments page and requests the next page.
 * Cards that allow it can request a replacement set of books (type 30022), which overwrites the
 * matching section's books by position_id while a refresh icon spins. Both successes and failures
 * first close the refresh header or footer.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookcity.BookCityGirlsQuickAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGirlsPreferenceclassifyBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGirlsPreferenceclassifyBean.RowsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookCityGirlsFragment extends BaseFragment implements EmptyContentLayout.OnRetryListener, HomeContract.BookCityGirlsView {
    @BindView(R.id.recyler_view_selected)
    RecyclerView recylerViewSelected;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout SmartRefreshLayout;
    @BindView(R.id.emptyLayout)
    EmptyContentLayout emptyLayout;
    /**
     * Sections shown by the adapter; top data replaces the whole list, and each bottom page adds
     * one section.
     */
    private List<RowsBean> mTopList = new ArrayList<>();
    private int preferenceId;
    /**
     * Current bottom page; it is incremented before a load-more request and rolled back if that
     * request fails.
     */
    private int page = 1;
    /**
     * Separate change counters for card types 4 and 5, starting at 1, so the first change of each
     * type requests page 2.
     */
    private int Changepage4 = 1;
    private int Changepage5 = 1;
    private Handler mHandler = new Handler();
    private Runnable mRunnable4;
    private Runnable mRunnable5;
    private BookCityGirlsQuickAdapter bookCityGirlsQuickAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.bookcity_gril_fragment;
    }



    @Override
    protected void initView() {
        emptyLayout.setRetryListener(this);
        preferenceId = getArguments().getInt("preferenceId");
        setGirlTopAdapter();
        // A refresh restarts from the top sections, which in turn reload bottom page 1.
        SmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getTopData(preferenceId);
        }).setOnLoadMoreListener(refreshLayout -> {
            page++;
            getBottomData(preferenceId);
        });
    }

    private void setGirlTopAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recylerViewSelected.setLayoutManager(layoutManager);
        // The adapter is created once per fragment instance and reattached to each new
        // RecyclerView, so it keeps its data when the view is recreated.
        if (bookCityGirlsQuickAdapter == null) {
            bookCityGirlsQuickAdapter = new BookCityGirlsQuickAdapter(-1, null, this);
        }
        recylerViewSelected.setAdapter(bookCityGirlsQuickAdapter);
    }

    @Override
    protected void initData() {
        page = 1;
        getTopData(preferenceId);
    }

    //顶部数据
    private void getTopData(int preferenceId) {
        BookCityHttpClient.getInstance().preferenceclassify(getContext(), getComp(), this, preferenceId);
    }


    //底部数据
    private void getBottomData(int preferenceId) {
        BookCityHttpClient.getInstance().potentialforgood(getContext(), getComp(), this, page, 20, preferenceId);
    }

    @Override
    public void onFail(String t, int type, Map objects) {
        super.onFail(t, type, objects);
        if (SmartRefreshLayout != null) {
            SmartRefreshLayout.closeHeaderOrFooter();
        }
        // A failed top load puts the empty layout into status 3, whose retry calls onRetry; a
        // failed bottom page rolls page back, e.g. from 3 to 2, so the next load-more asks for 3
        // again.
        switch (type) {
            case 30010:
                emptyLayout.setEmptyStatus(3);
                break;
            case 30011:
                page--;
                break;
        }
    }

    @Override
    public void onSuccessful(Object bean, int type, Map objects) {
        if (SmartRefreshLayout != null) {
            SmartRefreshLayout.closeHeaderOrFooter();
        }
        // Any success hides the empty layout, including a bottom page or a change result.
        emptyLayout.hide();
        switch (type) {
            case 30010:
                BookCityGirlsPreferenceclassifyBean topbean = (BookCityGirlsPreferenceclassifyBean) bean;
                setTopData(topbean);
                break;
            case 30011:
                BookCityGirlsPreferenceclassifyBean bottombean = (BookCityGirlsPreferenceclassifyBean) bean;
                setBottomData(bottombean);
                break;
            case 30022:
                BookCityGirlsPreferenceclassifyBean changebean = (BookCityGirlsPreferenceclassifyBean) bean;
                if (objects != null) {
                    // The request's position_id is read from the extra map, and only the first
                    // section with that id gets the new books; an id with no match changes
                    // nothing.
                    int position = (int) objects.get("position_id");
                    for (RowsBean rowsbean : mTopList) {
                        if (position == rowsbean.position_id) {
                            rowsbean.book_info = changebean.rows;
                            bookCityGirlsQuickAdapter.setNewData(mTopList);
                            bookCityGirlsQuickAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
        }
    }

    private void setBottomData(BookCityGirlsPreferenceclassifyBean bean) {
        // page takes the server's current value, so later load-more requests continue from it.
        page = bean.current;
        // Only the first page's section carries the heading; later pages are appended as untitled
        // sections.
        if (page == 1) {
            mTopList.add(new BookCityGirlsPreferenceclassifyBean().new RowsBean(0, "潜力佳作", bean.rows));
        } else {
            mTopList.add(new BookCityGirlsPreferenceclassifyBean().new RowsBean(0, "", bean.rows));

        }
        bookCityGirlsQuickAdapter.setNewData(mTopList);
        bookCityGirlsQuickAdapter.notifyDataSetChanged();

    }

    private void setTopData(BookCityGirlsPreferenceclassifyBean bean) {
        // The response list itself becomes mTopList, so bottom sections appended later are added
        // to it.
        mTopList = bean.rows;
        bookCityGirlsQuickAdapter.setNewData(mTopList);
        bookCityGirlsQuickAdapter.notifyDataSetChanged();
        // Resets page and chains the first bottom request, so bottom sections always come after
        // the top ones.
        page = 1;
        getBottomData(preferenceId);
    }

    @Override
    public void setChange(RowsBean rowsBean, ImageView mImageView) {
        // Only sections with is_change equal to 1 react; card types other than 4 and 5 request
        // nothing and get no animation.
        if (rowsBean.is_change == 1) {
            switch (rowsBean.card_type) {
                case 4:
                    Changepage4++;
                    BookCityHttpClient.getInstance().changeGirls(getContext(), getComp(), this, rowsBean.position_id, Changepage4);
                    break;
                case 5:
                    Changepage5++;
                    BookCityHttpClient.getInstance().changeGirls(getContext(), getComp(), this, rowsBean.position_id, Changepage5);
                    break;
            }
            startAnimation(rowsBean.card_type, mImageView);
        }
    }

    private void startAnimation(int card_type, ImageView mImageView) {
        switch (card_type) {
            case 4:
                AnimationThread(mImageView, mRunnable4);
                break;
            case 5:
                AnimationThread(mImageView, mRunnable5);
                break;
        }
    }

    private void AnimationThread(ImageView mImageView, Runnable mRunnable) {
        if (mRunnable == null) {
            mRunnable = () -> {
                Animation animation = AnimationUtils
                        .loadAnimation(getContext(), R.anim.rotate_anim);
                mImageView.startAnimation(animation);
            };
        }
        // The spin starts after a 100 ms delay, posted to the Handler created with the fragment.
        mHandler.postDelayed(mRunnable, 100);
    }

    /**
     * A retry from the empty layout reloads the top sections, which then load bottom page 1.
     */
    @Override
    public void onRetry() {
        getTopData(preferenceId);
    }


}
