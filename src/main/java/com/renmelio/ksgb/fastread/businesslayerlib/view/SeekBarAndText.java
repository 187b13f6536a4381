/*
 * Draws a text label on a seek bar at the thumb's position. After the normal bar is drawn, onDraw
 * asks the callback for the text, measures it and centres it on the current progress fraction,
 * kept inside the view. Setting a callback triggers a redraw; with no callback or empty text, only
 * the plain bar shows.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar that writes the play time (the callback's draw text) on its thumb.
 */
public class SeekBarAndText extends AppCompatSeekBar {

    /** Texts of the bar: the time for a progress value and the text drawn on the thumb. */
    public interface SongTimeCallBack {
        String getSongTime(int progress);

        String getDrawText();
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private SongTimeCallBack songTimeCallBack;

    public SeekBarAndText(Context context) {
        this(context, null);
    }

    public SeekBarAndText(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        // Sets the text to 10sp in pixels. scaledDensity follows the user's font size setting, so
        // at a scaledDensity of 3 the text is 30px.
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public SongTimeCallBack getSongTimeCallBack() {
        return songTimeCallBack;
    }

    public void setSongTimeCallBack(SongTimeCallBack songTimeCallBack) {
        this.songTimeCallBack = songTimeCallBack;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = songTimeCallBack == null ? null : songTimeCallBack.getDrawText();
        if (text == null || text.isEmpty()) return;
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Guards against a max of 0. For example, progress 30 of max 120 gives a fraction of 0.25.
        float fraction = getMax() > 0 ? (float) getProgress() / getMax() : 0f;
        // Centres the text on the progress point: with paddingLeft 20, inner width 400 and
        // fraction 0.25, the point is at 120, so a 40px wide text starts at 100.
        float x = getPaddingLeft() + width * fraction - bounds.width() / 2f;
        // Keeps the whole text inside the view at both ends of the bar.
        x = Math.max(0, Math.min(x, getWidth() - bounds.width()));
        // Puts the baseline at mid-height plus half the text height, which roughly centres the
        // glyphs vertically.
        float y = getHeight() / 2f + bounds.height() / 2f;
        canvas.drawText(text, x, y, textPaint);
    }
}
