/*
 * Inflates item_reader_comment_dialog_2 into this FrameLayout and holds the callbacks its host
 * assigns: praise, delete and open-input listeners plus an item click function. While attached to
 * a window it is subscribed on the default EventBus. A BookCommentPraiseEvent on the main thread
 * passes the stored bean to setData(), which here does nothing with its argument. The host
 * Activity serves both as the inflation context and as the value getActivity() returns.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.BookReaderCommentBean;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.BookCommentPraiseEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.BookCommentPraiseListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.BookCommentShowDeleteListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.OpenCommentInputListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class BookComment2 extends FrameLayout implements BookCommentView {
    /**
     * Set by the constructor and replaceable through setContext(); getActivity() reads this field.
     */
    private Activity context;
    private BookCommentPraiseListener bookCommentPraiseListener;
    private BookCommentShowDeleteListener listener;
    private OpenCommentInputListener openCommentInput;
    /**
     * Starts as BookComment2ClickItemView.INSTANCE; the getter narrows the wildcard type with an
     * unchecked cast.
     */
    private Function2<? super View, ? super BookReaderCommentBean, Unit> onClickItemView;
    /**
     * The praise handler acts only while this is non-null.
     */
    private BookReaderCommentBean bean;
    
    public final Activity getActivity() {
        return context;
    }
    
    public final void setContext(Activity context) {
        this.context = context;
    }
    
    public final BookCommentPraiseListener getBookCommentPraiseListener() {
        return bookCommentPraiseListener;
    }
    
    public final void setBookCommentPraiseListener(BookCommentPraiseListener bookCommentPraiseListener) {
        this.bookCommentPraiseListener = bookCommentPraiseListener;
    }
    
    public final BookCommentShowDeleteListener getListener() {
        return listener;
    }
    
    public final void setListener(BookCommentShowDeleteListener listener) {
        this.listener = listener;
    }
    
    @SuppressWarnings("unchecked")
    public final Function2<View, BookReaderCommentBean, Unit> getOnClickItemView() {
        return (Function2<View, BookReaderCommentBean, Unit>) onClickItemView;
    }
    
    public final void setOnClickItemView(Function2<? super View, ? super BookReaderCommentBean, Unit> onClickItemView) {
        this.onClickItemView = onClickItemView;
    }
    
    public final OpenCommentInputListener getOpenCommentInput() {
        return openCommentInput;
    }
    
    public final void setOpenCommentInput(OpenCommentInputListener openCommentInput) {
        this.openCommentInput = openCommentInput;
    }
    
    /**
     * Delivered on the main thread whatever thread posts the event, and only between attach and
     * detach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleBookCommentPraiseEvent(BookCommentPraiseEvent event) {
        BookReaderCommentBean bean = this.bean;
        if (bean != null) {
            setData(bean);
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when a subscriber registers twice, so this must stay paired with the
        // unregister on detach.
        EventBus.getDefault().register(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops events from reaching a detached view and drops the bus's
        // reference to it.
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Takes an Activity, not any Context; the two shorter constructors delegate here with null
     * attrs and style 0.
     */
    public BookComment2(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Passing this as root attaches the inflated layout to this FrameLayout.
        View.inflate(this.context, R.layout.item_reader_comment_dialog_2, this);
        onClickItemView = BookComment2ClickItemView.INSTANCE;
    }
    
    public BookComment2(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public BookComment2(Activity context) {
        this(context, null, 0);
    }
    
    /**
     * Accepts any bean, null included, and ignores it.
     */
    @Override
    public void setData(BookReaderCommentBean bean) {
    }
}
