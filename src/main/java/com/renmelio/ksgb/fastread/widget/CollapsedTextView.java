/*
 * Shows text cut to a set number of lines, ending in dots and a clickable label that expands it;
 * when expanded, it shows the full text with a collapse label. setText keeps the raw text and then
 * takes one of three paths. It either lays the text out as is, builds the expanded version in
 * applyText, or builds the collapsed version in collapseText, waiting for the first layout while
 * the content width is still unknown. setSpan adds the label as a ToggleSpan, and onTouchEvent
 * finds that span under a tap and runs it. The span then flips expanded and calls setText again,
 * while skipClick keeps a label tap from also reaching the user's click listener.
 */
package com.renmelio.ksgb.fastread.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.renmelio.ksgb.fastread.model.view.collapsedtextview.FastClick;
import com.renmelio.ksgb.fastread.model.view.collapsedtextview.Utils;
import com.renmelio.ksgb.fastread.module_model.R;

public class CollapsedTextView extends AppCompatTextView implements View.OnClickListener {
    /**
     * 收起时显示的行数
     */
    private int collapsedLines;
    /**
     * 展开按钮文本
     */
    private String expandedText = "展开全文";
    /**
     * 收起按钮文本
     */
    private String collapsedText = "收起全文";
    /**
     * 展开按钮图标
     */
    private Drawable expandedDrawable;
    /**
     * 收起按钮图标
     */
    private Drawable collapsedDrawable;
    /**
     * TipsSpan对象
     */
    private ToggleSpan toggleSpan = new ToggleSpan();
    /**
     * 按钮gravity
     */
    private int tipsGravity;
    /**
     * 按钮颜色
     */
    private int tipsColor;
    /**
     * 按钮下划线
     */
    private boolean tipsUnderline;
    /**
     * 按钮可点击
     */
    private boolean tipsClickable;
    /**
     * 保存Text原始文本
     */
    private CharSequence rawText;
    /**
     * 保存Text全文
     */
    private CharSequence fullText;
    /**
     * 展开状态切换回调
     */
    private OnExpandedListener expandedListener;
    /**
     * 记录按钮单击
     */
    private boolean skipClick = true;
    /**
     * 按下的X坐标
     */
    private float touchDownX;
    /**
     * 按下的Y坐标
     */
    private float touchDownY;
    /**
     * 是否展开
     */
    private boolean expanded;
    /**
     * Text实际行数
     */
    private int lineCount;
    /**
     * Text显示内容宽度
     */
    private int contentWidth;
    /**
     * 用户设置的ClickListener
     */
    private OnClickListener userClickListener;
    /**
     * 为false时不显示展开后的全文
     */
    private boolean canCollapse = true;

    /**
     * Constructor.
     */
    public CollapsedTextView(Context context) {
        this(context, null);
    }

    /**
     * Constructor.
     */
    public CollapsedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor.
     */
    public CollapsedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read only when attrs is given; otherwise collapsedLines stays 0, and
        // setText shows the text unchanged until setCollapsedLines is called.
        initAttributes(context, attrs);
        // MovementMethod.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Get Set Value From XML.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CollapsedTextView);
            // 4 lines is the XML default, and 0 turns collapsing off in setText.
            collapsedLines = ta.getInt(R.styleable.CollapsedTextView_collapsedLines, 4);
            // A missing string comes back as null, which the setters replace with the built-in
            // labels.
            setExpandedText(ta.getString(R.styleable.CollapsedTextView_expandedText));
            setCollapsedText(ta.getString(R.styleable.CollapsedTextView_collapsedText));
            // The drawable setters ignore null, so a missing attribute leaves the field null and
            // the label stays text-only.
            setExpandedDrawable(ta.getDrawable(R.styleable.CollapsedTextView_expandedDrawable));
            setCollapsedDrawable(ta.getDrawable(R.styleable.CollapsedTextView_collapsedDrawable));
            tipsGravity = ta.getInt(R.styleable.CollapsedTextView_tipsGravity, 0);
            // 0 stands for unset, in which case ToggleSpan uses the paint's link colour.
            tipsColor = ta.getColor(R.styleable.CollapsedTextView_tipsColor, 0);
            tipsUnderline = ta.getBoolean(R.styleable.CollapsedTextView_tipsUnderline, false);
            tipsClickable = ta.getBoolean(R.styleable.CollapsedTextView_tipsClickable, true);
            canCollapse = ta.getBoolean(R.styleable.CollapsedTextView_canCollapsed, true);
            ta.recycle();
        }
    }

    /**
     * Collapsed显示行数.
     */
    public void setCollapsedLines(@IntRange(from = 0) int collapsedLines) {
        // Takes effect on the next setText, and 0 turns collapsing off.
        this.collapsedLines = collapsedLines;
    }

    /**
     * Set Expanded Text.
     */
    public void setExpandedText(String expandedText) {
        // Null or empty restores the default label, so setSpan always has a non-empty label to
        // measure and span.
        this.expandedText = TextUtils.isEmpty(expandedText) ? "展开全文" : expandedText;
    }

    /**
     * Set Collapsed Text.
     */
    public void setCollapsedText(String collapsedText) {
        this.collapsedText = TextUtils.isEmpty(collapsedText) ? "收起全文" : collapsedText;
    }

    /**
     * Set Expanded Drawable Res.
     */
    public void setExpandedDrawableRes(@DrawableRes int drawableRes) {
        this.setExpandedDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    /**
     * Set Expanded Drawable.
     */
    public void setExpandedDrawable(Drawable drawable) {
        if (drawable != null) {
            // Bounds set to the intrinsic size let ImageSpan draw the drawable; a null argument
            // keeps the previous drawable.
            expandedDrawable = drawable;
            // Bounds.
            expandedDrawable.setBounds(0, 0, expandedDrawable.getIntrinsicWidth(), expandedDrawable.getIntrinsicHeight());
        }
    }

    /**
     * Set Collapsed Drawable Res.
     */
    public void setCollapsedDrawableRes(@DrawableRes int drawableRes) {
        this.setCollapsedDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    /**
     * Set Collapsed Drawable.
     */
    public void setCollapsedDrawable(Drawable drawable) {
        if (drawable != null) {
            collapsedDrawable = drawable;
            // Bounds.
            collapsedDrawable.setBounds(0, 0, collapsedDrawable.getIntrinsicWidth(), collapsedDrawable.getIntrinsicHeight());
        }
    }

    /**
     * TipsGravity.
     */
    public void setTipsGravity(int tipsGravity) {
        this.tipsGravity = tipsGravity;
    }

    /**
     * TipsColor.
     */
    public void setTipsColor(@ColorInt int tipsColor) {
        this.tipsColor = tipsColor;
    }

    /**
     * TipsUnderline.
     */
    public void setTipsUnderline(boolean tipsUnderline) {
        this.tipsUnderline = tipsUnderline;
    }

    /**
     * TipsClickable.
     */
    public void setTipsClickable(boolean tipsClickable) {
        this.tipsClickable = tipsClickable;
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        // rawText is what refreshText sends again after a size change.
        rawText = text;
        // A view that cannot collapse never shows its text expanded: new content is laid out
        // collapsed, while a toggle or refresh of the content on screen leaves it as it is.
        if (!canCollapse && text != null && !TextUtils.equals(fullText, Utils.trimFrom(text))) {
            expanded = false;
        }
        // Empty text or zero collapsedLines skips both labels and shows the text as given.
        if (TextUtils.isEmpty(text) || collapsedLines == 0) {
            super.setText(text, type);
        } else if (expanded) {
            // fullText holds the trimmed text that label taps and toggleExpanded render again
            // from.
            fullText = Utils.trimFrom(text);
            applyText(type);
        } else {
            // Line breaks can't be measured without a width, so collapsing waits for the next
            // layout.
            if (contentWidth == 0) {
                addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener removes itself, so it runs once for the setText call that
                        // added it.
                        removeOnLayoutChangeListener(this);
                        // Content Width.
                        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                        collapseText(type, text);
                    }
                });
            } else {
                collapseText(type, text);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Content Width.
        contentWidth = w - getPaddingLeft() - getPaddingRight();
        // Posting lets the new size settle before the text is cut again using the new
        // contentWidth.
        post(this::refreshText);
    }

    /**
     * Refresh Text Method.
     */
    private void refreshText() {
        setText(rawText);
    }

    /**
     * Collapse Text.
     */
    private void collapseText(BufferType type, CharSequence sequence) {
        // The text is trimmed with Utils.trimFrom, and this trimmed text is what gets compared
        // with the layout and cut below.
        fullText = Utils.trimFrom(sequence);
        // 如果当前布局的文本不是全文，就先调用一次 super.setText().
        Layout layout = getLayout();
        // A layout built for other text would give wrong line counts, so the full text is set
        // first to get a layout that matches it.
        if (layout == null || !layout.getText().equals(fullText)) {
            super.setText(fullText, type);
            layout = getLayout();
        }
        TextPaint paint = getPaint();
        // 获取实际行数.
        lineCount = layout != null ? layout.getLineCount() : 0;
        // Text that fits within collapsedLines is shown whole, with no label.
        if (lineCount <= collapsedLines) {
            super.setText(fullText, type);
        } else {
            // The cut point is the last visible character of the last allowed line; with
            // collapsedLines 4, this is line index 3.
            int start = layout.getLineStart(collapsedLines - 1);
            int end = layout.getLineVisibleEnd(collapsedLines - 1);
            // Tips文本宽度.
            int tipsWidth = tipsGravity == 0 ? (int) paint.measureText("...\u2026\u2026" + expandedText)
                : (int) paint.measureText("...\u2026\u2026");
            // 当前行宽度 + Tips文本宽度 是否超过View内容宽度.
            if (layout.getLineWidth(collapsedLines - 1) + tipsWidth > contentWidth) {
                // breakIndex - Number of characters to put on this line.
                int breakIndex = paint.breakText(fullText, start, end, false, tipsWidth, null);
                // breakText counted backward from end how many characters fit in tipsWidth, and
                // dropping them makes room; for example, end 120 with 9 fitting gives 111.
                end -= breakIndex;
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(fullText.subSequence(0, end));
            // setSpan appends the expand label after these dots.
            ssb.append("...");
            setSpan(ssb);
            super.setText(ssb, type);
        }
        // Posted so that the view re-measures after the shorter text is set.
        post(this::requestLayout);
    }

    /**
     * Apply Text.
     */
    private void applyText(BufferType type) {
        // When canCollapse is false, expanding leaves the current text on screen (new content is
        // collapsed in setText).
        if (!canCollapse) return;
        // The full text is laid out first, so the line count matches the current content.
        super.setText(fullText, type);
        // lineCount now reflects the full text, which setSpan needs in order to decide whether to
        // add the collapse label.
        Layout layout = getLayout();
        lineCount = layout != null ? layout.getLineCount() : 0;
        final SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);
        setSpan(ssb);
        // Setting the text again, now with the span, replaces the plain version laid out just
        // above.
        super.setText(ssb, type);
    }

    /**
     * Set ToggleSpan.
     */
    private void setSpan(SpannableStringBuilder ssb) {
        // Uses the line count of the current full text, so text that fits never gets a label, even
        // when expanded.
        if (lineCount <= collapsedLines) {
            return;
        }
        // 根据gravity添加空格或者换行间隔Tips.
        if (tipsGravity == 0) {
            // gravity 0 keeps the label on the last line, and any other value puts it on a line of
            // its own.
            ssb.append(" ");
        } else {
            ssb.append("\n");
        }
        Drawable drawable;
        int expandedLength;
        if (expanded) {
            ssb.append(collapsedText);
            drawable = collapsedDrawable;
            expandedLength = collapsedText.length();
        } else {
            ssb.append(expandedText);
            drawable = expandedDrawable;
            expandedLength = expandedText.length();
        }
        // The span covers only the label; for example, the default expandedText has length 4, so
        // the span covers the last 4 characters.
        ssb.setSpan(toggleSpan, ssb.length() - expandedLength, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 在Tips文本上设置ImageSpan
        if (drawable != null) {
            // An ImageSpan over the same range draws the drawable in place of the label's
            // characters, and the trailing space follows it outside the span.
            ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), ssb.length() - expandedLength, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(" ");
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        userClickListener = onClickListener;
        // The view registers itself, so onClick can filter clicks before passing them to
        // userClickListener.
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 就算来自Tips的点击事件， 也要return.
        if (!skipClick) {
            // Resetting here means only the one click that follows a label tap is dropped.
            skipClick = true;
        } else if (userClickListener != null) {
            userClickListener.onClick(v);
        }
    }

    /**
     * Toggle Expanded State.
     */
    public void toggleExpanded() {
        // Unlike a label tap, this never calls expandedListener.
        boolean expanded = this.expanded;
        expanded = !expanded;
        this.expanded = expanded;
        // fullText is sent again so that setText rebuilds the text for the new state.
        setText(fullText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A new touch starts a fresh gesture, so no earlier label tap drops its click.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            skipClick = true;
        }
        // Only spanned text can hold the label, so plain text goes straight to the fallback below.
        CharSequence text = getText();
        if (text instanceof Spanned) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                float x = event.getX();
                float y = event.getY();
                if (action == MotionEvent.ACTION_DOWN) {
                    // 记录按下的位置.
                    touchDownX = x;
                    touchDownY = y;
                } else {
                    // 触点滑动超过一定距离，就不响应点击事件.
                    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(touchDownX - x) > touchSlop || Math.abs(touchDownY - y) > touchSlop) {
                        // Returning false drops the gesture, so neither the span nor the normal
                        // click runs.
                        return false;
                    }
                }

                // Touch coordinates are moved into layout space, with padding removed and scroll
                // added, so that getLineForVertical and getOffsetForHorizontal line up with them.
                int translateX = getTotalPaddingLeft();
                int translateY = getTotalPaddingTop();
                x -= translateX;
                y -= translateY;
                x += getScrollX();
                y += getScrollY();
                Layout layout = getLayout();
                if (layout != null) {
                    int line = layout.getLineForVertical((int) y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    // Taps past the end of the line's text don't count, even though
                    // getOffsetForHorizontal would snap them to the last character.
                    if (x <= layout.getLineRight(line)) {
                        ClickableSpan[] spans = ((Spanned) text).getSpans(off, off, ClickableSpan.class);
                        if (spans != null && spans.length > 0) {
                            if (action == MotionEvent.ACTION_UP) {
                                // The span runs on ACTION_UP only, and not when
                                // FastClick.isFast(this) returns true.
                                if (!FastClick.isFast(this)) {
                                    spans[0].onClick(this);
                                }
                            }

                            // Both the down and the up on a span are consumed, so
                            // super.onTouchEvent sees neither.
                            return true;
                        }
                    }
                }
            }
        }
        // 仅当设置了用户的ClickListener时才交给父类处理.
        return userClickListener != null && super.onTouchEvent(event);
    }

    /**
     * Set OnExpandedListener.
     */
    public void setOnExpandedListener(OnExpandedListener expandedListener) {
        this.expandedListener = expandedListener;
    }

    public void setExpanded(boolean expanded) {
        // Only the flag changes, and the text is rebuilt on the next setText.
        this.expanded = expanded;
    }

    /**
     * OnExpandedListener.
     */
    public interface OnExpandedListener {
        /**
         * Expanded Change.
         */
        void onExpandedChanged(CollapsedTextView tv);
    }

    /**
     * ToggleSpan.
     */
    private class ToggleSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // With tipsClickable false, the label is still shown but tapping it does nothing.
            if (tipsClickable) {
                // Marks the coming view click so that onClick drops it.
                skipClick = false;
                expanded = !expanded;
                if (expandedListener != null) {
                    expandedListener.onExpandedChanged(CollapsedTextView.this);
                }
                // The listener has already run, so it sees the new expanded value but the old
                // text.
                setText(fullText);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // A tipsColor of 0 falls back to the link colour.
            ds.setColor(tipsColor == 0 ? ds.linkColor : tipsColor);
            ds.setUnderlineText(tipsUnderline);
        }
    }
}
