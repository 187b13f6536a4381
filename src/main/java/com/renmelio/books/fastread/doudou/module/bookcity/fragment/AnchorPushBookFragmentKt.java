package com.renmelio.books.fastread.doudou.module.bookcity.fragment;

import c.f.b.k;
import c.l_2;

@l_2(a = "\0\u000e\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\u001a\u0014\u0010\0\u001a\u00020\u0001*\u0004\u0018\u00010\u00012\u0006\u0010\u0002\u001a\u00020\u0003\u00a8\u0006\u0004", b = {"subStr",
        "", "num", "", "module_book_release"})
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
            String sb2 = sb.toString();
            k.a((Object) sb2, "sb.toString()");
            return sb2;
        }
        return str;
    }
}
