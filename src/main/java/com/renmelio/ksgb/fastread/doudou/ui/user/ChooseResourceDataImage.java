/*
 * Turns integer codes from user, medal and banner data into images, display text and screen jumps.
 * Each method switches on a code and then either writes to the given view or starts an activity
 * through the given context. The class holds no state, so calls can come in any order; only
 * startLoginActivity is static. When a code is not handled, most methods leave the view or
 * navigation untouched, the two icon methods hide their view, and categoryMedalInfoText returns
 * null. BannerJump reads the stored reading-sex preference from MMKVUserManager to choose a tab.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.ui.bookcity.activity.BookCityListDetailsActivity;
import com.renmelio.ksgb.fastread.doudou.ui.login.activity.FlashLoginActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyCollectionBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyH5Activity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenAiActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ListenBookActivity;
import com.renmelio.ksgb.fastread.doudou.ui.reader.ReadBookDetailsActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.AdBookReaderActivity;
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity;

public class ChooseResourceDataImage {
    /**
     * Tag for the reader-jump log in BannerJump case 1.
     */
    private static final String TAG = "ChooseResourceDataImage";

    /**
     * Sets the worn-medal image for ids 0 to 18; id 0 gets the empty-medal image rather than
     * hiding the view.
     */
    public void UserMedalWear(int id, Context context, ImageView imageView) {
        // -1 is the "no match" sentinel: an id such as 19 or -3 keeps it, so the image already in
        // the view stays as it was.
        int resourceId = -1;
        switch (id) {
            case 0:
                resourceId = R.mipmap.user_medal_empty;
                break;
            case 1:
                resourceId = R.mipmap.user_medal_id_1;
                break;
            case 2:
                resourceId = R.mipmap.user_medal_id_2;
                break;
            case 3:
                resourceId = R.mipmap.user_medal_id_3;
                break;
            case 4:
                resourceId = R.mipmap.user_medal_id_4;
                break;
            case 5:
                resourceId = R.mipmap.user_medal_id_5;
                break;
            case 6:
                resourceId = R.mipmap.user_medal_id_6;
                break;
            case 7:
                resourceId = R.mipmap.user_medal_id_7;
                break;
            case 8:
                resourceId = R.mipmap.user_medal_id_8;
                break;
            case 9:
                resourceId = R.mipmap.user_medal_id_9;
                break;
            case 10:
                resourceId = R.mipmap.user_medal_id_10;
                break;
            case 11:
                resourceId = R.mipmap.user_medal_id_11;
                break;
            case 12:
                resourceId = R.mipmap.user_medal_id_12;
                break;
            case 13:
                resourceId = R.mipmap.user_medal_id_13;
                break;
            case 14:
                resourceId = R.mipmap.user_medal_id_14;
                break;
            case 15:
                resourceId = R.mipmap.user_medal_id_15;
                break;
            case 16:
                resourceId = R.mipmap.user_medal_id_16;
                break;
            case 17:
                resourceId = R.mipmap.user_medal_id_17;
                break;
            case 18:
                resourceId = R.mipmap.user_medal_id_18;
                break;
        }

        if (resourceId != -1) {
            imageView.setImageResource(resourceId);
        }
    }

    /**
     * Writes a progress line for medal category types 1 to 4 with the count appended, e.g. type 2
     * and num 5 give "已发布5条". Any other type leaves the existing text in place.
     */
    public void categoryMedalInfotype(int type, TextView textView, int num) {
        switch (type) {
            case 1: //阅读
                textView.setText("已读" + num + "分钟");
                break;
            case 2: //互动
                textView.setText("已发布" + num + "条");
                break;
            case 3: //互动
                textView.setText("已获得" + num + "个赞");
                break;
            case 4:  //打卡任务
                textView.setText("已做" + num + "个任务");
                break;
        }
    }

    /**
     * Builds an HTML string and parses it with Html.fromHtml so only the number shows in #00CF7A.
     * For example, type 3 with num 20 displays "累计获得20个赞已达成" with "20" coloured. Unknown types
     * change nothing.
     */
    public void medaltype(int type, TextView textView, int num) {
        switch (type) {
            case 1: //总阅读分钟数
                textView.setText(Html.fromHtml("累计阅读<font color='#00CF7A'>" + num + "</font>分钟已达成"));
                break;
            case 2:  //发布的动态
                textView.setText(Html.fromHtml("累计发布<font color='#00CF7A'>" + num + "</font>条已达成"));
                break;
            case 3:  //获得的赞数
                textView.setText(Html.fromHtml("累计获得<font color='#00CF7A'>" + num + "</font>个赞已达成"));
                break;
            case 4:  //完成的任务数
                textView.setText(Html.fromHtml("累计做<font color='#00CF7A'>" + num + "</font>个任务已达成"));
                break;
        }
    }

    /**
     * Types 2 and 3 fall through to one shared charm-medal title, and types outside 1 to 4 leave
     * the text unchanged.
     */
    public void medaltypeTitle(int type, TextView textView) {
        switch (type) {
            case 1:
                textView.setText("恭喜获得阅读勋章");
                break;
            case 2:
            case 3:
                textView.setText("恭喜获得魅力勋章");
                break;
            case 4:
                textView.setText("恭喜获得成就勋章");
                break;
        }
    }

    /**
     * Routes a banner tap by type. The meaning of url depends on the type: a comma list for 1, a
     * book id for 2, 10 and 15, a numeric list id for 3, and a web address for 14. Types 11, 12
     * and 13 do not read url. Only types 1 and 2 forward fromType, and any unlisted type does
     * nothing.
     */
    public void BannerJump(int type, String url, Context context, String fromType) {
        switch (type) {
            case 1: //阅读器
                Log.d(TAG, "BannerJump: " + url);
                // url is expected as "bookId,contentId,order": "12,34,5" opens book "12" at
                // content "34" with order "5". The order part is optional, and parts after the
                // third are ignored.
                String[] split = url.split(",");
                Intent intent = new Intent(context, AdBookReaderActivity.class);
                // from_type is added only when non-empty, so the reader gets no extra rather than
                // an empty string.
                if (!TextUtils.isEmpty(fromType)) {
                    intent.putExtra("from_type", fromType);
                }
                // Precondition: url must be non-null and hold at least two comma-separated parts.
                // A lone "12" gives a one-element array, and split[1] throws.
                intent.putExtra("book_id", split[0]);
                intent.putExtra("content_id", split[1]);
                // String.split drops trailing empty strings, so "12,34," yields length 2 and sends
                // no order. "12,34,,7" has an empty split[2], which is also skipped.
                if (split.length > 2 && !TextUtils.isEmpty(split[2])) {
                    intent.putExtra("order", split[2]);
                }
                context.startActivity(intent);
                break;
            case 2: //书籍详情
                Log.d("TAG", "BannerJump: " + url);
                Intent intent1 = new Intent(context, ReadBookDetailsActivity.class);
                // Unlike case 1, from_type is put even when fromType is null or empty. bookType is
                // fixed at 0 for banner jumps.
                intent1.putExtra("BookId", url);
                intent1.putExtra("bookType", 0);
                intent1.putExtra("from_type", fromType);
                context.startActivity(intent1);
                break;
            case 3: //书单
                Intent intent2 = new Intent(context, BookCityListDetailsActivity.class);
                // url is parsed as a decimal integer here. A value such as "abc" throws
                // NumberFormatException before the activity starts.
                intent2.putExtra("id", Integer.valueOf(url));
                context.startActivity(intent2);
                break;
            case 11:
                Intent intentBoy1 = new Intent(context, MakeMoneyCollectionBookActivity.class);
                // Both case 11 and case 12 select tab 2; they differ only in CurrentItem.
                intentBoy1.putExtra("hasSelectTab", 2);
                // "1".equals(...) tolerates a null preference, and null takes the else branch. So
                // a stored "1" gives page 0 here, and anything else gives page 1.
                if ("1".equals(MMKVUserManager.getInstance().getLoginReadSex())) {
                    intentBoy1.putExtra("CurrentItem", 0);
                } else {
                    intentBoy1.putExtra("CurrentItem", 1);
                }
                context.startActivity(intentBoy1);
                // case 12 opens the same page with the other tab
                break;
            case 12:
                Intent intentGril = new Intent(context, MakeMoneyCollectionBookActivity.class);
                intentGril.putExtra("hasSelectTab", 2);
                // Mirror of case 11: a stored "1" gives page 1, and anything else gives page 0.
                if ("1".equals(MMKVUserManager.getInstance().getLoginReadSex())) {
                    intentGril.putExtra("CurrentItem", 1);
                } else {
                    intentGril.putExtra("CurrentItem", 0);
                }
                context.startActivity(intentGril);
                break;
            case 13: //会员中心
                // Starts the VIP charge page with no extras.
                Intent infoIntent = new Intent(context, UserVipChargeActivity.class);
                context.startActivity(infoIntent);
                break;
            case 14: //跳转到H5
                Intent h5Intent = new Intent(context, MakeMoneyH5Activity.class);
                // The whole url string is passed on unchanged.
                h5Intent.putExtra("url", url);
                context.startActivity(h5Intent);
                break;
            case 15: //跳转到播放器
                Intent listenIntent = new Intent(context, ListenAiActivity.class);
                // The AI-listen screen reads the id under "book_id", while case 10 below uses
                // "key_book_id". Each key must match what its receiving activity reads.
                listenIntent.putExtra("book_id", url);
                context.startActivity(listenIntent);
                break;
            case 10:
                //听书页
                Intent listenBookIntent = new Intent(context, ListenBookActivity.class);
                listenBookIntent.putExtra("key_book_id", url);
                context.startActivity(listenBookIntent);
                break;
        }
    }

    /**
     * Shows the small medal badge. Id -1 maps to ic_guanfang and ids 1 to 18 map to their icons.
     */
    public void UserMedalIcon(int id, ImageView imageView) {
        int resourceID = -1;
        switch (id) {
            case 0:
                // Id 0 deliberately keeps the sentinel, so no badge is shown.
                resourceID = -1;
                break;
            case -1:
                resourceID = R.mipmap.ic_guanfang;
                break;
            case 1:
                resourceID = R.mipmap.user_medal_icon1;
                break;
            case 2:
                resourceID = R.mipmap.user_medal_icon2;
                break;
            case 3:
                resourceID = R.mipmap.user_medal_icon3;
                break;
            case 4:
                resourceID = R.mipmap.user_medal_icon4;
                break;
            case 5:
                resourceID = R.mipmap.user_medal_icon5;
                break;
            case 6:
                resourceID = R.mipmap.user_medal_icon6;
                break;
            case 7:
                resourceID = R.mipmap.user_medal_icon7;
                break;
            case 8:
                resourceID = R.mipmap.user_medal_icon8;
                break;
            case 9:
                resourceID = R.mipmap.user_medal_icon9;
                break;
            case 10:
                resourceID = R.mipmap.user_medal_icon10;
                break;
            case 11:
                resourceID = R.mipmap.user_medal_icon11;
                break;
            case 12:
                resourceID = R.mipmap.user_medal_icon12;
                break;
            case 13:
                resourceID = R.mipmap.user_medal_icon13;
                break;
            case 14:
                resourceID = R.mipmap.user_medal_icon14;
                break;
            case 15:
                resourceID = R.mipmap.user_medal_icon15;
                break;
            case 16:
                resourceID = R.mipmap.user_medal_icon16;
                break;
            case 17:
                resourceID = R.mipmap.user_medal_icon17;
                break;
            case 18:
                resourceID = R.mipmap.user_medal_icon18;
                break;
        }
        // INVISIBLE rather than GONE keeps the badge's layout space, so nearby views don't shift
        // when a user has no medal.
        if (resourceID != -1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(resourceID);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the given activity only for a logged-in user. Otherwise it opens FlashLoginActivity
     * instead, and this method never opens the original target afterwards.
     */
    public static void startLoginActivity(Context context, Class<?> type) {
        if (UserUtils.isLogin()) {
            Intent intent = new Intent(context, type);
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, FlashLoginActivity.class));
        }
    }

    /**
     * Same pattern as UserMedalIcon for VIP levels 1 to 6. Level 0 and any level above 6 or below
     * 0 hide the view but keep its space.
     */
    public void UserVipIcon(int vipLevel, ImageView tv_vip) {
        int resourceID = -1;
        switch (vipLevel) {
            case 0:
                resourceID = -1;
                break;
            case 1:
                resourceID = R.mipmap.booknest_head_bg_lv1;
                break;
            case 2:
                resourceID = R.mipmap.booknest_head_bg_lv2;
                break;
            case 3:
                resourceID = R.mipmap.booknest_head_bg_lv3;
                break;
            case 4:
                resourceID = R.mipmap.booknest_head_bg_lv4;
                break;
            case 5:
                resourceID = R.mipmap.booknest_head_bg_lv5;
                break;
            case 6:
                resourceID = R.mipmap.booknest_head_bg_lv6;
                break;
        }
        if (resourceID != -1) {
            tv_vip.setVisibility(View.VISIBLE);
            tv_vip.setImageResource(resourceID);
        } else {
            tv_vip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns a title only for ids 4, 8 and 18. Every other id returns null, so callers must
     * handle null before using the result.
     */
    public String categoryMedalInfoText(int id) {
        String text = null;
        switch (id) {
            case 4:
                text = "满腹经纶";
                break;
            case 8:
                text = "魅力无双";
                break;
            case 18:
                text = "功成名就";
                break;
            default:
                break;
        }
        return text;
    }
}
