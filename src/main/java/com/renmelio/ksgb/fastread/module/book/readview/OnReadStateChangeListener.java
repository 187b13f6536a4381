/*
 * Reading-state callbacks: chapter and page changes, chapter load failures with a BookStatus,
 * center taps, flips and reaching the end.
 */
package com.renmelio.ksgb.fastread.module.book.readview;

public interface OnReadStateChangeListener {
    void onChapterChanged(int pos);

    void onPageChanged(int chapter, int page);

    void onLoadChapterFailure(int chapter, BookStatus page);

    void onCenterClick();

    void onFlip();

    void toEndPage();
}
