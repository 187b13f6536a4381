package com.renmelio.books.fastread.doudou.module.bookcity.template;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class FindArtcleText3ImageViewHolderDefaultReport extends Lambda implements Function1 {
    public static final FindArtcleText3ImageViewHolderDefaultReport INSTANCE = new FindArtcleText3ImageViewHolderDefaultReport();

    @Override
    public Object invoke(Object o) {
        invoke(((Number) o).intValue());
        return Unit.INSTANCE;
    }

    FindArtcleText3ImageViewHolderDefaultReport() {
        super(1);
    }

    public final void invoke(final int n) {
    }
}
