/*
 * Shows a banner strip at the top of a book-city page and loads its pictures from the server when
 * refresh is called. The constructor builds a 150dp-tall BannerLayout and hides the header.
 * refresh picks a type name from the page type and requests up to five banner items. The callback
 * then either hides the header on an empty list or error, or shows it and passes the image URLs to
 * the banner. Tapping a picture routes to that item's jump_url through UrlRouter.
 */
package com.renmelio.ksgb.fastread.doudou.module.bookcity.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renmelio.books.fastread.doudou.module.book.bean.BannerItem;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.TopicBannerParams;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.common.view.BannerLayout;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of a book city page (selected, male or female tab): the page's banner, fetched by the
 * tab's type name; each picture opens its link. Hidden while there is no banner.
 */
public class AdSelectedHeaderLayout extends LinearLayout {
    /**
     * The page type indexes this array directly (0, 1 or 2); refresh treats any other value as 0.
     */
    static final String[] TYPE_NAMES = {"jingxuan_lunbotu", "nanpin_lunbotu", "nvpin_lunbotu"};

    BannerLayout mBanner;
    int mType;

    public AdSelectedHeaderLayout(Context context, int type) {
        super(context);
        mType = type;
        setOrientation(VERTICAL);
        mBanner = new BannerLayout(context);
        // dip2px turns the fixed 150dp height into pixels for this screen's density, so the banner
        // has the same physical height on every device.
        addView(mBanner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 150)));
        // The header starts hidden and stays hidden until a refresh returns at least one item.
        DisplayUtils.gone(this);
    }

    public void refresh() {
        TopicBannerParams params = new TopicBannerParams();
        // This clamps the index, so a type of 3 or -1 asks for TYPE_NAMES[0] instead of throwing
        // ArrayIndexOutOfBoundsException.
        params.type_name = TYPE_NAMES[mType < 0 || mType >= TYPE_NAMES.length ? 0 : mType];
        params.num = 5;
        // The presenter is given a null view, so the only result path is the callback below.
        new BookCityPresenter(null).getTopicsBanner(params, new INetCommCallback<List<BannerItem>>() {
            @Override
            public void onResponse(List<BannerItem> data) {
                // An empty or null list hides the header, so an old banner is not left on screen.
                if (Utils.isEmptyList(data)) {
                    DisplayUtils.gone(AdSelectedHeaderLayout.this);
                    return;
                }
                DisplayUtils.visible(AdSelectedHeaderLayout.this);
                List<String> urls = new ArrayList<>();
                for (BannerItem item : data) {
                    urls.add(item.img_url);
                }
                mBanner.setViewUrls(urls);
                // Each response replaces the click listener, and the new listener reads the list
                // from that same response.
                mBanner.setOnBannerItemClickListener(position -> {
                    // The bounds check means a position beyond the list does nothing.
                    if (position < data.size()) {
                        UrlRouter.from(getContext()).jump(data.get(position).jump_url);
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On a failed request the header is hidden, the same as an empty result.
                DisplayUtils.gone(AdSelectedHeaderLayout.this);
            }
        });
    }
}
