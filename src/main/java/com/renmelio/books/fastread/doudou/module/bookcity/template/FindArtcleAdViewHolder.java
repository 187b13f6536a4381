package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import c.f.a.a_2;
import c.f.a.b_2;
import c.f.b.g;
import c.f.b.k;
import c.l_2;
import c.y;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ArticleBean;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.ArticleFragment;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache;
import com.renmelio.common.fastread.doudou.common.business.ad.utils.CacheAdBean;

@l_2(a = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B:\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012#\b\u0002\u0010\u0006\u001a\u001d\u0012\u0013\u0012\u00110\b\u00a2\u0006\f\b\t\u0012\b\b\n\u0012\u0004\b\b(\u000b\u0012\u0004\u0012\u00020\f0\u0007\u00a2\u0006\u0002\u0010\rJ\u0012\u0010\u0012\u001a\u00020\f2\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR,\u0010\u0006\u001a\u001d\u0012\u0013\u0012\u00110\b\u00a2\u0006\f\b\t\u0012\b\b\n\u0012\u0004\b\b(\u000b\u0012\u0004\u0012\u00020\f0\u0007\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011\u00a8\u0006\u0015", b = {
        "Lcom/renmelio/books/fastread/doudou/module/bookcity/template/FindArtcleAdViewHolder;",
        "Lcom/renmelio/books/fastread/doudou/module/bookcity/fragment/ArticleFragment$Adapter$Holder;",
        "parent", "Landroid/view/ViewGroup;", "adCache", "Lcom/renmelio/common/fastread/doudou/common/business/ad/utils/AdCache;",
        "report",
        "Lkotlin/Function1;",
        "",
        "Lkotlin/ParameterName;",
        "name",
        "pos",
        "", "(Landroid/view/ViewGroup;Lcom/renmelio/common/fastread/doudou/common/business/ad/utils/AdCache;Lkotlin/jvm/functions/Function1;)V",
        "getAdCache", "()Lcom/renmelio/common/fastread/doudou/common/business/ad/utils/AdCache;",
        "getReport", "()Lkotlin/jvm/functions/Function1;",
        "refresh",
        "item",
        "Lcom/renmelio/books/fastread/doudou/module/bookcity/bean/ArticleBean;",
        "module_book_release"})
public final class FindArtcleAdViewHolder extends ArticleFragment.Adapter.Holder {
    private final AdCache adCache;
    private final b_2<Integer, y> report;

    public FindArtcleAdViewHolder(final ViewGroup viewGroup, final AdCache adCache, b_2 report,
                                  final int n, final g g) {
        if ((n & 0x4) != 0x0) {
            report = FindArtcleAdViewHolderDefaultReport.INSTANCE;
        }
        this(viewGroup, adCache, (b_2<? super Integer, y>) report);
    }

    public final AdCache getAdCache() {
        return this.adCache;
    }

    public final b_2<Integer, y> getReport() {
        return this.report;
    }

    public FindArtcleAdViewHolder(final ViewGroup viewGroup, final AdCache adCache, final b_2<? super Integer, y> report) {
        k.b(viewGroup, "parent");
        k.b(adCache, "adCache");
        k.b(report, "report");
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_find_article_ad, viewGroup, false));
        this.adCache = adCache;
        this.report = (b_2<Integer, y>) report;
    }

    @Override
    public void refresh(ArticleBean articleBean) {
        if (this.adCache.showAd(this.adCache, (FrameLayout) this.itemView.findViewById(R.id.ad_container))) {
            View itemView = this.itemView;
            k.a((Object) itemView, "itemView");
            final Object tag = itemView.findViewById(R.id.ad_container).getTag(R.id.ad_cache);
            if (tag instanceof CacheAdBean) {
                final a_2<y> adClickCallback = new a_2<y>() {
                    @Override
                    public y invoke() {
                        FindArtcleAdViewHolder.this.getReport().invoke(FindArtcleAdViewHolder.this.getAdapterPosition());
                        return y.a;
                    }
                };
                ((CacheAdBean) tag).setAdClickListener(adClickCallback);
            }
        }
    }
}
