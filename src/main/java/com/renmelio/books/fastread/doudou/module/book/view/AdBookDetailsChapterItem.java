package com.renmelio.books.fastread.doudou.module.book.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;

@Metadata(d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u001f\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u00a2\u0006\u0002\u0010\bJ\u0016\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u0007R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0013\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u000e\u0010\u000f\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015"}, d2 = {"Lcom/renmelio/books/fastread/doudou/module/book/view/AdBookDetailsChapterItem;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "mobclickStaticsParams", "Lcom/renmelio/common/fastread/doudou/common/business/utils/MobclickStaticsBaseParams;", "mRecommendPostionId", "", "(Landroid/content/Context;Lcom/renmelio/common/fastread/doudou/common/business/utils/MobclickStaticsBaseParams;Ljava/lang/String;)V", "defaultColor", "", "getMRecommendPostionId", "()Ljava/lang/String;", "getMobclickStaticsParams", "()Lcom/renmelio/common/fastread/doudou/common/business/utils/MobclickStaticsBaseParams;", "selectColor", "setData", "", "chapter", "Lcom/renmelio/books/fastread/doudou/module/book/bean/SimpleChapterBean;", "readOrder", "module_book_release"})
public final class AdBookDetailsChapterItem extends FrameLayout {
    private final int selectColor;
    private final int defaultColor;
    private final String mRecommendPostionId;
    public final String getMRecommendPostionId() {
        return this.mRecommendPostionId;
    }

    private final MobclickStaticsBaseParams mobclickStaticsParams;
    public final MobclickStaticsBaseParams getMobclickStaticsParams() {
        return this.mobclickStaticsParams;
    }

    public final void setData(SimpleChapterBean chapter, String readOrder) {
        Intrinsics.checkParameterIsNotNull(chapter, "chapter");
        Intrinsics.checkParameterIsNotNull(readOrder, "readOrder");
        if (Intrinsics.areEqual(chapter.order, readOrder)) {
            TextView textView = (TextView) this.findViewById(R.id.chapter_title);
            textView.setTextColor(selectColor);
        } else {
            TextView textView = (TextView) this.findViewById(R.id.chapter_title);
            textView.setTextColor(defaultColor);
        }
        TextView textView = (TextView) this.findViewById(R.id.chapter_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "chapter_title");
        textView.setText(chapter.title);
        this.setOnClickListener(new OnClickListener() {
            @Override()
            public final void onClick(View it) {
                ReaderInputParams readerInputParams = new ReaderInputParams();
                readerInputParams.book_id = chapter.book_id;
                readerInputParams.book_title = chapter.book_title;
                readerInputParams.content_id = chapter.content_id;
                readerInputParams.order = chapter.order;
                readerInputParams.recommend_postion_id = AdBookDetailsChapterItem.this.getMRecommendPostionId();
                MobclickStaticsBaseParams staticsParams = AdBookDetailsChapterItem.this.getMobclickStaticsParams();
                String order = chapter.order;
                Intrinsics.checkExpressionValueIsNotNull(order, "chapter.order");
                staticsParams.setCurrentLocation(order);
                readerInputParams.setSource(AdBookDetailsChapterItem.this.getMobclickStaticsParams());
                ReaderJumpConfig.startReaderActivity(AdBookDetailsChapterItem.this.getContext(), readerInputParams);
            }
        });
    }

    public AdBookDetailsChapterItem(Context context, MobclickStaticsBaseParams mobclickStaticsParams, String mRecommendPostionId) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(mobclickStaticsParams, "mobclickStaticsParams");
        this.mobclickStaticsParams = mobclickStaticsParams;
        this.mRecommendPostionId = mRecommendPostionId;
        this.selectColor = Color.parseColor("#00CF7A");
        this.defaultColor = Color.parseColor("#333333");
        LayoutInflater.from(context).inflate(R.layout.item_fragment_chapter_list, this);
    }
}
