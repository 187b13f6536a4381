/*
 * Paints a background whose colour follows an image. setImageUrl loads the bitmap with Glide, and
 * setBitmap takes one directly. Either way, a Palette muted swatch supplies the title, body and
 * background colours, with fixed dark fallback colours when loading fails or no swatch is found.
 * Every path ends at setBgColor, which rebuilds the translucent gradient drawable, reports it with
 * the text colours to colorListener, rebuilds the shader, redraws and starts a fade animation.
 * onSizeChanged must run before drawing shows anything, because it builds the rectangle path and
 * sizes the shader.
 */
package com.renmelio.ksgb.fastread.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.ColorInt;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renmelio.ksgb.fastread.businesslayerlib.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class BookDetailsBgView extends View {

    private float diffHeight;

    public final float getDiffHeight() {
        return this.diffHeight;
    }

    public final void setDiffHeight(float value) {
        this.diffHeight = value;
    }

    private Drawable bgDrawable;

    public final Drawable getBgDrawable() {
        return this.bgDrawable;
    }

    public final void setBgDrawable(Drawable value) {
        this.bgDrawable = value;
    }

    /**
     * Receives (bgDrawable, titleColor, bodyColor) each time setBgColor runs; it may be null.
     */
    private Function3<? super Drawable, ? super Integer, ? super Integer, Unit> colorListener;

    public final Function3<Drawable, Integer, Integer, Unit> getColorListener() {
        return (Function3<Drawable, Integer, Integer, Unit>) this.colorListener;
    }

    public final void setColorListener(Function3<? super Drawable, ? super Integer, ? super Integer, Unit> value) {
        this.colorListener = value;
    }

    @ColorInt
    private int bgColor;

    public final int getBgColor() {
        return this.bgColor;
    }

    public final void setBgColor(int value) {

        this.bgColor = value;
        // The drawable is rebuilt first, so the listener below receives the gradient for the new
        // colour and not the previous one.
        updateBgDrawable();
        Function3<? super Drawable, ? super Integer, ? super Integer, Unit> listener = this.colorListener;
        if (listener != null) {
            // Title and body colours are read here, so callers must set them before setBgColor;
            // their own setters never notify the listener.
            listener.invoke(this.bgDrawable, this.titleColor, this.bodyColor);
        }

       updateShader();
        this.invalidate();
        // The fade_out animation resource runs on every colour change, including when the fallback
        // colours are applied.
        this.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_out));
    }

    private int titleColor;

    public final int getTitleColor() {
        return this.titleColor;
    }

    public final void setTitleColor(int value) {
        this.titleColor = value;
    }

    private int bodyColor;

    public final int getBodyColor() {
        return this.bodyColor;
    }

    public final void setBodyColor(int value) {
        this.bodyColor = value;
    }

    private Shader shader;
    private final Path path = new Path();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // rewind clears the old rectangle while keeping its storage, and the new path covers the
        // whole view, for example from 0,0 to 1080,600.
        path.rewind();
        path.moveTo(0f, 0f);
        path.lineTo(getWidth(), 0f);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0f, getHeight());
        path.close();
        // The gradient spans (0,0) to (width,height), so it has to be rebuilt whenever the size
        // changes.
        updateShader();
    }

    private void updateShader() {
        // Both ends take bgColor's RGB at full alpha, so the gradient fills with one opaque
        // colour; for example, bgColor 0x803B4043 paints as 0xFF3B4043.
        int startColor = Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        int endColor = Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        shader =  new LinearGradient(0, 0, this.getWidth(), this.getHeight(),startColor, endColor,  Shader.TileMode.MIRROR);
    }

    private final Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A white base is drawn first without the shader, and the shaded fill is then drawn over
        // it along the same path.
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        if (canvas != null) {
            canvas.drawPath(path,paint);
        }
        // The paint colour supplies only the alpha while the shader supplies the colours, so with
        // an opaque bgColor the fill fully covers the white.
        paint.setColor(bgColor);
        paint.setShader(shader);
        if (canvas != null) {
            canvas.drawPath(path,paint);
        }
    }

    private String imageUrl;
    /**
     * Handle to the running Glide request, kept so that a newer URL can cancel it.
     */
    private FutureTarget<Bitmap> imageTarget;

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(final String value) {
        this.imageUrl = value;
        if (imageTarget != null) {
            // Clearing the previous request stops an older image from arriving later and
            // overwriting the new colours.
            Glide.with(this).clear(imageTarget);
        }
        // submit() loads into a FutureTarget rather than a view, so the bitmap reaches this code
        // only through the listener.
        imageTarget = Glide.with(this).asBitmap().load(value).addListener((RequestListener) (new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                // post queues the fallback on the view's UI thread. Title and body are set before
                // setBgColor so that the listener receives them.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setTitleColor(Color.parseColor("#FFFFFF"));
                        setBodyColor(Color.parseColor("#C7C7C7"));
                        setBgColor(Color.parseColor("#3B4043"));
                    }
                });

                // Returning true marks the failure as handled, so Glide does not pass it on to the
                // target.
                return true;
            }

            public boolean onBitmapReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Mask 2 forces the muted swatch, so dominant is always false on this path.
                BookDetailsBgView.applyPalette(BookDetailsBgView.this, bitmap, false, 2, null);

                return true;
            }
        })).submit();
    }

    private void updateBgDrawable() {
        // Fades from opaque bgColor at the top-left to the same RGB at alpha 0 at the
        // bottom-right; for example, #3B4043 runs from 0xFF3B4043 to 0x003B4043.
        int startColor = Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        int endColor = Color.argb(0, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{startColor, endColor});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bgDrawable = gradientDrawable;
    }

    /**
     * 取色
     */
    public static void applyPalette(BookDetailsBgView view, Bitmap bitmap, boolean dominant, int mask, Object marker) {
        // Bit 2 of mask overrides the dominant argument: mask 2 gives 2 & 2 = 2, so dominant
        // becomes false, while mask 0 keeps the caller's value. marker is never read.
        if ((mask & 2) != 0) {
            dominant = false;
        }
        view.applyPalette(bitmap, dominant);
    }

    /**
     * 取色
     */
    public final void applyPalette(Bitmap bitmap, final boolean dominant) {

        // A null bitmap does nothing, so the current colours stay as they are.
        if (bitmap != null) {
            Palette.Builder builder = new Palette.Builder(bitmap);

            // Palette generation runs asynchronously, and the colours change only when onGenerated
            // is called.
            builder.generate((Palette.PaletteAsyncListener) (new Palette.PaletteAsyncListener() {
                public final void onGenerated(Palette palette) {
                    Palette.Swatch swatch = null;
                    if (dominant) {
                        if (palette != null) {
                            swatch = palette.getDominantSwatch();
                        }
                    } else {
                        if (palette != null) {
                            swatch = palette.getMutedSwatch();
                        }
                    }

                    // When no swatch of the chosen kind exists, the same fixed colours are used as
                    // when loading fails.
                    if (swatch == null) {
                        setTitleColor(Color.parseColor("#FFFFFF"));
                        setBodyColor(Color.parseColor("#C7C7C7"));
                        setBgColor(Color.parseColor("#3B4043"));
                    } else {
                        setTitleColor(swatch.getBodyTextColor());
                        setBodyColor(swatch.getTitleTextColor());
                        setBgColor(swatch.getRgb());
                     }
                }
            }));
        }
    }

    public final void setBitmap(Bitmap bitmap) {
        // Takes the same muted-swatch path as a loaded URL, without going through Glide.
        applyPalette(this, bitmap, false, 2, null);
    }


    public BookDetailsBgView(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public BookDetailsBgView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BookDetailsBgView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // 40dp is the default, used when the diffHeight attribute is absent from the layout XML.
        diffHeight = DisplayUtils.dpToPx(40);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FollowPictureColor);
        diffHeight = typedArray.getDimension(R.styleable.FollowPictureColor_diffHeight, diffHeight);
        // recycle returns the TypedArray to its pool, so it must not be read afterwards.
        typedArray.recycle();
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        imageUrl = "";
    }

}
