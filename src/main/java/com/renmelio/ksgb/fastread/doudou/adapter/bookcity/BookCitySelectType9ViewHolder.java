/*
 * Binds a section with two horizontal category lists, one built from getManInfo() and one from
 * getGirlInfo(). Each list gets its own BookCitySelectType9Adapter over the same item layout. A
 * tap on a category cell calls MoreClickData with 6, that category's id, and 1 for the first list
 * or 2 for the second. The HomeContract view is stored in a field at bind time, and both click
 * lambdas read it.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectCategoryBean;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopInfoBean;

import java.util.List;

public class BookCitySelectType9ViewHolder extends BaseViewHolder {

    private HomeContract.BookCitySelectTopView mView;

    public BookCitySelectType9ViewHolder(View itemView) {
        super(itemView);
    }

    public void onBindViewData(Context context, BookCitySelectTopInfoBean mBookCitySelectTopInfoData , HomeContract.BookCitySelectTopView view) {

        this.mView = view;
        // Both getManInfo() and getGirlInfo() must return non-null objects with a list, or this
        // bind throws a NullPointerException.
        List<BookCitySelectCategoryBean> ManData = mBookCitySelectTopInfoData.getManInfo().getList();
        List<BookCitySelectCategoryBean> GirlData = mBookCitySelectTopInfoData.getGirlInfo().getList();
        RecyclerView Man_recyclerView =  getView(R.id.recyclerView_man);
        RecyclerView Girl_recyclerView = getView(R.id.recyclerView_girl);
        // Both lists scroll horizontally and are not reversed.
        Man_recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false));
        Girl_recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false));
        BookCitySelectType9Adapter bookCitySelectType9Adapter_man = new BookCitySelectType9Adapter(R.layout.bookcity_selected_classify_item,ManData);
        Man_recyclerView.setAdapter(bookCitySelectType9Adapter_man);

        BookCitySelectType9Adapter bookCitySelectType9Adapter_girl = new BookCitySelectType9Adapter(R.layout.bookcity_selected_classify_item,GirlData);
        Girl_recyclerView.setAdapter(bookCitySelectType9Adapter_girl);

        bookCitySelectType9Adapter_man.addChildClickViewIds(R.id.constraintLayout_classifyView);
        // ManData is the same list given to the first adapter, so position picks the tapped
        // category's id. The 1 marks the first list.
        bookCitySelectType9Adapter_man.setOnItemChildClickListener((adapter1, view1, position) -> {
            mView.MoreClickData(6,ManData.get(position).getCategory_id(),1);
        });

        bookCitySelectType9Adapter_girl.addChildClickViewIds(R.id.constraintLayout_classifyView);
        bookCitySelectType9Adapter_girl.setOnItemChildClickListener((adapter1, view1, position) -> {
            // The same as above for the second list, with 2 as the last argument.
            mView.MoreClickData(6,GirlData.get(position).getCategory_id(),2);
        });
    }
}
