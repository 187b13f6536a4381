/*
 * Renders recommended-user rows: profile header, a stats line, an optional latest comment with its
 * book, a badge icon and a follow button. A tap on the follow button runs toggleFollow. It either
 * sends a follow request at once, or asks for confirmation before sending an unfollow request. The
 * success handlers change the bound HotRecommendBean (is_user_focus, fans_num), post a FollowEvent
 * on the default EventBus, and redraw only the stats line and the button in the same holder. The
 * context passed to the constructor is cast to BaseActivity for loading views, dialogs and the
 * asyncRequest transformer, so it must be one.
 */
package com.renmelio.bookclub.fastread.doudou.module.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.bookclub.fastread.doudou.R;
import com.renmelio.bookclub.fastread.doudou.module.dialog.ConfirmDialog;
import com.renmelio.bookclub.fastread.doudou.module.service.BookclubService;
import com.renmelio.bookclub.fastread.doudou.module.bean.HotRecommendBean;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.event.FollowEvent;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SingleThreadRetrofit;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class HotUserAdapter extends BaseQuickAdapter {
    @Override
    @SuppressLint("CheckResult")
    protected void convert(BaseViewHolder viewHolder, Object item, int position) {
        // Every item must be a HotRecommendBean, or this cast throws.
        bindHotUser(viewHolder, (HotRecommendBean) item, position);
    }


    public HotUserAdapter(Context context, List data) {
        super(context, data);
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.item_hotuser_layout;
    }


    @SuppressLint("CheckResult")
    protected void bindHotUser(BaseViewHolder holder, HotRecommendBean data, int position) {
        holder.setText(R.id.nickname, data.nickname);
        // The level text is always set, but the tag is visible only when user_rank is non-empty,
        // so an empty rank never shows a bare "Lv".
        holder.setText(R.id.vip_level_tag, "Lv" + data.user_rank);
        holder.setVisible(R.id.vip_level_tag, !TextUtils.isEmpty(data.user_rank));
        // Both follow handlers rebuild this same format after changing fans_num, so all three
        // places must stay in sync.
        holder.setText(R.id.user_fans, "粉丝 " + data.fans_num + " 关注 " + data.follow_num + " 获赞 " + data.like_num);
        // With no comment_detail the whole comment block is hidden and its child views are left
        // untouched.
        holder.setVisible(R.id.comments_layout, data.comment_detail != null);
        if (data.comment_detail != null) {
            // A paragraph or content made only of whitespace counts as absent and hides its view.
            holder.setVisible(R.id.paragraph_layout, (data.comment_detail.paragraph != null && data.comment_detail.paragraph.trim().length() > 0));
            holder.setVisible(R.id.contents_txt, (data.comment_detail.content != null && data.comment_detail.content.trim().length() > 0));
            holder.setText(R.id.paragraph_txt, "原文：" + data.comment_detail.paragraph);
            holder.setText(R.id.contents_txt, data.comment_detail.content);
            holder.setText(R.id.book_title, data.comment_detail.book_title);
            // Same mapping as the icon below: 1 and 2 pick their own label, and any other value
            // picks the third.
            holder.setText(R.id.book_type, data.comment_detail.original_type == 1 ? "主播推书" : (data.comment_detail.original_type == 2 ? "电子书" : "有声小说"));

            holder.setText(R.id.createtime, Utils.formatTime(data.comment_detail.createtime));
            TextView book_type = holder.getView(R.id.book_type);
            book_type.setCompoundDrawablesWithIntrinsicBounds(data.comment_detail.original_type == 1 ? R.mipmap.ic_hotuser_zb : (data.comment_detail.original_type == 2 ? R.mipmap.ic_hotuser_dzs : R.mipmap.ic_hotuser_ys), 0, 0, 0);

        }




        // The listeners are set on every bind, and each lambda captures the bean and holder of
        // this bind.
        holder.setOnClickListener(R.id.user_focus, view -> toggleFollow(data, holder, view)).
                setOnClickListener(R.id.book_title, view -> openCommentBook(data, view)).
                setOnClickListener(R.id.header_img, view -> onHeaderClick(data, view)).setOnClickListener(R.id.user_info_layout, view -> onInfoClick(data, view));

        ImageView headImg = holder.getView(R.id.header_img);
        GlideImageLoader.loadHeadImg(data.headimgurl, headImg);

        // Only the first entry of xz supplies the badge. When Utils.isEmptyList reports the list
        // empty, the badge view is set gone, so it takes no space.
        if (!Utils.isEmptyList(data.xz)) {
            ImageView user_xz = holder.getView(R.id.user_xz);
            GlideImageLoader.load(data.xz.get(0).small_icon, user_xz);
            DisplayUtils.visible(holder.getView(R.id.user_xz));
        } else {
            DisplayUtils.gone(holder.getView(R.id.user_xz));
        }

        // Drawn from is_user_focus, which the follow handlers update on this same bean, so a later
        // rebind shows the latest state.
        updateFocusButton(holder, data.is_user_focus);
    }


    /**
     * is_user_focus of 0 means not followed, so the follow call fires at once. Any other value
     * first shows ConfirmDialog and unfollows only on confirm. Each showLoading is matched by
     * dismissLoading in both the success and error paths.
     */
    private void toggleFollow(HotRecommendBean data, BaseViewHolder holder, View view) {
        if (data.is_user_focus == 0) {
            ((BaseActivity) mContext).showLoading();
            // The request goes through BookclubService created with SingleThreadRetrofit and
            // through the activity's asyncRequest transformer. The follow reply is read as a
            // BaseResult, the unfollow reply as a raw ResponseBody.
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
            // Cancel only dismisses the dialog and leaves the bean and button unchanged.
            ConfirmDialog.show((BaseActivity) mContext, "确认不再关注", "", new ConfirmDialog.ConfirmListener() {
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


                private void onUnfollowSuccess(HotRecommendBean info, BaseViewHolder holder, ResponseBody responseBody) throws Exception {
                    // The reverse of onFollowSuccess. It posts FollowEvent type 1 where follow
                    // posts type 0, and fans_num drops by one without a refetch, so 12 becomes 11.
                    info.is_user_focus = 0;
                    EventBus.getDefault().post(new FollowEvent(1, info.user_id));
                    info.fans_num--;
                    holder.setText(R.id.user_fans, "粉丝 " + info.fans_num + " 关注 " + info.follow_num + " 获赞 " + info.like_num);
                    updateFocusButton(holder, info.is_user_focus);
                    updateFocusButton(holder, info.is_user_focus);
                    ((BaseActivity) mContext).dismissLoading();
                }


                private void onUnfollowError(Throwable throwable) throws Exception {
                    ((BaseActivity) mContext).dismissLoading();
                    // On failure the bean and button are left as they were, so the row still shows
                    // the followed state.
                    sjj.alog.Log.i("delFollow failed " + throwable.getMessage(), throwable);

                }


                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            }, false);
        }
    }


    /**
     * The bean is changed before the views, so rebinding this position later shows the same count
     * and button. fans_num rises by one, so 11 becomes 12.
     */
    private void onFollowSuccess(HotRecommendBean data, BaseViewHolder holder, BaseResult result) throws Exception {
        data.is_user_focus = 1;
        EventBus.getDefault().post(new FollowEvent(0, data.user_id));
        ToastUtil.showMessage("关注成功");
        data.fans_num++;
        holder.setText(R.id.user_fans, "粉丝 " + data.fans_num + " 关注 " + data.follow_num + " 获赞 " + data.like_num);
        updateFocusButton(holder, data.is_user_focus);
        ((BaseActivity) mContext).dismissLoading();
    }


    /**
     * Failure only closes the loading view and logs. is_user_focus stays 0, so another tap retries
     * the follow.
     */
    private void onFollowError(Throwable throwable) throws Exception {
        ((BaseActivity) mContext).dismissLoading();
        sjj.alog.Log.i("addFocus failed " + throwable.getMessage(), throwable);
    }


    /**
     * Reached only from the book title inside the comment block, which is shown only when
     * comment_detail is non-null. Types 1 to 3 choose the route, type 1 keyed by audio_id; other
     * values do nothing.
     */
    private static void openCommentBook(HotRecommendBean data, View view) {
        switch (data.comment_detail.original_type) {
            case 1:
                ARouterUtils.toActivity("/book/book_audio_player_details", "audio_id", data.comment_detail.audio_id);
                break;
            case 2:
                ARouterUtils.toActivity("/book/detail", "book_id", data.comment_detail.book_id);
                break;
            case 3:
                ARouterUtils.toActivity("/book/book_audio_activity", "book_id", data.comment_detail.book_id);
                break;
        }
    }


    /**
     * The header image and the user info area both lead to the same space page.
     */
    private void onHeaderClick(HotRecommendBean data, View view) {
        openSpace(data.user_id);
    }


    private void onInfoClick(HotRecommendBean data, View view) {
        openSpace(data.user_id);
    }


    /**
     * Passes the user id under leadUserId and the fixed value match_ym under UM_Key_SourcePage.
     */
    private void openSpace(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("leadUserId", id);
        map.put("UM_Key_SourcePage", "match_ym");
        ARouterUtils.toActivity("/book_club/space", map);
    }


    /**
     * A focus of 0 shows the add label with the theme colour for both text and stroke. Any other
     * value shows the followed label with color_dcdcdc for both.
     */
    private void updateFocusButton(BaseViewHolder holder, int focus) {
        holder.setText(R.id.user_focus, focus == 0 ? "+ 关注" : "已关注").setTextColor(R.id.user_focus, mContext.getResources().getColor(focus == 0 ? R.color.theme : R.color.color_dcdcdc));
        ((SuperTextView) holder.getView(R.id.user_focus)).setStrokeColor(mContext.getResources().getColor(focus == 0 ? R.color.theme : R.color.color_dcdcdc));
    }

}
