package com.renmelio.books.fastread.doudou.module.bookcity.view.discretescrollview.transform;

import android.view.View;

/**
 * View item transformer for DiscreteScrollView or RecyclerView.
 */
public interface DiscreteScrollItemTransformer {

    /**
     * Transform a view in RecyclerView or DiscreteScrollView
     *
     * @param item     inflated view in layout
     * @param position position of view, can be fractional while scrolling between items.
     */
    void transformItem(View item, float position);
}
