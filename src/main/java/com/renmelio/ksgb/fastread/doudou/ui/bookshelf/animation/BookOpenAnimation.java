/*
 * Plays a book-opening transition over a bookshelf cover. Two overlay views are moved and sized
 * onto the tapped cover. The front overlay gets a bitmap snapshot of the cover and a 3D rotation,
 * while the content overlay scales toward the full display, and the reversed pair closes the book
 * again. setAnimationView must run before startBookReader, which builds both animations; onRestart
 * and clear then act on those same instances. The flags isOpenBook, mOpening and enableAnimation
 * are shared with the end listener, which decides whether a finished run was an open or a close
 * and reports it through the optional callback.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renmelio.common.fastread.doudou.common.animation.Rotate3DAnimation;
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.ReaderBaseUiActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.ReaderInputParams;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;

public class BookOpenAnimation {
    private ContentScaleAnimation scaleAnimation;
    private Rotate3DAnimation threeDAnimation;
    private View mContent;
    private ImageView mFirst;
    /**
     * Window coordinates of the tapped cover, filled by getLocationInWindow; each animation
     * receives its own clone of it.
     */
    private int[] location = new int[2];
    /**
     * Width at index 0 and height at index 1, as filled by getViewHeight.
     */
    private int[] viewDimen = new int[2];
    private Context mContext;
    /**
     * True only after an opening run ends with animation still enabled; onRestart plays the close
     * only while it is set.
     */
    private boolean isOpenBook = false;
    /**
     * Holds up to three snapshot bitmaps keyed by size, since LruCache counts each entry as one by
     * default, so repeated opens of covers with the same size reuse a bitmap.
     */
    private LruCache<String, Bitmap> bitmapLruCache = new LruCache<>(3);
    private ReaderInputParams mReaderInputParams;
    /**
     * Set while an opening run is in flight; clear() reports it and the open branch of the end
     * listener resets it.
     */
    private boolean mOpening = false;
    /**
     * Turned off by clear(), which sends the next end callback to the hide branch instead of the
     * open branch.
     */
    private boolean enableAnimation;
    @Nullable
    private ViewCallback mCallback;

    /**
     * Callback asked for the cover view at each phase; the status constants tell it which phase is
     * asking, and the end listener calls getBookView only as a notification, ignoring the returned
     * view.
     */
    public interface ViewCallback extends com.renmelio.common.fastread.doudou.common.animation.BookOpenAnimation.ViewCallback {
        int STATUS_OPEN = 1;
        int STATUS_OPEN_END = 2;
        int STATUS_CLOSE = 3;
        int STATUS_CLOSE_END = 4;

        View getBookView(int status);
    }


    /**
     * Attached only to scaleAnimation, so it runs when the scale run ends and acts only once the
     * rotation also reports ended.
     */
    private Animation.AnimationListener listener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (scaleAnimation.hasEnded() && threeDAnimation.hasEnded()) {
                // An open run that was not interrupted: mark the book open and make the switch to
                // the reader fade in and out.
                if (!isOpenBook && enableAnimation) {
                    isOpenBook = true;

                    mReaderInputParams.enterAnim = android.R.anim.fade_in;
                    mReaderInputParams.exitAnim = android.R.anim.fade_out;

                    if (mContext instanceof ReaderBaseUiActivity) {
                        ((ReaderBaseUiActivity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                    if (mCallback != null) {
                        mCallback.getBookView(ViewCallback.STATUS_OPEN_END);
                    }
                    mOpening = false;
                } else {
                    // Any other end, either a finished close after onRestart or a run after
                    // clear(), hides both overlays and drops their fill-after transforms.
                    isOpenBook = false;
                    mFirst.clearAnimation();
                    mContent.clearAnimation();
                    mFirst.setVisibility(View.GONE);
                    mContent.setVisibility(View.GONE);
                    if (mCallback != null) {
                        mCallback.getBookView(ViewCallback.STATUS_CLOSE_END);
                    }
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public void setAnimationView(View content, ImageView first) {
        mContent = content;
        mFirst = first;
    }

    /**
     * 已打开时反向播放翻书动画
     */
    public void onRestart() {
        // Only a finished startBookReader run can set isOpenBook, so both animations exist here;
        // reverse() flips each one to play from full screen back to the cover.
        if (isOpenBook) {
            mContent.setBackgroundColor(Color.parseColor("#88000000"));
            mFirst.setBackgroundColor(Color.parseColor("#88000000"));
            scaleAnimation.reverse();
            threeDAnimation.reverse();
            mFirst.clearAnimation();
            mFirst.startAnimation(threeDAnimation);
            mContent.clearAnimation();
            mContent.startAnimation(scaleAnimation);
        }
    }

    /**
     * 主要用于中断翻书动画
     */
    public boolean clear() {
        // Disabling first makes the end listener treat any later end as a close, hiding the
        // overlays instead of opening.
        enableAnimation = false;
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }
        if (threeDAnimation != null) {
            threeDAnimation.cancel();
        }
        // Returns true only when an open was still running, letting the caller know it interrupted
        // one.
        if (mOpening) {
            mOpening = false;
            return true;
        }
        return false;
    }

    /**
     * 打开阅读器显示动画
     */
    public void startBookReader(@NonNull ReaderInputParams inputParams, @NonNull View view,
                                @Nullable ViewCallback callback) {
        // Resets all flags for a new run; setAnimationView must have been called already, since
        // mContent and mFirst are used directly.
        mOpening = true;
        isOpenBook = false;
        enableAnimation = true;
        mCallback = callback;
        mContent.setVisibility(View.VISIBLE);
        mFirst.setVisibility(View.VISIBLE);
        mContext = view.getContext();
        mReaderInputParams = inputParams;
        //得到视图的位置和宽高
        view.getLocationInWindow(location);
        getViewHeight(view, viewDimen);
        int w = viewDimen[0];
        int h = viewDimen[1];
        //然后将我们的自定义布局的宽高设置为和传入的视图的宽高一样,并将自定义布局的位置放到传入的视图相同的位置
        setViewLocation(location, w, h, mFirst);
        setViewLocation(location, w, h, mContent);
        mContent.setBackgroundColor(Color.parseColor("#88000000"));
        mFirst.setBackgroundColor(Color.parseColor("#88000000"));
        //此图将作为正面旋转的视图的内容
        Bitmap bitmap = getOrCreateBitmap(w, h);
        // The cover draws itself into the bitmap, so the rotating overlay shows a still copy of it
        // at the same size.
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        mFirst.setImageBitmap(bitmap);
        // Animations are rebuilt on every run from the freshly captured location and size, so a
        // direction left reversed by an earlier close does not carry over.
        initAnimation(view);
        //设置缩放的视图
        scaleAnimation.view = mContent;
        // clearAnimation drops any leftover fill-after transform before the new run starts.
        mContent.clearAnimation();
        mContent.startAnimation(scaleAnimation);

        //设置旋转的视图
        mFirst.clearAnimation();
        threeDAnimation.view = mFirst;
        mFirst.startAnimation(threeDAnimation);
    }

    /**
     * Each dimension is tried in order: laid-out size, then measured size, then layout params.
     * MATCH_PARENT and WRAP_CONTENT are negative, so they fall through to the dimen fallback.
     */
    void getViewHeight(View view, int[] size) {
        // Height is resolved before width and written to size[1], so the array needs at least two
        // slots.
        int height = view.getHeight();
        if (height <= 0) {
            height = view.getMeasuredHeight();
        }
        if (height <= 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                height = params.height;
            }
        }
        if (height <= 0) {
            // Last resort when neither the view nor its params give a positive size.
            height = ApplicationContext.context().getResources().getDimensionPixelSize(R.dimen.px_254);
        }
        size[1] = height;

        int width = view.getWidth();
        if (width <= 0) {
            width = view.getMeasuredWidth();
        }
        if (width <= 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                width = params.width;
            }
        }
        if (width <= 0) {
            width = ApplicationContext.context().getResources().getDimensionPixelSize(R.dimen.px_340);
        }
        size[0] = width;
    }

    /**
     * 初始化动画
     */
    private void initAnimation(View view) {
        // Scale factors map the cover size onto the whole display; for example, a 270x390 cover on
        // a 1080x2340 screen gives scaleX 4 and scaleY 6.
        float targetWidth = viewDimen[0];
        float targetHeight = viewDimen[1];

        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(ApplicationContext.context());
        float fromScalX = metrics.widthPixels;
        float fromScalY = metrics.heightPixels;

        float scaleX = fromScalX / targetWidth;
        float scaleY = fromScalY / targetHeight;

        // Each animation gets its own copy of location because ContentScaleAnimation overwrites
        // its array on every frame with the cover's current position.
        scaleAnimation = new ContentScaleAnimation(location.clone(), scaleX, scaleY, false, mCallback);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(listener);

        // The rotation is built with angles -120 and 0 and the same location and scales; it has no
        // listener, so its end is read through hasEnded in the scale listener.
        threeDAnimation = new Rotate3DAnimation(view.getContext(), -120, 0f, location.clone(), scaleX, scaleY, true, mCallback);
        threeDAnimation.setDuration(1000);
        threeDAnimation.setFillAfter(true);
        threeDAnimation.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * 优先从缓存中获取，其次创建一个新的
     */
    @NonNull
    private Bitmap getOrCreateBitmap(int width, int height) {
        // The key combines both sizes; for example, 270 by 390 gives "w:270h:390".
        String key = "w:" + width + "h:" + height;
        Bitmap bitmap = bitmapLruCache.get(key);
        // A bitmap is created only when both sizes are positive, and only created bitmaps are put
        // in the cache.
        if (bitmap == null && width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapLruCache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * 调整view的位置，使其对齐
     */
    static void setViewLocation(int[] location, int w, int h, View view) {
        // The cast requires FrameLayout params; the location is written straight into the left and
        // top margins.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        //设置位置
        boolean changed = false;
        if (location[0] != layoutParams.leftMargin) {
            changed = true;
            layoutParams.leftMargin = location[0];
        }
        if (location[1] != layoutParams.topMargin) {
            changed = true;
            layoutParams.topMargin = location[1];
        }
        if (w != layoutParams.width || h != layoutParams.height) {
            changed = true;
            layoutParams.width = w;
            layoutParams.height = h;
        }
        // setLayoutParams, which requests a new layout, is skipped when position and size already
        // match, as on frames where the cover has not moved.
        if (changed) {
            view.setLayoutParams(layoutParams);
        }
    }

    public static void startReaderActivity(@NonNull ReaderInputParams readerInputParams, @NonNull ViewCallback viewCallback) {
        View bookView = viewCallback.getBookView(ViewCallback.STATUS_OPEN);
        if (bookView == null) {
            return;
        }
        boolean canAnim = bookView.getContext() instanceof ReaderBaseUiActivity;
    }


    public static void startReaderActivity(@NonNull ReaderInputParams readerInputParams, @NonNull View view, @Nullable ViewCallback viewCallback) {
        boolean canAnim = view.getContext() instanceof ReaderBaseUiActivity;
    }

}
