/*
 * Stand-in for DiscreteScrollView's DSVOrientation (com.yarolegovich:discrete-scrollview, which no served registry
 * holds; the app keeps that library's pieces in this package): the direction the list scrolls in.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL,
    VERTICAL
}
