/*
 * Builds in-app router URLs and starts navigation with them. Each URL joins the base_jump_url
 * string resource to a page-specific resource. Query parameters from a string map are added with
 * Utils.linkUrl, and the result goes to UrlRouter.from(context).jump. getReaderUrl builds the
 * reader URL on its own, so it can be reused, and startReaderActivity jumps to it.
 */
package com.renmelio.ksgb.fastread.app.constants;

import android.content.Context;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.urlrouter.UrlRouter;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.ReaderInputParams;

import java.util.HashMap;
import java.util.Map;

public class JumpConfig {
    /***
     * 启动性别选择界面
     */
    public static void startSexSelectActivity(Context context, String param) {

        // The caller's scene code is sent as the "scene" query parameter.
        Map<String, String> params = new HashMap<>();
        params.put("scene", param);
        String tempUrl = new StringBuilder()
                .append(context.getString(R.string.base_jump_url))
                .append(context.getString(R.string.host_sex))
                .toString();

        UrlRouter.from(context).jump(Utils.linkUrl(tempUrl, params));
    }

    /**
     * 启动首页主界面
     *
     * @param context
     */
    public static void startMainActivity(Context context) {
        // An empty map is still passed through Utils.linkUrl, so the main URL gets the same
        // handling as the URLs that carry parameters.
        Map<String, String> params = new HashMap<>();
        String tempUrl = new StringBuilder().append(context.getString(R.string.base_jump_url)).append(context.getString(R.string.main)).toString();
        UrlRouter.from(context).jump(Utils.linkUrl(tempUrl, params));

    }

    /**
     * 获取阅读页面跳转链接
     */
    public static String getReaderUrl(Context context, ReaderInputParams readerInputParams) {
        // The bean is serialized to JSON and then read back as a string map. Each field the JSON
        // serializer emits becomes a query parameter of the reader URL.
        final Map<String, String> params = JsonUtils.jsonStrToMap(JsonUtils.bean2Json(readerInputParams));
        String tempUrl = new StringBuilder().append(context.getString(R.string.base_jump_url)).append(context.getString(R.string.reader)).toString();
        return Utils.linkUrl(tempUrl, params);
    }


    /**
     * 跳转阅读页面
     */
    public static void startReaderActivity(Context context, ReaderInputParams readerInputParams) {
        // With null params, nothing happens and no jump is made.
        if (readerInputParams != null) {
            UrlRouter.from(context).jump(getReaderUrl(context, readerInputParams));
        }
    }

    /**
     * 跳转到账户页面
     *
     * @param context
     */
    public static void startAccountPage(Context context) {
        // This URL takes no parameters, so it goes to the router directly, without linkUrl.
        String tempUrl = new StringBuilder().append(context.getString(R.string.base_jump_url)).append(context.getString(R.string.account_page)).toString();
        UrlRouter.from(context).jump(tempUrl);
    }

}
