package com.renmelio.books.fastread.doudou.module.book.activity;

import c.l_2;

@l_2(
        a = {"\0\b\n\0\n\u0002\u0010\u000e\n\0\"\u000e\u0010\0\u001a\u00020\u0001X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0002"},
        b = {"ITEM_TYPE_AUDIO", "", "module_book_release"}
)
public final class PrivateRecommendationActivityKt {
    private static final String ITEM_TYPE_AUDIO = "ITEM_TYPE_AUDIO";
}
