package com.renmelio.books.fastread.doudou.module.bookcity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import c.f.b.k;
import c.l_2;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

import java.util.LinkedHashMap;
import java.util.Map;

@l_2(a = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u000f\u0012\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\u0002\u0010\u0005J\b\u0010\b\u001a\u00020\tH\u0014J\"\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\b\u0010\u000e\u001a\u0004\u0018\u00010\u00022\u0006\u0010\u000f\u001a\u00020\tH\u0014R\u0013\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\u0010", b = {"Lcom/renmelio/books/fastread/doudou/module/bookcity/adapter/YsxsHorizontlAdapter;", "Lcom/dl7/recycler/adapter/BaseQuickAdapter;", "Lcom/renmelio/common/fastread/doudou/common/business/commonbean/BookInfo;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "getContext", "()Landroid/content/Context;", "attachLayoutRes", "", "convert", "", "holder", "Lcom/dl7/recycler/adapter/BaseViewHolder;", "item", "position", "module_book_release"})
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
        k.b(baseViewHolder, "holder");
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
