/*
 * Builds the header strip above the secure keyboard. The constructor that takes a mode inflates
 * one of three layouts and keeps the views it finds: mode 0 has six squares and an eye icon, mode
 * 1 has six underlined cells and a countdown link, and mode 2 has a free-length field and an eye
 * icon. It also wires their clicks to this class. The setters then push titles, descriptions,
 * hints, visibility and typed text into whichever views that layout holds. Clicks and the clear
 * action are forwarded by view id to a TopInputCallback.
 */
package com.selroza.generalKeyboard;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selroza.dns.R;

/**
 * FunctionKeyboardTopInputView 类描述：上方输入框
 */

public class FunctionKeyboardTopInputView extends KeyboardView implements View.OnClickListener {
    private TextView titleView;
    private DelEditText longInput;
    private SixInputLayout sixInput;
    private TextView countDownView;
    private TextView descriptionView;
    private ImageView eyeView;
    private TopInputCallback topInputCallback;
    private TextView forgetView;
    private Button backButton;
    /**
     * Chooses the layout in logContentHeight and routes setInputText. Modes 0 and 1 use sixInput,
     * mode 2 uses longInput, and any other value inflates nothing here.
     */
    private int mode = 0;
    /**
     * firstLayout and defaultLeftMargin let the first setBackIconVisibility call capture the
     * title's left margin from the inflated layout. Hiding the back button later can then restore
     * that margin after showing it had set the margin to zero.
     */
    private boolean firstLayout = true;
    private int defaultLeftMargin = 0;
    private Context context;

    /**
     * 顶部输入框的点击与清空回调
     */
    interface TopInputCallback {
        void onBackClick(View view);

        void onCloseClick(View view);

        void onCountDownClick(View view);

        void onEyeClick(View view);

        void onForgetClick(View view);

        void onDelete();
    }

    public void setTopInputCallback(TopInputCallback callback) {
        topInputCallback = callback;
    }

    /**
     * Only this constructor inflates and binds views. The two attribute-based constructors skip
     * logContentHeight, which leaves every view field null.
     */
    public FunctionKeyboardTopInputView(@NonNull Context context, int mode) {
        super(context);
        // context must be stored before logContentHeight runs, because that method inflates from
        // it.
        this.context = context;
        this.mode = mode;
        logContentHeight();
    }

    public FunctionKeyboardTopInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionKeyboardTopInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout for the current mode and binds its mode-specific views. It then binds
     * the back, title, close, description and forget views. Those views are used without null
     * checks, so each of the three layouts must hold those ids.
     */
    private void logContentHeight() {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (mode == 0) {
            // A null root makes the inflater return the layout's own root view, unattached to any
            // parent.
            contentView = inflater.inflate(R.layout.general_keyboard_top_six_square, null);
            eyeView = contentView.findViewById(R.id.pwd_visibility_eye);
            sixInput = contentView.findViewById(R.id.six_input);

            eyeView.setOnClickListener(this);
            sixInput.setCallback(sixCallback);
        } else if (mode == 1) {
            contentView = inflater.inflate(R.layout.general_keyboard_top_six_underline, null);
            sixInput = contentView.findViewById(R.id.six_input);

            sixInput.setCallback(sixCallback);

            countDownView = contentView.findViewById(R.id.tvCountDown);
            countDownView.setOnClickListener(this);
        } else if (mode == 2) {
            contentView = inflater.inflate(R.layout.general_keyboard_top_custom_input, null);
            eyeView = contentView.findViewById(R.id.pwd_visibility_eye);
            longInput = contentView.findViewById(R.id.long_input);

            eyeView.setOnClickListener(this);
            longInput.setCallback(clearListener);
            // This matches the reset that LongInputCallback.onClear performs after a clear: text
            // size 16, empty text, focus restored.
            longInput.setDelTextSize(16);
            longInput.setText("");
            longInput.resetFocus();
        }

        // Skips the shared bindings if no content view exists.
        if (contentView != null) {
            backButton = contentView.findViewById(R.id.back_button);
            titleView = contentView.findViewById(R.id.title_tv);
            Button closeBtn = contentView.findViewById(R.id.keyboard_close_btn);
            descriptionView = contentView.findViewById(R.id.input_desc);
            forgetView = contentView.findViewById(R.id.forget_text);

            backButton.setOnClickListener(this);
            closeBtn.setOnClickListener(this);
            forgetView.setOnClickListener(this);
        }
    }

    /**
     * 显示倒计时文案
     */
    public void setCountDownText(String text) {
        if (countDownView != null) {
            countDownView.setText(text);
        }
    }

    /**
     * 显示输入内容 -- 密文||明文
     */
    public void setInputText(String str, boolean isShownPlain) {
        // Modes 0 and 1 share the six-cell widget and mode 2 uses the free-length field. Any other
        // mode ignores the call.
        if (mode == 0 || mode == 1) {
            sixInput.setInputText(str, isShownPlain);
        } else if (mode == 2) {
            longInput.setTextWithInputType(str, isShownPlain);
        }
    }

    /**
     * 1、是否显示返回按钮
     * 2、据此调整标题左边距
     */
    public void setBackIconVisibility(int visibility) {
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) titleView.getLayoutParams());
        // Example: if the layout gave the title a 40px left margin, that value is saved here once.
        // A later call with 1 sets the margin to 0, and any other value puts back 40.
        if (firstLayout) {
            defaultLeftMargin = layoutParams.leftMargin;
            firstLayout = false;
        }

        // Only the value 1 shows the back button; every other value hides it.
        if (visibility == 1) {
            backButton.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(defaultLeftMargin, 0, 0, 0);
            backButton.setVisibility(View.GONE);
        }
        titleView.setLayoutParams(layoutParams);
    }

    /**
     * 是否显示眼睛图标
     */
    public void setEyeIconVisibility(int visibility) {
        if (eyeView != null) {
            eyeView.setVisibility(visibility);
        }
    }

    /**
     * 是否显示忘记密码字段
     */
    public void setForgetTextVisibility(int visibility) {
        if (forgetView != null) {
            forgetView.setVisibility(visibility);
        }
    }

    /**
     * 设置标题
     */
    public void setTitleText(SpannableString text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * 设置忘记密码字段
     */
    public void setForgetText(SpannableString text) {
        // This setter checks the text rather than the view, so forgetView must already be bound.
        if (text != null) {
            forgetView.setText(text);
        }
    }

    /**
     * 眼睛按钮选中状态
     */
    public void setEyeSelected(boolean selected) {
        if (eyeView != null) {
            eyeView.setSelected(selected);
        }
    }

    /**
     * 描述信息
     */
    public void setDescriptionText(SpannableString text) {
        if (descriptionView != null) {
            descriptionView.setText(text);
        }
    }

    /**
     * 输入框默认提示
     */
    public void setInputHint(SpannableString text) {
        if (longInput != null) {
            longInput.setHint(text);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by view id, so one listener serves every clickable child. topInputCallback is
        // used without a null check and must be set before the first click. Ids that match no
        // branch are ignored.
        if (v.getId() == R.id.pwd_visibility_eye) {
            topInputCallback.onEyeClick(v);
        } else if (v.getId() == R.id.forget_text) {
            topInputCallback.onForgetClick(v);
        } else if (v.getId() == R.id.back_button) {
            topInputCallback.onBackClick(v);
        } else if (v.getId() == R.id.keyboard_close_btn) {
            topInputCallback.onCloseClick(v);
        } else if (v.getId() == R.id.tvCountDown) {
            topInputCallback.onCountDownClick(v);
        }
    }

    /**
     * Handles the clear action of the free-length field in mode 2.
     */
    private class LongInputCallback implements DelEditText.DelEditListener {
        @Override
        public void onClear() {
            // The host is told about the deletion before the field is emptied and refocused, using
            // the same text size 16 as at setup.
            topInputCallback.onDelete();
            longInput.setDelTextSize(16);
            longInput.setText("");
            longInput.resetFocus();

        }

        @Override
        public void onLengthChanged(int count) {

        }
    }

    /**
     * 监听清空操作
     */
    DelEditText.DelEditListener clearListener = new LongInputCallback();

    /**
     * 监听长度改变，6位密码
     */
    private class SixInputCallback implements SixInputLayout.InputCallback {
        @Override
        public void onLengthChanged(int count) {

        }
    }

    /**
     * Both listener fields are created during field initialization, before the constructor body
     * calls logContentHeight. Each layout therefore receives a non-null callback.
     */
    SixInputLayout.InputCallback sixCallback = new SixInputCallback();
}
