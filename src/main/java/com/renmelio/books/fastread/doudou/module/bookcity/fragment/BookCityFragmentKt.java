package com.renmelio.books.fastread.doudou.module.bookcity.fragment;



public final class BookCityFragmentKt {
    public static final String SUB_INDEX = "sub_tab_index";
    public static final String SUB_INDEX_STR_VALUE_AUDIO_BOOK = "audio_book";
    public static final String SUB_INDEX_STR_VALUE_EXCLUSIVE_NEWBOOK = "exclusive_newbook";
    public static final String SUB_INDEX_STR_VALUE_SELECTED = "selected";
}
