package com.renmelio.books.fastread.doudou.module.bookcity.template;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class FindArtcleTextBImageViewHolderDefaultReport extends Lambda implements Function1 {
    public static final FindArtcleTextBImageViewHolderDefaultReport INSTANCE = new FindArtcleTextBImageViewHolderDefaultReport();

    @Override
    public Object invoke(Object o) {
        invoke(((Number) o).intValue());
        return Unit.INSTANCE;
    }

    FindArtcleTextBImageViewHolderDefaultReport() {
        super(1);
    }

    public final void invoke(final int n) {
    }
}
