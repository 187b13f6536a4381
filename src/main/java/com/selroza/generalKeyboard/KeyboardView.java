/*
 * Base view whose contentView is moved into a target container: attachToParent clears the target's
 * LinearLayout and FrameLayout children, sets it to full width with wrap-content height and adds
 * contentView.
 */
package com.selroza.generalKeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 键盘内容视图，将 contentView 挂载到指定的父容器中
 */
public class KeyboardView extends FrameLayout {

    public View contentView;

    public KeyboardView(@NonNull Context context) {
        super(context);
    }

    public KeyboardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachToParent(View view) {
        // With no contentView set, the call does nothing at all; if the target is not a ViewGroup,
        // only the height is logged.
        if (contentView == null) return;
        if (view != null && view instanceof ViewGroup) {

            // Walks backwards so removing a child does not shift the indices still to be visited;
            // children of any other type stay in place.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                if ((((ViewGroup) view).getChildAt(i) instanceof LinearLayout) || ((ViewGroup) view).getChildAt(i) instanceof FrameLayout) {
                    ((ViewGroup) view).removeView(((ViewGroup) view).getChildAt(i) );
                }
            }
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            ((ViewGroup) view).addView(contentView);
        }
        logContentHeight();
    }

    private void logContentHeight() {
        if (contentView == null) return;
        // Posted so the height is read after the next layout pass, once the attached view has been
        // measured.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                Log.d("KeyboardView_Height", "----->" + contentView.getHeight());
            }
        });

    }
}
