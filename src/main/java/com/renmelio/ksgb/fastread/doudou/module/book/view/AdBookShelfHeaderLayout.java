/*
 * Builds the bookshelf header with three horizontal lists: gift links, editor-picked books and
 * recently read books. Each list is backed by an adapter that shares a list field with this view.
 * init inflates and binds the layout, then gives each list a footer "more" view and a pull action
 * on its CYStickyNavLayouts, both opening the same destination. refresh copies server data into
 * the shared lists, notifies the adapters and hides empty sections. It also requests up to three
 * ads, whose listener inserts them into the editor-picked list at positions set by which earlier
 * ads have already arrived. refreshRecentRead updates only the recent section.
 */
package com.renmelio.ksgb.fastread.doudou.module.book.view;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.doudou.module.ad.AdUtils;
import com.renmelio.ksgb.fastread.doudou.module.ad.BaseAdListener;
import com.renmelio.ksgb.fastread.module.book.activity.RecentReadActivity;
import com.renmelio.ksgb.fastread.doudou.module.book.adapter.BookShelfGoodBookAdapter;
import com.renmelio.ksgb.fastread.doudou.module.book.adapter.BookShelfGoodPresentAdapter;
import com.renmelio.ksgb.fastread.doudou.module.book.adapter.BookShelfRecentReadAdapter;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.doudou.module.book.bean.ShelfGoodBook;
import com.renmelio.ksgb.fastread.doudou.module.book.bean.ShelfGoodPresent;
import com.renmelio.ksgb.fastread.doudou.module.book.bean.ShelfTopData;
import com.renmelio.ksgb.fastread.doudou.module.home.activity.AppMainActivity;
import com.renmelio.ksgb.fastread.doudou.module.home.view.CYStickyNavLayouts;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 说明:书架，header
 */

public class AdBookShelfHeaderLayout extends LinearLayout {

    @BindView(R.id.recycler_good_present)
    RecyclerView mRecyclerGoodPresent;
    @BindView(R.id.good_present_layout)
    RelativeLayout mGoodPresentLayout;
    @BindView(R.id.recycler_good_book)
    RecyclerView mRecyclerGoodBook;
    @BindView(R.id.good_book_layout)
    RelativeLayout mGoodBookLayout;
    @BindView(R.id.recycler_recent_read)
    RecyclerView mRecyclerRecentRead;
    @BindView(R.id.recent_read_layout)
    RelativeLayout mRecentReadLayout;

    /**
     * Used for every navigation. The casts to Activity mean the view must be built with an
     * Activity context.
     */
    Context mContext;
    BookShelfGoodPresentAdapter mGoodPresentAdapter;
    /**
     * These lists are handed to the adapters in init and afterwards only cleared and refilled,
     * never reassigned, so the adapters keep seeing the current data.
     */
    List<ShelfGoodPresent> mGoodPresentInfos = new ArrayList<>();

    BookShelfGoodBookAdapter mGoodBookAdapter;
    List<ShelfGoodBook> mGoodBookInfos = new ArrayList<>();

    BookShelfRecentReadAdapter mRecentReadAdapter;
    List<RecentBookInfo> mRecentBookInfos = new ArrayList<>();
    /**
     * Shown in place of the recent section when there is nothing recently read.
     */
    @BindView(R.id.no_recent_read_layout)
    LinearLayout mNoRecentReadLayout;

    public AdBookShelfHeaderLayout(Context context) {
        super(context);
        init(context);
    }

    public AdBookShelfHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdBookShelfHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.shelf_recent_read_layout, this);
        ButterKnife.bind(view);
        //好礼传送门
        mGoodPresentAdapter = new BookShelfGoodPresentAdapter(mContext, mGoodPresentInfos);
        RecyclerViewHelper.initRecyclerViewH(context, mRecyclerGoodPresent, mGoodPresentAdapter);
        CYStickyNavLayouts sticky1 = (CYStickyNavLayouts) view.findViewById(R.id.base_refresh1);
        // Inflated with attachToRoot false, so the view gets this layout's params but is attached
        // by the adapter as a footer, not to this layout.
        View moreView = LayoutInflater.from(context).inflate(R.layout.layout_more, this, false);
        ((TextView)moreView.findViewById(R.id.tv)).setText("发现更多");
        moreView.setOnClickListener(v -> AppMainActivity.actionStart((Activity) mContext, 3));
        mGoodPresentAdapter.addFooterViewWrapContent(moreView);
        // Pulling the sticky layout opens the same screen as tapping the footer.
        sticky1.setOnStartActivity(() -> {
            Log.i("test","onNegtiveRefres1");
            AppMainActivity.actionStart((Activity) mContext, 3);
        });
        //编辑好书
        mGoodBookAdapter = new BookShelfGoodBookAdapter(mContext, mGoodBookInfos);
        RecyclerViewHelper.initRecyclerViewH(context, mRecyclerGoodBook, mGoodBookAdapter);
        CYStickyNavLayouts sticky2 = (CYStickyNavLayouts) view.findViewById(R.id.base_refresh2);
        View moreView1 = LayoutInflater.from(context).inflate(R.layout.layout_more, this, false);
        // Only the first footer has its text set in init; the other two keep whatever layout_more
        // provides.
        mGoodBookAdapter.addFooterViewWrapContent(moreView1);
        moreView1.setOnClickListener(v -> AppMainActivity.actionStart((Activity) mContext, 1));
        sticky2.setOnStartActivity(new CYStickyNavLayouts.OnStartActivityListener() {
            @Override
            public void onStart() {
                AppMainActivity.actionStart((Activity) mContext, 1);
                Log.i("test","onNegtiveRefres2");

            }
        });
        //最近阅读
        mRecentReadAdapter = new BookShelfRecentReadAdapter(mContext, mRecentBookInfos);
        RecyclerViewHelper.initRecyclerViewH(context, mRecyclerRecentRead, mRecentReadAdapter);
        CYStickyNavLayouts sticky3 = (CYStickyNavLayouts) view.findViewById(R.id.base_refresh3);
        View moreView2 = LayoutInflater.from(context).inflate(R.layout.layout_more, this, false);
        mRecentReadAdapter.addFooterViewWrapContent(moreView2);
        moreView2.setOnClickListener(v -> RecentReadActivity.actionStart(mContext));
        sticky3.setOnStartActivity(new CYStickyNavLayouts.OnStartActivityListener() {
            @Override
            public void onStart() {
                Log.i("test","onNegtiveRefres3");
                RecentReadActivity.actionStart(mContext);
            }
        });
    }


    /**
     * Null data leaves everything as it was. Each non-empty section is replaced wholesale, with no
     * merge with previous items.
     */
    public void refresh(ShelfTopData data) {
        if(data == null) return;
        if(Utils.isEmptyList(data.haoli_xiangsong)){
            mGoodPresentLayout.setVisibility(View.GONE);
        }else {
            mGoodPresentInfos.clear();
            mGoodPresentInfos.addAll(data.haoli_xiangsong);
            mGoodPresentAdapter.notifyDataSetChanged();
            mGoodPresentLayout.setVisibility(View.VISIBLE);
        }

        if(Utils.isEmptyList(data.bianji_haoshu)){
            mGoodBookLayout.setVisibility(View.GONE);
        }else {

            mGoodBookInfos.clear();
            mGoodBookInfos.addAll(data.bianji_haoshu);
            mGoodBookAdapter.notifyDataSetChanged();
            mGoodBookLayout.setVisibility(View.VISIBLE);

            //根据广告调整数据
            int place = data.bianji_haoshu.size();
            // The flags are reset before the requests because the listener reads them to count the
            // ads already inserted ahead of the current one.
            adResult1 = false;
            adResult2 = false;
            adResult3 = false;
            // place is the number of editor picks and decides which ad slots are requested: slot 3
            // always, slot 4 with at least two books, and slot 5 with at least four. With 3 books,
            // only slots 3 and 4 are requested.
            AdUtils.fetchAdUtil((Activity) mContext, null, null, 3,
                    2, R.layout.item_shelf_good_book_layout, new BaseAdListenerImplGoodBook(3));
            if(place>1) {
                AdUtils.fetchAdUtil((Activity) mContext, null, null, 4, 2, R.layout.item_shelf_good_book_layout, new BaseAdListenerImplGoodBook(4));
            }
            if(place>3) {
                AdUtils.fetchAdUtil((Activity) mContext, null, null, 5, 2, R.layout.item_shelf_good_book_layout, new BaseAdListenerImplGoodBook(5));
            }
        }

        // An empty recent list swaps in the empty-state layout instead of only hiding the section.
        if(Utils.isEmptyList(data.zuijin_yuedu)){
            mRecentReadLayout.setVisibility(View.GONE);
            mNoRecentReadLayout.setVisibility(View.VISIBLE);
        }else {
            mRecentBookInfos.clear();
            mRecentBookInfos.addAll(data.zuijin_yuedu);
            mRecentReadAdapter.notifyDataSetChanged();
            mRecentReadLayout.setVisibility(View.VISIBLE);
            mNoRecentReadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Updates only the recent section, with the same empty handling as refresh, and scrolls back
     * so the list starts at its first item.
     */
    public void refreshRecentRead(List<RecentBookInfo> datas) {
        if(Utils.isEmptyList(datas)){
            mRecentReadLayout.setVisibility(View.GONE);
            mNoRecentReadLayout.setVisibility(View.VISIBLE);
        }else {
            mRecentBookInfos.clear();
            mRecentBookInfos.addAll(datas);
            mRecentReadAdapter.notifyDataSetChanged();
            mRecentReadLayout.setVisibility(View.VISIBLE);
            mNoRecentReadLayout.setVisibility(View.GONE);
            mRecyclerRecentRead.scrollToPosition(0);
        }
    }
    /**
     * adResult1 and adResult2 record whether slots 3 and 4 have loaded since the last refresh, and
     * they shift the insert position of later ads.
     */
    private boolean adResult1 = false;
    private boolean adResult2 = false;
    private boolean adResult3 = false;
    /**
     * Receives the result for one ad slot, given by positionId, and inserts the ad as a
     * ShelfGoodBook holding the ad view; the other callbacks do nothing.
     */
    class BaseAdListenerImplGoodBook implements BaseAdListener {
        int positionId = 0;

        public BaseAdListenerImplGoodBook(int positionId) {
            this.positionId = positionId;
        }

        @Override
        public void onAdLoadSucceeded(@Nullable View adView) {
            // A null adView is only logged, and the item is still inserted with a null adView.
            if(adView == null){
                Log.i("test","adView = null");
            }
            ShelfGoodBook info = new ShelfGoodBook();
            info.adView = adView;
            // Slot 3 goes to position 0. Slot 4 goes to 2, or 3 when slot 3 has loaded. Slot 5
            // goes to 4, plus one for each of slots 3 and 4 that has loaded, so it lands at 6 when
            // both have arrived. Positions are never recomputed when an earlier slot arrives
            // later, so the layout depends on callback order.
            int place = 0;
            switch (positionId){
                case 3:
                    adResult1 = true;
                    break;
                case 4:
                    adResult2 = true;
                    place = 2;
                    if(adResult1){
                        place = 3;
                    }
                    break;
                case 5:
                    place = 4;
                    if(adResult1) {
                        place = 5;
                    }
                    if(adResult2){
                        place+=1;
                    }
                    break;
            }
            Log.i("test","adView "+place+" result "+adResult1+" "+adResult2);
            mGoodBookAdapter.addItem(info, place);
            // An ad inserted at position 0 sits ahead of the current first item, so the list is
            // scrolled back to show it.
            if(place==0){
                mRecyclerGoodBook.scrollToPosition(0);
            }
        }

        @Override
        public void onBackAd(@NotNull Object nativeAdDataRef) {

        }

        @Override
        public void onAdLoadFailed() {
        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onADClosed() {

        }
    }
}
