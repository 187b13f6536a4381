/*
 * Draws a gray position thumb on the right edge of a vertical list, and lets a drag near that edge
 * jump the list to the item at the same share of the view's height. draw paints the thumb after
 * the list's own content. onInterceptTouchEvent claims a down press near the edge and sets
 * dragging. That flag routes each later event of the gesture into the jump logic of onTouchEvent,
 * until up or cancel clears it.
 */
package com.renmelio.ksgb.fastread.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with a thumb on its right edge for long lists: the thumb shows where the list is,
 * and dragging along that edge jumps the list to the same share of its items.
 */
public class FastScrollRecyclerView extends RecyclerView {
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbWidth;
    private final float thumbHeight;
    private boolean dragging;

    public FastScrollRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The thumb is 6 dp wide and 40 dp tall, converted to pixels; at density 3 that is 18 by
        // 120 px.
        float density = context.getResources().getDisplayMetrics().density;
        thumbWidth = 6 * density;
        thumbHeight = 40 * density;
        thumbPaint.setColor(Color.GRAY);
    }

    /**
     * The list counts as scrollable only when its content is taller than the view; otherwise no
     * thumb is drawn and no drag is claimed.
     */
    private boolean scrollable() {
        return computeVerticalScrollRange() > getHeight();
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        if (!scrollable()) return;
        float range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        // Maps the scroll offset onto the track left free below the thumb's height. Example:
        // height 1000, thumb 120, range 4000 and offset 2000 give a top of 440. The range check
        // avoids dividing by zero.
        float top = range <= 0 ? 0 : (getHeight() - thumbHeight) * computeVerticalScrollOffset() / range;
        c.drawRect(getWidth() - thumbWidth, top, getWidth(), top + thumbHeight, thumbPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The touch zone is four thumb widths from the right edge, wider than the thumb itself;
        // returning true takes the gesture away from the children.
        if (e.getAction() == MotionEvent.ACTION_DOWN && scrollable() && e.getX() >= getWidth() - thumbWidth * 4) {
            dragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!dragging) return super.onTouchEvent(e);
        Adapter<?> adapter = getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            // The share is clamped because the finger can leave the view; the min with count minus
            // one keeps share 1 in range, so 50 items at the bottom give 50, then 49.
            float share = Math.max(0f, Math.min(1f, e.getY() / getHeight()));
            scrollToPosition(Math.min(adapter.getItemCount() - 1, (int) (share * adapter.getItemCount())));
        }
        // dragging is cleared only after the jump, so the position where the finger lifts still
        // applies.
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) dragging = false;
        invalidate();
        return true;
    }
}
