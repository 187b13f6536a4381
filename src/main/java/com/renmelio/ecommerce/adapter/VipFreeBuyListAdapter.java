package com.renmelio.ecommerce.adapter;

import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.person.PersonalAd;
import com.renmelio.common.fastread.doudou.common.business.person.UserData;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IPersonService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.ecommerce.R;
import com.renmelio.ecommerce.bean.CouponGoodsBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VipFreeBuyListAdapter extends BaseQuickAdapter<CouponGoodsBean> {
    private final BaseActivity activity;
    private final String channel;

    @Override // com.dl7.recycler.adapter.BaseQuickAdapter
    protected int attachLayoutRes() {
        return R.layout.item_vip_free_buy_list_layout;
    }

    public final BaseActivity getActivity() {
        return this.activity;
    }

    public final String getChannel() {
        return this.channel;
    }

    public VipFreeBuyListAdapter(BaseActivity baseActivity, List<CouponGoodsBean> list, String channel) {
        super(baseActivity, list);
        this.activity = baseActivity;
        this.channel = channel;
    }

    @Override // com.dl7.recycler.adapter.BaseQuickAdapter
    protected void convert(BaseViewHolder baseViewHolder, CouponGoodsBean couponGoodsBean, int position) {
        GlideImageLoader.loadNoAnim(couponGoodsBean != null ? couponGoodsBean.pict_url : null, baseViewHolder != null ? (ImageView) baseViewHolder.getView(R.id.cover) : null);
        if (baseViewHolder != null) {
            BaseViewHolder titleHolder = baseViewHolder.setText(R.id.title, couponGoodsBean != null ? couponGoodsBean.title : null);
            if (titleHolder != null) {
                BaseViewHolder priceHolder = titleHolder.setText(R.id.real_price, '\u00a5' + String.valueOf(couponGoodsBean != null ? couponGoodsBean.zk_final_price_wap : null));
                if (priceHolder != null) {
                    priceHolder.setText(R.id.coupon_info, couponGoodsBean != null ? couponGoodsBean.coupon_info : null);
                }
            }
        }
        TextView rawPriceView = baseViewHolder != null ? (TextView) baseViewHolder.getView(R.id.raw_price) : null;
        if (rawPriceView != null) {
            TextPaint paint = rawPriceView.getPaint();
            if (paint != null) {
                // strike through the original price
                paint.setFlags(16);
            }
        }
        if (rawPriceView != null) {
            rawPriceView.setText('\u00a5' + String.valueOf(couponGoodsBean != null ? couponGoodsBean.reserve_price : null));
        }
        if (baseViewHolder != null) {
            baseViewHolder.setText(R.id.coupon_info, Intrinsics.stringPlus(couponGoodsBean != null ? couponGoodsBean.coupon_price : null, "\u5143"));
        }
        AdPresenter.Companion.touTiaoEvent("vip_youhuiquan", new String[]{"where", "vip_gift_ym", "channel", this.channel, "pos", String.valueOf(position + 1), "act", "show", "ext", String.valueOf(couponGoodsBean != null ? couponGoodsBean.title : null)});
        View convertView;
        if (baseViewHolder != null && (convertView = baseViewHolder.getConvertView()) != null) {
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    AdPresenter.Companion.touTiaoEvent("vip_youhuiquan", new String[]{"where", "vip_gift_ym", "channel", VipFreeBuyListAdapter.this.getChannel(), "pos", String.valueOf(position + 1), "act", "click", "ext", String.valueOf(couponGoodsBean != null ? couponGoodsBean.title : null)});
                    if (!UserUtils.isLogin()) {
                        ARouterUtils.toActivity("/personal/personal_login_flash");
                        return;
                    }
                    BaseActivity activity = VipFreeBuyListAdapter.this.getActivity();
                    if (activity != null) {
                        activity.showLoading();
                    }
                    IPersonService iPersonService = ARouter.getInstance().navigation(IPersonService.class);
                    if (iPersonService != null) {
                        iPersonService.getUserInfo(new INetCommCallback<UserData>() {

                            @Override // com.renmelio.common.fastread.doudou.common.net.INetCommCallback
                            public void onResponse(UserData userData) {
                                onUserInfo(userData);
                            }

                            @Override // com.renmelio.common.fastread.doudou.common.net.INetCommCallback
                            public void onError(int errorCode, String errorMessage) {
                                BaseActivity activity = VipFreeBuyListAdapter.this.getActivity();
                                if (activity != null) {
                                    activity.dismissLoading();
                                }
                            }

                            public void onUserInfo(UserData userData) {
                                Integer num;
                                BaseActivity activity = VipFreeBuyListAdapter.this.getActivity();
                                if (activity != null) {
                                    activity.dismissLoading();
                                }
                                PersonalAd personalAd = null;
                                if (userData != null) {
                                    personalAd = userData.ad;
                                }
                                if (personalAd != null) {
                                    num = personalAd.vip;
                                } else {
                                    num = null;
                                }
                                if (num == null) {
                                    num = 0;
                                }
                                // only members may open the coupon page
                                if (num.intValue() > 0) {
                                    Map<String, String> linkedHashMap = new LinkedHashMap<>();
                                    linkedHashMap.put("url", couponGoodsBean != null ? couponGoodsBean.coupon_click_url : null);
                                    linkedHashMap.put("title", couponGoodsBean != null ? couponGoodsBean.title : null);
                                    ARouterUtils.toActivity("/common/h5", linkedHashMap);
                                    return;
                                }
                                ToastUtil.showMessage("您还不是会员哦～");
                            }
                        }, false);
                    }
                }
            });
        }
    }
}
