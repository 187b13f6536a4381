package com.renmelio.ksgb.fastread.commonlib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtils {

    /** The input URL-encoded in the given charset; unchanged when the charset is unknown. */
    public static String urlEncode(String input, String charsetName) {
        if (input == null) return "";
        try {
            return URLEncoder.encode(input, charsetName);
        } catch (UnsupportedEncodingException e) {
            return input;
        }
    }
}
