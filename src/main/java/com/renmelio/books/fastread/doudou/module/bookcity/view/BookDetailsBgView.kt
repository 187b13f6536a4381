/*
 * Draws a background shape whose bottom edge slants, and takes its colors from an image. Setting
 * imageUrl loads a bitmap through Glide. setBitmap then runs Palette to pick a swatch, and a load
 * failure or a missing swatch falls back to fixed colors. Writing bgColor rebuilds the gradient
 * drawable and shader, passes the drawable and text colors to colorListener, redraws, and plays
 * the fade_out animation. titleColor and bodyColor must be set before bgColor, because the bgColor
 * setter reads them when notifying.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import androidx.palette.graphics.Palette
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renmelio.books.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils

class BookDetailsBgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):View(context, attrs, defStyleAttr) {

    /**
     * This is in pixels: how far the bottom-left corner sits above the bottom-right one. It
     * defaults to 40dp and is overridden by the diffHeight attribute.
     */
    var diffHeight = DisplayUtils.dpToPx(40f)
    var bgDrawable:Drawable? = null
    var titleColor:Int = 0
    var bodyColor:Int = 0
    @ColorInt
    var bgColor:Int = 0
        set(value) {
            field = value
            // The drawable is rebuilt before the listener runs, so the listener gets the one for
            // the new color. For bgColor 0xFF3B4043 it runs from 0xFF3B4043 to 0x003B4043.
            createBgDrawable()
            colorListener?.invoke(bgDrawable, titleColor, bodyColor)
            setShader()
            invalidate()
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out))
        }

    private val path = Path()
    private val paint = Paint()
    var colorListener:((Drawable?, Int, Int) -> Unit)? = null
    /**
     * The shader depends on both bgColor and the view size, so the bgColor setter and
     * onSizeChanged both rebuild it.
     */
    private var shader:Shader? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BookDetailsBgView)
        // The attribute is read as a float dimension and truncated to whole pixels.
        diffHeight = typedArray.getDimension(R.styleable.BookDetailsBgView_diffHeight, diffHeight.toFloat()).toInt()
        typedArray.recycle()
        paint.color = Color.TRANSPARENT
        paint.isAntiAlias = true
    }

    /**
     * Holds the running Glide request, so a new URL clears the previous one before starting
     * another.
     */
    private var imageTarget: FutureTarget<Bitmap>? = null
    var imageUrl:String = ""
        set(value) {
            field = value
            imageTarget?.let { Glide.with(this).clear(it) }
            imageTarget = Glide.with(this).asBitmap().load(value).addListener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    // The failure path posts to the view's thread, because writing bgColor
                    // invalidates the view and starts an animation.
                    post {
                        titleColor = Color.parseColor("#FFFFFF")
                        bodyColor = Color.parseColor("#C7C7C7")
                        bgColor = Color.parseColor("#3B4043")
                    }
                    // Returning true tells Glide the event has been handled.
                    return true
                }

                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // The false flag selects the muted swatch. Palette's asynchronous generate
                    // then delivers the colors through its listener.
                    setBitmap(resource, false)
                    return true
                }
            }).submit()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.rewind()
        path.moveTo(0f, 0f)
        path.lineTo(width.toFloat(), 0f)
        path.lineTo(width.toFloat(), height.toFloat())
        // Example: width 1080, height 600, diffHeight 120 gives the points (0,0), (1080,0),
        // (1080,600) and (0,480), so the bottom edge rises toward the left.
        path.lineTo(0f, height.toFloat() - diffHeight)
        path.close()
        setShader()
    }

    private fun setShader() {
        val startColor = Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor))
        val endColor = Color.argb(0, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor))
        // The gradient runs from opaque at the top-left to transparent at the bottom-right across
        // the whole view. The path stays inside the view, so MIRROR tiling is never reached.
        shader = LinearGradient( 0f,  0f, width.toFloat(), height.toFloat(), startColor, endColor, Shader.TileMode.MIRROR)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // White is painted first so that the gradient's transparent end fades to white rather than
        // to what lies behind the view. The paint's alpha still scales the shader, so bgColor's
        // alpha applies.
        paint.shader = null
        paint.color = Color.WHITE
        canvas?.drawPath(path, paint)
        paint.color = bgColor
        paint.shader = shader
        canvas?.drawPath(path, paint)
    }

    @JvmOverloads
    fun setBitmap(bitmap: Bitmap?, boolean:Boolean = false) {
        bitmap?.let {
            Palette.Builder(it).generate(object :Palette.PaletteAsyncListener{
                override fun onGenerated(palette: Palette?) {
                    val swatch = if (boolean) palette?.dominantSwatch else palette?.mutedSwatch
                    if (swatch == null) {
                        titleColor = Color.parseColor("#FFFFFF")
                        bodyColor = Color.parseColor("#C7C7C7")
                        bgColor = Color.parseColor("#3B4043")
                    } else {
                        titleColor = swatch.bodyTextColor
                        // Both text colors are assigned before bgColor, so the bgColor setter
                        // passes the new values to colorListener.
                        bodyColor = swatch.titleTextColor
                        bgColor = swatch.rgb
                    }
                }
            })
        }
    }

    private fun createBgDrawable() {
        val startColor = Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor))
        val endColor = Color.argb(0, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor))
        // Uses the same opaque-to-transparent pair and diagonal direction as the shader, so
        // colorListener's receiver can show a matching background.
        bgDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(startColor, endColor)).apply {
            gradientType = GradientDrawable.RECTANGLE
        }
    }
}
