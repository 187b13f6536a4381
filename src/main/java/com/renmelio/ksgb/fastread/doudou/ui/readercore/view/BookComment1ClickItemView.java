/*
 * Default item click function for BookComment1: it reads the bean's comment type and shows a toast
 * with fixed text, then returns Unit. Because getComment_type() is called on the bean, the bean
 * must not be null.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.view.View;

import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookReaderCommentBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class BookComment1ClickItemView extends Lambda<Unit> implements Function2<View, BookReaderCommentBean, Unit> {
    /**
     * One stateless instance, shared by every BookComment1.
     */
    public static final BookComment1ClickItemView INSTANCE = new BookComment1ClickItemView();
    
    @Override
    public Unit invoke(View view, BookReaderCommentBean bean) {
        Intrinsics.areEqual(bean.getComment_type(), "1");
        ToastUtil.showMessage("BOOK_COMMENT_DETAILS");
        return Unit.INSTANCE;
    }
    
    BookComment1ClickItemView() {
        // Arity 2 matches the two Function2 parameters.
        super(2);
    }
}
