/*
 * Builds its children in code: a left group (icon, then text), a centered title and a right group.
 * Each is barHeight tall and pinned to the bottom edge. Top padding from setTopSpace therefore
 * pushes the bar's height up without moving the rows. onMeasure supplies the height whenever the
 * parent does not fix it. Each click listener goes on a whole group, not on its icon alone.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of B's screens: a back icon or text on the left, the title in the middle, an icon or
 * text on the right. With the top space on (the default) it leaves room for the status bar, which
 * the immersive screens draw under.
 */
public class CommonToolBar extends RelativeLayout {

    public interface LeftListener {
        void onclick(View view);
    }

    public interface RightListener {
        void onclick(View view);
    }

    private final ImageView leftIcon;
    private final TextView leftTxt;
    private final TextView centerTitle;
    private final ImageView rightIcon;
    private final TextView rightTxt;
    private final int barHeight;

    public CommonToolBar(Context context) {
        this(context, null);
    }

    public CommonToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp converted to pixels: at density 3.0 this is 144 px, the height of every row.
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        leftIcon = new ImageView(context);
        leftTxt = new TextView(context);
        left.addView(leftIcon);
        left.addView(leftTxt);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        // START and END follow the layout direction, so in right-to-left locales the left and
        // right groups swap sides.
        leftLp.addRule(ALIGN_PARENT_START);
        leftLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(left, leftLp);

        centerTitle = new TextView(context);
        centerTitle.setTextColor(Color.BLACK);
        centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerTitle.setGravity(Gravity.CENTER);
        LayoutParams centerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        // The title is centered on the bar's full width, with no reference to where the side
        // groups end.
        centerLp.addRule(CENTER_HORIZONTAL);
        centerLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(centerTitle, centerLp);

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        rightIcon = new ImageView(context);
        rightTxt = new TextView(context);
        right.addView(rightIcon);
        right.addView(rightTxt);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        rightLp.addRule(ALIGN_PARENT_END);
        rightLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(right, rightLp);
        // Called last, once all children exist, so a new bar starts with status-bar padding.
        setTopSpace(true);
    }

    /** The rows sit on the bottom edge, so a bar of unfixed height is one row under its top space. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Both AT_MOST and UNSPECIFIED are replaced. Example: 72 px status bar padding,
            // barHeight 144 and no bottom padding give 216 px. An EXACTLY spec is kept.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(barHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Room for the status bar above the bar, or none. */
    public void setTopSpace(boolean space) {
        int top = 0;
        if (space) {
            // Looks up the platform's status_bar_height dimen by name. An id of 0 means it was not
            // found, and no space is added.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            top = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        }
        // Only the top padding changes. setPadding requests a new layout, so onMeasure picks up
        // the new height.
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    public void setleftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setLeftTxt(String text) {
        leftTxt.setText(text);
    }

    public void setCenterTitle(String title) {
        centerTitle.setText(title);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    public void setRightTxt(String text) {
        rightTxt.setText(text);
    }

    /**
     * The listener goes on the icon's parent, the whole left group, so a tap on the left text
     * fires it too, and onclick receives that group. The listener must be non-null, because
     * binding the method reference to null throws at once.
     */
    public void setLeftListener(final LeftListener listener) {
        ((View) leftIcon.getParent()).setOnClickListener(listener::onclick);
    }

    /**
     * Same as the left side: the whole right group receives the clicks, and the listener must be
     * non-null.
     */
    public void setRightListener(final RightListener listener) {
        ((View) rightIcon.getParent()).setOnClickListener(listener::onclick);
    }
}
