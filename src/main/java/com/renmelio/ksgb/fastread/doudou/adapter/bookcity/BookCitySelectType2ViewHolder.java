/*
 * Binds a block with three switchable list tabs and shows the chosen tab's books in a two-column
 * grid. The tab titles come from the first three select_list entries. onBindViewData sets the
 * titles and listeners, then picks the starting tab from recommend_info's select value (1 to 3) by
 * calling setFirstView and then setAdapter with the same index. A tab click repeats that pair
 * unless the tab is already current, which mPosType tracks. mPositionId and appBookList are shared
 * state: setFirstView and setAdapter write them, and the book-click and "more" handlers read them
 * when tapped.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopInfoBean;

import java.util.List;

/**
 * Description:三个可切换的榜单标签，每个标签以两列网格展示其书单
 */
public class BookCitySelectType2ViewHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * The bound block. Each select_list entry is one tab, with a name, a position id and its own
     * book list.
     */
    private BookCitySelectTopInfoBean mData;
    private int mPositionId;
    /**
     * Tab number now shown, from 1 to 3. It stays 0 until setFirstView first succeeds, so on a
     * fresh holder no tab click is skipped.
     */
    private int mPosType;
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Book list of the current tab, replaced by setAdapter. The book-click handler indexes it with
     * the tapped position.
     */
    private List<BookCitySelectTopInfoBean> appBookList;
    private HomeContract.BookCitySelectTopView mView;

    public BookCitySelectType2ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * data supplies the tabs and their books, and mView receives the "more" tap. itemBean is read
     * only for the starting tab, through recommend_info's select value.
     */
    public void onBindViewData(Context context, BookCitySelectTopInfoBean data, HomeContract.BookCitySelectTopView mView, BookCitySelectTopBean.RowsBean itemBean) {
        this.mView = mView;
        this.mContext = context;
        this.mData = data;
        // Starts as the first tab's id, then setFirstView replaces it with the id of the tab that
        // the switch picks. It is sent as from_type and to the "more" callback. A null first
        // entry gives 0.
        mPositionId = mData.getSelect_list().get(0) != null ? mData.getSelect_list().get(0).getPosition_id() : 0;
        // select_list must hold at least three entries. A null entry, or an empty name, leaves
        // that tab's title blank.
        setText(R.id.ranking_title_one, data.getSelect_list().get(0) != null && !TextUtils.isEmpty(data.getSelect_list().get(0).getPosition_name()) ?
                data.getSelect_list().get(0).getPosition_name() : "")
                .setText(R.id.ranking_title_two, data.getSelect_list().get(1) != null && !TextUtils.isEmpty(data.getSelect_list().get(1).getPosition_name()) ?
                        data.getSelect_list().get(1).getPosition_name() : "")
                .setText(R.id.ranking_title_three, data.getSelect_list().get(2) != null && !TextUtils.isEmpty(data.getSelect_list().get(2).getPosition_name()) ?
                        data.getSelect_list().get(2).getPosition_name() : "");

        // Marks the first title as selected before the switch. setFirstView then sets all three
        // titles, but this mark stays if setFirstView returns early on a null entry or if select
        // is not 1 to 3.
        getView(R.id.ranking_title_one).setSelected(true);

        getView(R.id.ranking_title_one).setOnClickListener(this);
        getView(R.id.ranking_title_two).setOnClickListener(this);
        getView(R.id.ranking_title_three).setOnClickListener(this);
        getView(R.id.ranking_more).setOnClickListener(this);
        mRecyclerView = (RecyclerView) getView(R.id.ranking_recycler_view);

        // For example, select 2 runs setFirstView(1, 2, ...) and then setAdapter(1): the second
        // title turns selected and white, and the grid shows the books of select_list entry 1. Any
        // other select value installs no adapter.
        switch (itemBean.getRecommend_info().getSelect()) {
            case 1:
                setFirstView(0, 1, true, false, false, R.color.color_FFFFFF, R.color.book_city__NewYear_def_title_text_color, R.color.book_city__NewYear_def_title_text_color);
                setAdapter(0);
                break;
            case 2:
                setFirstView(1, 2, false, true, false, R.color.book_city__NewYear_def_title_text_color, R.color.color_FFFFFF, R.color.book_city__NewYear_def_title_text_color);
                setAdapter(1);
                break;
            case 3:
                setFirstView(2, 3, false, false, true, R.color.book_city__NewYear_def_title_text_color, R.color.book_city__NewYear_def_title_text_color, R.color.color_FFFFFF);
                setAdapter(2);
                break;
        }
    }


    /**
     * Installs a new two-column GridLayoutManager and a new adapter for select_list[dataIndex] on
     * every call. A null entry leaves the grid as it was.
     */
    private void setAdapter(int dataIndex) {
        if (mData.getSelect_list().get(dataIndex) != null) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            appBookList = mData.getSelect_list().get(dataIndex).getAppBookList();
            BookCitySelectedType2Adapter mAdapter = new BookCitySelectedType2Adapter(R.layout.bookcity_ranking_item, appBookList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.addChildClickViewIds(R.id.book_left);
            // Only taps on the book_left child open the reader. appBookList and mPositionId are
            // read at tap time, so they follow the tab shown then; with a tab whose position id is
            // 7, from_type is "7".
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                Intent intent = new Intent(mContext, AdBookReaderActivity.class);
                intent.putExtra("book_id", appBookList.get(position).getBook_id());
                intent.putExtra("from_type", mPositionId + "");
                mContext.startActivity(intent);
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ranking_title_one:
                // mPosType stops the grid from being rebuilt when the current tab is tapped again.
                if (mPosType != 1) {
                    setFirstView(0, 1, true, false, false, R.color.color_FFFFFF, R.color.book_city__NewYear_def_title_text_color, R.color.book_city__NewYear_def_title_text_color);
                    setAdapter(0);
                }
                break;
            case R.id.ranking_title_two:
                if (mPosType != 2) {
                    setFirstView(1, 2, false, true, false, R.color.book_city__NewYear_def_title_text_color, R.color.color_FFFFFF, R.color.book_city__NewYear_def_title_text_color);
                    setAdapter(1);
                }
                break;
            case R.id.ranking_title_three:
                if (mPosType != 3) {
                    setFirstView(2, 3, false, false, true, R.color.book_city__NewYear_def_title_text_color, R.color.book_city__NewYear_def_title_text_color, R.color.color_FFFFFF);
                    setAdapter(2);
                }
                break;
            case R.id.ranking_more:
                // Sends the current tab's position id, so "more" follows whichever tab was
                // switched to last.
                mView.MoreClickData(5, mPositionId, -1);
                break;
        }
    }

    /**
     * index is the select_list position (0 to 2) and type is the matching tab number (1 to 3).
     * Callers pass exactly one true flag and give that tab the white text color. A null entry at
     * index (a blank tab) changes nothing, so the tab shown stays shown.
     */
    private void setFirstView(int index, int type, boolean item0, boolean item1, boolean item2,
                              int item0TextColor, int item1TextColor, int item2TextColor) {
        if (mData.getSelect_list().get(index) == null) {
            return;
        }
        // Tab state changes only past the null check, so mPositionId and mPosType stay on the
        // previous tab when this entry is null.
        mPositionId = mData.getSelect_list().get(index).getPosition_id();
        mPosType = type;
        getView(R.id.ranking_title_one).setSelected(item0);
        getView(R.id.ranking_title_two).setSelected(item1);
        getView(R.id.ranking_title_three).setSelected(item2);
        setTextColorRes(R.id.ranking_title_one, item0TextColor).setTextColorRes(R.id.ranking_title_two, item1TextColor).
                setTextColorRes(R.id.ranking_title_three, item2TextColor);
    }
}
