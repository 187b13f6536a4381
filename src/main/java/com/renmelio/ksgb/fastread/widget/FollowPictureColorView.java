/*
 * Paints the whole view in a translucent tint of a colour picked from an image. An image URL is
 * loaded as a bitmap through Glide, or a bitmap is passed in directly, and Palette picks a swatch
 * from it. The swatch sets the title, body and background colours; a fixed grey set is used when
 * the load fails or no swatch is found. Setting the background colour rebuilds a gradient drawable
 * and a shader, reports the drawable and text colours to an optional listener, redraws and starts
 * a fade animation. onDraw uses the path and shader that onSizeChanged rebuilds.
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
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FollowPictureColorView extends View {

    private float diffHeight;
    private int alpha;
    private Drawable bgDrawable;
    @ColorInt
    private int bgColor;
    private int titleColor;
    private int bodyColor;
    private Shader shader;
    private String imageUrl;
    private FutureTarget<Bitmap> imageTarget;

    private final Path path;
    private final Paint paint;

    public final float getDiffHeight() {
        return this.diffHeight;
    }

    public final void setDiffHeight(float value) {
        this.diffHeight = value;
    }

    public final int getAhpla() {
        return this.alpha;
    }

    public final void setAhpla(int value) {
        this.alpha = value;
    }

    public final Drawable getBgDrawable() {
        return this.bgDrawable;
    }

    public final void setBgDrawable(Drawable value) {
        this.bgDrawable = value;
    }

    public final Function3<Drawable, Integer, Integer, Unit> getColorListener() {
        return (Function3<Drawable, Integer, Integer, Unit>) this.colorListener;
    }

    public final void setColorListener(Function3<? super Drawable, ? super Integer, ? super Integer, Unit> value) {
        this.colorListener = value;
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    /**
     * Called three times per palette result only in the sense that the text setters come first;
     * this setter alone rebuilds the drawable and shader, notifies and redraws.
     */
    public final void setBgColor(int value) {
        this.bgColor = value;
        this.updateBgDrawable();
        Function3 listener = this.colorListener;
        if (listener != null) {
            // Order matters: the drawable is rebuilt first so the listener gets the one for the
            // new colour. The title and body colours are read here, so callers set them before the
            // background colour.
            listener.invoke(this.bgDrawable, this.titleColor, this.bodyColor);
        }

        this.updateShader();
        this.invalidate();
        // A new fade_out animation is loaded and started on every call, so colour changes that
        // arrive quickly each restart it.
        this.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_out));
    }

    public final int getTitleColor() {
        return this.titleColor;
    }

    public final void setTitleColor(int value) {
        this.titleColor = value;
    }

    public final int getBodyColor() {
        return this.bodyColor;
    }

    public final void setBodyColor(int value) {
        this.bodyColor = value;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // rewind() clears the old outline so that, after a resize, the rectangle fits the new
        // size. The shader is rebuilt because its gradient end point is the view's width and
        // height.
        this.path.rewind();
        this.path.moveTo(0.0F, 0.0F);
        this.path.lineTo((float) this.getWidth(), 0.0F);
        this.path.lineTo((float) this.getWidth(), (float) this.getHeight());
        this.path.lineTo(0.0F, (float) this.getHeight());
        this.path.close();
        this.updateShader();
    }

    private final void updateShader() {
        // Both colours keep the background's RGB at alpha 160 of 255, so the gradient is one flat
        // translucent colour. For example, bgColor 0xFF3B4043 gives 0xA03B4043 at both ends. While
        // bgColor is still 0 this gives translucent black.
        int startColor = Color.argb(160, Color.red(this.bgColor), Color.green(this.bgColor), Color.blue(this.bgColor));
        int endColor = Color.argb(160, Color.red(this.bgColor), Color.green(this.bgColor), Color.blue(this.bgColor));
        this.shader = (Shader) (new LinearGradient(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), startColor, endColor, Shader.TileMode.MIRROR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -1 is opaque white (0xFFFFFFFF). It is drawn first so the translucent tint drawn next is
        // blended over white rather than over whatever lies behind the view.
        this.paint.setColor(-1);
        this.paint.setShader(null);
        if (canvas != null) {
            canvas.drawPath(this.path, this.paint);
        }

        this.paint.setColor(this.bgColor);
        // With a shader set, the shader supplies the colour for the fill.
        this.paint.setShader(this.shader);
        if (canvas != null) {
            canvas.drawPath(this.path, this.paint);
        }

    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.imageUrl = value;
        // Clearing the previous request cancels a load for an older URL, so its result cannot
        // overwrite colours from the new one.
        if (imageTarget != null) {
            Glide.with(this).clear(imageTarget);
        }
        imageTarget = Glide.with(this).asBitmap().load(value).addListener((RequestListener) (new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                // Fixed fallback colours apply when the load fails. The same set is used when no
                // swatch is found. submit() calls back on a Glide thread, so they are set on the
                // main thread.
                FollowPictureColorView.this.post(() -> {
                    FollowPictureColorView.this.setTitleColor(Color.parseColor("#FFFFFF"));
                    FollowPictureColorView.this.setBodyColor(Color.parseColor("#C7C7C7"));
                    FollowPictureColorView.this.setBgColor(Color.parseColor("#3B4043"));
                });
                // Returning true marks the failure as handled by the listener, so Glide does not
                // pass it on to the target.
                return true;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return this.onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
            }

            public boolean onBitmapReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // false selects the muted swatch. This runs on the thread Glide calls back on; the
                // palette itself is computed by Palette's asynchronous generate().
                applyPalette(resource, false);
                return true;
            }
        })).submit();
    }

    public static void applyPalette(FollowPictureColorView view, Bitmap bitmap, boolean dominant, int mask, Object marker) {
        // Bit 2 of mask means dominant was not supplied, so false is used. For example, mask 2
        // forces the muted swatch, and mask 0 passes dominant through unchanged.
        view.applyPalette(bitmap, (mask & 2) != 0 ? false : dominant);
    }

    public final void applyPalette(Bitmap bitmap, final boolean dominant) {
        // A null bitmap is ignored, so the current colours stay as they are.
        if (bitmap != null) {
            (new Palette.Builder(bitmap)).generate((Palette.PaletteAsyncListener) (new Palette.PaletteAsyncListener() {
                @Override
                public final void onGenerated(Palette palette) {
                    Palette.Swatch swatch;
                    if (dominant) {
                        // The dominant swatch is the most common colour in the image. A muted
                        // swatch can be absent, and getMutedSwatch then returns null, which leads
                        // to the fallback colours.
                        swatch = palette != null ? palette.getDominantSwatch() : null;
                    } else {
                        swatch = palette != null ? palette.getMutedSwatch() : null;
                    }

                    if (swatch == null) {
                        FollowPictureColorView.this.setTitleColor(Color.parseColor("#FFFFFF"));
                        FollowPictureColorView.this.setBodyColor(Color.parseColor("#C7C7C7"));
                        FollowPictureColorView.this.setBgColor(Color.parseColor("#3B4043"));
                    } else {
                        FollowPictureColorView.this.setTitleColor(swatch.getBodyTextColor());
                        FollowPictureColorView.this.setBodyColor(swatch.getTitleTextColor());
                        // The background is set last because setBgColor is the step that reads the
                        // two text colours and hands them to the listener.
                        FollowPictureColorView.this.setBgColor(swatch.getRgb());
                    }
                }
            }));
        }

    }

    private final void updateBgDrawable() {
        int startColor = Color.argb(160, Color.red(this.bgColor), Color.green(this.bgColor), Color.blue(this.bgColor));
        int endColor = Color.argb(160, Color.red(this.bgColor), Color.green(this.bgColor), Color.blue(this.bgColor));
        // A new drawable is made on each call, so a holder of an earlier drawable keeps the old
        // colour.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{startColor, endColor});
        // With equal end colours, the TL_BR direction has no visible effect.
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.bgDrawable = gradientDrawable;
    }


    /**
     * Takes the background drawable, title colour and body colour each time setBgColor runs. It
     * stays null until set, and then no call is made.
     */
    private Function3<? super Drawable, ? super Integer, ? super Integer, Unit> colorListener;

    public FollowPictureColorView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask drops attrs to null and bit 4 sets defStyleAttr to 0. The one-argument
        // constructor passes 6 to use both defaults, and the two-argument one passes 4, which
        // keeps attrs.
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public FollowPictureColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The default is 40dp converted to pixels for the current display.
        this.diffHeight = (float) DisplayUtils.dpToPx(40);
        this.alpha = 256;
        this.path = new Path();
        this.paint = new Paint();
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.FollowPictureColor);
        Intrinsics.checkNotNullExpressionValue(types, "context.obtainStyledAttr…eable.FollowPictureColor)");
        // the styled values are read but not stored
        types.getDimension(R.styleable.FollowPictureColor_diffHeight, this.diffHeight);
        types.getInteger(R.styleable.FollowPictureColor_diffHeight, this.alpha);
        types.recycle();
        // Colour 0 is fully transparent. onDraw sets the paint colour itself before each fill.
        this.paint.setColor(0);
        this.paint.setAntiAlias(true);
        this.imageUrl = "";
    }

    public FollowPictureColorView(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public FollowPictureColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public final void setBitmap(Bitmap value) {
        // Does the same as a loaded image but uses a bitmap the caller already has, with the muted
        // swatch.
        applyPalette(value, false);
    }
}
