package com.renmelio.books.fastread.doudou.module.book.fragment;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

/**
 * 跳转到排行榜
 */
@Metadata(d1 = {"\0\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\u001a\u000e\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003\u00a8\u0006\u0004"}, d2 = {"toRankList", "", "type", "", "module_book_release"})
public final class RankingListFragmentKt {
    
    public static final void toRankList(String type) {
        // 阅读性别为 "2" 时选中第二个子标签
        String subTabIndex = Intrinsics.areEqual(MMKVUserManager.getInstance().getLoginReadSex(), "2") ? "1" : "0";
        ARouterUtils.toActivity("/home/page",
                MapsKt.mapOf(TuplesKt.to("tab_index", String.valueOf(1)),
                        TuplesKt.to("sub_tab_index", "/book/find_ranking_list?darkhorse=" + type + "&sub_tab_index=" + subTabIndex)));
    }
}
