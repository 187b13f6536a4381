package com.renmelio.books.fastread.doudou.module.bookcity.fragment;

import kotlin.jvm.internal.Intrinsics;


public final class AnchorPushBookFragmentKt {
    /**
     * 超过 num 显示...
     */
    public static final String subStr(String str, int num) {
        if (str == null) {
            str = "";
        }
        if (str.length() > num) {
            StringBuilder sb = new StringBuilder();
            sb.append((CharSequence) str, 0, num);
            sb.append("…");
            String shortened = sb.toString();
            Intrinsics.checkExpressionValueIsNotNull(shortened, "sb.toString()");
            return shortened;
        }
        return str;
    }
}
