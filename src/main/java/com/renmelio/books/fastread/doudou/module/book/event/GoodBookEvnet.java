/*
 * Event that carries a single View reference in a public mutable field.
 */
package com.renmelio.books.fastread.doudou.module.book.event;

import android.view.View;

public class GoodBookEvnet {
    public View change_tip;
    public GoodBookEvnet(View change_tip) {
        this.change_tip = change_tip;
    }
}
