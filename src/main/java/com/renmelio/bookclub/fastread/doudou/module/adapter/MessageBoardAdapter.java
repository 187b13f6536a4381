/*
 * Binds guestbook messages into rows, each showing avatar, medal, nickname, rank, the text with an
 * optional reply prefix, the time and a follow button. Taps on the follow button send a follow or
 * unfollow request through the bookclub Retrofit service. On success every message by that author
 * gets the new flag, the list is redrawn and a FollowEvent is posted. A long press on the user's
 * own message, or on any message when viewing their own home, opens a MessageMenu whose callback
 * deletes the message on the server and then from the list. The context is cast to BaseActivity
 * for loading indicators and request composition, so the host must be one.
 */
package com.renmelio.bookclub.fastread.doudou.module.adapter;

import io.reactivex.functions.Consumer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.dl7.recycler.adapter.BaseViewHolder;
import com.renmelio.bookclub.fastread.doudou.R;
import com.renmelio.bookclub.fastread.doudou.module.dialog.ConfirmDialog;
import com.renmelio.bookclub.fastread.doudou.module.service.BookclubService;
import com.renmelio.bookclub.fastread.doudou.module.activity.SpaceActivity;
import com.renmelio.bookclub.fastread.doudou.module.bean.GuestbookBean;
import com.renmelio.bookclub.fastread.doudou.module.view.MessageMenu;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.event.FollowEvent;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.retrofit.SingleThreadRetrofit;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import sjj.alog.Log;

/**
 * 留言板
 */

public class MessageBoardAdapter extends BaseQuickAdapter<GuestbookBean> {

    /**
     * When true, long press is enabled on every message and the source page passed to the space
     * route becomes "myhome_ym".
     */
    private boolean isMyHome;

    public MessageBoardAdapter(Context context, List<GuestbookBean> datas, boolean isMyHome) {
        super(context, datas);
        this.isMyHome = isMyHome;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_messageboard_layout;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void convert(BaseViewHolder holder, GuestbookBean bean, int position) {
        // The medal image is always requested, but the row only shows it when both medal_id and
        // small_icon are non-empty.
        GlideImageLoader.load(bean.small_icon, (ImageView) holder.getView(R.id.user_xz));
        GlideImageLoader.loadHeadImg(bean.headimgurl, (ImageView) holder.getView(R.id.header_img));
        // Nickname and contents go through htmlEncode before Html.fromHtml, so markup characters
        // in user text show literally; String.valueOf turns a null field into "null". The reply
        // prefix appears only when is_replyed == 1, so a reply to Ann saying hi renders as "回复@Ann
        // hi" with the prefix coloured. The follow button is hidden on the current user's own
        // messages.
        holder.setText(R.id.nickname, bean.nickname)
                .setText(R.id.vip_level_tag, "Lv" + bean.user_rank).setVisible(R.id.vip_level_tag, !TextUtils.isEmpty(bean.user_rank))
                .setVisible(R.id.user_xz, !TextUtils.isEmpty(bean.medal_id) && !TextUtils.isEmpty(bean.small_icon))
                .setText(R.id.content, Html.fromHtml("<font color='#2194FF'>" + (bean.is_replyed == 1 ? "回复@" + TextUtils.htmlEncode(String.valueOf(bean.reply_user_nickname)) : "") + " </font>" + TextUtils.htmlEncode(String.valueOf(bean.contents))))
                .setText(R.id.time_txt, Utils.formatTime(bean.created_time))
                .setVisible(R.id.user_focus, !TextUtils.equals(UserUtils.getUserId(), bean.user_id))
                .setOnClickListener(R.id.user_focus, view -> onFollowClick(bean, view))
                .setOnClickListener(R.id.reply_message, view -> onReplyClick(bean, view))
                .setOnClickListener(R.id.header_img, view -> onHeaderClick(bean, view));

        // The listener is cleared explicitly because view holders are recycled; without this, a
        // row could keep a delete-capable listener bound for an earlier message.
        if (!TextUtils.equals(UserUtils.getUserId(), bean.user_id) && !isMyHome) {
            holder.getConvertView().setOnLongClickListener(null);
        } else {
            holder.getConvertView().setOnLongClickListener(view -> onItemLongClick(bean, holder, view));
        }

        updateFollowButton(holder, bean.is_followed, bean.is_hg);

    }

    /**
     * is_followed 0 follows at once; any other value asks for confirmation before unfollowing.
     * Each showLoading here is matched by a dismissLoading in the success or error callback.
     */
    private void onFollowClick(GuestbookBean bean, View view) {
        if (bean.is_followed == 0) {
            ((BaseActivity) mContext).showLoading();
            RetrofitHelper.getInstance()
                    .createService(SingleThreadRetrofit.class, BookclubService.class)
                    .addFollow(bean.user_id)
                    .compose(((BaseActivity) mContext).asyncRequest()).subscribe((Consumer<BaseResult>) result -> onFollowSuccess(bean, result), (Consumer<Throwable>) e -> onFollowFailed(e));
        } else {
            ConfirmDialog.show(((BaseActivity) mContext), "确认不再关注", "", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    ((BaseActivity) mContext).showLoading();
                    RetrofitHelper.getInstance()
                            .createService(SingleThreadRetrofit.class, BookclubService.class)
                            .deleteFollow(bean.user_id)
                            .compose(((BaseActivity) mContext).asyncRequest()).subscribe((Consumer<ResponseBody>) responseBody -> onUnfollowSuccess(bean, responseBody), (Consumer<Throwable>) e -> onUnfollowFailed(e));
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                // One author can have several messages, so every row with the same user_id is
                // reset, not just the tapped one. The FollowEvent uses type 1 here, while the
                // follow path uses 0.
                private void onUnfollowSuccess(GuestbookBean bean, ResponseBody responseBody) throws Exception {
                    for (GuestbookBean message : mData) {
                        if (TextUtils.equals(message.user_id, bean.user_id)) {
                            message.is_followed = 0;
                        }
                    }
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new FollowEvent(1, bean.user_id));
                    ((BaseActivity) mContext).dismissLoading();
                }

                private void onUnfollowFailed(Throwable e) throws Exception {
                    ((BaseActivity) mContext).dismissLoading();
                    Log.i("delFollow failed " + e.getMessage(), e);
                }
            }, false);
        }
    }

    /**
     * Mirrors the unfollow path: it sets is_followed to 1 on all of this author's rows, redraws,
     * posts a type 0 FollowEvent and shows a toast.
     */
    private void onFollowSuccess(GuestbookBean bean, BaseResult result) throws Exception {
        for (GuestbookBean message : mData) {
            if (TextUtils.equals(message.user_id, bean.user_id)) {
                message.is_followed = 1;
            }
        }
        notifyDataSetChanged();
        EventBus.getDefault().post(new FollowEvent(0, bean.user_id));
        ToastUtil.showMessage("关注成功");
        ((BaseActivity) mContext).dismissLoading();
    }

    private void onFollowFailed(Throwable e) throws Exception {
        ((BaseActivity) mContext).dismissLoading();
        Log.i("addFocus failed " + e.getMessage(), e);
    }

    /**
     * Replying only works inside SpaceActivity, which receives the message to reply to; in any
     * other host the tap does nothing.
     */
    private void onReplyClick(GuestbookBean bean, View view) {
        if (mContext instanceof SpaceActivity) {
            ((SpaceActivity) mContext).addTopMessageBean(bean);
        }
    }

    /**
     * Opens the space page of the message's author, tagging which kind of home the tap came from.
     */
    private void onHeaderClick(GuestbookBean bean, View view) {
        Map<String, String> maps = new HashMap<>();
        maps.put("leadUserId", bean.user_id);
        maps.put("UM_Key_SourcePage", isMyHome ? "myhome_ym" : "friend_home_ym"); //来源页
        ARouterUtils.toActivity("/book_club/space", maps);
    }

    /**
     * Returning true consumes the long press so no click follows. The menu is anchored on the
     * content view, and its selection callback leads to deleteMessage. The context must also be a
     * FragmentActivity.
     */
    private boolean onItemLongClick(GuestbookBean bean, BaseViewHolder holder, View view) {
        MessageMenu menu = new MessageMenu(((FragmentActivity) mContext), selected -> deleteMessage(bean, selected));
        menu.message = bean;
        menu.show(holder.getView(R.id.content));
        return true;
    }

    /**
     * The server delete uses the bound bean's id; the menu's selected argument is not read.
     */
    private void deleteMessage(GuestbookBean bean, GuestbookBean selected) {
        ((BaseActivity) mContext).showLoading();
        RetrofitHelper.getInstance()
                .createService(SingleThreadRetrofit.class, BookclubService.class)
                .deleteGuestbook(bean.id)
                .compose(((BaseActivity) mContext).asyncRequest()).subscribe((Consumer<BaseResult>) result -> onDeleteSuccess(bean, result), (Consumer<Throwable>) e -> onDeleteFailed(e));
    }


    private void onDeleteSuccess(GuestbookBean bean, BaseResult result) throws Exception {
        // Status code 0 counts as success. Otherwise the server's msg is toasted and the list is
        // left unchanged. The message leaves the list here; a SpaceActivity host is told as well.
        if (result.result.status.code == 0) {
            mData.remove(bean);
            notifyDataSetChanged();
            if (mContext instanceof SpaceActivity) {
                ((SpaceActivity) mContext).messageNotify(bean.id);
            }
            ((BaseActivity) mContext).dismissLoading();
        } else {
            ((BaseActivity) mContext).dismissLoading();
            ToastUtil.showStaticMessage(result.result.status.msg);
        }
    }

    private void onDeleteFailed(Throwable e) throws Exception {
        ((BaseActivity) mContext).dismissLoading();
        Log.i("delFollow failed " + e.getMessage(), e);
    }


    /**
     * Label choice: followed 0 gives "+ 关注"; followed with isMutual 1 gives "互相关注"; any other
     * followed state gives "已关注". The theme colour marks "not followed" and grey marks followed,
     * on both text and stroke.
     */
    private void updateFollowButton(BaseViewHolder holder, int followed, int isMutual) {
        holder.setText(R.id.user_focus, followed == 0 ? "+ 关注" : isMutual == 1 ? "互相关注" : "已关注")
                .setTextColor(R.id.user_focus, mContext.getResources().getColor(followed == 0 ? R.color.theme : R.color.color_dcdcdc));
        ((SuperTextView) holder.getView(R.id.user_focus)).setStrokeColor(mContext.getResources().getColor(followed == 0 ? R.color.theme : R.color.color_dcdcdc));
    }
}
