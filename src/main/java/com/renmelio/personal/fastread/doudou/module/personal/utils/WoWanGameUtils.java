/*
 * Loads game lists from playmy.cn pages. The query string holds the user id, device id and current
 * time and is signed with an MD5 keycode. A ThreadPoolUtil task fetches it with HttpURLConnection,
 * URL-decodes the body and parses it with Gson into a GameResult. The callback always gets a
 * non-null result, on the thread that runs the task; an empty GameResult also stands for failure.
 */
package com.renmelio.personal.fastread.doudou.module.personal.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;
import com.renmelio.common.fastread.doudou.common.util.ThreadPoolUtil;
import com.renmelio.personal.fastread.doudou.module.personal.bean.GameResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class WoWanGameUtils {
    /**
     * Appended to the query only for hashing; the key itself is never put in the URL.
     */
    public static String key = "YOUR_WOWAN_KEY";
    /**
     * Each base URL ends in "&" or "?", so the signed query is appended directly.
     */
    public static String all = "https://m.playmy.cn/View/Wall_AdList_tasks.aspx?action=getadlist&";
    public static String involved = "https://m.playmy.cn/View/Wall_AdList_tasks.aspx?action=getadlistmine&";
    public static String recommended = "http://m.playmy.cn/View/Wall_AdList_Custor.aspx?";
    public static String make = "https://m.playmy.cn/Controller/Wall_AdList.ashx?action=getadlist_hot&";

    public interface HttpCallBack {
        void onSuccess(GameResult gameResult);
    }

    /** The callers' name for the answer: the game list, handed on as onGetData. */
    public interface OnGetGameListCallBacK extends HttpCallBack {
        void onGetData(GameResult result);

        @Override
        default void onSuccess(GameResult gameResult) {
            onGetData(gameResult);
        }
    }


    public static void loadGameList(String url, HttpCallBack callBack) {
        // unixt is System.currentTimeMillis(), so the query and its keycode change on every call.
        String paramStr = "t=2&cid=YOUR_CID&cuid=" + UserUtils.getUserId() + "&deviceid=" + UserUtils.getDeviceId() + "&unixt=" + System.currentTimeMillis();
        // The hash covers the exact parameter string plus key, e.g. md5("t=2&...&unixt=1000" +
        // key). Changing or reordering any parameter without rehashing changes the keycode.
        String targetUrl = paramStr + "&keycode=" + MD5Util.md5(paramStr + key);
        targetUrl = url + targetUrl;
        // Effectively-final copy so the lambda can capture it.
        final String finalUrl = targetUrl;
        ThreadPoolUtil.getInstance().addTask(() -> {
                    BufferedReader reader = null;
                    StringBuilder result = new StringBuilder();
                    HttpURLConnection connection = null;
                    InputStream is = null;
                    GameResult gameResult = null;
                    try {
                        Log.i("http:", finalUrl);
                        URL gameListUrl = new URL(finalUrl);
                        //使用URL类得到的URLConnection对象

                        connection = (HttpURLConnection) gameListUrl.openConnection();

                        //使用URLConnection从服务器获得数据
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setUseCaches(false);
                        connection.setRequestMethod("GET");
                        //获得来自服务器的响应的字节流
                        is = connection.getInputStream();
                        InputStreamReader inr = new InputStreamReader(is);
                        reader = new BufferedReader(inr);
                        String inputLine;
                        while ((inputLine = reader.readLine()) != null) {
                            result.append(inputLine);
                            result.append("\n");
                        }
                        // Lines are rejoined with "\n" and the whole body is URL-decoded before
                        // Gson parses it. An empty body, like a failure, reaches onSuccess as a
                        // GameResult without items (the game lists here read result.items unchecked).
                        gameResult = new Gson().fromJson(URLDecoder.decode(result.toString(), "UTF-8"), GameResult.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception (bad URL, I/O, JSON) leaves gameResult null, which the
                        // callback then gets as an empty GameResult.
                        Log.e("loadGameList", "Exception");
                    } finally {
                        // Only the stream is closed; the reader and its InputStreamReader wrap it
                        // and are not closed themselves.
                        try {
                            //关闭数据流
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        //断开连接
                        if (connection != null)
                            connection.disconnect();
                    }
                    // Runs on the task's thread, not the main thread, so callers that touch views
                    // must switch threads themselves.
                    callBack.onSuccess(gameResult != null ? gameResult : new GameResult());
                }
        );
    }
}
