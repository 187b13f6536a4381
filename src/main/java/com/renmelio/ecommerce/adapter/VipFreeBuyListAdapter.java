package com.renmelio.ecommerce.adapter;

import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import c.f.b.k;
import c.l_2;

import com.alibaba.android.arouter.d.a_2;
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

@l_2(a = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\0\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B%\u0012\b\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u0012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\b\u0010\u000e\u001a\u00020\u000fH\u0014J$\u0010\u0010\u001a\u00020\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u00022\u0006\u0010\u0015\u001a\u00020\u000fH\u0014R\u0013\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0011\u0010\u0007\u001a\u00020\b\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\r\u00a8\u0006\u0016", b = {"Lcom/renmelio/ecommerce/adapter/VipFreeBuyListAdapter;", "Lcom/dl7/recycler/adapter/BaseQuickAdapter;", "Lcom/renmelio/ecommerce/bean/CouponGoodsBean;", "activity", "Lcom/renmelio/common/fastread/doudou/base/baseui/BaseActivity;", "list", "", "channel", "", "(Lcom/renmelio/common/fastread/doudou/base/baseui/BaseActivity;Ljava/util/List;Ljava/lang/String;)V", "getActivity", "()Lcom/renmelio/common/fastread/doudou/base/baseui/BaseActivity;", "getChannel", "()Ljava/lang/String;", "attachLayoutRes", "", "convert", "", "holder", "Lcom/dl7/recycler/adapter/BaseViewHolder;", "item", "position", "module_ecommerce_release"})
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
            baseViewHolder.setText(R.id.coupon_info, k.a(couponGoodsBean != null ? couponGoodsBean.coupon_price : null, (Object) "\u5143"));
        }
        AdPresenter.Companion.touTiaoEvent("vip_youhuiquan", new String[]{"where", "vip_gift_ym", "channel", this.channel, "pos", String.valueOf(position + 1), "act", "show", "ext", String.valueOf(couponGoodsBean != null ? couponGoodsBean.title : null)});
        View convertView;
        if (baseViewHolder != null && (convertView = baseViewHolder.getConvertView()) != null) {
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    AdPresenter.Companion.touTiaoEvent("vip_youhuiquan", new String[]{"where", "vip_gift_ym", "channel", VipFreeBuyListAdapter.this.getChannel(), "pos", String.valueOf(position + 1), "act", "click", String.valueOf(couponGoodsBean != null ? couponGoodsBean.title : null)});
                    if (!UserUtils.isLogin()) {
                        ARouterUtils.toActivity("/personal/personal_login_flash");
                        return;
                    }
                    BaseActivity activity = VipFreeBuyListAdapter.this.getActivity();
                    if (activity != null) {
                        activity.showLoading();
                    }
                    IPersonService iPersonService = a_2.a().a(IPersonService.class);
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
                                    k.a();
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
