package com.renmelio.books.fastread.doudou.module.reader.utils;

import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;

@Metadata(d1 = {"\u0000\n\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\"\u001b\u0010\u0000\u001a\u00020\u00018FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0004\u0010\u0005\u001a\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0006"}, d2 = {"recommendedBookChapterCount", "Lcom/renmelio/books/fastread/doudou/module/reader/utils/RecommendedBookChapterCount;", "getRecommendedBookChapterCount", "()Lcom/renmelio/books/fastread/doudou/module/reader/utils/RecommendedBookChapterCount;", "recommendedBookChapterCount$delegate", "Lkotlin/Lazy;", "module_book_release"})
public final class RecommendedBookChapterCountKt {
    private static final kotlin.Lazy recommendedBookChapterCount$delegate = LazyKt.lazy(new Function0<RecommendedBookChapterCount>() {
        @Override
        public RecommendedBookChapterCount invoke() {
            return new RecommendedBookChapterCount();
        }
    });
    
    public static final com.renmelio.books.fastread.doudou.module.reader.utils.RecommendedBookChapterCount getRecommendedBookChapterCount() {
        return (RecommendedBookChapterCount) recommendedBookChapterCount$delegate.getValue();
    }
}
