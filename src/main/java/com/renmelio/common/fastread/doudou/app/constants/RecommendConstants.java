package com.renmelio.common.fastread.doudou.app.constants;

/** Recommendation slots a book is opened from, sent with the book so the server can count them. */
public final class RecommendConstants {
    public static final String RECOMMEND_POSITION_ID = "bookshelf_recommend";
    public static final String bookshelf_good_book = "bookshelf_good_book";
    public static final String BZZD_CARD_SOURCE = "bookcity_bzzd_card";
    public static final String CLASS_CARD_SOURCE = "bookcity_class_card";

    private RecommendConstants() {
    }
}
