/*
 * Each section becomes one row whose view type comes from BookCityUtils.getIntType on its type;
 * types 6, 3 and 2 get their ad section layouts and every other type gets DefaultItemLayout, and
 * convert packs the section, the whole list, its index and names into an ItemRefreshBean for the
 * row's IRefresh.refresh.
 */
package com.renmelio.ksgb.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.view.AdSelectedSixLayout;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.view.AdSelectedThreeLayout;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.view.AdSelectedTwoLayout;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.view.DefaultItemLayout;
import com.renmelio.ksgb.fastread.doudou.module.bookcity.view.IRefresh;

import java.util.List;

/**
 * The book city page's sections (selected, male or female tab): one module view a section, chosen by
 * the section's type (BookCityUtils.getIntType), filled through IRefresh with its ItemRefreshBean.
 */
public class SelectedTopAdapter extends BaseQuickAdapter<SelectedBean> {

    /** The tab the sections belong to (AdBookCityFragment.TYPE_TAB_*). */
    int mTabType;

    public SelectedTopAdapter(Context context, List<SelectedBean> data, int tabType) {
        super(context, data);
        mTabType = tabType;
        enableLoadMore(false);
    }

    public List<SelectedBean> getDatas() {
        // The adapter's own list, not a copy; changes to it show only after a notify call.
        return mData;
    }

    /** Shows these sections in place of the current ones. */
    public void setDatas(List<SelectedBean> datas) {
        // Cleared then refilled; null leaves the page with no sections.
        mData.clear();
        if (datas != null) {
            mData.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int attachLayoutRes() {
        // No layout resource: rows are built in code in onCreateDefViewHolder.
        return 0;
    }

    @Override
    protected int getDefItemViewType(int position) {
        String type = mData.get(position).type;
        // A section without a type gets type 0 and so the default layout.
        return type == null ? 0 : BookCityUtils.getIntType(type);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 6) {
            view = new AdSelectedSixLayout(mContext);
        } else if (viewType == 3) {
            view = new AdSelectedThreeLayout(mContext);
        } else if (viewType == 2) {
            view = new AdSelectedTwoLayout(mContext);
        } else {
            view = new DefaultItemLayout(mContext);
        }
        // Full width, height taken from the row's content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(BaseViewHolder holder, SelectedBean item, int position) {
        // Every row view must implement IRefresh, since the holder's view is cast to it after this
        // bean is filled.
        ItemRefreshBean refreshBean = new ItemRefreshBean();
        refreshBean.type = item.type;
        refreshBean.selectedItem = item;
        // The whole list is handed on, not a copy.
        refreshBean.list = mData;
        // Adapter positions count header rows; subtracting them gives the index in mData, so with
        // one header position 1 becomes 0.
        refreshBean.pos = position - getHeaderViewsCount();
        refreshBean.selectionName = item.name;
        refreshBean.subTitle = item.sub_name;
        ((IRefresh<SelectedBean>) holder.itemView).refresh(item, refreshBean);
    }
}
