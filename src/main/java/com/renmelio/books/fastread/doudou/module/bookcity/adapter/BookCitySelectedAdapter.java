/*
 * Turns a mixed list of BookCityBean cards and bare BookInfo rows into card views.
 * getDefItemViewType turns each item into a view type, onCreateDefViewHolder builds the holder for
 * that type, and convert hands the item to the holder's Template.refresh. Bare books are wrapped
 * into a one-book bean at bind time, so they share the single-book card with classify rows. The
 * type and visibility flags are read on every bind, and clear releases the ad views that the beans
 * keep.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookAdTemplate;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityClassifyFourAdd;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityClassifyFourMake;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityClassifySingle;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityMoreTitle;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateBzzd;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateClassify;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateClassifyOne;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateCollectionList;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateJphs;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateTjsd;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateZbtj;
import com.renmelio.books.fastread.doudou.module.bookcity.template.BookCityTemplateZbts;
import com.renmelio.books.fastread.doudou.module.bookcity.template.ExclusiveNewBookFourMake;
import com.renmelio.books.fastread.doudou.module.bookcity.template.ExclusiveNewBookSingle;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.util.Collections;
import java.util.List;

/**
 * The book city's card list: each BookCityBean is drawn by the template that its style names
 * (BookCityBean.SELECTED_STYLE_*, CLASSIFY_STYLE_*, YSXS_STYLE_*); an unknown style is an ad card.
 * A single BookInfo (the rows that BookCityClassifyHelper puts between its groups) is one book's row.
 * type (0 selected page, 1 classify page) and isShow go to every template's refresh.
 */
public class BookCitySelectedAdapter extends BaseQuickAdapter<Object> {
    protected final AdCache mAdCache;
    protected final int mType;
    protected final Fragment mFragment;
    /**
     * Not final: setShow changes it without rebinding, so only cards bound afterwards see the new
     * value.
     */
    protected boolean isShow;

    public BookCitySelectedAdapter(Context context, List<Object> data, AdCache adCache, int type, Fragment fragment, boolean isShow) {
        super(context, data);
        this.mAdCache = adCache;
        this.mType = type;
        this.mFragment = fragment;
        this.isShow = isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    protected int attachLayoutRes() {
        // No shared layout is needed, since onCreateDefViewHolder builds every holder itself and
        // its switch returns in each case, default included.
        return -1;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Checked before the cast below, since a bare book has no style; it gets the same view
        // type as a classify single-book card.
        if (mData.get(position) instanceof BookInfo) {
            return BookCityBean.CLASSIFY_STYLE_SINGLE;
        }
        try {
            // The style string is parsed as the view type, so "5" gives 5. A null or non-numeric
            // style throws NumberFormatException and becomes HOME_TYPE_AD. Items must be BookInfo
            // or BookCityBean; anything else fails the cast with ClassCastException, which is not
            // caught.
            return Integer.parseInt(((BookCityBean) mData.get(position)).style);
        } catch (NumberFormatException e) {
            return BookCityBean.HOME_TYPE_AD;
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Several styles share one holder: CNXH, BOOK_H_THREE and FOUR_TAKE all build
        // BookCityClassifyFourMake, and CUSTOM_THREE, CUSTOM_FOUR and FOUR_ADD all build
        // BookCityClassifyFourAdd.
        switch (viewType) {
            case BookCityBean.SELECTED_STYLE_BZZD:
                return new BookCityTemplateBzzd(parent);
            case BookCityBean.SELECTED_STYLE_TJSD:
                return new BookCityTemplateTjsd(parent);
            case BookCityBean.SELECTED_STYLE_CNXH:
            case BookCityBean.SELECTED_STYLE_BOOK_H_THREE:
            case BookCityBean.CLASSIFY_STYLE_FOUR_TAKE:
                return new BookCityClassifyFourMake(parent);
            case BookCityBean.SELECTED_STYLE_CLASSIFY_BOOK:
                return new BookCityTemplateClassify(parent);
            case BookCityBean.SELECTED_STYLE_ZBTJ_BOOK:
                return new BookCityTemplateZbtj(parent);
            case BookCityBean.SELECTED_STYLE_ZBTS_BOOK:
                return new BookCityTemplateZbts(parent);
            case BookCityBean.SELECTED_STYLE_HMB_BOOK:
                return new BookCityTemplateCollectionList(parent);
            case BookCityBean.SELECTED_STYLE_BOOK:
                return new BookCityTemplateJphs(parent);
            case BookCityBean.SELECTED_STYLE_CUSTOM_ONE:
                return new BookCityTemplateClassifyOne(parent);
            case BookCityBean.SELECTED_STYLE_CUSTOM_THREE:
            case BookCityBean.SELECTED_STYLE_CUSTOM_FOUR:
            case BookCityBean.CLASSIFY_STYLE_FOUR_ADD:
                return new BookCityClassifyFourAdd(parent);
            case BookCityBean.CLASSIFY_STYLE_SINGLE:
                return new BookCityClassifySingle(parent);
            case BookCityBean.SELECTED_STYLE_BOOK_TITLE:
                return new BookCityMoreTitle(parent);
            case BookCityBean.YSXS_STYLE_BZLJ:
                return new ExclusiveNewBookFourMake(parent);
            case BookCityBean.YSXS_STYLE_JPTJ:
                return new ExclusiveNewBookSingle(parent);
            // Any type without a case gets the ad card, including a parsed number that matches no
            // style.
            default:
                return new BookAdTemplate(parent);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        // The wrapper bean is built anew on each bind and never put into mData. The template reads
        // one book from bookinfo as it would from a classify bean, and the data list keeps the
        // bare book. The singleton list cannot be changed.
        if (item instanceof BookInfo) {
            BookCityBean row = new BookCityBean();
            row.bookinfo = Collections.singletonList((BookInfo) item);
            item = row;
        }
        // Holders that do not implement Template are left unbound. The position handed on leaves
        // out header views: with one header, the first card binds at 1 and refreshes as 0.
        if (holder instanceof Template && item != null) {
            ((Template) holder).refresh(item, position - getHeaderViewsCount(), mType, isShow);
        }
    }

    /** Destroys the ad views the cards hold and drops them from their beans. */
    public void clear() {
        // Only BookCityBean items whose adview is a ViewGroup are touched; a null adview fails the
        // instanceof. Nulling the field after destroying means a second clear skips it. Items stay
        // in the list and nothing is notified.
        for (Object item : mData) {
            BookCityBean bean = item instanceof BookCityBean ? (BookCityBean) item : null;
            if (bean != null && bean.adview instanceof ViewGroup) {
                AdUtils.destroyAd((ViewGroup) bean.adview);
                bean.adview = null;
            }
        }
    }

    /** A card of the book city list. */
    public interface Template {
        /**
         * From this adapter, data is a BookCityBean, with bare books arriving wrapped. position
         * counts data rows only, type is the adapter's type, and isShow is its flag at bind time.
         */
        void refresh(Object data, int position, int type, boolean isShow);

        /** Reports the card's exposure. */
        void upLoadteaPoint();
    }
}
