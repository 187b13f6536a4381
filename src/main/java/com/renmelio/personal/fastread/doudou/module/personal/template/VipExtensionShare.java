package com.renmelio.personal.fastread.doudou.module.personal.template;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SimpleRetrofit;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.VipExtensionBean;
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService;
import com.renmelio.personal.fastread.doudou.module.personal.utils.VipShareDialog;

public final class VipExtensionShare extends com.dl7.recycler.adapter.BaseViewHolder implements com.renmelio.personal.fastread.doudou.module.personal.adapter.VipExtensionAdapter.Template {
    @org.jetbrains.annotations.NotNull()
    private final android.view.ViewGroup parent;
    
    public VipExtensionShare(@org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent) {
        super(parent, R.layout.item_vip_extension_share);
        this.parent = parent;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.view.ViewGroup getParent() {
        return parent;
    }
    
    @java.lang.Override()
    public void refresh(@org.jetbrains.annotations.NotNull()
    java.lang.Object data, int position, int type) {
        if (data instanceof VipExtensionBean) {
            VipExtensionBean bean = (VipExtensionBean) data;
            TextView titleView = (TextView) itemView.findViewById(R.id.title);
            String title = bean.title;
            titleView.setText(title == null ? "" : title);
            TextView introView = (TextView) itemView.findViewById(R.id.intro);
            String intro = bean.info == null || bean.info.isEmpty() ? null : bean.info.get(0).intro;
            introView.setText(intro == null ? "" : intro);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Log.e("vipext", "vipym - vip_gongxiang");
                    AdPresenter.Companion.touTiaoEvent("vip_gongxiang", new String[]{"where", "vipym", "act", "click"});
                    Context context = view.getContext();
                    final LoadingDialog dialog = new LoadingDialog(context, "");
                    dialog.setCancelable(false);
                    dialog.show();
                    // request share content, then open the share dialog
                    RetrofitHelper.getInstance().createService(SimpleRetrofit.class, PersonCenterService.class).sharedVipShare()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<ShareBean>() {
                                @Override
                                public void onResponse(BaseResult<ShareBean> result, ShareBean shareBean, Disposable disposable) {
                                    dialog.dismiss();
                                    if (shareBean != null) {
                                        shareBean.title_url = shareBean.url;
                                        VipShareDialog.Companion.show((Activity) view.getContext(), shareBean);
                                    }
                                }

                                @Override
                                public void onError(int code, String errDesc) {
                                    dialog.dismiss();
                                    ToastUtil.showStaticMessage("\u4fe1\u606f\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                                }
                            });
                }
            });
        }
    }
}
