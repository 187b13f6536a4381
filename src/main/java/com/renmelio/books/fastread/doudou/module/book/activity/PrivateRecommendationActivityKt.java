/*
 * Declares a final class holding one private item-type string constant.
 */
package com.renmelio.books.fastread.doudou.module.book.activity;



public final class PrivateRecommendationActivityKt {
    private static final String ITEM_TYPE_AUDIO = "ITEM_TYPE_AUDIO";
}
