/*
 * Six-cell code entry view; the SixInputLayoutItemStyle attribute picks the square layout when it
 * is 0 and the underline layout for any other value. setInputText reports the text length to
 * InputCallback, then fills the first cells, one character each or in cipher form, and blanks the
 * rest.
 */
package com.selroza.generalKeyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selroza.dns.R;

/**
 * 六位密码输入框，单元格输入效果交给{@link SixInputItemView}
 */

public class SixInputLayout extends FrameLayout {

    private LinearLayout inputLayout;

    LinearLayout inputContainer;

    private InputCallback callback;

    protected void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    public SixInputLayout(Context context) {
        this(context, null);
    }

    public SixInputLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SixInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs, defStyleAttr);
    }

    private void initLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SixInputLayout, defStyleAttr, 0);
        // Defaults to 0, the square style, when the attribute is absent.
        int itemType = typedArray.getInteger(R.styleable.SixInputLayout_SixInputLayoutItemStyle, 0);
        typedArray.recycle();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (itemType == 0) {
            //方形
            inputLayout = (LinearLayout) inflater.inflate(R.layout.six_sqaure_input_layout, null);
        } else {
            inputLayout = (LinearLayout) inflater.inflate(R.layout.six_underline_input_layout, null);
        }
        // Every child of this container must be a SixInputItemView, since setInputText casts each
        // one.
        inputContainer = inputLayout.findViewById(R.id.six_input_endit);
        addView(inputLayout);
    }


    protected void setInputText(String curInput, boolean isPlainText) {
        int length = curInput.length() >= 0 ? curInput.length() : 0;
        // setCallback must be called first and curInput must be non-null. The callback gets the
        // unclamped length, so an 8-character text reports 8 while only the 6 cells are filled.
        callback.onLengthChanged(length);

        if (length > inputContainer.getChildCount()) {
            length = inputContainer.getChildCount();
        }
        int curIndex = 0;
        for (int i = 0; i < inputContainer.getChildCount(); i++) {
            SixInputItemView view = (SixInputItemView) inputContainer.getChildAt(i);
            if (view == null) continue;
            // Cells before the text length are drawn: a true isPlainText shows the character at
            // that index, false shows the cell in cipher form.
            if (curIndex < length) {
                view.setIsDrawn(true);
                if (isPlainText) {
                    view.setPlainText(curInput.substring(curIndex, curIndex + 1));
                } else {
                    view.setIsCipher(true);
                }
            } else {
                // Cells past the text are cleared and redrawn, so shortening the text empties the
                // trailing cells.
                view.setIsDrawn(false);
                view.invalidate();
            }
            curIndex++;
        }
    }


    interface InputCallback {
        void onLengthChanged(int length);

    }
}
