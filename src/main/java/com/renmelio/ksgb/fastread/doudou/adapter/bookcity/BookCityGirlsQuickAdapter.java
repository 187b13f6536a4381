/*
 * Drives the girls' preference list, where each row's card_type picks one of three view holders.
 * Binding is handed to that holder's onBindViewData along with the row and the page view. convert
 * binds nothing, so the holders do all the binding.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCityGirlsPreferenceclassifyBean;

import java.util.List;

public class BookCityGirlsQuickAdapter extends BaseQuickAdapter<BookCityGirlsPreferenceclassifyBean.RowsBean, BaseViewHolder> {

    /**
     * The page-level view is passed to every holder so that their change controls can call
     * setChange.
     */
    private HomeContract.BookCityGirlsView mView;

    public BookCityGirlsQuickAdapter(int layoutResId, @Nullable List<BookCityGirlsPreferenceclassifyBean.RowsBean> data, HomeContract.BookCityGirlsView mView) {
        super(layoutResId, data);
        this.mView = mView;
    }

    private static final int SELECT_TOP_TYPE1 = 1;
    private static final int SELECT_TOP_TYPE2 = 2;
    private static final int SELECT_TOP_TYPE3 = 3;

    @Override
    public int getItemViewType(int position) {
        // card_type 4 maps to type 1, 5 to type 2 and 0 to type 3. Any other card type, or an
        // empty list, yields -1.
        if (getData() != null && getData().size() > 0) {
            switch (getData().get(position).card_type) {
                case 0:
                    return SELECT_TOP_TYPE3;
                case 4:
                    return SELECT_TOP_TYPE1;
                case 5:
                    return SELECT_TOP_TYPE2;
                default:
            }
        }
        return -1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Type 1 inflates its own layout and types 2 and 3 share one. Any other type, including
        // -1, gets a type 3 holder on that shared layout.
        switch (viewType) {
            case SELECT_TOP_TYPE1:
                return new BookCityGirlsType1ViewHolder(inflater.inflate(R.layout.bookcity_item_selected_zbtj, parent, false));
            case SELECT_TOP_TYPE2:
                return new BookCityGirlsType2ViewHolder(inflater.inflate(R.layout.bookcity_item_selected_bzzd, parent, false));
            case SELECT_TOP_TYPE3:
                return new BookCityGirlsType3ViewHolder(inflater.inflate(R.layout.bookcity_item_selected_bzzd, parent, false));
            default:
                return new BookCityGirlsType3ViewHolder(inflater.inflate(R.layout.bookcity_item_selected_bzzd, parent, false));
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BookCityGirlsPreferenceclassifyBean.RowsBean bean) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base call runs the empty convert, and the switch then casts the holder by its view
        // type. The type and the holder class chosen in onCreateViewHolder must therefore match. A
        // -1 row matches no case and gets no data bound.
        super.onBindViewHolder(holder, position);
        switch (holder.getItemViewType()) {
            case SELECT_TOP_TYPE1:
                ((BookCityGirlsType1ViewHolder) holder).onBindViewData(getContext(), getData().get(position), mView);
                break;
            case SELECT_TOP_TYPE2:
                ((BookCityGirlsType2ViewHolder) holder).onBindViewData(getContext(), getData().get(position), mView);
                break;
            case SELECT_TOP_TYPE3:
                ((BookCityGirlsType3ViewHolder) holder).onBindViewData(getContext(), getData().get(position), mView);
                break;
        }
    }
}
