package com.renmelio.books.fastread.doudou.module.book.bean;

import java.util.List;

/** The shelf header's top block (AdBookShelfHeaderLayout.refresh): the gift strip and the books read lately. */
public class ShelfTopData {
    public List<ShelfGoodPresent> haoli_xiangsong;
    public List<RecentBookInfo> zuijin_yuedu;
}
