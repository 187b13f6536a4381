package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.f.a.b_2;
import c.f.b.g;
import c.f.b.k;
import c.l_2;
import c.y;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ArticleBean;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.ArticleFragment;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@l_2(a = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B2\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012#\b\u0002\u0010\u0004\u001a\u001d\u0012\u0013\u0012\u00110\u0006\u00a2\u0006\f\b\u0007\u0012\b\b\b\u0012\u0004\b\b(\t\u0012\u0004\u0012\u00020\n0\u0005\u00a2\u0006\u0002\u0010\u000bJ\u0012\u0010\u000e\u001a\u00020\n2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016R,\u0010\u0004\u001a\u001d\u0012\u0013\u0012\u00110\u0006\u00a2\u0006\f\b\u0007\u0012\b\b\b\u0012\u0004\b\b(\t\u0012\u0004\u0012\u00020\n0\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\r\u00a8\u0006\u0011", b = {
        "Lcom/renmelio/books/fastread/doudou/module/bookcity/template/FindArtcleTextBImageViewHolder;",
        "Lcom/renmelio/books/fastread/doudou/module/bookcity/fragment/ArticleFragment$Adapter$Holder;",
        "parent", "Landroid/view/ViewGroup;", "report", "Lkotlin/Function1;",
        "", "Lkotlin/ParameterName;", "name", "pos", "", "(Landroid/view/ViewGroup;Lkotlin/jvm/functions/Function1;)V",
        "getReport", "()Lkotlin/jvm/functions/Function1;", "refresh", "item", "Lcom/renmelio/books/fastread/doudou/module/bookcity/bean/ArticleBean;", "module_book_release"})
public final class FindArtcleTextBImageViewHolder extends ArticleFragment.Adapter.Holder {
    private final b_2<Integer, y> report;

    public FindArtcleTextBImageViewHolder(final ViewGroup viewGroup, b_2 report, final int n, final g g) {
        if ((n & 0x2) != 0x0) {
            report = FindArtcleTextBImageViewHolderDefaultReport.INSTANCE;
        }
        this(viewGroup, (b_2<? super Integer, y>) report);
    }

    public final b_2<Integer, y> getReport() {
        return this.report;
    }

    public FindArtcleTextBImageViewHolder(final ViewGroup viewGroup, final b_2<? super Integer, y> report) {
        k.b(viewGroup, "parent");
        k.b(report, "report");
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_find_article_text_bimage, viewGroup, false));
        this.report = (b_2<Integer, y>) report;
    }

    @Override
    public void refresh(final ArticleBean articleBean) {
        if (articleBean != null) {
            final ArticleBean.Layout layout = null;
            final Iterator<ArticleBean.Layout> iterator = articleBean.layouts.iterator();
            Object next;
            // first layout of type 4, or null if there is none
            while (true) {
                next = layout;
                if (!iterator.hasNext()) {
                    break;
                }
                next = iterator.next();
                if (((ArticleBean.Layout) next).getLayoutType() == 4) {
                    break;
                }
            }
            final ArticleBean.Layout layout2 = (ArticleBean.Layout) next;
            final View itemView = this.itemView;
            k.a(itemView, "itemView");
            final TextView textView = (TextView) itemView.findViewById(R.id.intro);
            k.a(textView, "itemView.intro");
            textView.setText((CharSequence) articleBean.title);
            final View itemView2 = this.itemView;
            k.a(itemView2, "itemView");
            final TextView textView2 = (TextView) itemView2.findViewById(R.id.label);
            k.a(textView2, "itemView.label");
            textView2.setText((CharSequence) articleBean.origin);
            final RequestManager with = Glide.with(this.itemView);
            String src;
            if (layout2 != null && (next = layout2.images) != null && (next = ((List<ArticleBean.Layout.Image>) next).get(0)) != null) {
                src = ((ArticleBean.Layout.Image) next).src;
            }
            else {
                src = null;
            }
            final RequestBuilder<Drawable> load = with.load(src);
            final View itemView3 = this.itemView;
            k.a(itemView3, "itemView");
            load.into((ImageView) itemView3.findViewById(R.id.image));
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    final Map map = new LinkedHashMap<>();
                    final String s = articleBean.shareLink;
                    k.a((Object) s, "bean.shareLink");
                    map.put("url", s);
                    final String s2 = articleBean.title;
                    k.a((Object) s2, "bean.title");
                    map.put("title", s2);
                    ARouterUtils.toActivity("/book/h5_find_article", map);
                    FindArtcleTextBImageViewHolder.this.getReport().invoke(FindArtcleTextBImageViewHolder.this.getAdapterPosition());
                }
            });
        }
    }
}
