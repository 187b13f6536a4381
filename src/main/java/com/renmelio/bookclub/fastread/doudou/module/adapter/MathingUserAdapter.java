/*
 * Renders matched-user rows: avatar, nickname, a days label built from reg_time_u, and a follow
 * button. The follow flow follows HotUserAdapter: a direct follow request, or an unfollow sent
 * only after confirmation. The success handlers flip is_focus on the bound UserInfo, post a
 * FollowEvent and redraw the button in the same holder. Unlike that adapter, there is no follower
 * count to adjust. The constructor's context is cast to BaseActivity for loading views and the
 * asyncRequest transformer, so it must be one.
 */
package com.renmelio.bookclub.fastread.doudou.module.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.bookclub.fastread.doudou.R;
import com.renmelio.bookclub.fastread.doudou.module.dialog.ConfirmDialog;
import com.renmelio.bookclub.fastread.doudou.module.service.BookclubService;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.event.FollowEvent;
import com.renmelio.common.fastread.doudou.common.business.person.UserInfo;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SingleThreadRetrofit;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class MathingUserAdapter extends BaseQuickAdapter {
    @Override
    @SuppressLint("CheckResult")
    protected void convert(BaseViewHolder viewHolder, Object item, int position) {
        // Every item must be a UserInfo, or this cast throws.
        bindUser(viewHolder, (UserInfo) item, position);
    }


    public MathingUserAdapter(Context context, List data) {
        super(context, data);
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.item_mathinguser_layout;
    }


    @SuppressLint("CheckResult")
    protected void bindUser(BaseViewHolder holder, UserInfo data, int position) {
        ImageView headImg = holder.getView(R.id.header_img);
        GlideImageLoader.loadHeadImg(data.headimgurl, headImg);

        holder.setText(R.id.nickname, data.nickname);
        // The value of reg_time_u is placed between the prefix and the day suffix, so 30 gives a
        // label reading 30 days.
        holder.setText(R.id.vip_level_t, "书龄 " + data.reg_time_u + "天");
        // The avatar, nickname and days label all open the same space page. Each lambda captures
        // the data and holder of this bind.
        holder.setOnClickListener(R.id.user_focus, view -> toggleFollow(data, holder, view))
                .setOnClickListener(R.id.header_img, view -> onHeaderClick(data, view))
                .setOnClickListener(R.id.nickname, view -> onNicknameClick(data, view))
                .setOnClickListener(R.id.vip_level_t, view -> onVipClick(data, view));
        // An is_focus of 0 draws the unfollowed style, and any other value draws the followed
        // style.
        updateFocusButton(holder, data.is_focus);
    }


    private void toggleFollow(UserInfo data, BaseViewHolder holder, View view) {
        // 0 means not followed, so the follow request is sent at once. Otherwise an unfollow is
        // sent only after the dialog is confirmed. Each showLoading is matched by dismissLoading
        // in both handlers of its request.
        if (data.is_focus == 0) {
            ((BaseActivity) mContext).showLoading();
            RetrofitHelper.getInstance().createService(SingleThreadRetrofit.class, BookclubService.class)
                    .follow(data.user_id)
                    .compose(((BaseActivity) mContext).asyncRequest())
                    .subscribe((BaseResult result) -> {
                                onFollowSuccess(data, holder, result);
                            },
                            (Throwable throwable) -> {
                                onFollowError(throwable);
                            });
        } else {
            // The dialog takes the context as a plain Activity, but onConfirm still casts it to
            // BaseActivity for loading and the request.
            ConfirmDialog.show((Activity) mContext, "确认不再关注", "", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {

                    dialog.dismiss();
                    ((BaseActivity) mContext).showLoading();
                    RetrofitHelper.getInstance().createService(SingleThreadRetrofit.class, BookclubService.class)
                            .unfollow(data.user_id)
                            .compose(((BaseActivity) mContext).asyncRequest())
                            .subscribe((ResponseBody responseBody) -> {
                                        onUnfollowSuccess(data, holder, responseBody);
                                    },
                                    (Throwable throwable) -> {
                                        onUnfollowError(throwable);
                                    });
                }


                // With no follower count here, only is_focus and the button change. FollowEvent
                // type 1 marks an unfollow, where a follow posts type 0.
                private void onUnfollowSuccess(UserInfo data, BaseViewHolder holder, ResponseBody responseBody) throws Exception {
                    data.is_focus = 0;
                    EventBus.getDefault().post(new FollowEvent(1, data.user_id));
                    updateFocusButton(holder, data.is_focus);
                    ((BaseActivity) mContext).dismissLoading();
                    sjj.alog.Log.i("report success notifyServerReadedChapter " + responseBody);
                }


                // A failed unfollow leaves is_focus non-zero, so the button still reads as
                // followed.
                private void onUnfollowError(Throwable throwable) throws Exception {
                    ((BaseActivity) mContext).dismissLoading();
                    sjj.alog.Log.i("report failed " + throwable.getMessage(), throwable);
                }


                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            }, false);
        }
    }


    /**
     * is_focus is set to 1 before the redraw, so rebinding this position keeps the followed style.
     */
    private void onFollowSuccess(UserInfo data, BaseViewHolder holder, BaseResult result) throws Exception {
        data.is_focus = 1;
        EventBus.getDefault().post(new FollowEvent(0, data.user_id));
        ToastUtil.showMessage("关注成功");
        updateFocusButton(holder, data.is_focus);
        ((BaseActivity) mContext).dismissLoading();
        sjj.alog.Log.i("report success notifyServerReadedChapter " + result);
    }


    /**
     * Only hides loading and logs. is_focus stays 0, so another tap retries the follow.
     */
    private void onFollowError(Throwable throwable) throws Exception {
        ((BaseActivity) mContext).dismissLoading();
        sjj.alog.Log.i("report failed " + throwable.getMessage(), throwable);
    }


    private void onHeaderClick(UserInfo data, View view) {
        openSpace(data.user_id);
    }


    private void onNicknameClick(UserInfo data, View view) {
        openSpace(data.user_id);
    }


    private void onVipClick(UserInfo data, View view) {
        openSpace(data.user_id);
    }


    /**
     * Same extras as HotUserAdapter: the user id under leadUserId and match_ym under
     * UM_Key_SourcePage.
     */
    private void openSpace(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("leadUserId", id);
        map.put("UM_Key_SourcePage", "match_ym");
        ARouterUtils.toActivity("/book_club/space", map);
    }


    /**
     * Unlike HotUserAdapter, this style changes the solid fill: color_ff5a41 when focus is 0,
     * color_dedede otherwise.
     */
    private void updateFocusButton(BaseViewHolder holder, int focus) {
        holder.setText(R.id.user_focus, focus == 0 ? "关注" : "已关注");
        ((SuperTextView) holder.getView(R.id.user_focus)).setSolid(mContext.getResources().getColor(focus == 0 ? R.color.color_ff5a41 : R.color.color_dedede));
    }

}
