/*
 * Shows a header with a title, a change link and an image banner filled from a topic-banner
 * request. A caller sets the texts and a type name through refresh, which asks a BookCityPresenter
 * for five items. The callback either hides the banner and divider or loads the items' image URLs
 * into the banner. Banner taps open the tapped item's jump URL through UrlRouter, and the change
 * link opens the full topic list route. Views are bound in init, which all three constructors
 * call, so the fields exist before refresh runs.
 */
package com.renmelio.ksgb.fastread.doudou.module.bookcity.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.common.view.BannerLayout;
import com.renmelio.books.fastread.doudou.module.book.bean.BannerItem;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.TopicBannerParams;

import java.util.ArrayList;
import java.util.List;

public class AdSelectedTopicHeaderLayout extends LinearLayout{
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.change)
    TextView mChange;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.banner)
    BannerLayout mBanner;

    public AdSelectedTopicHeaderLayout(Context context) {
        super(context);
        init();
    }

    public AdSelectedTopicHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdSelectedTopicHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ad_selected_topic_banner_layout, this);
        ButterKnife.bind(view);
    }

    /**
     * Sets the label and change texts first, then starts the same request as the one-argument
     * overload; the texts show at once, the banner only when the response arrives.
     */
    public void refresh(String type_name,String title,String change){
        mLabel.setText(title);
        mChange.setText(change);
        refresh(type_name);
    }

    public void refresh(String type_name){
        // A new presenter is built on every call, and unlike AdSelectedTwoLayout it gets null
        // rather than a lifecycle subject.
        BookCityPresenter presenter = new BookCityPresenter(null);
        TopicBannerParams topicBannerParams = new TopicBannerParams();
        topicBannerParams.type_name = type_name;
        topicBannerParams.num = 5;
        presenter.getTopicsBanner(topicBannerParams, new INetCommCallback<List<BannerItem>>() {
            @Override
            public void onResponse(List<BannerItem> data) {
                Log.d("banner","getTopicsBanner onResponse");
                // An empty result hides both the banner and the divider, so the header shrinks to
                // the label row; a later non-empty response shows them again.
                if (Utils.isEmptyList(data)){
                    DisplayUtils.gone(mBanner,mDivider);
                    return;
                }else {
                    DisplayUtils.visible(mBanner,mDivider);
                }
                // Only image URLs go to the banner, in the order of data, so a banner position
                // maps straight to the BannerItem at that index.
                List<String> strings = new ArrayList<>();
                for (BannerItem bannerItem : data) {
                    strings.add(bannerItem.img_url);
                }
                // The 22dp and 4dp values are converted to pixels for the current display;
                // invalidate asks the pager to redraw with the new page margin.
                mBanner.setViewUrls(strings, DisplayUtils.dip2px(getContext(),22));
                mBanner.getPager().setPageMargin(DisplayUtils.dip2px(getContext(),4));
                mBanner.getPager().invalidate();

                // The listener captures this response's list; a reported position past its end
                // returns quietly, e.g. position 5 with five items.
                mBanner.setOnBannerItemClickListener(position -> {
                    if (position >= data.size()) {
                        return;
                    }
                    UrlRouter.from(getContext()).jump(data.get(position).jump_url);
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Any request failure hides the banner and divider, the same as an empty list.
                DisplayUtils.gone(mBanner,mDivider);
            }
        });
    }

    /**
     * Adds nothing beyond the superclass; the request started in refresh is not touched here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Wired by the generated binding through a debouncing listener; opens the all-topics page by
     * its route path.
     */
    @OnClick(R.id.change)
    public void onViewClicked() {
        //跳转
        ARouterUtils.toActivity("/book/topic_list_all");
    }
}
