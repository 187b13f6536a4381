package com.renmelio.ksgb.fastread.doudou.ui.user.utils;

import android.net.Uri;

/**
 * The user's fields handed to the game platform's login page: getUrlParams is the query (encoded),
 * getOriginalParams the same pairs unencoded, which the caller signs.
 */
public class SignParam {
    private final String[][] pairs;

    public SignParam(String openid, String nick, String avatar, String sex, String phone, int time) {
        pairs = new String[][]{{"openid", openid}, {"time", String.valueOf(time)}, {"nick", nick},
                {"avatar", avatar}, {"sex", sex}, {"phone", phone}};
    }

    public String getUrlParams() {
        StringBuilder sb = new StringBuilder();
        for (String[] p : pairs) {
            if (sb.length() > 0) sb.append('&');
            sb.append(p[0]).append('=').append(Uri.encode(p[1] == null ? "" : p[1]));
        }
        return sb.toString();
    }

    public String getOriginalParams() {
        StringBuilder sb = new StringBuilder();
        for (String[] p : pairs) {
            if (sb.length() > 0) sb.append('&');
            sb.append(p[0]).append('=').append(p[1] == null ? "" : p[1]);
        }
        return sb.toString();
    }
}
