/*
 * Shows one picture per page from a list of URLs and, while auto play is on, turns to the next
 * page every INTERVAL milliseconds. setViewUrls copies the URLs, builds a fresh adapter over that
 * copy and restarts the timer; the mNext runnable then reposts itself after each turn until auto
 * play is switched off or the list is empty.
 */
package com.renmelio.common.fastread.doudou.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Pictures one after another (a goods' photos), turning by themselves while auto play is on. */
public class BannerLayout extends ViewPager {
    private static final long INTERVAL = 3000;
    private final List<String> mUrls = new ArrayList<>();
    private boolean mAutoPlay = true;
    /**
     * Turns one page on, wrapping at the end: with three URLs and page 2 shown, (2 + 1) % 3 gives
     * page 0. Not reposting when auto play is off or the list is empty is what ends the loop.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mAutoPlay && !mUrls.isEmpty()) {
                setCurrentItem((getCurrentItem() + 1) % mUrls.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerLayout(Context context) {
        super(context);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        // Clearing any pending turn first keeps repeated calls from stacking several loops.
        removeCallbacks(mNext);
        if (autoPlay) {
            postDelayed(mNext, INTERVAL);
        }
    }

    public void setViewUrls(List<String> urls) {
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new ImageView that is itself the page key, which is why
                // isViewFromObject compares by identity.
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImageLoader.load(mUrls.get(position), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setAutoPlay(mAutoPlay);
    }
}
