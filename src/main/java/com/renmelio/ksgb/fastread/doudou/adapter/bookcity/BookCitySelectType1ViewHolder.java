/*
 * Fills an auto-playing image banner from a list of info items and turns a tap on a slide into a
 * click-tracking call plus an EventBus jump event. Each bind rebuilds the image URL list, asks the
 * page view to tear the banner down, reconfigures it and starts it again. Slide index i refers to
 * the same position in the data list, so the two must stay in step.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.bookcity;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.banner.BannerImageLoader;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.fragment.EventBusBannerJumpBean;
import com.renmelio.ksgb.fastread.doudou.view.HomeContract;
import com.renmelio.ksgb.fastread.model.bookcity.BookCitySelectTopInfoBean;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookCitySelectType1ViewHolder extends BaseViewHolder {

    /**
     * Kept across binds and cleared rather than reallocated, so a recycled holder keeps one list.
     */
    private ArrayList<String> mImagePathlist;
    private HomeContract.BookCitySelectTopView mView;


    public BookCitySelectType1ViewHolder(View view) {
        super(view);

    }

    public void onBindViewData(List<BookCitySelectTopInfoBean> data, HomeContract.BookCitySelectTopView view) {
        mView = view;
        // The first bind creates the list. Later binds empty it before the new URLs are added.
        if (mImagePathlist == null) {
            mImagePathlist = new ArrayList<>();
        } else {
            mImagePathlist.clear();
        }
        // One URL per info item, in data order, so slide i matches data.get(i).
        for (BookCitySelectTopInfoBean info : data) {
            mImagePathlist.add(info.getImg_url());
        }

        Banner banner = getView(R.id.banner);
        //每次绑定前调用销毁 Banner 方法
        mView.BannerDestroy(banner);
        //设置图片集合
        banner.setImages(mImagePathlist);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置轮播间隔（毫秒）
        banner.setDelayTime(5000);
        //设置自动轮播
        banner.isAutoPlay(true);
        // i is 0-based. The tracking call reports i + 1, so the first slide is sent as "1".
        banner.setOnBannerListener(i -> {
            //轮播图点击埋点
            UmengBuriedPointUtils.getInstance().FocusMapClick((i + 1) + "",data.get(i).getJump_name(), "shucheng_ym", "jingxuan");
            // The jump event carries the slide's jump id and URL plus the fixed string "20" as its
            // source value.
            EventBus.getDefault().post(new EventBusBannerJumpBean(data.get(i).getJump_id(), data.get(i).getJump_url(),"20"));

        });

        //开始轮播
        banner.start();

    }


}
