package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache;

import java.util.List;

/** The card list of one classify page of the book city: the same cards as the selected page. */
public class BookCityClassifyAdapter extends BookCitySelectedAdapter {
    public BookCityClassifyAdapter(Context context, List<Object> data, AdCache adCache, int type, Fragment fragment, boolean isShow) {
        super(context, data, adCache, type, fragment, isShow);
    }
}
