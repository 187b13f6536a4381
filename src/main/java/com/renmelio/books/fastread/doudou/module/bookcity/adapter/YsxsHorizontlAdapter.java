package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;


import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class YsxsHorizontlAdapter extends BaseQuickAdapter<BookInfo> {
    private final Context context;

    public final Context getContext() {
        return this.context;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_book_ysxs_horizontal;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final BookInfo bookInfo, final int position) {
        String title;
        Intrinsics.checkParameterIsNotNull(baseViewHolder, "holder");
        baseViewHolder.setText(R.id.book_title, (bookInfo == null || (title = bookInfo.title) == null) ? "" : title);
        GlideImageLoader.load(bookInfo != null ? bookInfo.cover_url : null, (ImageView) baseViewHolder.getView(R.id.cover));
        baseViewHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String eventBookId;
                Log.e("ysxs", "shuchengym - benzhoulijian");
                AdPresenter.Companion.touTiaoEvent("benzhoulijian", "where", "shuchengym", "channel", "yousheng", "act", "click", "pos", String.valueOf(position + 1), "ext", (bookInfo == null || (eventBookId = bookInfo.book_id) == null) ? "" : eventBookId);
                Map map = new LinkedHashMap();
                String routeBookId;
                map.put("book_id", (bookInfo == null || (routeBookId = bookInfo.book_id) == null) ? "" : routeBookId);
                map.put("UM_Key_SourcePage", "shuchengym");
                map.put("UM_Key_SourceSection", "bzlj_card");
                map.put("UM_Key_SourceLocation", String.valueOf(position + 1));
                ARouterUtils.toActivity("/book/book_audio_activity", map);
                AdPresenter.Companion.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "play", "UM_Key_SourcePage", "shuchengym", "UM_Key_SourceSection", "bzlj_card", "UM_Key_SourceLocation", String.valueOf(position + 1));
            }
        });
    }

    public YsxsHorizontlAdapter(Context context) {
        super(context);
        this.context = context;
    }
}
