/*
 * Provides one shared RecommendedBookChapterCount, created on the first
 * getRecommendedBookChapterCount call; Kotlin's default lazy synchronizes that creation.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class RecommendedBookChapterCountKt {
    private static final Lazy<RecommendedBookChapterCount> recommendedBookChapterCount =
            LazyKt.lazy(() -> new RecommendedBookChapterCount());

    public static RecommendedBookChapterCount getRecommendedBookChapterCount() {
        return recommendedBookChapterCount.getValue();
    }
}
