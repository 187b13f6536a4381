/*
 * Wraps URL form encoding and decoding with UTF-8 for other code in this package. Both helpers are
 * package-private and rethrow the checked UnsupportedEncodingException unchecked through
 * sneakyThrow, so callers need no try block.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.factory;

import kotlin.jvm.internal.Intrinsics;


import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class FormObjConverterFactoryKt {
    /**
     * Turns '+' into a space and %XX sequences into UTF-8 characters. A malformed escape such as
     * "%G1" makes URLDecoder throw IllegalArgumentException, which is not caught here.
     */
    static final String decode(String text) {
        try {
            String decode = URLDecoder.decode(text, "utf-8");
            Intrinsics.checkNotNullExpressionValue(decode, "URLDecoder.decode(this, \"utf-8\")");
            return decode;
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    static final String encode(String text) {
        try {
            String encode = URLEncoder.encode(text, "utf-8");
            Intrinsics.checkNotNullExpressionValue(encode, "URLEncoder.encode(this, \"utf-8\")");
            return encode;
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
