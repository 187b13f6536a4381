/*
 * Shows the banners of one book city page in a pager with a dot indicator under it. The
 * constructor wires a pager adapter that reads mBanners live, and a page listener that moves the
 * indicator. loadData fetches banners on an io thread. On the main thread it then replaces
 * mBanners, tells the adapter, rebuilds the dots and hides the whole header when nothing is left.
 * setRatio only fades the pager, so the dots keep full opacity.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.BannerItem;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Banner at the top of a book city page (the selected page, or the audio book page): the banners
 * of the page's type, with a dot per banner. ratio (0 shown whole .. 1 scrolled away) fades it.
 */
public class BookCitySelectedHeaderLayout extends LinearLayout {
    private final FragmentActivity mActivity;
    private final String mType;
    private final MobclickStaticsBaseParams mParams;
    /**
     * The adapter's only backing list. It is changed only in the loadData callback on the main
     * thread, and each change is followed by notifyDataSetChanged, which ViewPager needs whenever
     * the count changes.
     */
    private final List<BannerItem> mBanners = new ArrayList<>();
    private final ViewPager mBanner;
    private final LeanIndicatorContainer mIndicator;
    /**
     * Stored as given, with no clamping, and getRatio returns the same value.
     */
    private float ratio;

    public BookCitySelectedHeaderLayout(FragmentActivity activity, String type, MobclickStaticsBaseParams params) {
        super(activity);
        mActivity = activity;
        mType = type;
        mParams = params;
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.layout_book_city_selected_header, this);
        mBanner = findViewById(R.id.banner);
        mIndicator = findViewById(R.id.indicator);
        // getCount is 0 until the first load fills mBanners, so the pager starts empty.
        mBanner.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mBanners.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                BannerItem item = mBanners.get(position);
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImageLoader.load(item.img_url, image);
                // The lambda captures this position's item, so a tap routes to the jump_url of the
                // banner the image was built from.
                image.setOnClickListener(v -> UrlRouter.from(mActivity).jump(item.jump_url));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        mBanner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0 and the dots are created from mBanners.size(), so dot n
                // matches banner n.
                mIndicator.setSelected(position);
            }
        });
    }

    /** Loads the banners of typeName (an empty name means the page's own type). */
    @SuppressLint("CheckResult")
    public void loadData(String typeName) {
        // A null or empty typeName falls back to mType, so loadData("") asks for the page's own
        // banners. The subscription is not kept.
        BookCityServices.get().getSelectedTop(typeName == null || typeName.isEmpty() ? mType : typeName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The list is cleared before the add, so a reply with null data or a null list
                    // leaves 0 banners and the header goes GONE.
                    mBanners.clear();
                    if (result.data() != null && result.data().lunbotu != null) {
                        mBanners.addAll(result.data().lunbotu);
                    }
                    mBanner.getAdapter().notifyDataSetChanged();
                    mIndicator.createIndicators(mBanners.size());
                    setVisibility(mBanners.isEmpty() ? GONE : VISIBLE);
                }, error -> setVisibility(mBanners.isEmpty() ? GONE : VISIBLE));
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Only the pager fades. For example, ratio 0.25 gives alpha 0.75, and 1 makes the pager
        // fully transparent.
        mBanner.setAlpha(1 - ratio);
    }
}
