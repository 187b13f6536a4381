package com.renmelio.books.fastread.doudou.module.book.view;

/** Told which keyword of the search page's hot words, history or suggestions was tapped. */
public interface IItemClickCallback {
    void onItemClcik(String keyword, String extra);

    /** The suggestions for the typed word came back empty. */
    void onVagueListNoData();
}
