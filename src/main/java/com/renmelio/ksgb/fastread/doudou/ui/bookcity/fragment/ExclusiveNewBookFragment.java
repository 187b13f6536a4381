/*
 * Shows a scrolling banner above a paged, vertical list of books, filled by two requests made
 * through BookCityHttpClient with this fragment as the callback. Results come back through
 * onSuccessful and onFail and are told apart by request code: 30004 carries a page of book rows
 * and 30005 carries the banner rows. Book pages build up in mRowsBeans, which the adapter shows
 * directly, while page and pages drive pull-to-refresh, load-more and retry. Tapping a book opens
 * the reader with its id, and tapping a banner slide posts a jump event and records the click.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseFragment;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookcity.BookCityHttpClient;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.banner.BannerImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.bookcity.MustreadGoodbookAdapter;
import com.renmelio.ksgb.fastread.doudou.ui.bookshelf.view.EmptyContentLayout;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGetbannerBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityMustReadGoodbookBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ExclusiveNewBookFragment extends BaseFragment implements EmptyContentLayout.OnRetryListener {
    
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recyler_view_showlist)
    RecyclerView recylerViewShowlist;
    @BindView(R.id.emptyLayout)
    EmptyContentLayout emptyLayout;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout SmartRefreshLayout;
    /**
     * Created on the first successful page and then kept; it wraps mRowsBeans itself, so adding to
     * that list and notifying is enough to show new rows.
     */
    private BaseQuickAdapter<BookCityMustReadGoodbookBean.RowsBean, BaseViewHolder> mMustreadGoodbookAdapter;
    /**
     * Banner image URLs in the same order as the banner rows, so a slide position indexes both.
     */
    private ArrayList<String> mList;
    private ArrayList<BookCityMustReadGoodbookBean.RowsBean> mRowsBeans = new ArrayList<>();
    /**
     * Last page requested, counted from 1; pages holds the total page count from the latest list
     * response.
     */
    private int page = 1;
    private int pages;

    @Override
    protected int getLayoutId() {
        return R.layout.bookcity_goodbook_fragment;
    }

    @Override
    protected void initView() {
        emptyLayout.setRetryListener(this);
    }

    @Override
    protected void initData() {
        setRequest(page);
        BookCityHttpClient.getInstance().getbannerbook(getContext(),getComp(),this,23);
        mList = new ArrayList<>();
        initrequset();
    }

    @SuppressLint("RestrictedApi")
    private void initrequset() {
        SmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at page 1 and empties the list at once, before the new page
            // arrives.
            page = 1;
            mRowsBeans.clear();
            setRequest(page);
            if (mMustreadGoodbookAdapter!=null){
                mMustreadGoodbookAdapter.notifyDataSetChanged();
            }
        }).setOnLoadMoreListener(refreshLayout -> {
            // More pages are requested only while page is below the reported count; otherwise
            // the footer is marked as having no more data.
            if (page < pages) {
                page++;
                setRequest(page);
                if (mMustreadGoodbookAdapter!=null){
                    mMustreadGoodbookAdapter.notifyDataSetChanged();
                }
            } else {
                // With pages = 3, pulls request pages 2 and 3, and the next pull ends here.
                SmartRefreshLayout.finishLoadMore().getRefreshFooter().setNoMoreData(true);
            }
        });
    }

    private void setRequest(int page) {
        BookCityHttpClient.getInstance().mustreadgoodbook(getContext(),getComp(),this,page,20);
    }

    @Override
    public void onSuccessful(Object response, int requestCode, Map param) {
        // Any success hides the empty layout and ends both the refresh and load-more indicators,
        // whichever request returned.
        emptyLayout.hide();
        SmartRefreshLayout.finishRefresh();
        SmartRefreshLayout.finishLoadMore();
        switch (requestCode){
            case 30004:
                DisplayUtils.visible(recylerViewShowlist);
                BookCityMustReadGoodbookBean bookCityMustReadGoodbookBean = (BookCityMustReadGoodbookBean) response;
                List<BookCityMustReadGoodbookBean.RowsBean> rowsBeans = bookCityMustReadGoodbookBean.rows;
                pages = bookCityMustReadGoodbookBean.pages;
                // A null rows list adds nothing, but pages is still updated and the list is still
                // shown.
                if (rowsBeans!=null){
                    mRowsBeans.addAll(rowsBeans);
                }
                // Called on every list response, but it builds and attaches the adapter only the
                // first time.
                setMustReadGoodbook(mRowsBeans);
                if (mMustreadGoodbookAdapter!=null){
                    mMustreadGoodbookAdapter.notifyDataSetChanged();
                }
                break;
            case 30005:
                DisplayUtils.visible(banner);
                BookCityGetbannerBean bookCityGetbannerBean = (BookCityGetbannerBean) response;
                List<BookCityGetbannerBean.RowsBean> rows = bookCityGetbannerBean.rows;
                // An empty or missing banner list hides the banner instead of starting it with no
                // images.
                if (rows!=null&&rows.size()>0){
                    mList.clear();
                    for (int i=0;i<rows.size();i++){
                        mList.add(rows.get(i).img_url);
                    }
                    setbanner(rows);
                }else {
                    DisplayUtils.gone(banner);
                }
                break;

        }

    }
    private void setMustReadGoodbook(ArrayList<BookCityMustReadGoodbookBean.RowsBean> rowsBeans) {
        if (mMustreadGoodbookAdapter==null){
            mMustreadGoodbookAdapter = new MustreadGoodbookAdapter(R.layout.bookcity_item_vertical_book,rowsBeans);
        }
        // The layout manager and adapter are set only while the list is not already showing this
        // adapter.
        if (recylerViewShowlist.getAdapter()!=mMustreadGoodbookAdapter){
            recylerViewShowlist.setLayoutManager(new LinearLayoutManager(getContext()));
            recylerViewShowlist.setAdapter(mMustreadGoodbookAdapter);
        }
        // The child id and the item click listener are registered again on each call.
        mMustreadGoodbookAdapter.addChildClickViewIds(R.id.books);
        mMustreadGoodbookAdapter.setOnItemClickListener(
          (adapter, view, position) -> {
              Intent intent = new Intent(mContext, AdBookReaderActivity.class);
              // rowsBeans is the same list the adapter shows, so position picks the tapped book;
              // the id is passed as a string.
              intent.putExtra("book_id", rowsBeans.get(position).book_id+"");
              startActivity(intent);
          }
        );
    }
    private void setbanner(List<BookCityGetbannerBean.RowsBean> rows) {
        // Slides rotate every 5000 ms, and the position given to the listener indexes rows
        // directly.
        banner.setImages(mList).setImageLoader(new BannerImageLoader()).setDelayTime(5000).isAutoPlay(true).setOnBannerListener(position->{
            EventBus.getDefault().post(new EventBusBannerJumpBean(rows.get(position).jump_id,
              rows.get(position).jump_url,"23"));
        // The click is recorded with a 1-based slide number, so position 0 is reported as "1".
        UmengBuriedPointUtils.getInstance().FocusMapClick(String.valueOf(position+1),
          rows.get(position).jump_name,"shucheng_ym","biduhaoshu");
        }).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only while the fragment is started and is stopped again in onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onFail(String error, int requestCode, Map param) {
        switch (requestCode){
            case 30004:
                SmartRefreshLayout.finishRefresh();
                SmartRefreshLayout.finishLoadMore();
                // This undoes the increment made by load-more, so the same page is asked for next
                // time: a failed page 3 leaves page at 2, and the next pull asks for 3 again.
                if (page > 1) {
                    page--;
                }
                // A list failure swaps the list for the empty layout, whose retry button leads to
                // onRetry.
                emptyLayout.setEmptyStatus(3);
                DisplayUtils.gone(recylerViewShowlist);
                break;
            case 30005:
                // A banner failure only hides the banner and leaves the list as it is.
                DisplayUtils.gone(banner);
                break;
        }
    }

    @Override
    public void onRetry() {
        // Retry restarts at page 1 with old rows dropped, and asks for the banner again.
        page = 1;
        mRowsBeans.clear();
        if (mMustreadGoodbookAdapter!=null){
            mMustreadGoodbookAdapter.notifyDataSetChanged();
        }
        setRequest(page);
        BookCityHttpClient.getInstance().getbannerbook(getContext(),getComp(),this,23);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner!=null){
            // Frees the banner when the fragment is destroyed, skipping it if the field is already
            // null.
            banner.releaseBanner();
        }
    }
}
