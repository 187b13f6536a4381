/*
 * Builds the whole header from layout_book_shelf_header once, in its constructor. After that the
 * host drives it through updateimport_recyler_view, setEdit, showAd and recycleBanner. The import
 * row's adapter is given the header's own list, so each refresh clears that list, copies in the
 * books, appends one "+" entry and notifies the adapter. The edit flag is checked on every touch.
 * The ad container is shown before the fetch and hidden again if the ad fails or is closed.
 */
package com.renmelio.books.fastread.doudou.module.book.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dl7.recycler.helper.RecyclerViewHelper;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.ImportBookAdapter;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ImportBookInfo;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of the shelf tab: the top block (reading time, VIP countdown, space), the row of
 * imported books ending in a "+" tile, and a banner ad. In edit mode the header takes no touches.
 */
public class BookShelfHeaderLayout extends LinearLayout {
    /**
     * Created in the constructor and handed to the host through getTopLayout.
     */
    private BookShelfTopLayout mTopLayout;
    private View mImportLayout;
    private ImportBookAdapter mImportAdapter;
    /**
     * Final and given to mImportAdapter at construction; updates clear and refill this same list,
     * then notify the adapter.
     */
    private final List<ImportBookInfo> mImportBookInfos = new ArrayList<>();
    private ViewGroup mAdContainerParent;
    private ViewGroup mAdContainer;
    /**
     * While true, the header intercepts and consumes touches, so its children receive none.
     */
    private boolean mEdit;

    public BookShelfHeaderLayout(Context context) {
        this(context, null);
    }

    public BookShelfHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_book_shelf_header, this);
        // The context must be a FragmentActivity or this cast throws ClassCastException; showAd
        // also casts it to Activity.
        mTopLayout = new BookShelfTopLayout((FragmentActivity) context);
        ((ViewGroup) view.findViewById(R.id.top_layout)).addView(mTopLayout);
        mImportLayout = view.findViewById(R.id.import_layout);
        RecyclerView importList = view.findViewById(R.id.import_recyler_view);
        mImportAdapter = new ImportBookAdapter(context, mImportBookInfos, true);
        mImportAdapter.enableLoadMore(false);
        RecyclerViewHelper.initRecyclerViewH(context, importList, mImportAdapter);
        // With nested scrolling off, this horizontal list does not send nested scroll events to a
        // scrolling parent.
        importList.setNestedScrollingEnabled(false);
        mImportAdapter.setOnItemClickListener((v, position) -> {
            // The size check covers positions past the list. Those positions and every book tile
            // open the recent-read screen on its SHELF_IMPORT tab; only the "+" entry opens the
            // import screen.
            if (position < mImportBookInfos.size() && "+".equals(mImportBookInfos.get(position).hash_key)) {
                ARouterUtils.toActivity("/book/import_entry");
            } else {
                ARouterUtils.toActivity("/book/recent_read", "TAB", "SHELF_IMPORT");
            }
        });
        mAdContainerParent = view.findViewById(R.id.ad_container_parent);
        mAdContainer = view.findViewById(R.id.ad_container);
    }

    public BookShelfTopLayout getTopLayout() {
        return mTopLayout;
    }

    /** Shows the imported books followed by the "+" tile that opens the import screen. */
    public void updateimport_recyler_view(List<ImportBookInfo> importBookInfos) {
        // Example: input [A, "+", B] becomes [A, B, "+"], and null or empty input leaves only
        // ["+"]. So exactly one "+" entry is always present, and it is last.
        mImportBookInfos.clear();
        if (importBookInfos != null) {
            for (ImportBookInfo info : importBookInfos) {
                if (!"+".equals(info.hash_key)) {
                    mImportBookInfos.add(info);
                }
            }
        }
        ImportBookInfo add = new ImportBookInfo();
        add.hash_key = "+";
        mImportBookInfos.add(add);
        mImportAdapter.notifyDataSetChanged();
        // Made visible even when only the "+" tile is present.
        DisplayUtils.visible(mImportLayout);
    }

    public void setEdit(boolean edit) {
        mEdit = edit;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while editing takes the gesture away from children such as the import
        // tiles.
        return mEdit || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While editing, every event is reported as handled, so none reaches the parent views.
        return mEdit || super.onTouchEvent(event);
    }

    public void showAd() {
        // The parent is shown before the request. onAdLoadFailed and onADClosed hide it again, so
        // a failed or closed ad leaves no empty gap.
        DisplayUtils.visible(mAdContainerParent);
        // getContext() must be an Activity. The ad loads into mAdContainer for the shelf top
        // banner position.
        AdUtils.fetchAdUtil((Activity) getContext(), mAdContainer, null, ADConfigBean.POSITION_SHELF_TOP_BANNER_SJ_0, 1, 0, new BaseAdListener() {
            @Override
            public void onAdLoadSucceeded(View adView) {
            }

            @Override
            public void onAdLoadFailed() {
                DisplayUtils.gone(mAdContainerParent);
            }

            @Override
            public void onADClosed() {
                DisplayUtils.gone(mAdContainerParent);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onBackAd(Object adInfoBean) {
            }
        });
    }

    /**
     * Skips destroying when the inflated layout had no ad_container view.
     */
    public void recycleBanner() {
        if (mAdContainer != null) {
            AdUtils.destroyAd(mAdContainer);
        }
    }
}
