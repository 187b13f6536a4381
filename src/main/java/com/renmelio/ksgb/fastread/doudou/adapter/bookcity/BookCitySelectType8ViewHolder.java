/*
 * Shows a list of ranking entries in a vertical RecyclerView through
 * BookCitySelectedRanking3Adapter. Tapping an entry's ConstraintLayout calls MoreClickData on the
 * HomeContract view with 5, that entry's position_id and -1. The view is kept in a field set at
 * bind time, and the click lambda reads that field.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopInfoBean;

import java.util.List;

public class BookCitySelectType8ViewHolder extends BaseViewHolder{

    private HomeContract.BookCitySelectTopView mView;

    public BookCitySelectType8ViewHolder( View itemView) {
        super(itemView);
    }
    /**
     * data is passed straight to the adapter. The click handler indexes the same list, so the
     * adapter position matches the entry.
     */
    public void onBindViewData(Context context, List<BookCitySelectTopInfoBean> data , HomeContract.BookCitySelectTopView view) {
        this.mView = view;
       RecyclerView three_recyclerView = getView(R.id.three_recyclerView);
        three_recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BookCitySelectedRanking3Adapter bookCitySelectedRanking3Adapter = new BookCitySelectedRanking3Adapter(R.layout.bookcity_three_ranking_item,data);
        three_recyclerView.setAdapter(bookCitySelectedRanking3Adapter);

        bookCitySelectedRanking3Adapter.addChildClickViewIds(R.id.ConstraintLayout);
        // Only taps on R.id.ConstraintLayout reach this handler, because it is the only id
        // registered.
        bookCitySelectedRanking3Adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            mView.MoreClickData(5,data.get(position).getPosition_id(),-1);
        });
    }
}
