package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.Metadata;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.reader.page.TxtPage;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;

@Metadata(d1 = {"\u0000,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u0000 \r2\u00020\u0001:\u0001\rB%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007¢\u0006\u0002\u0010\bJ\u0012\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0017¨\u0006\u000e"}, d2 = {"Lcom/renmelio/books/fastread/doudou/module/reader/utils/FirstShowFullScreenAdUserGuide;", "Landroid/widget/ImageView;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "onTouchEvent", "", "event", "Landroid/view/MotionEvent;", "Companion", "module_book_release"})
public final class FirstShowFullScreenAdUserGuide extends ImageView {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
            super();
        }
    
        public final void showIfFirst(int contentType, @org.jetbrains.annotations.NotNull()
        android.widget.FrameLayout viewGroup) {
            // remove any guide that is still attached
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof FirstShowFullScreenAdUserGuide) {
                    viewGroup.removeView(child);
                }
            }
            if (contentType == TxtPage.CONTENT_TYPE_FULL_SCREEN_AD && MMKVDefaultManager.getInstance().isFirstShowReaderFullScreenAd()) {
                viewGroup.addView(new FirstShowFullScreenAdUserGuide(viewGroup.getContext()));
            }
        }
    }
    
    public FirstShowFullScreenAdUserGuide(@org.jetbrains.annotations.NotNull()
    Context context, @org.jetbrains.annotations.Nullable()
    AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.mipmap.ic_slide_left);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setBackgroundColor(Color.parseColor("#30000000"));
        setLayoutParams(params);
    }

    public FirstShowFullScreenAdUserGuide(@org.jetbrains.annotations.NotNull()
    Context context) {
        this(context, null, 0);
    }

    public FirstShowFullScreenAdUserGuide(@org.jetbrains.annotations.NotNull()
    Context context, @org.jetbrains.annotations.Nullable()
    AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    @java.lang.Override()
    @android.annotation.SuppressLint(value = {"ClickableViewAccessibility"})
    public boolean onTouchEvent(@org.jetbrains.annotations.Nullable()
    MotionEvent event) {
        MMKVDefaultManager.getInstance().setFirstShowReaderFullScreenAd(false);
        return super.onTouchEvent(event);
    }
}
