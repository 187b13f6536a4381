package com.renmelio.books.fastread.doudou.module.bookcity.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** The book city and shelf list; it knows whether its page is the one shown to the user. */
public class BookCitySelectedRecyclerView extends RecyclerView {
    private boolean mShow;

    public BookCitySelectedRecyclerView(Context context) {
        super(context);
    }

    public BookCitySelectedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShow(boolean show) {
        mShow = show;
    }

}
