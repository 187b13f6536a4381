/*
 * A text view for a reader page that paints BgColorSpan backgrounds beneath its text, opens link
 * spans on tap and shows a selection helper on long press. The selectChange function swaps the
 * shown text between originalText and a copy with one clause highlighted. Views are pooled in a
 * static singly linked list guarded by sPoolSync. Companion.obtain pops a pooled view or creates
 * one, and sets its height, margin and style. recycle pushes a view back and resets its padding,
 * text, gravity, page link and listeners.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.text.BgColorSpan;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.text.OnCommentListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.text.OnSelectListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.text.SelectableTextHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.FastClick;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Paragraph;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("ViewConstructor")
public final class Texts extends AppCompatTextView implements PageView.SelectTextListener {

    /**
     * Page whose select-change callback list may hold selectChange; recycle removes it from there
     * and clears this reference.
     */
    private TxtPage txtPage;

    private int viewHeight;
    private int topMargin;
    private PageStyle style;
    /**
     * Unhighlighted text that SelectChange rebuilds from each time, so highlights never stack and
     * clearing one restores the text exactly.
     */
    private CharSequence originalText;
    /**
     * When false, onLongClick returns before any selection is shown.
     */
    private boolean enableShowSelectMenu;
    /**
     * Created once per view, so the same instance can later be removed from the page's callback
     * list.
     */
    private final Function1<TxtPage.Clause, Unit> selectChange;

    private final SelectableTextHelper mSelectableTextHelper;
    /**
     * Along with textStart, copied into the selection helper on each long press.
     */
    private List<Paragraph> paragraphIndex;
    private int textStart;
    /**
     * Reused by onDraw, so drawing does not allocate a new FontMetrics each time.
     */
    private final Paint.FontMetrics metrics;

    public Texts(Context context) {
        // Mask 6 sets both default bits, giving null attrs and defStyleAttr 0.
        this(context, null, 0, 6, null);
    }

    public Texts(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and only defaults defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    // mask bit 2 selects the default attrs, bit 4 the default defStyleAttr
    public Texts(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public Texts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        style = PageStyle.def;
        originalText = "";
        enableShowSelectMenu = true;
        selectChange = new SelectChange();
        // The colors are passed as Callable singletons that read the current page style when
        // called, not as fixed values.
        mSelectableTextHelper = new SelectableTextHelper.Builder(this)
                .setSelectedColor(SelectedTextColor.INSTANCE)
                .setCursorHandleSizeInDp(20f)
                .setCursorHandleColor(SelectHandleColor.INSTANCE)
                .build();
        // Turns off the extra top and bottom font padding, so line tops from the layout sit closer
        // to the glyphs that onDraw backs with rectangles.
        setIncludeFontPadding(false);
        metrics = new Paint.FontMetrics();
    }

    public final PageStyle getStyle() {
        return style;
    }

    public final void setStyle(PageStyle style) {
        this.style = style;
    }

    public final CharSequence getOriginalText() {
        return this.originalText;
    }

    public final void setOriginalText(CharSequence originalText) {
        this.originalText = originalText;
    }

    public final TxtPage getTxtPage() {
        return this.txtPage;
    }

    public final void setTxtPage(TxtPage txtPage) {
        this.txtPage = txtPage;
    }

    public final boolean getEnableShowSelectMenu() {
        return this.enableShowSelectMenu;
    }

    public final void setEnableShowSelectMenu(boolean enableShowSelectMenu) {
        this.enableShowSelectMenu = enableShowSelectMenu;
    }

    public final Function1<TxtPage.Clause, Unit> getSelectChange() {
        return this.selectChange;
    }

    public final int getViewHeight() {
        return viewHeight;
    }

    public final void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public final int getTopMargin() {
        return topMargin;
    }

    public final void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view consumes no touch events itself; taps and long presses instead arrive as
        // coordinates through onClick and onLongClick.
        return false;
    }

    @Override
    public boolean onClick(int x, int y) {
        try {
            LogUtils.Companion.logd("点击文本 x：" + x + " y:" + y);
            CharSequence text = getText();
            if (text instanceof Spanned) {
                Spanned spanned = (Spanned) text;
                // Converts view coordinates to layout coordinates by removing the total padding
                // and adding the scroll. For example, x = 120 with 20 px of left padding and no
                // scroll gives 100.
                int totalPaddingLeft = x - getTotalPaddingLeft();
                int totalPaddingTop = y - getTotalPaddingTop();
                int scrollX = totalPaddingLeft + getScrollX();
                int scrollY = totalPaddingTop + getScrollY();
                Layout layout = getLayout();
                if (layout == null) {
                    // There is no layout before the view has been laid out, so no character offset
                    // can be found.
                    return false;
                }
                int lineForVertical = layout.getLineForVertical(scrollY);
                int offsetForHorizontal = layout.getOffsetForHorizontal(
                        lineForVertical, scrollX);
                // getOffsetForHorizontal clamps to the line end, so without this check a tap right
                // of the last glyph would map onto the final character and could fire a link
                // there.
                if ((float) scrollX > layout.getLineRight(lineForVertical)) {
                    return false;
                }
                ClickableSpan[] links = (ClickableSpan[]) spanned.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
                // True when at least one ClickableSpan covers the offset; only the first one is
                // used.
                if ((links.length == 0) ^ true) {
                    // A tap that FastClick.isFast flags skips the link but still returns true, so
                    // the tap counts as handled either way.
                    if (!FastClick.isFast(this)) {
                        links[0].onClick(this);
                        LogUtils.Companion.logd("点击超链接 off:" + offsetForHorizontal
                                + " char:" + StringsKt.getOrNull(spanned, offsetForHorizontal)
                                + " link:" + links[0]);
                    }
                    return true;
                }
            }
        } catch (Throwable t) {
            // Any failure is logged and the tap is reported as unhandled.
            LogUtils.Companion.logi("texts touch ", t);
        }
        return false;
    }

    @Override
    public void onLongClick(int x, int y) {
        if (!enableShowSelectMenu) {
            return;
        }
        // The helper receives this page's current textStart and paragraphIndex before
        // showSelectView runs.
        mSelectableTextHelper.textStart = textStart;
        mSelectableTextHelper.paragraphIndex = paragraphIndex;
        mSelectableTextHelper.showSelectView(x, y);
    }

    @Override
    public void dismiss() {
        // The helper is destroyed only while a selection shows; isShowSelect is the negation of
        // the helper's isHide flag.
        if (isShowSelect()) {
            mSelectableTextHelper.destroy();
        }
    }

    @Override
    public boolean isShowSelect() {
        return !mSelectableTextHelper.isHide;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility other than VISIBLE also tears down the selection.
        if (visibility != View.VISIBLE) {
            mSelectableTextHelper.destroy();
        }
    }

    public final void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mSelectableTextHelper.setSelectListener(onSelectListener);
    }

    public final void setOnCommentListener(OnCommentListener onCommentListener) {
        // Wrapped so that a null listener, as recycle passes, becomes a wrapper whose onComment
        // does nothing.
        mSelectableTextHelper.setOnCommentListener(new CommentListenerWrapper(onCommentListener));
    }

    /**
     * 绘制 BgColorSpan 的背景色
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            CharSequence text = getText();
            if (text instanceof Spannable) {
                Spannable spannableString = (Spannable) text;
                // Spans are read afresh on every draw, so a highlight set by SelectChange appears
                // with the redraw that follows its setText.
                BgColorSpan[] backgroundSpans = spannableString.getSpans(0,
                        text.length(), BgColorSpan.class);
                if (backgroundSpans != null) {
                    for (BgColorSpan backgroundSpan : backgroundSpans) {
                        int paddingLeft = getPaddingLeft();
                        int spanStart = spannableString.getSpanStart(backgroundSpan);
                        int spanEnd = spannableString.getSpanEnd(backgroundSpan);
                        int startLine = layout.getLineForOffset(spanStart);
                        int endLine = layout.getLineForOffset(spanEnd);
                        float startX = layout.getPrimaryHorizontal(spanStart) + paddingLeft;
                        float endX = layout.getPrimaryHorizontal(spanEnd) + paddingLeft;
                        TextPaint paint = getPaint();
                        // The shared text paint's color and style are saved here and restored
                        // after each span, because super.onDraw draws the text with this same
                        // paint.
                        int originColor = paint.getColor();
                        Paint.Style originStyle = paint.getStyle();
                        paint.setColor(backgroundSpan.color);
                        paint.setStyle(Paint.Style.FILL);
                        // getFontMetrics fills metrics and returns the font's recommended line
                        // spacing, which is used as the rectangle height.
                        float textHeight = paint.getFontMetrics(metrics);
                        // A single-line span gets one rectangle between the x positions of its
                        // start and end offsets, from the line top down by one line spacing.
                        if (startLine == endLine) {// 同一行
                            int lineTop = layout.getLineTop(startLine);
                            if (canvas != null) {
                                canvas.drawRect(startX,
                                        (float) lineTop,
                                        endX,
                                        lineTop + textHeight,
                                        paint);
                            }
                        } else {// 不同行
                            // A multi-line span gets three kinds of rectangle: the first line from
                            // startX to its right edge, the last line from its left edge to endX,
                            // and full-width rectangles for every line in between.
                            int lineTop = layout.getLineTop(startLine);
                            if (canvas != null) {
                                canvas.drawRect(
                                        startX,
                                        (float) lineTop,
                                        layout.getLineRight(startLine) + paddingLeft,
                                        lineTop + textHeight,
                                        paint);
                            }
                            int endLineBottom = layout.getLineTop(endLine);
                            if (canvas != null) {
                                canvas.drawRect(layout.getLineLeft(endLine) + paddingLeft,
                                        (float) endLineBottom, endX, endLineBottom + textHeight, paint);
                            }
                            for (int i = startLine + 1; i < endLine; i++) {
                                int preLineBottom = layout.getLineTop(i);
                                if (canvas != null) {
                                    canvas.drawRect(layout.getLineLeft(i) + paddingLeft,
                                            (float) preLineBottom, layout.getLineRight(i) + paddingLeft,
                                            preLineBottom + textHeight, paint);
                                }
                            }
                        }
                        paint.setColor(originColor);
                        paint.setStyle(originStyle);
                    }
                }
            }
        } else {
            // Without a layout nothing can be measured, so a redraw is posted for a later pass.
            post(new Runnable() {
                @Override
                public final void run() {
                    Texts.this.invalidate();
                }
            });
        }
        // Called last, so the background rectangles lie beneath the text.
        super.onDraw(canvas);
    }

    /**
     * Kotlin Function1 that takes a clause and returns Unit; it is handed out through
     * getSelectChange.
     */
    private final class SelectChange extends Lambda implements Function1 {
        @Override
        public Object invoke(Object o) {
            invoke((TxtPage.Clause) o);
            return Unit.INSTANCE;
        }

        public final void invoke(TxtPage.Clause clause) {
            // An unselected clause restores the plain original text, clearing any highlight.
            if (!clause.getSelect()) {
                setText(getOriginalText());
                return;
            }
            try {
                SpannableStringBuilder oldString = new SpannableStringBuilder(getOriginalText());
                // The range must be non-empty and inside the text. With a 10-character original,
                // start 3 and end 7 highlights characters 3 to 6, while start 7 and end 7 leaves
                // the current text unchanged.
                if (clause.getStart() >= 0
                        && clause.getEnd() <= oldString.length()
                        && clause.getStart() < clause.getEnd()) {
                    oldString.setSpan(
                            new BgColorSpan(
                                    getStyle().speechTextColor),
                            clause.getStart(),
                            clause.getEnd(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    setText(oldString);
                }
            } catch (Exception ignored) {
            }
        }

        SelectChange() {
            super(1);
        }
    }

    public final List<Paragraph> getParagraphIndex() {
        return paragraphIndex;
    }

    public final void setParagraphIndex(List<Paragraph> list) {
        this.paragraphIndex = list;
    }

    public final int getTextStart() {
        return textStart;
    }

    public final void setTextStart(int textStart) {
        this.textStart = textStart;
    }

    /**
     * Link to the next pooled view; null at the tail and for views outside the pool.
     */
    private Texts next;

    /**
     * Returns the view to the pool only if there is room and it is not already there. Even when
     * the pool is full, the view is still detached from its parent and reset.
     */
    public final void recycle() {
        synchronized (sPoolSync) {
            if (sPoolSize < sMaxPoolSize) {
                // Duplicate guard: pushing a view already in the list would make next point back
                // into the list and form a cycle.
                if (!contain(sPool, this)) {
                    next = sPool;
                    sPool = this;
                    sPoolSize++;
                    LogUtils.Companion.logi("recycle sPoolSize " + sPoolSize);
                } else {
                    LogUtils.Companion.logi("already contain");
                }
            }
            // Detaches the view from any ViewGroup parent, so it can be added elsewhere once
            // obtained again.
            ViewGroup parent = (ViewGroup) (getParent() instanceof ViewGroup ?
                    getParent() : null);
            if (parent != null) {
                parent.removeView(this);
            }
            setPadding(0, 0, 0, 0);
            setText("");
            setGravity(Gravity.TOP | Gravity.START);
            if (txtPage != null) {
                // Unregisters selectChange, so the old page no longer changes this view's text.
                CopyOnWriteArrayList<Function1<TxtPage.Clause, Unit>> selectChangeCallback = txtPage.getSelectChangeCallback();
                if (selectChangeCallback != null) {
                    selectChangeCallback.remove(this.selectChange);
                }
            }
            txtPage = null;
            setOnSelectListener(null);
            setOnCommentListener(null);
        }
    }

    /**
     * Walks the pool list recursively from tp; the depth is bounded by the pool size, which
     * recycle keeps at 50 or below.
     */
    private boolean contain(Texts tp, Texts item) {
        return tp != null &&
                (tp.equals(item) || contain(tp.next, item));
    }

    private static Texts sPool;
    /**
     * Once sPoolSize reaches this, recycle no longer adds views to the list.
     */
    private static int sMaxPoolSize = 50;
    private static int sPoolSize;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Texts obtain(Context context, int viewHeight, int topMargin, PageStyle style) {
            synchronized (sPoolSync) {
                // The pool holds views of one Context; if the head's Context differs from the one
                // requested, the whole pool is dropped, not just the head.
                if (sPool != null && sPool.getContext() != context) {
                    sPool = null;
                    sPoolSize = 0;
                }
                final Texts element = sPool;
                // Reuse path: the head is unlinked and its next cleared, so it no longer
                // references the rest of the pool.
                if (element != null) {
                    sPool = element.next;
                    element.next = null;
                    sPoolSize--;
                    LogUtils.Companion.logi("obtain sPoolSize " + sPoolSize);
                    element.setViewHeight(viewHeight);
                    element.setTopMargin(topMargin);
                    element.setStyle(style);
                    return element;
                }
            }
            // Empty pool: a new view is built with null attrs and defStyleAttr 0.
            final Texts view = new Texts(context, null, 0, 6, null);
            view.setViewHeight(viewHeight);
            view.setTopMargin(topMargin);
            view.setStyle(style);
            return view;
        }

        /**
         * Empties the pool by clearing its head and count.
         */
        public final void release() {
            synchronized (sPoolSync) {
                sPool = null;
                sPoolSize = 0;
            }
        }
    }

    /**
     * Lock that guards sPool, sPoolSize and the next links.
     */
    private static final Object sPoolSync = new Object();

    public static final Texts obtain(Context context, int viewHeight, int topMargin, PageStyle style) {
        return Companion.obtain(context, viewHeight, topMargin, style);
    }
}
