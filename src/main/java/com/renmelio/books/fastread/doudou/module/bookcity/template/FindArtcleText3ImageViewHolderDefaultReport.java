package com.renmelio.books.fastread.doudou.module.bookcity.template;

import c.f.a.b_2;
import c.f.b.l;
import c.l_2;
import c.y;

@l_2(a = "\0\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", b = {"<anonymous>", "", "it", "", "invoke"})
final class FindArtcleText3ImageViewHolderDefaultReport extends l implements b_2 {
    public static final FindArtcleText3ImageViewHolderDefaultReport INSTANCE = new FindArtcleText3ImageViewHolderDefaultReport();

    @Override
    public Object invoke(Object o) {
        invoke(((Number) o).intValue());
        return y.a;
    }

    FindArtcleText3ImageViewHolderDefaultReport() {
        super(1);
    }

    public final void invoke(final int n) {
    }
}
