/*
 * Pages through a list of image URLs as a ViewPager. setViewUrls copies the URLs and installs a
 * new adapter, which builds one ImageView per page on demand, loads it through GlideImageLoader
 * and removes it when it is paged away. A tap on a page passes that page's position to whichever
 * listener is registered at the moment of the tap.
 */
package com.renmelio.ksgb.fastread.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner images that the user pages through; a tap reports the page's position.
 */
public class BannerLayout extends ViewPager {
    /**
     * The adapter reads its URLs from this copy, which each setViewUrls call replaces entirely.
     */
    private final List<String> mUrls = new ArrayList<>();
    /**
     * Read at tap time, so it can be set before or after the URLs.
     */
    private OnBannerItemClickListener mListener;

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mListener = listener;
    }

    /** The pager that pages the banner: the banner itself. */
    public ViewPager getPager() {
        return this;
    }

    /** Pictures with the neighbouring pages showing at each side, sidePadding wide. */
    public void setViewUrls(List<String> urls, int sidePadding) {
        // Side padding with clipToPadding off lets neighbouring pages show inside the padding; a
        // sidePadding of 40 shows 40 px of each side page.
        setPadding(sidePadding, 0, sidePadding, 0);
        setClipToPadding(false);
        setViewUrls(urls);
    }

    public void setViewUrls(List<String> urls) {
        mUrls.clear();
        // Copying shields the adapter from later changes to the caller's list; the new adapter
        // makes the pager rebuild its pages from this data.
        mUrls.addAll(urls);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, the same object instantiateItem
                // returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImageLoader.load(mUrls.get(position), image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // position is fixed when the page is built, and pages are rebuilt
                            // whenever a new adapter is set.
                            mListener.onItemClick(position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that move out of range are removed from the container instead of being
                // kept.
                container.removeView((View) object);
            }
        });
    }
}
