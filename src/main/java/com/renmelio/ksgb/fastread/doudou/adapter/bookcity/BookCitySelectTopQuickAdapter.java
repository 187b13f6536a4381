/*
 * Drives the multi-section selection page, where each row's server-side type picks its own layout
 * and a dedicated view holder. getItemViewType maps the row's type to a view type constant, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then hands the row, or part of
 * it, to that holder along with the shared page view. convert is left empty because all binding
 * happens in onBindViewHolder. setType can suppress rebinding of most sections: only types 3, 4
 * and 5 are bound whatever mType is.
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
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopBean;

import java.util.List;

public class BookCitySelectTopQuickAdapter extends BaseQuickAdapter<BookCitySelectTopBean.RowsBean, BaseViewHolder> {

    /**
     * View type constants. Types 1–8 equal the server type. SELECT_TOP_TYPE9 and SELECT_TOP_TYPE10
     * stand for server types 10 and 11.
     */
    public static final int SELECT_TOP_TYPE1 = 1;
    public static final int SELECT_TOP_TYPE2 = 2;
    public static final int SELECT_TOP_TYPE3 = 3;
    public static final int SELECT_TOP_TYPE4 = 4;
    public static final int SELECT_TOP_TYPE5 = 5;
    public static final int SELECT_TOP_TYPE6 = 6;
    public static final int SELECT_TOP_TYPE7 = 7;
    public static final int SELECT_TOP_TYPE8 = 8;
    public static final int SELECT_TOP_TYPE9 = 9;
    public static final int SELECT_TOP_TYPE10 = 10;
    /**
     * The page view passed into every holder's bind, used for banner teardown and ad loading.
     */
    private HomeContract.BookCitySelectTopView mView;
    /**
     * Starts at 0, so every section binds until setType gives another value.
     */
    private int mType=0;


    public BookCitySelectTopQuickAdapter(int layoutResId, @Nullable List<BookCitySelectTopBean.RowsBean> data, HomeContract.BookCitySelectTopView view) {
        super(layoutResId, data);
        this.mView = view;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data the view type is -1, which onCreateViewHolder sends to its default branch.
        if (getData() == null || getData().size() <= 0) {
            return -1;
        }
        switch (getData().get(position).getType()) {
            case 1:
                return SELECT_TOP_TYPE1;
            case 2:
                return SELECT_TOP_TYPE2;
            case 3:
                return SELECT_TOP_TYPE3;
            case 4:
                return SELECT_TOP_TYPE4;
            case 5:
                return SELECT_TOP_TYPE5;
            case 6:
                return SELECT_TOP_TYPE6;
            case 7:
                return SELECT_TOP_TYPE7;
            case 8:
                return SELECT_TOP_TYPE8;
            // The mapping skips server type 9. A row of type 9, or of any unlisted type, gets -1.
            case 10:
                return SELECT_TOP_TYPE9;
            case 11:
                return SELECT_TOP_TYPE10;
            default:
                return -1;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        switch (viewType) {
            case SELECT_TOP_TYPE1:
                return new BookCitySelectType1ViewHolder(layoutInflater.inflate(R.layout.bookcity_banner_item, parent, false));
            case SELECT_TOP_TYPE2:
                return new BookCitySelectType2ViewHolder(layoutInflater.inflate(R.layout.book_city_selected_collection_item, parent, false));
            case SELECT_TOP_TYPE3:
                return new BookCitySelectType3ViewHolder(layoutInflater.inflate(R.layout.bookcity_item_selected_zbtj, parent, false));
            case SELECT_TOP_TYPE4:
                return new BookCitySelectType4ViewHolder(layoutInflater.inflate(R.layout.bookcity_item_selected_bzzd, parent, false));
            case SELECT_TOP_TYPE5:
                return new BookCitySelectType5ViewHolder(layoutInflater.inflate(R.layout.bookcity_item_selected_bzzd, parent, false));
            case SELECT_TOP_TYPE6:
                return new BookCitySelectType6ViewHolder(layoutInflater.inflate(R.layout.bookcity_item_selected_bzzd, parent, false));
            case SELECT_TOP_TYPE7:
                return new BookCitySelectType7ViewHolder(layoutInflater.inflate(R.layout.bookcity_item_selected_bzzd, parent, false));
            case SELECT_TOP_TYPE8:
                return new BookCitySelectType8ViewHolder(layoutInflater.inflate(R.layout.bookcity_three_ranking, parent, false));
            case SELECT_TOP_TYPE9:
                return new BookCitySelectType9ViewHolder(layoutInflater.inflate(R.layout.bookcity_selected_classify, parent, false));
            case SELECT_TOP_TYPE10:
                return new BookCitySelectType10ViewHolder(layoutInflater.inflate(R.layout.bookcity_read_book_rob_item, parent, false));
            // View type -1 and any unmatched type fall back to the collection layout and its
            // holder. onBindViewHolder then binds nothing for it.
            default:
                return new BookCitySelectType2ViewHolder(layoutInflater.inflate(R.layout.book_city_selected_collection_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Runs the base adapter's bind first, which calls the empty convert below.
        // Section-specific binding follows.
        super.onBindViewHolder(holder, position);
        switch (holder.getItemViewType()) {
            case SELECT_TOP_TYPE1:
                // Banner rows are bound only while mType is 0. When mType is anything else the
                // holder keeps whatever it showed before.
                if (mType==0)
                ((BookCitySelectType1ViewHolder) holder).onBindViewData(getData().get(position).getInfo(), mView);
                break;
            case SELECT_TOP_TYPE2:
                // This holder receives both the row's recommend_info list and the whole row.
                if (mType==0)
                ((BookCitySelectType2ViewHolder) holder).onBindViewData(getContext(), getData().get(position).getRecommend_info(), mView,getData().get(position));
                break;
            case SELECT_TOP_TYPE3:
                ((BookCitySelectType3ViewHolder) holder).onBindViewData(getContext(), getData().get(position), mView);
                break;
            case SELECT_TOP_TYPE4:
                ((BookCitySelectType4ViewHolder) holder).onBindViewData(getContext(), getData().get(position), mView);
                break;
            case SELECT_TOP_TYPE5:
                ((BookCitySelectType5ViewHolder) holder).onBindViewData(getContext(), getData().get(position), mView);
                break;
            case SELECT_TOP_TYPE6:
                if (mType==0)
                ((BookCitySelectType6ViewHolder) holder).onBindViewData(getContext(), getData().get(position), mView);
                break;
            case SELECT_TOP_TYPE7:
                if (mType==0)
                ((BookCitySelectType7ViewHolder) holder).onBindViewData(getContext(), getData().get(position), mView);
                break;
            case SELECT_TOP_TYPE8:
                if (mType==0)
                ((BookCitySelectType8ViewHolder) holder).onBindViewData(getContext(), getData().get(position).getInfo(), mView);
                break;
            case SELECT_TOP_TYPE9:
                if (mType==0)
                ((BookCitySelectType9ViewHolder) holder).onBindViewData(getContext(), getData().get(position).getRecommend_info(), mView);
                break;
            case SELECT_TOP_TYPE10:
                if (mType==0)
                ((BookCitySelectType10ViewHolder) holder).onBindViewData(getContext(), getData().get(position), mView);
                break;
            default:
                break;
        }
    }

    /**
     * Left empty on purpose. All binding happens in onBindViewHolder through the typed holders.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, BookCitySelectTopBean.RowsBean rowsBean) {

    }

    //为0时才绑定部分条目的数据
    public void setType(int mType){
        // Setting the field does not rebind anything by itself. The new value only applies on
        // later onBindViewHolder calls.
        this.mType=mType;
    }



}
