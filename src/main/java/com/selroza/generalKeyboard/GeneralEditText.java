/*
 * Text field that takes focus on every touch and consumes the touch-up itself, passing only the
 * other touch actions to the base EditText.
 */
package com.selroza.generalKeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * GeneralEditText 类描述：基础输入框类
 */

public class GeneralEditText extends AppCompatEditText {
    public GeneralEditText(Context context) {
        this(context, null);
    }

    public GeneralEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeneralEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        // ACTION_UP returns true before super is reached, so the base class never handles the
        // release. Other actions go to super as usual.
        return event.getAction() == MotionEvent.ACTION_UP || super.onTouchEvent(event);
    }
}
