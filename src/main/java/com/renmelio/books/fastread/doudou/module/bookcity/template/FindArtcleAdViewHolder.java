package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ArticleBean;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.ArticleFragment;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.CacheAdBean;

public final class FindArtcleAdViewHolder extends ArticleFragment.Adapter.Holder {
    private final AdCache adCache;
    private final Function1<Integer, Unit> report;

    public FindArtcleAdViewHolder(final ViewGroup viewGroup, final AdCache adCache, Function1 report,
                                  final int n, final DefaultConstructorMarker g) {
        this(viewGroup, adCache, (Function1<? super Integer, Unit>) ((n & 0x4) != 0x0 ? FindArtcleAdViewHolderDefaultReport.INSTANCE : report));
    }

    public final AdCache getAdCache() {
        return this.adCache;
    }

    public final Function1<Integer, Unit> getReport() {
        return this.report;
    }

    public FindArtcleAdViewHolder(final ViewGroup viewGroup, final AdCache adCache, final Function1<? super Integer, Unit> report) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_find_article_ad, viewGroup, false));
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        Intrinsics.checkParameterIsNotNull(adCache, "adCache");
        Intrinsics.checkParameterIsNotNull(report, "report");
        this.adCache = adCache;
        this.report = (Function1<Integer, Unit>) report;
    }

    @Override
    public void refresh(ArticleBean articleBean) {
        if (this.adCache.showAd(this.adCache, (FrameLayout) this.itemView.findViewById(R.id.ad_container))) {
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            final Object tag = itemView.findViewById(R.id.ad_container).getTag(R.id.ad_cache);
            if (tag instanceof CacheAdBean) {
                final Function0<Unit> adClickCallback = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        FindArtcleAdViewHolder.this.getReport().invoke(FindArtcleAdViewHolder.this.getAdapterPosition());
                        return Unit.INSTANCE;
                    }
                };
                ((CacheAdBean) tag).setAdClickListener(adClickCallback);
            }
        }
    }
}
