package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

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

public final class FindArtcleText3ImageViewHolder extends ArticleFragment.Adapter.Holder {
    private final Function1<Integer, Unit> report;

    public FindArtcleText3ImageViewHolder(final ViewGroup viewGroup, Function1 report, final int n, final DefaultConstructorMarker g) {
        this(viewGroup, (n & 0x2) != 0x0 ? FindArtcleText3ImageViewHolderDefaultReport.INSTANCE : (Function1<? super Integer, Unit>) report);
    }

    public final Function1<Integer, Unit> getReport() {
        return this.report;
    }

    public FindArtcleText3ImageViewHolder(final ViewGroup viewGroup, final Function1<? super Integer, Unit> report) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_find_article_text_3image, viewGroup, false));
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        Intrinsics.checkParameterIsNotNull(report, "report");
        this.report = (Function1<Integer, Unit>) report;
    }

    @Override
    public void refresh(final ArticleBean articleBean) {
        if (articleBean != null) {
            final ArticleBean.Layout layout = null;
            final Iterator<ArticleBean.Layout> iterator = articleBean.layouts.iterator();
            Object next;
            // first layout of type 3, or null if there is none
            while (true) {
                next = layout;
                if (!iterator.hasNext()) {
                    break;
                }
                next = iterator.next();
                if (((ArticleBean.Layout) next).getLayoutType() == 3) {
                    break;
                }
            }
            final ArticleBean.Layout layout2 = (ArticleBean.Layout) next;
            final View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            final TextView textView = (TextView) itemView.findViewById(R.id.intro);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.intro");
            textView.setText(articleBean.title);
            final View itemView2 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
            final TextView textView2 = (TextView) itemView2.findViewById(R.id.label);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "itemView.label");
            textView2.setText(articleBean.origin);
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
            Intrinsics.checkExpressionValueIsNotNull(itemView3, "itemView");
            load.into((ImageView) itemView3.findViewById(R.id.image));
            final RequestManager with2 = Glide.with(this.itemView);
            String src2;
            if (layout2 != null && (next = layout2.images) != null && (next = ((List<ArticleBean.Layout.Image>) next).get(1)) != null) {
                src2 = ((ArticleBean.Layout.Image) next).src;
            }
            else {
                src2 = null;
            }
            final RequestBuilder<Drawable> load2 = with2.load(src2);
            final View itemView4 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView4, "itemView");
            load2.into((ImageView) itemView4.findViewById(R.id.image2));
            final RequestManager with3 = Glide.with(this.itemView);
            String src3;
            if (layout2 != null && (next = layout2.images) != null && (next = ((List<ArticleBean.Layout.Image>) next).get(2)) != null) {
                src3 = ((ArticleBean.Layout.Image) next).src;
            }
            else {
                src3 = null;
            }
            final RequestBuilder<Drawable> load3 = with3.load(src3);
            final View itemView5 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView5, "itemView");
            load3.into((ImageView) itemView5.findViewById(R.id.image3));
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    final Map map = new LinkedHashMap<>();
                    final String shareLink = articleBean.shareLink;
                    Intrinsics.checkExpressionValueIsNotNull(shareLink, "bean.shareLink");
                    map.put("url", shareLink);
                    final String title = articleBean.title;
                    Intrinsics.checkExpressionValueIsNotNull(title, "bean.title");
                    map.put("title", title);
                    ARouterUtils.toActivity("/common/h5", map);
                    FindArtcleText3ImageViewHolder.this.getReport().invoke(FindArtcleText3ImageViewHolder.this.getAdapterPosition());
                }
            });
        }
    }
}
