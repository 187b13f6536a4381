/*
 * Edit text with a trailing clear icon: releasing a touch over the icon empties the text, restores
 * size 20 and notifies the DelEditListener. setTextWithInputType switches between plain and
 * password-style number input, reports the new length and puts the cursor at the end. setCallback
 * must come first, because both paths call the listener when they report.
 */
package com.selroza.generalKeyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.selroza.dns.R;

/**
 * 带删除按钮的编辑框
 */
public class DelEditText extends AppCompatEditText {
	/**
	 * 清空按钮点击监听
	 */
	private DelEditListener clearListener;
	public DelEditText(Context context) {
		this(context, null);
	}

	public DelEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * 初始化视图，为EditText加上右侧删除图标
	 */
	private void initView() {

		setCompoundDrawablesWithIntrinsicBounds(null, null,
				ContextCompat.getDrawable(getContext(), R.drawable.edit_delete_icon),
				null);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

	}

	/**
	 * The hit test uses the right drawable's bounds: with width 600, right padding 20 and a 48 px
	 * icon, x must lie strictly between 532 and 580. Any ACTION_UP is consumed, on the icon or
	 * not; other actions go to the superclass.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			Drawable drawable = getCompoundDrawables()[2];
			if (drawable != null
					&& event.getX() < (getWidth() - getPaddingRight())
					&& event.getX() > (getWidth() - getPaddingRight() - drawable
							.getBounds().width())) { // 点击到了图标
				setText("");
				setTextSize(20);
				clearListener.onClear();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Number input uses size 17; password-style number input uses 17 only for empty text and 20
	 * otherwise, null included. A null text reports no length and leaves the cursor at 0.
	 */
	protected void setTextWithInputType(String text, boolean numberInput) {
		if(text != null){
			clearListener.onLengthChanged(text.length());
		}	
		if (numberInput) {
			setInputType(InputType.TYPE_CLASS_NUMBER);
			setTypeface(Typeface.DEFAULT);
			setTextSize(17);
		} else {
			setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			setTypeface(Typeface.DEFAULT);
			if(text != null && text.length() == 0){
				setTextSize(17);
			}else{
				setTextSize(20);
			}
		}
		setText(text);
		int pos = 0;
		if (text != null) {
			pos = text.length();
		}
		setSelection(pos);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	/**
	 * 清空按钮监听回调
	 */
	interface DelEditListener {
		void onClear();
		void onLengthChanged(int length);
	}

	/**
	 * 设置清空按钮监听对象
	 */
	protected void setCallback(DelEditListener clearListener) {
		this.clearListener = clearListener;
	}

	public void setDelTextSize(int textSize){
		setTextSize(textSize);
	}

	public void resetFocus(){
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}
}
