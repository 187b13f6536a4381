package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior;

/** What a search result row asks its list to do with a book (type 1 is an audio book). */
public interface SearchResultInterface {
    void joinShelf(Integer bookId, int type, int position);

    void unJoinShelf(Integer bookId, int type, int position);

    void seeCatalog(Integer bookId, int type, int writingProcess);

    void readOrListenerBook(Integer bookId, int type);

    void hotSearch(String mSearch);
}
