/*
 * Draws a redraw loop of 40 ChipFlake items, each painted with one of seven chip bitmaps.
 * onSizeChanged builds the flakes for the current bounds. onDraw draws them and posts a runnable
 * that invalidates the view after 5 ms, so each draw schedules the next.
 */
package com.renmelio.ksgb.fastread.module.signin.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;

public class ChipView extends View {

	/**
	 * Must match the index bands in onDraw, whose last band ends at 40. Flakes past 40 would be
	 * drawn by no band.
	 */
	private final static int NUM_CHIPFLAKES = 40;
	/**
	 * Null until the first onSizeChanged, and onDraw reads it without a check, so the view must be
	 * sized before it is drawn.
	 */
	private ChipFlake mChipFlakes[];
	/**
	 * Milliseconds, as postDelayed takes them, between the end of one draw and the next
	 * invalidate.
	 */
	private final static int DELAY = 5;

	/**
	 * Field initialisers run before each constructor body, so all seven bitmaps are decoded once
	 * per instance from the application context's resources.
	 */
	Resources res = Xutils.getContext().getResources();
	Bitmap bmp1 = BitmapFactory.decodeResource(res, R.mipmap.ic_chip_1);
	Bitmap bmp2 = BitmapFactory.decodeResource(res, R.mipmap.ic_chip_2);
	Bitmap bmp3 = BitmapFactory.decodeResource(res, R.mipmap.ic_chip_3);
	Bitmap bmp4 = BitmapFactory.decodeResource(res, R.mipmap.ic_chip_4);
	Bitmap bmp5 = BitmapFactory.decodeResource(res, R.mipmap.ic_chip_5);
	Bitmap bmp6 = BitmapFactory.decodeResource(res, R.mipmap.ic_chip_6);
	Bitmap bmp7 = BitmapFactory.decodeResource(res, R.mipmap.ic_chip_7);

	public ChipView(Context context) {
		super(context);
	}

	public ChipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChipView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ChipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only a real size change rebuilds the flakes, and then every flake is replaced with one
		// created for the new bounds.
		if (w != oldw || h != oldh) {
			initChip(w, h);
		}
	}

	private void initChip(int width, int height) {
		// One anti-aliased Paint is shared by all 40 flakes.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mChipFlakes = new ChipFlake[NUM_CHIPFLAKES];
		for (int i = 0; i < NUM_CHIPFLAKES; i ++) {
			mChipFlakes[i] = ChipFlake.create(width, height, paint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// each flake index range uses its own chip bitmap
		for (int i = 0; i < mChipFlakes.length; i ++) {
			ChipFlake s = mChipFlakes[i];

			// Band sizes are 6, 4, 6, 5, 6, 8 and 5 flakes for bitmaps 1 to 7, which adds up to
			// 40.
			if (i < 6) {
				s.draw(canvas, bmp1);
			} else if (i < 10) {
				s.draw(canvas, bmp2);
			} else if (i < 16) {
				s.draw(canvas, bmp3);
			} else if (i < 21) {
				s.draw(canvas, bmp4);
			} else if (i < 27) {
				s.draw(canvas, bmp5);
			} else if (i < 35) {
				s.draw(canvas, bmp6);
			} else if (i < 40) {
				s.draw(canvas, bmp7);
			}
		}
		// run only invalidates, which triggers onDraw again, and that posts again, so drawing
		// repeats about every 5 ms plus the draw time.
		getHandler().postDelayed(runnable, DELAY);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			invalidate();
		}

	};
}
