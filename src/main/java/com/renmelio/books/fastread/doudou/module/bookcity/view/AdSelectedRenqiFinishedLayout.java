/*
 * Inflates its views once in the constructor. refresh(site) then asks a presenter for one module
 * and redraws the top row from the answer, or empties the row on error. The change button only
 * spins its tip and calls whatever callback is set, so loading the next page and stopping the spin
 * are left to the owner.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;
import com.renmelio.common.fastread.doudou.base.baseui.BaseUiActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

/**
 * Head of the finished list (FinishedActivity): the site's popular finished books (人气完本, the
 * module type jingxuan_nanpinrenqiwanben or jingxuan_nvpinrenqiwanben) side by side, then the head
 * of the list below, whose "change" hands the list its next page through the bottom change
 * callback and spins until the list calls cancelChangeBottomRoate.
 */
public class AdSelectedRenqiFinishedLayout extends LinearLayout {

    public interface BottomChangeCallback {
        void onChange();
    }

    LinearLayout mTopContainer;
    ImageView mChangeTip;
    BottomChangeCallback mBottomChangeCallback;
    BookCityPresenter presenter;

    public AdSelectedRenqiFinishedLayout(Context context) {
        super(context);
        // its requests end with the screen: as the list's head, it leaves the window each time the list changes
        presenter = new BookCityPresenter(((BaseUiActivity) context).lifeCyclerSubject);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.item_ad_selected_renqi_finished_layout, this);
        mTopContainer = findViewById(R.id.top_container);
        mChangeTip = findViewById(R.id.change_tip);
        // The tip starts rotating even when no callback is set, and nothing here stops it.
        findViewById(R.id.change_container).setOnClickListener(v -> {
            BookCityUtils.rotate(mChangeTip);
            if (mBottomChangeCallback != null) {
                mBottomChangeCallback.onChange();
            }
        });
    }

    public void setBottomChangeCallback(BottomChangeCallback callback) {
        mBottomChangeCallback = callback;
    }

    public void cancelChangeBottomRoate() {
        BookCityUtils.rotateCancel(mChangeTip);
    }

    /** Shows the popular finished books of the site: 1 male, 2 female. */
    public void refresh(int site) {
        ItemRefreshBean item = new ItemRefreshBean();
        // Any site other than 1 picks the female module; for example, 0 and 2 both load
        // jingxuan_nvpinrenqiwanben and call getFemaleRenqi.
        item.type = site == 1 ? "jingxuan_nanpinrenqiwanben" : "jingxuan_nvpinrenqiwanben";
        // A new SelectedBean goes along as the item's selectedItem, and the presenter decides what
        // is filled into it.
        item.selectedItem = new SelectedBean();
        INetCommCallback<SelectedBean> callback = new INetCommCallback<SelectedBean>() {
            @Override
            public void onResponse(SelectedBean response) {
                showBooks(response);
            }

            @Override
            public void onError(int errcode, String msg) {
                // Clearing on error keeps books from an earlier refresh from staying on screen.
                mTopContainer.removeAllViews();
            }
        };
        if (site == 1) {
            presenter.getMaleRenqi(item, callback);
        } else {
            presenter.getFemaleRenqi(item, callback);
        }
    }

    private void showBooks(SelectedBean data) {
        // Cleared first so that repeated refreshes never stack rows.
        mTopContainer.removeAllViews();
        // Shows at most four cells: a list of six shows its first four, a list of two shows two,
        // and a null list leaves the row empty.
        for (int i = 0; data.list != null && i < Math.min(4, data.list.size()); i++) {
            BookInfo book = data.list.get(i);
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_book_city_book, mTopContainer, false);
            ((TextView) cell.findViewById(R.id.book_title)).setText(book.book_title);
            GlideImageLoader.load(book.cover_url, (ImageView) cell.findViewById(R.id.cover));
            // Positions are 1-based for the router, so the leftmost book is sent as 1, together
            // with the "finished_card" tag.
            int position = i + 1;
            cell.setOnClickListener(v -> ARouterUtils.toBookActivity(getContext(), book, position, "finished_card", "", ""));
            // Zero width with weight 1 splits the row evenly among the cells, so three books each
            // take a third.
            mTopContainer.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
