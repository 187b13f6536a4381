/*
 * Builds a three-mode soft keyboard (numbers, letters, symbols) from an inflated layout and
 * string-array resources, and turns key touches into calls on a KeyboardActionListener.
 * Construction loads the key rows, finds the views, computes key sizes from the screen width and
 * applies styled attributes; attachToParent then shows the letter mode. Each mode switch hides the
 * other two panels and rebinds the visible one, writing key values, widths and the shared baseline
 * into its TotalKeyView children. Touch handling shows a popup preview per key, follows horizontal
 * slides through on-screen key bounds cached in previewViews, and dismisses the popup shortly
 * after release.
 */
package com.selroza.generalKeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selroza.dns.R;

import java.util.HashMap;

/**
 * Registers itself as the click, long-click and touch listener on every bound key, so all key
 * input arrives through onTouch, onClick and onLongClick below.
 */
public class BaseKeyboardTotalView extends KeyboardView implements
		View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	private Context context;
	private LinearLayout numberKeyboard;
	private LinearLayout letterKeyboard;
	private LinearLayout symbolKeyboard;
	private Button numberAbcButton;
	private Button symbolAbcButton;
	private Button letter123Button;
	private Button symbol123Button;
	private Button numberSymbolButton;
	private Button letterSymbolButton;
	private Button numberSureButton;
	private Button letterSureButton;
	private Button symbolSureButton;
	private ImageButton capsLockButton;
	private FrameLayout keyboardContainer;

	private int keyWidth;
	private int wideKeyWidth;
	private int keyHeight;
	private Drawable deleteIcon;
	private int keyBackgroundRes;

	/**
	 * Key labels with one inner array per row, filled by splitRows; the indices must line up with
	 * the row and key-container children of the matching panel in the layout.
	 */
	private String[][] numberRows;
	private String[][] letterRows;
	private String[][] symbolRows;

	/**
	 * Mode codes passed to switchKeyboard and bindKeys and forwarded to each key through
	 * setKeyboardType.
	 */
	private final int TYPE_NUMBER = 1;
	private final int TYPE_LETTER = 2;
	private final int TYPE_SYMBOL = 3;
	/**
	 * Caps state survives mode switches: returning to letters re-applies upper case while it is
	 * set.
	 */
	private boolean capsLockOn;

	private KeyboardActionListener actionListener;
	/**
	 * Read from the totalMaxInputLength attribute, 20 when absent; here it is only exposed through
	 * getMaxInputLength.
	 */
	private int maxInputLength;

	private ImageButton numberDelButton;
	private ImageButton letterDelButton;
	private ImageButton symbolDelButton;

	private int keyTextColor;

	public BaseKeyboardTotalView(Context context) {
		this(context, null);
	}

	public BaseKeyboardTotalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Order matters: context must be stored first because every later step reads it, and findViews
	 * must run before applyAttributes, which styles the views it finds.
	 */
	public BaseKeyboardTotalView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setContext(context);
		logContentHeight();
		findViews();
		applyAttributes(attrs, defStyleAttr);
		setFocusable(true);
	}

	private void logContentHeight() {
		numberRows = splitRows(context.getResources().getStringArray(
				R.array.security_totalNumberTexts));
		letterRows = splitRows(context.getResources().getStringArray(
				R.array.security_totalLetterTexts));
		symbolRows = splitRows(context.getResources().getStringArray(
				R.array.security_totalSymbolTexts));
	}

	/**
	 * Splits each resource string on single spaces, so "q w e" becomes {"q","w","e"}; two adjacent
	 * spaces yield an empty label, and trailing empty labels are dropped by String.split.
	 */
	private String[][] splitRows(String[] contents) {
		String[][] result = new String[contents.length][];
		for (int i = 0; i < contents.length; i++) {
			String[] keys = contents[i].split(" ");
			String[] bar = new String[keys.length];
			for (int j = 0; j < keys.length; j++) {
				bar[j] = keys[j];
			}
			result[i] = bar;
		}
		return result;
	}

	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Reads the TotalKeyboard styleable with a resource default for each missing attribute, then
	 * paints the function keys: sure keys get one background, mode-switch and delete keys share
	 * another, and delete keys fall back to key_delete_icon when no deleteIcon is given.
	 */
	private void applyAttributes(AttributeSet attrs, int defStyleAttr) {
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.TotalKeyboard, defStyleAttr, 0);
		deleteIcon = array.getDrawable(R.styleable.TotalKeyboard_deleteIcon);
		keyBackgroundRes = array.getResourceId(
				R.styleable.TotalKeyboard_keyBackground,
				R.drawable.total_key_bg_selector);
		int sureButtonBackgroundRes = array.getResourceId(
				R.styleable.TotalKeyboard_okButtonBackground,
				R.drawable.total_function_key_blue_bg_selector);
		int buttonBackgroundRes = array.getResourceId(
				R.styleable.TotalKeyboard_buttonBackground,
				R.drawable.total_function_key_gray_bg_selector);
		keyTextColor = array.getColor(R.styleable.TotalKeyboard_keyTextColor,
				context.getResources().getColor(R.color.color_333333));
		int keyboardBackgroundColor = array.getColor(
				R.styleable.TotalKeyboard_keyboardBackground, context
						.getResources().getColor(R.color.color_EEEEEE));
		maxInputLength = array.getInteger(
				R.styleable.TotalKeyboard_totalMaxInputLength, 20);
		// Every value has already been copied into a local or field, so the TypedArray is not read
		// after recycling.
		array.recycle();
		keyboardContainer.setBackgroundColor(keyboardBackgroundColor);

		// 功能按钮颜色
		numberSureButton.setBackgroundResource(sureButtonBackgroundRes);
		letterSureButton.setBackgroundResource(sureButtonBackgroundRes);
		symbolSureButton.setBackgroundResource(sureButtonBackgroundRes);

		numberAbcButton.setBackgroundResource(buttonBackgroundRes);
		symbolAbcButton.setBackgroundResource(buttonBackgroundRes);
		symbol123Button.setBackgroundResource(buttonBackgroundRes);
		letter123Button.setBackgroundResource(buttonBackgroundRes);
		numberSymbolButton.setBackgroundResource(buttonBackgroundRes);
		letterSymbolButton.setBackgroundResource(buttonBackgroundRes);

		numberDelButton.setBackgroundResource(buttonBackgroundRes);
		letterDelButton.setBackgroundResource(buttonBackgroundRes);
		symbolDelButton.setBackgroundResource(buttonBackgroundRes);
		numberDelButton
				.setImageDrawable(deleteIcon == null ? context.getResources()
						.getDrawable(R.drawable.key_delete_icon) : deleteIcon);
		letterDelButton
				.setImageDrawable(deleteIcon == null ? context.getResources()
						.getDrawable(R.drawable.key_delete_icon) : deleteIcon);
		symbolDelButton
				.setImageDrawable(deleteIcon == null ? context.getResources()
						.getDrawable(R.drawable.key_delete_icon) : deleteIcon);
	}

	/**
	 * The layout is inflated without a parent and stored in contentView; the container's touch
	 * listener swallows touches on the keyboard background (see onTouch).
	 */
	private void findViews() {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.general_keyboard_total, null);
		keyboardContainer = (FrameLayout) contentView
				.findViewById(R.id.total_keyboard);
		keyboardContainer.setOnTouchListener(this);

		numberKeyboard = (LinearLayout) contentView
				.findViewById(R.id.total_number_keyboard);
		letterKeyboard = (LinearLayout) contentView
				.findViewById(R.id.total_letter_keyboard);
		symbolKeyboard = (LinearLayout) contentView
				.findViewById(R.id.total_symbol_keyboard);

		numberAbcButton = (Button) contentView.findViewById(R.id.btn_number_ABC);
		symbolAbcButton = (Button) contentView.findViewById(R.id.btn_symbol_ABC);
		letter123Button = (Button) contentView.findViewById(R.id.btn_letter_123);
		symbol123Button = (Button) contentView.findViewById(R.id.btn_symbol_123);
		numberSymbolButton = (Button) contentView.findViewById(R.id.btn_number_symbol);
		letterSymbolButton = (Button) contentView.findViewById(R.id.btn_letter_symbol);

		numberDelButton = (ImageButton) contentView.findViewById(R.id.btn_number_del);
		letterDelButton = (ImageButton) contentView.findViewById(R.id.btn_letter_del);
		symbolDelButton = (ImageButton) contentView.findViewById(R.id.btn_symbol_del);
		
		capsLockButton = (ImageButton) contentView.findViewById(R.id.btn_key_capslock);

		numberSureButton = (Button) contentView.findViewById(R.id.btn_number_sure);
		letterSureButton = (Button) contentView.findViewById(R.id.btn_letter_sure);
		symbolSureButton = (Button) contentView.findViewById(R.id.btn_symbol_sure);

		computeKeySizes();
	}

	/**
	 * Divides the screen width, minus row padding on both sides, into 10 normal or 7 wide slots,
	 * then removes the key padding from each side. Example: width 1080, row padding 10 and key
	 * padding 4 give 1060 available, keyWidth 1060/10-8=98 and wideKeyWidth 1060/7-8=143; a row
	 * height of 50 gives keyHeight 42.
	 */
	private void computeKeySizes() {
		Resources res = context.getResources();
		int screenWidth = res.getDisplayMetrics().widthPixels;
		int mainPadding = res
				.getDimensionPixelSize(R.dimen.total_keyboard_row_padding);
		int keyPadding = res
				.getDimensionPixelSize(R.dimen.total_key_container_padding);
		int keyContanerHeight = res
				.getDimensionPixelSize(R.dimen.total_keyboard_row_height);
		int availableKeyWidth = screenWidth - mainPadding * 2;

		keyWidth = availableKeyWidth / 10 - keyPadding * 2;
		wideKeyWidth = availableKeyWidth / 7 - keyPadding * 2;
		keyHeight = keyContanerHeight - keyPadding * 2;
	}

	/**
	 * Text baseline for keys, set per mode by bindKeys and reused by updateLetterCase, which takes
	 * whatever mode was bound last.
	 */
	int baseline = 0;

	/**
	 * Walks the row arrays against the panel's children: row r is child r, and key c is the first
	 * child of container c in that row; missing or non-group children are skipped. Every reachable
	 * key gets touch and click listeners, delete keys also long click, but "none" labels and views
	 * that are not TotalKeyView get no value. With keyHeight 42 the baseline is 27 for numbers and
	 * symbols (42*6.5/10=27.3) and 25 for letters.
	 */
	private void bindKeys(ViewGroup keyboardRows, int type) {
		String[][] rows = null;
		int width = 0;
		switch (type) {
		case TYPE_NUMBER:
			rows = numberRows;
			width = keyWidth;
			baseline = (int) (keyHeight * 6.5 / 10.0);
			break;
		case TYPE_LETTER:
			rows = letterRows;
			width = keyWidth;
			baseline = keyHeight * 6 / 10;
			break;
		case TYPE_SYMBOL:
			rows = symbolRows;
			width = keyWidth;
			baseline = (int) (keyHeight * 6.5 / 10.0);
			break;
		}
		if (rows == null) {
			return;
		}
		for (int r = 0; r < rows.length; r++) {
			String[] keys = rows[r];
			View v = keyboardRows.getChildAt(r);
			if (v == null || !(v instanceof ViewGroup)) {
				continue;
			}
			ViewGroup kRow = (ViewGroup) v;
			for (int c = 0; c < keys.length; c++) {
				final String key = keys[c];
				View v1 = kRow.getChildAt(c);
				if (v1 == null || !(v1 instanceof ViewGroup)) {
					continue;
				}
				ViewGroup rowContainer = (ViewGroup) v1;
				View k = rowContainer.getChildAt(0);
				k.setOnTouchListener(this);
				k.setOnClickListener(this);
				int id = k.getId();
				if (id == R.id.btn_number_del || id == R.id.btn_letter_del
						|| id == R.id.btn_symbol_del) {
					k.setOnLongClickListener(this);
				}
				if (key == null || key.equals("none")) {
					continue;
				}
				if (!(k instanceof TotalKeyView)) {
					continue;
				}
				TotalKeyView kv = (TotalKeyView) k;
				kv.setKeyValue(key);
				// These punctuation labels take the wider 7-per-row slot; every other label uses
				// the normal key width.
				if(key.equals(".") || key.equals(",") || key.equals("?") || key.equals("!") || key.equals("'")){
					kv.setWidth(wideKeyWidth);
				}else{
					kv.setWidth(width);
				}
				kv.setBaseline(baseline);
				kv.setKeyboardType(type);
				kv.setTextColor(keyTextColor);
				k.setBackgroundResource(keyBackgroundRes);
				// Bounds are captured after a delay so the newly visible panel has been laid out;
				// capturePreviewBounds posts once more to the view before reading them.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						capturePreviewBounds(k);
					}
				}, 500);
			}
		}
		invalidate();
	}

	private void switchKeyboard(int type) {
		// Cached bounds belong to the panel being hidden, so they are dropped before the new
		// panel's keys register theirs.
		if(previewViews.size() > 0){
			previewViews.clear();
		}
		switch (type) {
		case TYPE_NUMBER:
			symbolKeyboard.setVisibility(View.GONE);
			letterKeyboard.setVisibility(View.GONE);
			numberKeyboard.setVisibility(View.VISIBLE);
			bindKeys(numberKeyboard, TYPE_NUMBER);
			break;
		case TYPE_LETTER:
			symbolKeyboard.setVisibility(View.GONE);
			numberKeyboard.setVisibility(View.GONE);
			letterKeyboard.setVisibility(View.VISIBLE);
			bindKeys(letterKeyboard, TYPE_LETTER);
			// bindKeys writes the labels exactly as the resources give them, so caps must be
			// re-applied after it.
			if (capsLockOn) {
				updateLetterCase(letterKeyboard, true);
			}
			break;
		case TYPE_SYMBOL:
			letterKeyboard.setVisibility(View.GONE);
			numberKeyboard.setVisibility(View.GONE);
			symbolKeyboard.setVisibility(View.VISIBLE);
			bindKeys(symbolKeyboard, TYPE_SYMBOL);
			break;
		}
	}

	/**
	 * Rewrites every letter key's value in the requested case with the same row and child walk as
	 * bindKeys, and mirrors the state in the caps key's selected flag. It resets each key to the
	 * normal width and the current baseline field but leaves listeners and backgrounds as bindKeys
	 * set them.
	 */
	private void updateLetterCase(ViewGroup keyboardRows, boolean upperCase) {
		capsLockButton.setSelected(upperCase);
		String[][] rows = letterRows;
		int width = keyWidth;
		for (int r = 0; r < rows.length; r++) {
			String[] keys = rows[r];
			View v = keyboardRows.getChildAt(r);
			if (v == null || !(v instanceof ViewGroup)) {
				continue;
			}
			ViewGroup kRow = (ViewGroup) v;
			for (int c = 0; c < keys.length; c++) {
				String key = keys[c];
				if (key != null) {
					if (key.equals("none")) {
						continue;
					} else {
						if (upperCase) {
							key = key.toUpperCase();
						} else {
							key = key.toLowerCase();
						}
					}
				}
				View v1 = kRow.getChildAt(c);
				if (v1 == null || !(v1 instanceof ViewGroup)) {
					continue;
				}
				ViewGroup rowContainer = (ViewGroup) v1;
				View k = rowContainer.getChildAt(0);
				if (k == null || !(k instanceof TotalKeyView)) {
					continue;
				}
				TotalKeyView kv = (TotalKeyView) k;
				kv.setKeyValue(key);
				kv.setWidth(width);
				kv.setBaseline(baseline);
				kv.setKeyboardType(TYPE_LETTER);
			}
		}
		invalidate();
	}

	/**
	 * Maps each key's on-screen visible rectangle to its view for slide previews; Rect equality is
	 * by coordinates, so two views with identical bounds share one entry.
	 */
	private HashMap<Rect, View> previewViews = new HashMap<>();
	/**
	 * Skips views with no tag, since previews and slide tracking read the tag, and views already
	 * cached, so repeated binds add no duplicates.
	 */
	private void capturePreviewBounds(final View v) {
		if(v.getTag() == null || previewViews.values().contains(v)){
			return;
		}
		v.post(new Runnable() {
			@Override
			public void run() {
				Rect rect = new Rect();
				v.getGlobalVisibleRect(rect);
				previewViews.put(rect, v);
				Log.d("testKeyPreview", previewViews.size() + "-->" + rect + "|-->" + v.getTag() + "--->" + v.toString());
			}
		});
	}

	/**
	 * Tag of the key last previewed during a slide; cleared on each ACTION_DOWN so the first key
	 * slid onto always shows.
	 */
	private String lastPreviewTag;
	/**
	 * Replaces any visible preview with a fresh non-touchable popup showing the key's tag, picking
	 * size, background and horizontal offset from the key's enlarge type: the big types use the
	 * big size, left types shift by the top padding, "right_normal" shifts left by a key width,
	 * and the rest center on the key. The preview's bottom sits near the key's: with top 1500,
	 * keyHeight 42, padding 6 and preview height 120 it is shown at y=1500+42+12-120=1434.
	 */
	private void showKeyPreview(TotalKeyView view, int left, int top) {
		String tag = view.getEnlargePopType();
		int normalHeight = (int) context.getResources().getDimension(R.dimen.keyboard_middle_enlarge_height);
		int normalWidth = (int) context.getResources().getDimension(R.dimen.keyboard_middle_enlarge_width);
		int bigHeight = (int) context.getResources().getDimension(R.dimen.keyboard_middle_big_enlarge_height);
		int bigWidth = (int) context.getResources().getDimension(R.dimen.keyboard_middle_big_enlarge_width);
		
		int x;
		int y = top;
		int paddingTop = (int) context.getResources().getDimension(R.dimen.total_letter_button_container_padding_top);
		int offset;
		int enlargeHeight;
		int enlargeWidth;

		dismissKeyPreview(previewPopup);

		TextView keyPreview = (TextView) LayoutInflater.from(context).inflate(R.layout.keyboard_key_preview_layout, null);
		keyPreview.setText(view.getTag().toString());
		keyPreview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		previewPopup = new PopupWindow(context);
		previewPopup.setBackgroundDrawable(null);
		previewPopup.setTouchable(false);
		if(tag.equals("left_big") || tag.equals("middle_big")){
			enlargeHeight = bigHeight;
			enlargeWidth = bigWidth;
			offset = wideKeyWidth/4;
			previewPopup.setHeight(enlargeHeight);
			previewPopup.setWidth(enlargeWidth);
			if(tag.equals("left_big")){
				keyPreview.setBackgroundResource(R.drawable.keyboard_left_big_enlarge);
				x = left-paddingTop;
			}else{
				keyPreview.setBackgroundResource(R.drawable.keyboard_middle_big_enlarge);
				x = paddingTop*2+left-offset;
			}
		}else{
			enlargeHeight = normalHeight;
			enlargeWidth = normalWidth;
			offset = keyWidth / 2;
			previewPopup.setHeight(enlargeHeight);
			previewPopup.setWidth(enlargeWidth);
			if (tag.equals("left_normal")) {
				keyPreview.setBackgroundResource(R.drawable.keyboard_left_enlarge);
				x = left-paddingTop;
			} else if (tag.equals("right_normal")) {
				keyPreview.setBackgroundResource(R.drawable.keyboard_right_enlarge);
				x = left-keyWidth+paddingTop;
			} else {
				keyPreview.setBackgroundResource(R.drawable.keyboard_middle_enlarge);
				x = left-offset;
			}
		}

		previewPopup.setContentView(keyPreview);
		previewPopup.showAtLocation(view, Gravity.NO_GRAVITY, x, keyHeight + y + paddingTop * 2 - enlargeHeight);
		Log.d("showPreview--->", "left:" + left + "|top:" + y + "|offset:" + offset);
	}

	/**
	 * Only a popup that is still showing is dismissed, so the delayed dismissal from ACTION_UP
	 * does nothing when a newer preview has already replaced that popup.
	 */
	private void dismissKeyPreview(PopupWindow popup) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			Log.d("MotionEvent", "dismissPreview:" + popup);
		}
	}

	public int getMaxInputLength() {
		return maxInputLength;
	}

	private float downX, downY;
	private float moveX, moveY;
	private PopupWindow previewPopup = null;
	/**
	 * A message with what 1 carries the popup to dismiss in obj; see ACTION_UP in onTouch.
	 */
	Handler previewHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				dismissKeyPreview((PopupWindow) msg.obj);
			}
		};
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v == keyboardContainer){
			return true;
		}
		if (v == null || !(v instanceof TotalKeyView)) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastPreviewTag = null;
			Rect rect = new Rect();
			v.getGlobalVisibleRect(rect);
			showKeyPreview((TotalKeyView) v, rect.left, rect.top);
			v.setPressed(true);
			v.performClick();
			Log.d("MotionEvent", "ACTION_DOWN:" + previewPopup);
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			// The message holds the popup current at release, so the 200 ms dismissal targets that
			// popup even if another preview appears meanwhile.
			Message m = Message.obtain();
			m.what = 1;
			m.obj = previewPopup;
			previewHandler.sendMessageDelayed(m, 200);
			v.setPressed(false);
			Log.d("MotionEvent", "ACTION_UP:" + previewPopup);
			return true;
		case MotionEvent.ACTION_MOVE:
			Log.d("MotionEvent", "ACTION_MOVE:" + event.getX());
			moveX = event.getX();
			moveY = event.getY();
			// A horizontal drift of more than 65 px from the touch-down point, in the key's local
			// coordinates, switches to slide mode, which finds the key under the raw screen point.
			if(moveX-downX>65 || downX-moveX>65){
				showPreviewAtPoint(event.getRawX(), event.getRawY());
			}
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_number_ABC || id == R.id.btn_symbol_ABC) {
			switchKeyboard(TYPE_LETTER);
		} else if (id == R.id.btn_letter_123 || id == R.id.btn_symbol_123) {
			switchKeyboard(TYPE_NUMBER);
		} else if (id == R.id.btn_letter_symbol || id == R.id.btn_number_symbol) {
			switchKeyboard(TYPE_SYMBOL);
		} else if (id == R.id.btn_key_capslock) {
			capsLockOn = !capsLockOn;
			updateLetterCase(letterKeyboard, capsLockOn);
		} else if (id == R.id.btn_number_del || id == R.id.btn_letter_del
				|| id == R.id.btn_symbol_del) {
			if (actionListener != null) {
				actionListener.onDeleteClick(v);
			}
		} else if (id == R.id.btn_number_sure || id == R.id.btn_letter_sure
				|| id == R.id.btn_symbol_sure) {
			if (actionListener != null) {
				actionListener.onSureClick(v);
			}
		} else {
			if (actionListener != null) {
				actionListener.onKeyClick((String) v.getTag(), v);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_number_del || id == R.id.btn_letter_del
				|| id == R.id.btn_symbol_del) {
			actionListener.onDeleteLongPress();
			return true;
		}
		return false;
	}

	void setCallback(KeyboardActionListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Shows the letter panel whenever the view is attached, which also binds its keys and clears
	 * their cached bounds.
	 */
	@Override
	public void attachToParent(View parent) {
		super.attachToParent(parent);
		switchKeyboard(TYPE_LETTER);
	}

	interface KeyboardActionListener {
		void onKeyClick(String key, View v);

		void onDeleteClick(View v);

		void onSureClick(View v);

		void onDeleteLongPress();
	}
	
	/**
	 * Compares raw screen coordinates with the cached global rectangles; a key is previewed only
	 * when its tag differs from lastPreviewTag, so sliding within one key shows its preview once.
	 * Keys whose bounds are not yet captured cannot be found.
	 */
	public void showPreviewAtPoint(float x, float y){
		for (Rect rect : previewViews.keySet()) {
			if(rect.contains((int)x, (int) y)){
				//如果当前Tag已经显示过就不显示了
				if(!previewViews.get(rect).getTag().toString().equals(lastPreviewTag)){
					int left = rect.left;
					int top = rect.top;
					showKeyPreview((TotalKeyView) previewViews.get(rect), left, top);
				}
				lastPreviewTag = previewViews.get(rect).getTag().toString();
			}
		}
	}
}
