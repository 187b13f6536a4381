/*
 * Shows a full-screen, swipeable viewer for a list of images. The list comes from the "urls"
 * intent extra, or from the disk cache under "img_list" when "read_from_local" is "1".
 * MyFragmentAdapter builds one ViewPagerFragment per entry, and the pager opens at the "tab_pos"
 * index. Each fragment downloads http(s) addresses through Glide into a file, passes any other
 * string to the SubsamplingScaleImageView as a URI, and shows a spinner until the view reports a
 * result. Tapping the backdrop or the image closes the viewer, and window transitions are
 * suppressed throughout.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.EnableViewPager;
import com.renmelio.common.fastread.doudou.common.view.LVCircularRing;
import com.renmelio.personal.fastread.doudou.R;
import com.rd.PageIndicatorView;

import java.io.File;
import java.util.ArrayList;

/**
 * Reached through this router path. Callers pass "urls" as a string list, and "read_from_local"
 * and "tab_pos" as strings, not ints.
 */
@Route(path = "/personal/image_preview")
public final class ImgPreviewActivity extends BaseActivity{
    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero enter and exit animation makes the viewer appear with no window transition. The
        // same call in finish, onPause and onDestroy keeps closing just as abrupt.
        overridePendingTransition(0, 0);
        goneTitlebar();
        // A tap anywhere on the root view closes the viewer.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ARGB colour with alpha af (175 of 255) over black, so the screen behind stays dimly
        // visible.
        findViewById(R.id.root).setBackgroundColor(Color.parseColor("#af000000"));
        setContentView(R.layout.activity_img_preview_container_layout);
        // A missing extra counts as "0", which means the image list is taken from the intent.
        String read_from_local = getIntent().getStringExtra("read_from_local");
        if (read_from_local == null){
            read_from_local = "0";
        }
        ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        // Only in intent mode does an empty or absent list toast and close; the return keeps the
        // rest of onCreate from running. A value other than "0" or "1" skips this check and the
        // cache branch, so the intent list is used unchecked.
        if (Utils.isEmptyList(urls) && TextUtils.equals(read_from_local, "0")){
            ToastUtil.showMessage("no pictures~");
            finish();
            return;
        }
        if (TextUtils.equals(read_from_local, "1")){
            // In cache mode the intent list is discarded and replaced by the cached "img_list".
            // The result is cast to ArrayList so it can go straight to the adapter.
            urls = (ArrayList<String>) DiskLruCacheUtils.getArray("img_list", String.class);
            if (Utils.isEmptyList(urls)) {
                ToastUtil.showMessage("no pictures~");
                finish();
                return;
            }
        }
        // Must hold a decimal integer, because it is parsed with Integer.parseInt below. A missing
        // value opens the first page.
        String tabPos = getIntent().getStringExtra("tab_pos");
        if (tabPos == null){
            tabPos = "0";
        }
        MyFragmentAdapter viewPagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), urls);
        EnableViewPager pager = (EnableViewPager) findViewById(R.id.pager);
        pager.setAdapter(viewPagerAdapter);
        // Three pages on each side of the current one stay alive, so neighbouring images are
        // usually already loading before the user swipes to them.
        pager.setOffscreenPageLimit(3);
        if (urls != null) {
            int size = urls.size();
            PageIndicatorView pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
            // Dots appear only for 2 to 9 images. For example, 1 image hides them, 5 images show 5
            // dots, and 12 images hide them because they would not fit usefully.
            if (size != 1 && size < 10) {
                pageIndicatorView.setVisibility(View.VISIBLE);
                pageIndicatorView.setViewPager(pager);
                pageIndicatorView.setCount(size);
            } else {
                pageIndicatorView.setVisibility(View.GONE);
            }
        }
        int tabPosInt = Integer.parseInt(tabPos);
        // count is null only when urls is null, and in that case throwNpe aborts onCreate.
        Integer count = urls != null ? urls.size() : null;
        if (count == null) {
            Intrinsics.throwNpe();
        }
        // An index past the end is replaced by the list size. For example, with 3 urls, "7"
        // becomes "3", while "1" stays "1"; negative values pass through unchanged.
        tabPos = tabPosInt >= count.intValue() ? count.intValue() + "" : tabPos;
        pager.setCurrentItem(Integer.parseInt(tabPos));
    }

    /**
     * Suppresses the closing animation for every path that ends the activity, including the
     * fragments' tap and load-failure handlers.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Runs before the layout is set. It resets the inherited mCommonViews map, and clears the
     * window background only when isNeedRemoveWindowBackground says so.
     */
    @Override
    protected void onBeforeSetContentView() {
        mCommonViews = new SparseArray<>();
        if (isNeedRemoveWindowBackground()){
            getWindow().setBackgroundDrawable(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
    }

    /**
     * Returning false keeps the window background drawable in place.
     */
    @Override
    protected boolean isNeedRemoveWindowBackground() {
        return false;
    }

    /**
     * One page of the viewer. Its address arrives through the arguments set by
     * Companion.newInstance. The view and animator fields let the load callbacks and onDestroy
     * reach what onCreateView built.
     */
    public static final class ViewPagerFragment extends Fragment {

        /**
         * Holds the factory, so callers write ViewPagerFragment.Companion.newInstance(url).
         */
        public static final Companion Companion = new Companion(null);

        /**
         * Starts as "" and changes only through setMUrl. onSaveInstanceState writes it, but
         * onCreateView reads the address from the arguments instead.
         */
        private String mUrl;

        /**
         * The latest fade-in animator, kept so onDestroy can cancel it if the page dies mid-fade.
         */
        private ObjectAnimator mObjectAnimator;

        /**
         * The zoomable view from the current layout, recycled in onDestroy.
         */
        private SubsamplingScaleImageView image;

        /**
         * Loading spinner. The image event callbacks reach it through its getter.
         */
        private LVCircularRing mLVCircularRing;


        public ViewPagerFragment() {
            mUrl = "";
        }

        public final ObjectAnimator getMObjectAnimator() {
            return mObjectAnimator;
        }

        public final void setMObjectAnimator(ObjectAnimator objectAnimator) {
            mObjectAnimator = objectAnimator;
        }

        public final SubsamplingScaleImageView getMImage() {
            return image;
        }

        public final void setMImage(SubsamplingScaleImageView imageView) {
            image = imageView;
        }

        public final LVCircularRing getMLVCircularRing() {
            return mLVCircularRing;
        }

        public final void setMLVCircularRing(LVCircularRing LVCircularRing) {
            mLVCircularRing = LVCircularRing;
        }

        public final String getMUrl() {
            return this.mUrl;
        }

        public final void setMUrl(String url) {
            Intrinsics.checkParameterIsNotNull(url, "<set-?>");
            this.mUrl = url;
        }

        /**
         * Fades the view from fully transparent to opaque over 600 ms. The animator is stored so
         * an unfinished fade can be cancelled.
         */
        final void showAnim(final View view) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
            Intrinsics.checkExpressionValueIsNotNull(animator, "ObjectAnimator.ofFloat(img, \"alpha\", 0f, 1f)");
            animator.setDuration(600).start();
            mObjectAnimator = animator;
        }

        /**
         * Saves the address under "url" only while the fragment still has a view.
         */
        public void onSaveInstanceState(Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(bundle, "outState");
            super.onSaveInstanceState(bundle);
            if (getView() != null) {
                bundle.putString("url", mUrl);
            }
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
            // The address set by newInstance. It is null when the fragment has no arguments.
            Bundle arguments = getArguments();
            String url = arguments != null ? arguments.getString("url") : null;
            View root = layoutInflater.inflate(R.layout.item_img_preview_layout, null);
            final SubsamplingScaleImageView image = (SubsamplingScaleImageView) root.findViewById(R.id.img);
            // Both views are kept in fields so the asynchronous callbacks and onDestroy can reach
            // them after this method returns.
            mLVCircularRing = (LVCircularRing) root.findViewById(R.id.loading);
            this.image = image;

            // Tapping the page background closes the whole viewer. getActivity is checked because
            // a click may arrive after the fragment is detached.
            root.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            // The image gets the same close-on-tap handler, so a tap on the picture also dismisses
            // the viewer.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            Boolean bool = null;
            if ((url != null ? url.startsWith("http") : null).booleanValue() ||
                    (url != null ? url.startsWith("https") : bool)) {
                // 是url
                if (!TextUtils.isEmpty(url)) {
                    // The spinner is shown and started before the download starts, and stays up
                    // until a load callback or a failure hides it.
                    LVCircularRing lVCircularRing = mLVCircularRing;
                    if (lVCircularRing != null) {
                        lVCircularRing.setVisibility(View.VISIBLE);
                    }
                    LVCircularRing lVCircularRing2 = mLVCircularRing;
                    if (lVCircularRing2 != null) {
                        lVCircularRing2.startAnim();
                    }
                    // centerCrop options are attached to the download request.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.centerCrop();
                    // Aborts with an exception before Glide starts if the fragment has no
                    // activity.
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }
                    // downloadOnly yields a File in Glide's disk cache instead of a decoded
                    // bitmap, so the subsampling view can decode tiles from that file. The
                    // ViewTarget binds the request to the image view.
                    Glide.with(this).downloadOnly().load(url).apply(requestOptions).into(new ViewTarget<SubsamplingScaleImageView, File>(image) {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            Intrinsics.checkParameterIsNotNull(resource, "resource");
                            // The listener is installed before setImage so the callbacks from this
                            // load reach it. Each callback stops and hides the spinner, so
                            // whichever of loaded, ready or an error arrives first ends the
                            // loading state, and repeats are harmless.
                            image.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {

                                @Override
                                public void onImageLoaded() {
                                    LogUtil.Companion.logd("img_preivew", "onImageLoaded");
                                    LVCircularRing lvCircularRing = getMLVCircularRing();
                                    if (lvCircularRing != null) {
                                        lvCircularRing.stopAnim();
                                    }
                                    LVCircularRing lvCircularRing2 = getMLVCircularRing();
                                    if (lvCircularRing2 != null) {
                                        lvCircularRing2.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onReady() {
                                    LogUtil.Companion.logd("img_preivew", "onReady");
                                    LVCircularRing lvCircularRing = getMLVCircularRing();
                                    if (lvCircularRing != null) {
                                        lvCircularRing.stopAnim();
                                    }
                                    LVCircularRing lvCircularRing2 = getMLVCircularRing();
                                    if (lvCircularRing2 != null) {
                                        lvCircularRing2.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onTileLoadError(Exception e) {
                                    LogUtil.Companion.logd("img_preivew", "onTileLoadError");
                                    LVCircularRing lvCircularRing = getMLVCircularRing();
                                    if (lvCircularRing != null) {
                                        lvCircularRing.stopAnim();
                                    }
                                    LVCircularRing lvCircularRing2 = getMLVCircularRing();
                                    if (lvCircularRing2 != null) {
                                        lvCircularRing2.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onPreviewReleased() {
                                    LogUtil.Companion.logd("img_preivew", "onPreviewReleased");
                                    LVCircularRing lvCircularRing = getMLVCircularRing();
                                    if (lvCircularRing != null) {
                                        lvCircularRing.stopAnim();
                                    }
                                    LVCircularRing lvCircularRing2 = getMLVCircularRing();
                                    if (lvCircularRing2 != null) {
                                        lvCircularRing2.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onImageLoadError(Exception e) {
                                    LogUtil.Companion.logd("img_preivew", "onImageLoadError");
                                    LVCircularRing lvCircularRing = getMLVCircularRing();
                                    if (lvCircularRing != null) {
                                        lvCircularRing.stopAnim();
                                    }
                                    LVCircularRing lvCircularRing2 = getMLVCircularRing();
                                    if (lvCircularRing2 != null) {
                                        lvCircularRing2.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onPreviewLoadError(Exception e) {
                                    LogUtil.Companion.logd("img_preivew", "onPreviewLoadError");
                                    LVCircularRing lvCircularRing = getMLVCircularRing();
                                    if (lvCircularRing != null) {
                                        lvCircularRing.stopAnim();
                                    }
                                    LVCircularRing lvCircularRing2 = getMLVCircularRing();
                                    if (lvCircularRing2 != null) {
                                        lvCircularRing2.setVisibility(View.GONE);
                                    }
                                }
                            });
                            // Same minimum scale type as the local branch, so remote and local
                            // images get the same initial fit.
                            image.setMinimumScaleType(1);
                            // The downloaded file is wrapped as a file URI for the view.
                            image.setImage(ImageSource.uri(Uri.fromFile(resource)));
                            // The fade starts as soon as the source is set, not when decoding
                            // finishes; the spinner covers the gap.
                            showAnim(image);
                        }

                        // A failed download hides the spinner and closes the whole viewer, not
                        // just this page.
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            LVCircularRing lvCircularRing = mLVCircularRing;
                            if (lvCircularRing != null) {
                                lvCircularRing.stopAnim();
                            }
                            LVCircularRing lvCircularRing2 = mLVCircularRing;
                            if (lvCircularRing2 != null) {
                                lvCircularRing2.setVisibility(View.GONE);
                            }
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    });
                }
            }else {
                // 不是url
                image.setMinimumScaleType(1);
                // Any non-http string goes to ImageSource.uri unchanged. This branch shows no
                // spinner and installs no event listener.
                image.setImage(ImageSource.uri(url));
                showAnim(image);
            }
            return root;
        }

        /**
         * Cancels a running fade, then recycles the image view to release the memory it holds for
         * decoded images once the page is destroyed.
         */
        public void onDestroy() {
            super.onDestroy();
            ObjectAnimator objectAnimator = mObjectAnimator;
            if (objectAnimator != null) {
                objectAnimator.cancel();
            }
            SubsamplingScaleImageView subsamplingScaleImageView = image;
            if (subsamplingScaleImageView != null) {
                subsamplingScaleImageView.recycle();
            }
        }

        /**
         * Static-style holder for the factory. The marker constructor only delegates to the
         * private one.
         */
        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Puts the address into the arguments under "url", which the framework keeps when it
             * recreates the fragment, so onCreateView can read it again.
             */
            public final Fragment newInstance(String url) {
                ViewPagerFragment viewPagerFragment = new ViewPagerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                viewPagerFragment.setArguments(bundle);
                return viewPagerFragment;
            }
        }
    }

    //新建适配器
    public static final class MyFragmentAdapter extends FragmentStatePagerAdapter {

        /**
         * The activity's list itself, stored without copying. It decides both the page count and
         * each page's address.
         */
        private final ArrayList<String> urls;

        public MyFragmentAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            Intrinsics.checkParameterIsNotNull(fm, "fm");
            this.urls = urls;
        }

        /**
         * Builds a fresh fragment for each page the pager asks for. Pages that fall out of range
         * are destroyed and their state saved by FragmentStatePagerAdapter.
         */
        public Fragment getItem(int position) {
            ArrayList<String> arrayList = this.urls;
            return ViewPagerFragment.Companion.newInstance(arrayList != null ? arrayList.get(position) : null);
        }

        /**
         * The page count equals the list size. A null list makes throwNpe throw before a count is
         * returned.
         */
        public int getCount() {
            ArrayList<String> arrayList = this.urls;
            Integer count = arrayList != null ? Integer.valueOf(arrayList.size()) : null;
            if (count == null) {
                Intrinsics.throwNpe();
            }
            return count.intValue();
        }
    }
}
