package com.renmelio.ksgb.fastread.doudou.view.bookshelf.searchlayout;

/**
 * What the search page's default view reports: a hot word tapped (with the hint shown), the
 * history cleared, a history entry tapped.
 */
public interface SearchBookDefaultInterFace {
    void onTextViewItemClcik(String selectString, String hintString);

    void clearHistory();

    void onItemClcik(String selectString);
}
