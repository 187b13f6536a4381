/*
 * Binds a text-only article row with its title and source label. A tap opens the article's share
 * link through the /common/h5 route and then reports the row's current adapter position.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.template;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ArticleBean;
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.ArticleFragment;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Row of the discover tab's article list: a text-only article. A tap opens the article and is reported. */
public final class FindArtcleTextViewHolder extends ArticleFragment.Adapter.Holder {
    private final Function1<? super Integer, Unit> report;

    public FindArtcleTextViewHolder(ViewGroup viewGroup, Function1<? super Integer, Unit> report) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_find_article_text, viewGroup, false));
        this.report = report;
    }

    @Override
    public void refresh(ArticleBean articleBean) {
        // A null article leaves a recycled row showing its previous texts and click handler.
        if (articleBean == null) {
            return;
        }
        ((TextView) itemView.findViewById(R.id.intro)).setText(articleBean.title);
        ((TextView) itemView.findViewById(R.id.label)).setText(articleBean.origin);
        // Set on every bind and replaces the previous listener, so a tap always opens the article
        // bound last.
        itemView.setOnClickListener(view -> {
            // LinkedHashMap keeps url before title in the map passed to the router.
            Map<String, String> map = new LinkedHashMap<>();
            map.put("url", articleBean.shareLink);
            map.put("title", articleBean.title);
            ARouterUtils.toActivity("/common/h5", map);
            report.invoke(getAdapterPosition());
        });
    }
}
