/*
 * Plays a book-opening transition over the current screen and then launches the reader. The tapped
 * view is snapshotted into one overlay image that rotates in 3D, while a second overlay scales out
 * from the same spot toward full screen; when both finish, the reader activity starts with a fade.
 * When the screen restarts after an opening, the same two animations are reversed to play the
 * closing, and then both overlays are hidden. setAnimationView must be called first with two
 * overlay views held in a FrameLayout. The static startReaderActivity entry points find the
 * instance on the hosting BaseActivity, or open the reader directly when there is none. Open and
 * closed state lives in isOpenBook, mOpening and enableAnimation, which the animation listener
 * reads to choose its branch.
 */
package com.renmelio.common.fastread.doudou.common.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

public class BookOpenAnimation {

    /**
     * Window coordinates of the tapped view; this array is reused by each start, and the
     * animations receive copies of it.
     */
    private int[] location = new int[2];
    /**
     * Width at index 0 and height at index 1, filled by getViewHeight.
     */
    private int[] viewDimen = new int[2];
    /**
     * Becomes true once the opening has finished and the reader has launched. onRestart plays the
     * closing only in that case, and the listener treats an end that finds it true as the end of a
     * closing.
     */
    private boolean isOpenBook = false;
    private Context mContext;

    private View mContent;
    private ImageView mFirst;
    private ReaderInputParams mReaderInputParams;
    private ContentScaleAnimation   scaleAnimation;
    private Rotate3DAnimation       threeDAnimation;

    /**
     * Holds up to three snapshot bitmaps keyed by size, so repeated opens of views with the same
     * size reuse memory instead of allocating each time.
     */
    private LruCache<String, Bitmap> bitmapLruCache = new LruCache<>(3);
    private @Nullable ViewCallback mCallback;
    /**
     * True from startBookReader until the opening completes or clear() is called; clear() reports
     * it so callers can tell that an opening was interrupted.
     */
    private boolean mOpening = false;

    public void setAnimationView(View content, ImageView first){
        mContent = content;
        mFirst = first;
    }

    /**
     * Acts only after a completed opening. It restores the overlay backgrounds, then reverses and
     * restarts both animations; because isOpenBook is still true, the listener handles the ending
     * as a close and hides the overlays.
     */
    public void onRestart() {
        if(isOpenBook) {
            BookBussinessService service = ARouter.getInstance()
                    .navigation(BookBussinessService.class);
            if (service != null) {
                service.setBackgroundWithBookReader(mContent);
                service.setBackgroundWithBookReader(mFirst);
            } else {
                mContent.setBackgroundColor(Color.parseColor("#88000000"));
                mFirst.setBackgroundColor(Color.parseColor("#88000000"));
            }
            scaleAnimation.reverse();
            threeDAnimation.reverse();
            mFirst.clearAnimation();
            mFirst.startAnimation(threeDAnimation);
            mContent.clearAnimation();
            mContent.startAnimation(scaleAnimation);
        }
    }
    /**
     * Cleared by clear(); while it is false, a later end of both animations goes to the closing
     * branch instead of launching the reader.
     */
    private boolean enableAnimation;
    /**
     * Stops both animations and disables launching the reader; it returns true only if an opening
     * was in progress, and resets that flag.
     */
    public boolean clear(){
        enableAnimation = false;
        if(scaleAnimation != null)
            scaleAnimation.cancel();
        if(threeDAnimation != null)
            threeDAnimation.cancel();
        if(mOpening){
            mOpening = false;
            return true;
        }
        return false;
    }

    /**
     * Requires setAnimationView to have been called with overlays inside a FrameLayout. It resets
     * state for a new opening, places both overlays exactly over view, copies view's current
     * drawing into mFirst, then starts the scale on mContent and the rotation on mFirst together.
     */
    public void startBookReader(@NonNull ReaderInputParams readerInputParams, @NonNull View view,@Nullable ViewCallback callback){
        mOpening = true;
        isOpenBook = false;
        enableAnimation = true;
        mCallback = callback;
        mContent.setVisibility(View.VISIBLE);
        mFirst.setVisibility(View.VISIBLE);
        mContext = view.getContext();
        mReaderInputParams = readerInputParams;

        //更新View对应的坐标 & 默认背景
        view.getLocationInWindow(location);

        getViewHeight(view, viewDimen);
        int viewWidth = viewDimen[0];
        int viewHeight = viewDimen[1];

        // Both overlays get the same window position and size, so the snapshot first appears
        // exactly where the tapped view is.
        setViewLocation(location, viewWidth, viewHeight, mFirst);
        setViewLocation(location, viewWidth, viewHeight, mContent);
        //设置当前View背景为透明背景
        BookBussinessService service = ARouter.getInstance()
                        .navigation(BookBussinessService.class);
        if(service != null){
            service.setBackgroundWithBookReader(mContent);
            service.setBackgroundWithBookReader(mFirst);
        }else{
            mContent.setBackgroundColor(Color.parseColor("#88000000"));
            mFirst.setBackgroundColor(Color.parseColor("#88000000"));
        }
        //对view进行截屏
        Bitmap bitmap = getOrCreateBitmap(viewWidth, viewHeight);
        // Draws the view's current content into the bitmap, which may be one reused from an
        // earlier open of the same size.
        view.draw(new Canvas(bitmap)); //获取截屏
        mFirst.setImageBitmap(bitmap);

        //计算执行动画差值
        initAnimation(view);
        scaleAnimation.view = mContent;

        //开启动画
        mContent.clearAnimation();
        mContent.startAnimation(scaleAnimation);
        mFirst.clearAnimation();

        threeDAnimation.view = mFirst;
        mFirst.startAnimation(threeDAnimation);
    }

    /**
     * Each dimension falls back in order: laid-out size, measured size, layout params, then a
     * dimension resource. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not positive, so they also
     * fall through; e.g. a view not yet laid out with a wrap_content height gets px_254.
     */
    void getViewHeight(View view, int[] viewDimen) {
        int viewHeight = view.getHeight();

        if(viewHeight<=0) {
            viewHeight = view.getMeasuredHeight();
        }
        if(viewHeight<=0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if(layoutParams!=null) {
                viewHeight = layoutParams.height;
            }
        }
        if(viewHeight<=0){
            viewHeight = Xutils.getContext().getResources().getDimensionPixelSize(R.dimen.px_254);
        }
        viewDimen[1] = viewHeight;

        int viewWidth = view.getWidth();
        if(viewWidth<=0) {
            viewWidth = view.getMeasuredWidth();
        }

        if(viewWidth<=0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if(layoutParams!=null) {
                viewWidth = layoutParams.width;
            }
        }
        if(viewWidth<=0){
            viewWidth = Xutils.getContext().getResources().getDimensionPixelSize(R.dimen.px_340);
        }
        viewDimen[0] = viewWidth;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void initAnimation(View view){
        float bitmapWidth = viewDimen[0];
        float bitmapHeight = viewDimen[1];//获取图片宽高

        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(Xutils.getContext());
        float screenWidth = metrics.widthPixels;
        float screenHeight = metrics.heightPixels;

        // Ratios of screen size to view size, i.e. the scale that fills the screen; a 1080x1920
        // screen and a 270x360 view give 4.0 and about 5.33.
        float displayWidth = screenWidth / bitmapWidth;
        float displayHeight = screenHeight / bitmapHeight;//计算填满全屏比例系数
        // location is cloned because the next startBookReader refills the same array, which would
        // otherwise change the coordinates held by a running or reversible animation.
        scaleAnimation = new ContentScaleAnimation((int[]) location.clone(), displayWidth, displayHeight,
                false,mCallback);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);//初始化动画事件
        // Only the scale animation carries the listener; its end handler checks that both
        // animations have ended, and both use the same 1000 ms duration.
        scaleAnimation.setAnimationListener(listener);

        // Uses the same position copy and fill ratios as the scale animation, so both overlays
        // travel together.
        threeDAnimation = new Rotate3DAnimation(view.getContext(), -120, 0,
                (int[]) location.clone(), displayWidth, displayHeight, true,mCallback);
        threeDAnimation.setDuration(1000);
        threeDAnimation.setFillAfter(true);
        threeDAnimation.setInterpolator(new DecelerateInterpolator());
    }

    @NonNull
    private Bitmap getOrCreateBitmap(int width, int height) {
        StringBuilder sb = new StringBuilder();
        sb.append("w:");
        sb.append(width);
        sb.append("h:");
        sb.append(height);
        String key = sb.toString();

        Bitmap bitmap = bitmapLruCache.get(key);

        if(bitmap== null && width>0 && height>0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapLruCache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the view must be a FrameLayout child. Margins are set
     * to window coordinates, so the overlay lines up with the source only when that FrameLayout
     * starts at the window origin. setLayoutParams, which requests a new layout, is called only
     * when a value changed.
     */
    static void setViewLocation(int[] location, int width, int height, View view) {
        boolean needUpdate = false;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if(location[0]!=layoutParams.leftMargin) {
            layoutParams.leftMargin = location[0];
            needUpdate = true;
        }

        if(location[1]!=layoutParams.topMargin) {
            layoutParams.topMargin = location[1];
            needUpdate = true;
        }

        if(width!=layoutParams.width || height!=layoutParams.height) {
            layoutParams.width = width;
            layoutParams.height = height;
            needUpdate = true;
        }
        if(needUpdate) {
            view.setLayoutParams(layoutParams);
        }
    }

    private Animation.AnimationListener listener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            // Runs whenever the scale animation ends; the check does nothing while the rotation is
            // still running.
            if (scaleAnimation.hasEnded() && threeDAnimation.hasEnded()){//两个动画都已结束
                if (!isOpenBook && enableAnimation){//打开动画结束，进入阅读器
                    isOpenBook = true;
                    // The fade animations are stored in the params and also applied through
                    // overridePendingTransition when the context is a BaseActivity.
                    mReaderInputParams.enterAnim = android.R.anim.fade_in;
                    mReaderInputParams.exitAnim = android.R.anim.fade_out;
                    ReaderJumpConfig.startReaderActivity(mContext,mReaderInputParams);

                    if (mContext instanceof BaseActivity) {
                        (((BaseActivity) mContext)).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    if(mCallback != null)
                        mCallback.getBookView(ViewCallback.STATUS_OPEN_END);
                    // The opening has finished, so clear() will no longer report an interruption.
                    mOpening = false;
                }else{//关闭动画结束，隐藏动画视图
                    // Reached after a reversed close or when enableAnimation was cleared; clearing
                    // the animations drops their fillAfter end state before the overlays are
                    // hidden.
                    isOpenBook = false;
                    mFirst.clearAnimation();
                    mContent.clearAnimation();
                    mFirst.setVisibility(View.GONE);
                    mContent.setVisibility(View.GONE);
                    if(mCallback != null)
                        mCallback.getBookView(ViewCallback.STATUS_CLOSE_END);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
    };


    /**
     * Supplies the book view to animate and receives progress notices. startReaderActivity asks
     * for the view with STATUS_OPEN, and the listener sends STATUS_OPEN_END and STATUS_CLOSE_END
     * while ignoring the returned view.
     */
    public interface ViewCallback{


        /**
         * @param status  对应1 == 打开动画开始 2 == 打开动画结束 3 == 关闭动画开始 4 == 关闭动画结束
         */
        View getBookView(int status);

        /** 打开动画开始通知*/
         int STATUS_OPEN = 1;
        /** 打开动画结束 */
        int STATUS_OPEN_END = 2;
        /** 关闭动画开始*/
        int STATUS_CLOSE = 3;
        /** 关闭动画结束*/
        int STATUS_CLOSE_END = 4;
    }

    /**
     * Returns without action when the callback gives no view. Otherwise it uses the hosting
     * BaseActivity's animation field, which must already have overlay views, or launches the
     * reader directly when the context is any other kind.
     */
    public static void startReaderActivity(@NonNull ReaderInputParams params,@NonNull ViewCallback viewCallback){
        View bookView = viewCallback.getBookView(ViewCallback.STATUS_OPEN);
        if(bookView == null){
            return;
        }
        Context context = bookView.getContext();
        if(context instanceof BaseActivity){
            BookOpenAnimation animation = ((BaseActivity) context).animation;
            //执行阅读器框架动画
            animation.startBookReader(params,bookView,viewCallback);
        }else{
            //进入默认阅读器入口
            ReaderJumpConfig.startReaderActivity(context, params);
        }
    }


    /**
     * Same dispatch, but the view is passed in rather than requested from the callback; the
     * callback may be null, and then no progress notices are sent.
     */
    public static void startReaderActivity(@NonNull ReaderInputParams params,@NonNull View bookView,@Nullable ViewCallback viewCallback){
        Context context = bookView.getContext();
        if(context instanceof BaseActivity){
            BookOpenAnimation animation = ((BaseActivity) context).animation;
            //执行阅读器框架动画
            animation.startBookReader(params,bookView,viewCallback);
        }else{
            //进入默认阅读器入口
            ReaderJumpConfig.startReaderActivity(context, params);
        }
    }

}
