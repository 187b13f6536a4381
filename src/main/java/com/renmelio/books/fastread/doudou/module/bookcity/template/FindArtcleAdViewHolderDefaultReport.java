package com.renmelio.books.fastread.doudou.module.bookcity.template;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class FindArtcleAdViewHolderDefaultReport extends Lambda implements Function1 {
    public static final FindArtcleAdViewHolderDefaultReport INSTANCE = new FindArtcleAdViewHolderDefaultReport();

    @Override
    public Object invoke(Object o) {
        invoke(((Number) o).intValue());
        return Unit.INSTANCE;
    }

    FindArtcleAdViewHolderDefaultReport() {
        super(1);
    }

    public final void invoke(final int n) {
    }
}
