/*
 * Appends URL-encoded query parameters to a path, returning the path unchanged when params is null
 * or empty.
 */
package com.renmelio.ksgb.fastread.commonlib.utils;

import java.util.Map;

public class UrlUtils {
    public static String linkUrl(String path, Map<String, String> params) {
        // A one-element array gives the lambda state it can change: the first pair gets "?" and
        // every later pair "&", unless path already contains "?", in which case all pairs start
        // with "&". Example: "/a" with {x=1, y=2} gives "/a?x=1&y=2", with pairs in the map's key
        // order.
        final String[] the_first_param = {"?"};
        return params == null ? path : path +
                        params.keySet().stream()
                                .map(s -> {
                                    if (path.contains("?")) {
                                        return "&" + EncodeUtils.urlEncode(s, "UTF-8") + "=" + EncodeUtils.urlEncode(params.get(s), "UTF-8");
                                    } else {
                                        String separator = the_first_param[0];
                                        the_first_param[0] = "&";
                                        return separator + EncodeUtils.urlEncode(s, "UTF-8") + "=" + EncodeUtils.urlEncode(params.get(s), "UTF-8");
                                    }
                                })
                                .reduce(String::concat)
                                .orElse("");
    }
}
