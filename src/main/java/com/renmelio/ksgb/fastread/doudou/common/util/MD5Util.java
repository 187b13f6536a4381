package com.renmelio.ksgb.fastread.doudou.common.util;

import android.text.TextUtils;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * 32 lowercase hex chars; "" for empty input.
     */
    public static String md5(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder buffer = new StringBuilder();
            for (byte b : digest.digest(text.getBytes())) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() < 2) {
                    buffer.append('0');
                }
                buffer.append(hex);
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            return text;
        }
    }
}
