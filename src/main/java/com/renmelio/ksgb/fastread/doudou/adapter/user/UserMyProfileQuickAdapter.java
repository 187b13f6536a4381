/*
 * Renders a list of users who liked the current user's posts. Each row shows medal and VIP badges,
 * avatar and nickname, and a message chosen by like_type: 0 reads as a liked comment, any other
 * value as a liked space. It also shows the comment text unless like_type is 1, the like time and
 * a follow button. The divider is hidden on the last row, and the follow button is hidden when the
 * row's id, turned into a string, equals the logged-in user's id.
 */
package com.renmelio.ksgb.fastread.doudou.adapter.user;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.user.ChooseResourceDataImage;
import com.renmelio.ksgb.fastread.doudou.ui.user.utils.DateUtil;
import com.renmelio.ksgb.fastread.model.user.UserMyProfileBean;
import com.renmelio.ksgb.fastread.model.view.SuperTextView;

import java.text.ParseException;
import java.util.List;

public class UserMyProfileQuickAdapter extends BaseQuickAdapter<UserMyProfileBean.RowsBean, BaseViewHolder> {
    private int mAction = 0;

    public UserMyProfileQuickAdapter(int layoutResId, @Nullable List<UserMyProfileBean.RowsBean> data, int action) {
        super(layoutResId, data);
        mAction = action;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserMyProfileBean.RowsBean item) {
        //显示用户勋章图片
        View medalView = helper.getView(R.id.medal);
        ChooseResourceDataImage chooseResourceDataImage = new ChooseResourceDataImage();  //创建勋章图片辅助类
        // The medal and VIP badges are each drawn by a new ChooseResourceDataImage into the given
        // ImageView, from medal and from level.
        chooseResourceDataImage.UserMedalIcon(item.getMedal(), (ImageView) medalView);
        //显示vip图片
        View imageView_vipIcon = helper.getView(R.id.imageView_vipIcon);
        new ChooseResourceDataImage().UserVipIcon(item.getLevel(), (ImageView) imageView_vipIcon);
        //加载用户头像
        GlideImageLoader.load(item.getUrl(), (ImageView) helper.getView(R.id.circleImageView_userHeader));
        //用户名称
        helper.setText(R.id.textView_bookFriendsName, item.getNickname())
                //点赞的内容
                .setText(R.id.textView_likeContent, item.getLike_type() == 0 ? "赞了您的神评" : "赞了您的空间")
                //评论内容
                .setGone(R.id.textView_commentContent,item.getLike_type() == 1)
                .setText(R.id.textView_commentContent, item.getContent() != null ? item.getContent() : "“ ”")
                .setGone(R.id.view_line,helper.getAdapterPosition()==getData().size()-1)
                .setGone(R.id.attention,UserUtils.getUserId().equals(item.getId()+""));

        // DateUtil.StringToTime can throw ParseException; on failure the stack trace is printed
        // and the date view is left unchanged.
        try {
            //点赞时间
            helper.setText(R.id.textView_likeDate, DateUtil.StringToTime(item.getLike_time()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //关注标志 2:互相关注 1:已关注 其他:未关注

        SuperTextView  textView = helper.findView(R.id.attention);
        // Text, text colour and stroke colour are all set on every branch; both followed states
        // share the grey color_dcdcdc, and only the unfollowed label uses color_00CF7A.
        if (item.getIs()==2){
            textView.setText("互相关注");
            textView.setTextColor(getContext().getResources().getColor(R.color.color_dcdcdc));
            textView.setStrokeColor(getContext().getResources().getColor(R.color.color_dcdcdc));
        }else  if (item.getIs()==1){
            textView.setText("已关注");
            textView.setTextColor(getContext().getResources().getColor(R.color.color_dcdcdc));
            textView.setStrokeColor(getContext().getResources().getColor(R.color.color_dcdcdc));
        }else{
            textView.setText("+关注");
            textView.setTextColor(getContext().getResources().getColor(R.color.color_00CF7A));
            textView.setStrokeColor(getContext().getResources().getColor(R.color.color_00CF7A));
        }


    }
}
