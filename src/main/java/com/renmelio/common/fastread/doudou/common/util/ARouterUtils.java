/*
 * Wraps ARouter navigation. Each public entry point builds a Postcard for a route path through
 * generatePostcard, which copies a map of extras onto it by runtime type. It then navigates
 * plainly, for a result, or with a transition. The book and VIP helpers pick the route and extras
 * themselves, and the book helper hands off to UrlRouter when the book carries its own jump URL.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ARouterUtils {
    /**
     * An empty or null path is ignored without navigating, and a null extra map navigates with no
     * extras.
     */
    public static void toActivity(String routerPath, Map<String, ?> extra) {
        if (TextUtils.isEmpty(routerPath)) {
            return;
        }
        Postcard postcard = generatePostcard(routerPath, extra);
        postcard.navigation();
    }

    private static Postcard generatePostcard(String routerPath, Map<String, ?> extra) {
        Postcard postcard = ARouter.getInstance().build(routerPath);
        if (extra != null) {
            for (Map.Entry<String, ?> entry : extra.entrySet()) {
                String key = entry.getKey();
                Object value = extra.get(key);
                // Types are tested in this order and only the first match is used. A value of any
                // other type, or null, is dropped without error; for example, a Character or a
                // LinkedList never reaches the target. An object that is both an ArrayList and
                // Parcelable is sent as Serializable, because the ArrayList test comes first.
                if (value instanceof String) {
                    postcard.withString(key, (String) value);
                } else if (value instanceof Boolean) {
                    postcard.withBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    postcard.withInt(key, (Integer) value);
                } else if (value instanceof Float) {
                    postcard.withFloat(key, (Float) value);
                } else if (value instanceof Double) {
                    postcard.withDouble(key, (Double) value);
                } else if (value instanceof Long) {
                    postcard.withLong(key, (Long) value);
                } else if (value instanceof Short) {
                    postcard.withShort(key, (Short) value);
                } else if (value instanceof ArrayList) {
                    postcard.withSerializable(key, (ArrayList) value);
                } else if (value instanceof HashMap) {
                    postcard.withSerializable(key, (HashMap) value);
                } else if (value instanceof Parcelable) {
                    postcard.withParcelable(key, (Parcelable) value);
                }
            }
        }
        return postcard;
    }

    /**
     * Wraps one key and value in a map of capacity one. The value still passes through the type
     * filter, so an unsupported type is lost.
     */
    public static void toActivity(String routerPath, String key, Object value) {
        Map<String, Object> extra = new HashMap<>(1);
        extra.put(key, value);
        toActivity(routerPath, extra);
    }

    /**
     * Adds the pair to the caller's own map, so extra must not be null, and the map stays changed
     * after the call.
     */
    public static void toActivity(String routerPath, String key, String value,
            Map<String, String> extra) {
        extra.put(key, value);
        toActivity(routerPath, extra);
    }

    public static void toActivity(String routerPath) {
        toActivity(routerPath, null);
    }

    /**
     * The result comes back to the given activity under requestCode. An empty path does nothing.
     */
    public static void toActivityForResult(Activity activity, String routerPath,
            Map<String, ?> extra, int requestCode) {
        if (TextUtils.isEmpty(routerPath)) {
            return;
        }
        Postcard postcard = generatePostcard(routerPath, extra);
        postcard.navigation(activity, requestCode);
    }

    public static void toActivityForResult(Activity activtiy, String routerPath, int requestCode) {
        toActivityForResult(activtiy, routerPath, null, requestCode);
    }

    /**
     * 以动画的形式跳转到另一个Activity
     *
     * @param activity 携带的context
     * @param routerPath
     */
    public static void toActivityWithAnim(Activity activity, String routerPath,
            Map<String, ?> extra, int enterAnim, int exitAnim) {
        // The two animation resources are attached to the postcard and take effect when navigation
        // runs from the given activity.
        Postcard postcard = generatePostcard(routerPath, extra);
        postcard.withTransition(enterAnim, exitAnim).navigation(activity);
    }

    public static void login() {
        toActivity("/personal/personal_login_flash");
    }

    /**
     * book_info must not be null. Without a jump URL it opens the detail route with
     * source-tracking extras. With one, the same values are appended as query parameters and the
     * link goes to UrlRouter; channel is not passed in that branch.
     */
    public static void toBookActivity(Context context, BookInfo book_info, int position,
            String page, String recommendPostionId, String channel) {
        if (TextUtils.isEmpty(book_info.jump_url)) {
            Map<String,String> map = new HashMap<>();
            map.put("book_id", book_info.book_id);
            map.put("recommend_postion_id",recommendPostionId);
            map.put("UM_Key_SourcePage", "shuchengym");
            map.put("UM_Key_SourceSection", page);
            map.put("UM_Key_SourceLocation", String.valueOf(position));
            map.put("UM_Key_SourceChannel",channel);
            toActivity("/book/detail",map);
        } else {
            // The separator starts as ? and becomes & when the URL already has a query. Example:
            // jump_url list?a=1, recommendPostionId r9, page p and position 3 give
            // list?a=1&recommend_postion_id=r9&UM_Key_SourcePage=shuchengym&UM_Key_SourceSection=p&UM_Key_SourceLocation=3.
            String www = "?";
            if (book_info.jump_url.contains("?")) {
                www = "&";
            }
            // An empty recommendation id adds no parameter at all, rather than an empty one.
            if (!TextUtils.isEmpty(recommendPostionId)) {
                www += "recommend_postion_id=" + recommendPostionId + "&";
            }
            www += "UM_Key_SourcePage=shuchengym&UM_Key_SourceSection=" + page
                    + "&UM_Key_SourceLocation=" + position;
            UrlRouter.from(context).jump(book_info.jump_url + www);
        }
    }

    public static void toVipActivity(String sourcePage, String sourceLocation) {
        Map<String, Object> map = new HashMap<>();
        map.put("UM_Key_SourcePage", sourcePage);
        map.put("UM_Key_SourceLocation", sourceLocation);
        toActivity("/personal/charge_no_ad",map);

        // The click statistic is sent only when a location is given, and only after navigation has
        // been requested.
        if (!TextUtils.isEmpty(sourceLocation))
            AdPresenter.mobclickUserStatics("UM_Event_VipClick", "UM_Key_VipLocation", sourceLocation);
    }

}
