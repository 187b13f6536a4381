package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.interfacebehavior;

/** A tap on a hot-search word. */
public interface HotSearchClickListener {
    void hotSearchClick(String hotSearchWord);
}
