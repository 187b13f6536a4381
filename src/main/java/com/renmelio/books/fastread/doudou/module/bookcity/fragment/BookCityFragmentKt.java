package com.renmelio.books.fastread.doudou.module.bookcity.fragment;

import c.l_2;

@l_2(a = "\0\n\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0003\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0004\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", b = {"SUB_INDEX",
        "", "SUB_INDEX_STR_VALUE_AUDIO_BOOK", "SUB_INDEX_STR_VALUE_EXCLUSIVE_NEWBOOK", "SUB_INDEX_STR_VALUE_SELECTED",
        "module_book_release"})
public final class BookCityFragmentKt {
    public static final String SUB_INDEX = "sub_tab_index";
    public static final String SUB_INDEX_STR_VALUE_AUDIO_BOOK = "audio_book";
    public static final String SUB_INDEX_STR_VALUE_EXCLUSIVE_NEWBOOK = "exclusive_newbook";
    public static final String SUB_INDEX_STR_VALUE_SELECTED = "selected";
}
