/*
 * Builds the personal-center grid of entries, each described by a ConfigBean whose gid string
 * picks both its icon and its click action. While binding, gid is parsed as an index into the icon
 * table, except for gid "7", whose icon depends on VIP state read from MMKVUserManager. Each click
 * logs an event, may wrap the navigation in UserUtils.checkLoginAction, and then opens a routed
 * page, a web page, a service or a dialog. Several actions cast the adapter's context to Activity,
 * so it must be created with an Activity.
 */
package com.renmelio.personal.fastread.doudou.module.personal.adapter;

import com.alibaba.android.arouter.launcher.ARouter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.RedPointCenter;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.bean.ConfigBean;
import com.renmelio.personal.fastread.doudou.module.personal.dialog.CustomServiceDialog;
import com.renmelio.personal.fastread.doudou.module.personal.fragment.PersonCenterFragment;

import java.util.List;

public class PersonalConfigAdapter extends BaseQuickAdapter<ConfigBean> {

    /**
     * Set by the constructor; nothing in the adapter reads it afterwards.
     */
    private int mPageIndex;

    //图标
    private int[] oneTopIcons = {
            R.mipmap.ic_personal_center_encash,
            R.mipmap.ic_personal_center_douzai,
            R.mipmap.ic_personal_center_download_center,
            R.mipmap.ic_personal_center_reading_favour,
            R.mipmap.ic_personal_center_medal,
            R.mipmap.ic_person_space_entrance,
            R.mipmap.ic_personal_center_help_feedback,
            R.mipmap.ic_personal_center_online_service,
            R.mipmap.ic_personal_center_harvest,
            R.mipmap.ic_personal_center_setting
    };


    public PersonalConfigAdapter(Context context, List<ConfigBean> list, int pageIndex) {
        super(context, list);
        mPageIndex = pageIndex;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_personal_config_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, ConfigBean item, int position) {
        TextView tvConfig = (TextView) holder.getView(R.id.personc_config_child);

        if (TextUtils.equals("7", item.gid)) {
            //客服图标随vip改变
            tvConfig.setCompoundDrawablesWithIntrinsicBounds(0,
                    MMKVUserManager.getInstance().getIsVip() ? R.mipmap.ic_personal_center_online_vip_service : R.mipmap.ic_personal_center_online_service, 0, 0);
        } else {
            // gid must parse to 0–9; text that is not a number throws NumberFormatException, and
            // any other number throws ArrayIndexOutOfBoundsException.
            tvConfig.setCompoundDrawablesWithIntrinsicBounds(0, oneTopIcons[Integer.parseInt(item.gid)], 0, 0);
        }
        tvConfig.setText(item.title);
        // Red-point visibility comes from the bean itself; this adapter does not clear it after a
        // click.
        holder.setVisible(R.id.person_config_child_red_point, item.redPoint);

        // The listener is replaced on every bind, so a recycled row always acts on the item it
        // currently shows.
        holder.convertView.setOnClickListener(v -> {
            switch (item.gid) {
                case "0":
                    Log.e("cashout", "click");
                    AdPresenter.touTiaoEvent("cashout", new String[]{"where", "myym", "act", "click"});

                    // The stored phone number is keyed per user id, so it reads only the number
                    // bound by the current user.
                    String bindPhoneNumber = StorageUtils.getPreference(mContext, "config", "user_bind_phone" + UserUtils.getUserId(), "");
                    // Only the toast depends on the phone check; the login check and wallet
                    // navigation below run in either case.
                    if (TextUtils.isEmpty(bindPhoneNumber)) {
                        ToastUtil.showMessage("绑定手机号后才能提现");
                    }
                    UserUtils.checkLoginAction(PersonCenterFragment.ACTION_ENCASHMENT, () -> {
                        // Tab index "1" selects the wallet's cash-out tab in the target page.
                        ARouterUtils.toActivity("/personal/wallet",
                                "tab_index", "1");
                    });
                    break;
                case "1":
                    break;
                case "2":
                    Log.e("download", "click");
                    AdPresenter.touTiaoEvent("download", new String[]{"where", "myym", "act", "click"});


                    ARouterUtils.toActivity("/download/download_center");
                    break;
                case "3":
                    Log.e("readpianhao", "click");
                    AdPresenter.touTiaoEvent("readpianhao", new String[]{"where", "myym", "act", "click"});

                    ARouterUtils.toActivity("/book/city_read_classify", "type", "2");
                    break;
                case "4":
                    UserUtils.checkLoginAction(PersonCenterFragment.ACTION_MEDAL,()-> ARouterUtils.toActivity("/book_club/mymedal"));

                    break;
                case "5": //圈子
                    Log.e("action_space", "click");
                    AdPresenter.mobclickUserStatics("UM_Event_ModularClick",
                            "UM_Key_ButtonName", "myhome",
                            "UM_Key_SourcePage", "myym");
                    UserUtils.checkLoginAction(PersonCenterFragment.ACTION_SPACE, () ->
                            ARouterUtils.toActivity("/book_club/space", "UM_Key_SourcePage", "myym")
                    );
                    break;
                case "6":
                    Log.e("help", "click");
                    AdPresenter.touTiaoEvent("help", new String[]{"where", "myym", "act", "click"});


                    // The full web address is the base jump URL with the help-feedback path
                    // appended, both from string resources, and UrlRouter handles the jump.
                    UrlRouter.from(mContext).jump(mContext.getString(R.string.base_jump_url)
                            + mContext.getString(R.string.help_feedback));

                    break;
                case "8":
                    Log.e("gain", "click");
                    AdPresenter.touTiaoEvent("gain", new String[]{"where", "myym", "act", "click"});
                    UserUtils.checkLoginAction(PersonCenterFragment.ACTION_MY_GAINS, () -> {
                        // Clears the gains red point before opening the page, once the login check
                        // has passed.
                        RedPointCenter.getInstance().refreshGainRedPoint(false);
                        // The money-making service is resolved through ARouter; if no
                        // implementation is registered the click does nothing, and the service is
                        // looked up twice.
                        if (ARouter.getInstance().navigation(IMakeMoneyService.class) != null) {
                            ARouter.getInstance()
                                    .navigation(IMakeMoneyService.class)
                                    .activityGain((Activity) mContext);
                        }
                    });

                    break;
                case "9":
                    Log.e("set", "click");
                    AdPresenter.touTiaoEvent("set", new String[]{"where", "myym", "act", "click"});
                    UserUtils.checkLoginAction(PersonCenterFragment.ACTION_SETTING,()->ARouterUtils.toActivity("/personal/settings"));
                    break;
                case "7"://客服
                    Log.e("service", "click");
                    AdPresenter.touTiaoEvent("service", new String[]{"where", "myym", "act", "click"});

                    // Both conditions are needed: a logged-out user gets the dialog even when a
                    // VIP flag is still stored.
                    if (MMKVUserManager.getInstance().isUserLogin() && MMKVUserManager.getInstance().getIsVip()){
                        ARouterUtils.toActivity("/personal/personal_vip_service");
                    }else
                    {
                        CustomServiceDialog.showDlg((Activity)mContext);
                    }
                    break;
            }
        });
    }


}
